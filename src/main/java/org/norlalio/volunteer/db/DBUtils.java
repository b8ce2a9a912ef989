/*
 * Reads and writes the local Image, ImageOffLine, User and ExecuteOffline tables through
 * DataBase.getInstance(context). Reads run rawQuery and hand the cursor to toList, which makes one
 * object per row through toObject's reflection and then closes the cursor. Writes bind every value
 * as a string parameter. The boolean writers return false when execSQL throws, and the map-based
 * updates also return false for a null map. Map-based updates and the list queries turn a HashMap
 * of column names to string values into SET or WHERE clauses, skipping empty keys and values. The
 * ImageOffLine and ExecuteOffline reads keep only rows whose delflag is 0.
 */
package org.norlalio.volunteer.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DBUtils {

    private DBUtils() {

    }

    /**
     * Single instance, created when the class loads and returned by getInstance. Every member is
     * static, so this object holds no state, and the private constructor means no other instance
     * can be made.
     */
    private static DBUtils instance = new DBUtils();

    public static DBUtils getInstance() {
        return instance;
    }

    /**
     * Finds the column by a case-insensitive comparison, scanning from the first column, so
     * "Duty_ID" matches a column named "duty_id". The first match wins, and -1 means the cursor
     * has no such column. toObject calls this once per declared field for every row, so the cost
     * per row is fields times columns.
     */
    private static int getColumnIndex(Cursor cursor, String name) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            if (name.toLowerCase().equals(cursor.getColumnName(i).toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fills one new clazz object from the cursor's current row, matching each declared field to a
     * column of the same name. It returns null when there is no row to read or the object cannot
     * be created. It never closes or advances the cursor past the row it reads, so toList can
     * drive it row by row.
     */
    public static <T> T toObject(Cursor cursor, Class<T> clazz) {

        // A cursor fresh from a query sits before the first row. This step moves it onto that row
        // so the method can be called directly on a new cursor. Inside toList the cursor is
        // already on a row, so this step is skipped.
        if (cursor.isBeforeFirst()) {
            cursor.moveToNext();
        }
        // This is true for an empty result or a cursor already past its last row. Both cases fall
        // through to the final return null.
        if (!cursor.isAfterLast()) {
            T t = null;
            try {
                // This needs a public no-argument constructor. If construction fails, the method
                // returns null instead of a partly built object.
                t = clazz.newInstance();
            } catch (InstantiationException e) {
                return null;
            } catch (IllegalAccessException e) {
                return null;
            }
            // Only fields declared in clazz itself are visited, not inherited ones. A field with
            // no matching column is left at whatever its constructor set.
            for (Field field : clazz.getDeclaredFields()) {
                try {
                    int columnIndex = getColumnIndex(cursor, field.getName());
                    if (columnIndex != -1) {

                        // Allows private fields to be written without setters.
                        field.setAccessible(true);

                        // The type checks compare exact classes, so only boxed Integer and Double
                        // fields take the numeric branches. Any other type that is not a Date or
                        // an array goes to the getString branch at the end.
                        if (field.getType() == Integer.class) {
                            field.set(t, cursor.getInt(columnIndex));

                        } else if (field.getType() == Double.class) {
                            field.set(t, cursor.getDouble(columnIndex));


                        } else if (field.getType() == Date.class) {
                            // The stored text must follow the pattern year-month-day, a space,
                            // then hours, minutes and seconds on a 24-hour clock. A new formatter
                            // is made per field, so nothing is shared between calls.
                            field.set(t, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(columnIndex)));

                        } else if (field.getType().isArray()) {
                            if (field.getType() == String[].class) {
                                // Splits the stored text on commas. For example, "a,b,c" becomes
                                // an array of three strings. Array fields of any type other than
                                // String[] are left unset.
                                field.set(t, TextUtils.split(cursor.getString(columnIndex), ","));
                            }
                        } else {
                            // Each remaining field type is given the column's text as returned by
                            // getString.
                            field.set(t, cursor.getString(columnIndex));
                        }
                    }
                } catch (IllegalAccessException e) {
                    // Each field has its own try block. A field that fails to convert only prints
                    // a stack trace and keeps its previous value, and the loop goes on to the next
                    // field.
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return t;
        }
        return null;
    }

    /**
     * Turns every row of the cursor into a clazz object, keeping row order, and closes the cursor
     * before returning. An empty result gives an empty list, never null. A cursor passed in here
     * must not be used again afterwards.
     */
    public static <T> List<T> toList(Cursor cursor, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        // moveToNext starts from before the first row and lands on each row in turn. toObject then
        // reads the current row without moving the cursor, so no row is skipped or read twice.
        while (cursor.moveToNext()) {
            list.add(DBUtils.<T>toObject(cursor, clazz));
        }
        // The cursor is closed only after the loop ends. If toObject throws an unchecked
        // exception, the loop exits before this line runs.
        cursor.close();
        return list;
    }


    /**
     * Shared column list for Image reads. The bracket quoting lets names pass unchanged, and
     * callers append their own WHERE or ORDER BY after a space.
     */
    private static final String SELECT_IMAGE = "SELECT " +
            "[id]" +
            ",[duty_id]" +
            ",[seq_num]" +
            ",[full_filename]" +
            ",[notes]" +
            ",[item_type]" +
            ",[upload_flag]" +
            " " +
            "FROM [Image]";




    /**
     * Returns the Image rows whose upload_flag equals "1". They are sorted by duty_id and then
     * seq_num, so the images of one duty come together in sequence order.
     */
    public static List<ImageTable> needUploadImages(Context context) {
        return toList(DataBase.getInstance(context).rawQuery(SELECT_IMAGE + " " + "WHERE [upload_flag]=? ORDER BY duty_id, seq_num", new String[]{
                "1",
        }), ImageTable.class);
    }


    /**
     * Sets upload_flag to newUploadFlag only on the row whose id matches and whose flag still
     * equals oldUploadFlag, so it acts as a compare-and-set. For example, with old 1 and new 2, a
     * row already at 2 is left alone. The result shows only whether execSQL threw; whether any row
     * matched is not checked here.
     */
    public static boolean setImageToUploadOver(Context context, int id, int oldUploadFlag, int newUploadFlag) {
        boolean result = true;
        DataBase dataBase = DataBase.getInstance(context);
        String sql = "UPDATE [Image] "
                + "SET [upload_flag] = ?"
                + " WHERE [id] = ? AND [upload_flag] = ?"
                + "";
        // The values are listed in placeholder order: the new flag for SET, then id and the old
        // flag for the WHERE clause. Reordering them would change which row and flag are matched.
        String[] params = {
                (String.format("%d", newUploadFlag))
                , (String.format("%d", id))
                ,(String.format("%d", oldUploadFlag))
        };
        try {
            dataBase.execSQL(sql, params);
        } catch (Exception e) {
            // Any exception from the database is turned into false and not rethrown.
            result = false;
        }
        return result;
    }
    /**
     * Adds one Image row from the six listed fields. The id column is not part of the insert. The
     * method returns true after execSQL completes, and false if it throws.
     */
    public static boolean insertImage(Context context, ImageTable image) {
        boolean result = false;
        DataBase dataBase = DataBase.getInstance(context);
        String sql = "INSERT INTO [Image] ("
                + "[duty_id]"
                + ",[seq_num]"
                + ",[full_filename]"
                + ",[notes]"
                + ",[item_type]"
                + ",[upload_flag]"
                + ") VALUES (?,?,?,?,?,?)";
        // duty_id, full_filename and notes are passed as they are. The integer fields are
        // formatted with %d into decimal text, in the same order as the column list.
        String[] params = {
                (image.getDuty_id())
                , (String.format("%d", image.getSeq_num()))
                , (image.getFull_filename())
                , (image.getNotes())
                , (String.format("%d", image.getItem_type()))
                , (String.format("%d", image.getUpload_flag()))
        };
        try {
            dataBase.execSQL(sql, params);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }


    /*// ############################# 离线图片 ####################################*/

    /**
     * 离线图片
     *
     * @param context
     * @param item
     * @return
     */
    public static boolean insertImageOffLine(Context context, ImageOffLineTable item) {
        // Adds one ImageOffLine row from the item's nine fields. It returns true once execSQL
        // completes and false if it throws, and the exception itself is dropped.
        boolean result = false;
        DataBase dataBase = DataBase.getInstance(context);
        String sql = "INSERT INTO [ImageOffLine] ("
                + "[duty_id]"
                + ",[seq_num]"
                + ",[notes]"
                + ",[full_filename]"
                + ",[upload_flag]"
                + ",[item_type]"
                + ",[img_path]"
                + ",[is_net]"
                + ",[file_id]"
                + ""
                + ") VALUES (?,?,?,?,?,?,?,?,?)";
        // This table lists notes before full_filename, the reverse of insertImage. The array
        // follows this method's own column order, so each value must stay aligned with its column.
        String[] params = {
                item.getDuty_id(),
                String.format("%d", item.getSeq_num()),
                item.getNotes(),
                item.getFull_filename(),
                String.format("%d", item.getUpload_flag()),
                String.format("%d", item.getItem_type()),
                item.getImg_path(),
                String.format("%d", item.getIs_net()),
                item.getFile_id()
        };
        try {
            dataBase.execSQL(sql, params);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 修改离线保存图片情况
     *
     * @param context
     * @param hashMap
     * @return
     */
    public static boolean updateImageOffLine(Context context, HashMap hashMap) {
        // Updates the ImageOffLine rows whose file_id equals the map's file_id. Every other entry
        // with a non-empty key and value becomes a column assignment. A null map returns false
        // without touching the database. Map keys are inserted into the SQL text as column names,
        // so they must be real column names; only the values are bound as parameters.
        boolean result = false;
        DataBase dataBase = DataBase.getInstance(context);
        List<Object> listWhere = new ArrayList<Object>();
        String sql = "";
        StringBuffer sqlfield = new StringBuffer();
        if (null != hashMap) {
            sqlfield.append(" UPDATE [ImageOffLine] SET ");
            int j = 0;
            // Columns appear in HashMap iteration order, and the values go into listWhere in that
            // same order, so each placeholder still pairs with its own value. file_id is left out
            // here because it is reserved for the WHERE clause.
            for (Object key : hashMap.keySet()) {
                if (!TextUtils.isEmpty((CharSequence) key)
                        && !TextUtils.isEmpty((CharSequence) hashMap.get(key))
                        && !((String) key).equals("file_id")) {
                    // j counts the assignments already written so that only the second and later
                    // ones get a leading comma. For example, the map {notes: "a", upload_flag:
                    // "0", file_id: "f1"} builds "SET [notes] = ? , [upload_flag] = ? WHERE
                    // [file_id] = ?" (order may vary) with arguments "a", "0", "f1".
                    sqlfield.append(j > 0 ? "," : "").append(String.format(" [%s] = ? ", key));
                    listWhere.add(hashMap.get(key));
                    j++;
                }
            }
            // The WHERE value is added last, so it binds to the final placeholder. If no entry
            // qualified for SET, the statement has nothing between SET and WHERE, and the
            // resulting exception gives false.
            sqlfield.append(" WHERE [file_id] = ? ");
            listWhere.add((String) hashMap.get("file_id"));
            sql = sqlfield.toString();
            try {
                // The bound list is copied into a String[], so every value in the map has to be a
                // String.
                dataBase.execSQL(sql, listWhere.toArray(new String[listWhere.size()]));
                result = true;
            } catch (Exception e) {
                result = false;
            }

        }
        return result;
    }


    /**
     * 获取离线图片
     *
     * @param context
     * @return
     */
    public static List<ImageOffLineTable> getImageOffLineList(Context context, HashMap hashMap) {
        // Lists ImageOffLine rows that are not deleted. Only the "id" and "duty_id" map keys
        // narrow the result, and each adds an equality condition. Other keys, and entries with an
        // empty key or value, are ignored. A null map returns every such row.
        DataBase dataBase = DataBase.getInstance(context);

        StringBuffer sql = new StringBuffer("");
        sql.append("SELECT ");
        sql.append(" [id] ");
        sql.append(" ,[duty_id] ");
        sql.append(" ,[seq_num] ");
        sql.append(" ,[notes] ");
        sql.append(" ,[full_filename] ");
        sql.append(" ,[upload_flag] ");
        sql.append(" ,[item_type] ");
        sql.append(" ,[img_path] ");
        // is_net is not selected, so toObject leaves that field of each returned item at its
        // default.
        sql.append(" ,[file_id] ");
        sql.append(" FROM ");
        sql.append("ImageOffLine");
        sql.append(" WHERE ");
        // In SQL, doubled single quotes inside a string literal stand for one quote. This
        // condition therefore matches a numeric 0 or the three-character text '0' with its quotes.
        sql.append(" (delflag = 0 or delflag = '''0''') ");
        List<Object> listWhere = new ArrayList<Object>();
        if (null != hashMap) {
            // Each matching key adds its own "and ... = ?" clause together with its value. This
            // keeps the order of placeholders and arguments the same whatever order the map
            // yields.
            for (Object key : hashMap.keySet()) {
                if (TextUtils.isEmpty((CharSequence) key) || TextUtils.isEmpty((CharSequence) hashMap.get(key))) {
                    continue;
                }
                if (((String) key).equals("id")) {
                    sql.append(String.format(" and  id = ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("duty_id")) {
                    sql.append(String.format(" and  duty_id = ? "));
                    listWhere.add(hashMap.get(key));
                }
            }
        }
        // toList closes the cursor, so the caller only gets the list of items.
        return toList(dataBase.rawQuery(sql.toString(), listWhere.toArray(new String[listWhere.size()])), ImageOffLineTable.class);
    }


    /*// ############################# 用户 ####################################*/

    public static UserTable getUser(Context context, String logname, String pw) {
        // Looks up a User row whose logname and pw both equal the given values exactly, as bound
        // parameters. It returns the first match, or null when none is found.
        DataBase dataBase = DataBase.getInstance(context);
        StringBuffer sql = new StringBuffer("");
        sql.append("SELECT ");
        sql.append(" [id] ");
        sql.append(" ,[user_id] ");
        sql.append(" ,[user_name] ");
        sql.append(" ,[logname] ");
        sql.append(" ,[pw] ");
        sql.append(" FROM ");
        sql.append("User");
        sql.append(" WHERE ");
        sql.append("(logname = ? and pw = ?)");
        String sqlwhere[] = {
                logname,
                pw
        };
        List<UserTable> list = toList(dataBase.rawQuery(sql.toString(), sqlwhere), UserTable.class);
        UserTable userTable = null;
        // If several rows share the same logname and pw, only the first in query order is
        // returned.
        if (list.size() > 0) {
            userTable = list.get(0);
        }
        return userTable;
    }


    /**
     * Adds one User row from four string fields in the same order as the column list. It returns
     * true after execSQL completes and false if it throws.
     */
    public static boolean insertUser(Context context, UserTable item) {
        boolean result = false;
        DataBase dataBase = DataBase.getInstance(context);
        String sql = "INSERT INTO [User] ("
                + "[user_id]"
                + ",[user_name]"
                + ",[logname]"
                + ",[pw]"
                + ") VALUES (?,?,?,?)";
        String[] params = {
                (item.getUser_id())
                , (item.getUser_name())
                , (item.getLogname())
                , (item.getPw())
        };
        try {
            dataBase.execSQL(sql, params);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /*// ############################# 离线核查 ####################################*/
    /**
     * 插入
     * @param context
     * @param item
     * @return
     */

    public static boolean insertExecuteOfflineTable(Context context, ExecuteOfflineTable item) {
        // Adds one ExecuteOffline row covering every listed column, including duty_execute_id and
        // duty_execute_codes. It returns true after execSQL completes and false if it throws. When
        // a column is added or removed, the column list, the placeholders and the values array
        // must all change together.
        boolean result = false;
        DataBase dataBase = DataBase.getInstance(context);
        String sql = "INSERT INTO [ExecuteOffline] ("
                    + " [audit_flag_order]"
                    + ",[super_controler_id]"
                    + ",[duty_type]"
                    + ",[query_begin_date]"
                    + ",[point_name]"
                    + ",[dxdm]"
                    + ",[input_date]"
                    + ",[cmt_flag]"
                    + ",[cydzbxx_fw]"
                    + ",[query_end_date]"
                    + ",[example_num]"
                    + ",[tools]"
                    + ",[execute_deep]"
                    + ",[company_name]"
                    + ",[weather]"
                    + ",[longitude]"
                    + ",[duty_num]"
                    + ",[point_area]"
                    + ",[others]"
                    + ",[trsd]"
                    + ",[imgInfo]"
                    + ",[query_duty_year]"
                    + ",[is_expired]"
                    + ",[cydzbxx_nr]"
                    + ",[tdly]"
                    + ",[super_controler_name]"
                    + ",[img_path]"
                    + ",[user_name]"
                    + ",[point_num]"
                    + ",[str]"
                    + ",[query_point_num]"
                    + ",[latitude]"
                    + ",[trys]"
                    + ",[example_weight]"
                    + ",[statue_name]"
                    + ",[unit_id]"
                    + ",[province_controler_input_date]"
                    + ",[audit_flag]"
                    + ",[point_longitude]"
                    + ",[user_id]"
                    + ",[duty_execute_id]"
                    + ",[rowNM]"
                    + ",[audit_contents]"
                    + ",[point_property]"
                    + ",[end]"
                    + ",[point_latitude]"
                    + ",[photo_date]"
                    + ",[containers]"
                    + ",[execute_addr]"
                    + ",[query_point_name]"
                    + ",[duty_year]"
                    + ",[province_controler_id]"
                    + ",[query_audit_flag]"
                    + ",[from_date]"
                    + ",[query_company_name]"
                    + ",[ggslx]"
                    + ",[query_duty_id]"
                    + ",[trzd]"
                    + ",[duty_type_name]"
                    + ",[nzwlx]"
                    + ",[sea_level]"
                    + ",[province_controler_name]"
                    + ",[duty_id]"
                    + ",[to_date]"
                    + ",[trlx]"
                    + ",[is_ol_save]"
                    + ",[ol_save_user]"
                    + ",[ol_save_date]"
                    + ", [duty_execute_codes]"
                    + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Each value sits at the same position as its column above. String.format with "%s" turns
        // any field into text, and a null field becomes the four-letter text "null" rather than an
        // SQL NULL.
        String[] values = {
                    String.format("%s", item.getAudit_flag_order())
                    , String.format("%s", item.getSuper_controler_id())
                    , String.format("%s", item.getDuty_type())
                    , String.format("%s", item.getQuery_begin_date())
                    , String.format("%s", item.getPoint_name())
                    , String.format("%s", item.getDxdm())
                    , String.format("%s", item.getInput_date())
                    , String.format("%s", item.getCmt_flag())
                    , String.format("%s", item.getCydzbxx_fw())
                    , String.format("%s", item.getQuery_end_date())
                    , String.format("%s", item.getExample_num())
                    , String.format("%s", item.getTools())
                    , String.format("%s", item.getExecute_deep())
                    , String.format("%s", item.getCompany_name())
                    , String.format("%s", item.getWeather())
                    , String.format("%s", item.getLongitude())
                    , String.format("%s", item.getDuty_num())
                    , String.format("%s", item.getPoint_area())
                    , String.format("%s", item.getOthers())
                    , String.format("%s", item.getTrsd())
                    , String.format("%s", item.getImgInfo())
                    , String.format("%s", item.getQuery_duty_year())
                    , String.format("%s", item.getIs_expired())
                    , String.format("%s", item.getCydzbxx_nr())
                    , String.format("%s", item.getTdly())
                    , String.format("%s", item.getSuper_controler_name())
                    , String.format("%s", item.getImg_path())
                    , String.format("%s", item.getUser_name())
                    , String.format("%s", item.getPoint_num())
                    , String.format("%s", item.getStr())
                    , String.format("%s", item.getQuery_point_num())
                    , String.format("%s", item.getLatitude())
                    , String.format("%s", item.getTrys())
                    , String.format("%s", item.getExample_weight())
                    , String.format("%s", item.getStatue_name())
                    , String.format("%s", item.getUnit_id())
                    , String.format("%s", item.getProvince_controler_input_date())
                    , String.format("%s", item.getAudit_flag())
                    , String.format("%s", item.getPoint_longitude())
                    , String.format("%s", item.getUser_id())
                    , String.format("%s", item.getDuty_execute_id())
                    , String.format("%s", item.getRowNM())
                    , String.format("%s", item.getAudit_contents())
                    , String.format("%s", item.getPoint_property())
                    , String.format("%s", item.getEnd())
                    , String.format("%s", item.getPoint_latitude())
                    , String.format("%s", item.getPhoto_date())
                    , String.format("%s", item.getContainers())
                    , String.format("%s", item.getExecute_addr())
                    , String.format("%s", item.getQuery_point_name())
                    , String.format("%s", item.getDuty_year())
                    , String.format("%s", item.getProvince_controler_id())
                    , String.format("%s", item.getQuery_audit_flag())
                    , String.format("%s", item.getFrom_date())
                    , String.format("%s", item.getQuery_company_name())
                    , String.format("%s", item.getGgslx())
                    , String.format("%s", item.getQuery_duty_id())
                    , String.format("%s", item.getTrzd())
                    , String.format("%s", item.getDuty_type_name())
                    , String.format("%s", item.getNzwlx())
                    , String.format("%s", item.getSea_level())
                    , String.format("%s", item.getProvince_controler_name())
                    , String.format("%s", item.getDuty_id())
                    , String.format("%s", item.getTo_date())
                    , String.format("%s", item.getTrlx())
                    , String.format("%s", item.getIs_ol_save())
                    , String.format("%s", item.getOl_save_user())
                    , String.format("%s", item.getOl_save_date())
                    , String.format("%s", item.getDuty_execute_codes())
            };
        // The exception is dropped, so a caller learns only that the insert failed, not why.
        try {
            dataBase.execSQL(sql, values);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 更改
     * @param context
     * @param hashMap
     * @return
     */

    public static boolean updateExecuteOfflineTable(Context context, HashMap hashMap) {
        // Updates the ExecuteOffline rows whose duty_execute_id equals the map's duty_execute_id.
        // Every other entry with a non-empty key and value becomes a "[key] = ?" assignment, in
        // HashMap order with its value bound in the same order. A null map returns false. Keys
        // become column names in the SQL text, and all values must be Strings for the array copy
        // to work.
        boolean result = false;
        DataBase dataBase = DataBase.getInstance(context);
        List<Object> listWhere = new ArrayList<Object>();
        String sql = "";
        StringBuffer sqlfield = new StringBuffer();
        if (null != hashMap) {
            sqlfield.append(" UPDATE [ExecuteOffline] SET ");
            int j = 0;
            for (Object key : hashMap.keySet()) {
                if (!TextUtils.isEmpty((CharSequence) key)
                        && !TextUtils.isEmpty((CharSequence) hashMap.get(key))
                        && !((String) key).equals("duty_execute_id")
                        ) {
                    sqlfield.append(j > 0 ? "," : "").append(String.format(" [%s] = ? ", key));
                    listWhere.add(hashMap.get(key));
                    j++;
                }
            }
            // The key value is appended last to match the final placeholder. If only
            // duty_execute_id was given, SET has no assignments and execSQL throws, so the method
            // returns false.
            sqlfield.append(" WHERE [duty_execute_id] = ? ");
            listWhere.add((String) hashMap.get("duty_execute_id"));
            sql = sqlfield.toString();
            try {
                dataBase.execSQL(sql, listWhere.toArray(new String[listWhere.size()]));
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 按 duty_execute_id 更改记录
     * @param context
     * @param item
     * @return
     */

    public static boolean updateExecuteOfflineTable(Context context, ExecuteOfflineTable item) {
        // Overwrites every listed column of the row whose duty_execute_id equals the item's value,
        // using the item's current fields. It returns true when execSQL completes and false if it
        // throws.
        boolean result = false;
        DataBase dataBase = DataBase.getInstance(context);
        // duty_execute_id is missing from the SET list because it selects the row.
        // duty_execute_codes is not in the list either, so this statement leaves that column as it
        // was stored.
        String sql = "UPDATE [ExecuteOffline] SET "
                    + " [audit_flag_order]=?"
                    +",[super_controler_id]=?"
                    +",[duty_type]=?"
                    +",[query_begin_date]=?"
                    +",[point_name]=?"
                    +",[dxdm]=?"
                    +",[input_date]=?"
                    +",[cmt_flag]=?"
                    +",[cydzbxx_fw]=?"
                    +",[query_end_date]=?"
                    +",[example_num]=?"
                    +",[tools]=?"
                    +",[execute_deep]=?"
                    +",[company_name]=?"
                    +",[weather]=?"
                    +",[longitude]=?"
                    +",[duty_num]=?"
                    +",[point_area]=?"
                    +",[others]=?"
                    +",[trsd]=?"
                    +",[imgInfo]=?"
                    +",[query_duty_year]=?"
                    +",[is_expired]=?"
                    +",[cydzbxx_nr]=?"
                    +",[tdly]=?"
                    +",[super_controler_name]=?"
                    +",[img_path]=?"
                    +",[user_name]=?"
                    +",[point_num]=?"
                    +",[str]=?"
                    +",[query_point_num]=?"
                    +",[latitude]=?"
                    +",[trys]=?"
                    +",[example_weight]=?"
                    +",[statue_name]=?"
                    +",[unit_id]=?"
                    +",[province_controler_input_date]=?"
                    +",[audit_flag]=?"
                    +",[point_longitude]=?"
                    +",[user_id]=?"
                    +",[rowNM]=?"
                    +",[audit_contents]=?"
                    +",[point_property]=?"
                    +",[end]=?"
                    +",[point_latitude]=?"
                    +",[photo_date]=?"
                    +",[containers]=?"
                    +",[execute_addr]=?"
                    +",[query_point_name]=?"
                    +",[duty_year]=?"
                    +",[province_controler_id]=?"
                    +",[query_audit_flag]=?"
                    +",[from_date]=?"
                    +",[query_company_name]=?"
                    +",[ggslx]=?"
                    +",[query_duty_id]=?"
                    +",[trzd]=?"
                    +",[duty_type_name]=?"
                    +",[nzwlx]=?"
                    +",[sea_level]=?"
                    +",[province_controler_name]=?"
                    +",[duty_id]=?"
                    +",[to_date]=?"
                    +",[trlx]=?"
                    +",[is_ol_save]=?"
                    +",[ol_save_user]=?"
                    +",[ol_save_date]=? "
                    + " WHERE [duty_execute_id]=?";
        // Values follow the SET order exactly, with one extra value at the end for the WHERE
        // clause. Null fields are written as the text "null", for the same reason as in the
        // insert.
        String[] values = {
                     String.format("%s", item.getAudit_flag_order())
                    ,String.format("%s", item.getSuper_controler_id())
                    // duty_type
                    ,String.format("%s", item.getDuty_type())
                    ,String.format("%s", item.getQuery_begin_date())
                    ,String.format("%s", item.getPoint_name())
                    ,String.format("%s", item.getDxdm())
                    ,String.format("%s", item.getInput_date())
                    ,String.format("%s", item.getCmt_flag())
                    ,String.format("%s", item.getCydzbxx_fw())
                    ,String.format("%s", item.getQuery_end_date())
                    ,String.format("%s", item.getExample_num())
                    ,String.format("%s", item.getTools())
                    ,String.format("%s", item.getExecute_deep())
                    ,String.format("%s", item.getCompany_name())
                    ,String.format("%s", item.getWeather())
                    ,String.format("%s", item.getLongitude())
                    ,String.format("%s", item.getDuty_num())
                    ,String.format("%s", item.getPoint_area())
                    ,String.format("%s", item.getOthers())
                    ,String.format("%s", item.getTrsd())
                    ,String.format("%s", item.getImgInfo())
                    ,String.format("%s", item.getQuery_duty_year())
                    ,String.format("%s", item.getIs_expired())
                    ,String.format("%s", item.getCydzbxx_nr())
                    ,String.format("%s", item.getTdly())
                    ,String.format("%s", item.getSuper_controler_name())
                    ,String.format("%s", item.getImg_path())
                    ,String.format("%s", item.getUser_name())
                    ,String.format("%s", item.getPoint_num())
                    ,String.format("%s", item.getStr())
                    ,String.format("%s", item.getQuery_point_num())
                    ,String.format("%s", item.getLatitude())
                    ,String.format("%s", item.getTrys())
                    ,String.format("%s", item.getExample_weight())
                    ,String.format("%s", item.getStatue_name())
                    ,String.format("%s", item.getUnit_id())
                    ,String.format("%s", item.getProvince_controler_input_date())
                    ,String.format("%s", item.getAudit_flag())
                    ,String.format("%s", item.getPoint_longitude())
                    ,String.format("%s", item.getUser_id())
                    ,String.format("%s", item.getRowNM())
                    ,String.format("%s", item.getAudit_contents())
                    ,String.format("%s", item.getPoint_property())
                    ,String.format("%s", item.getEnd())
                    ,String.format("%s", item.getPoint_latitude())
                    ,String.format("%s", item.getPhoto_date())
                    ,String.format("%s", item.getContainers())
                    ,String.format("%s", item.getExecute_addr())
                    ,String.format("%s", item.getQuery_point_name())
                    ,String.format("%s", item.getDuty_year())
                    ,String.format("%s", item.getProvince_controler_id())
                    ,String.format("%s", item.getQuery_audit_flag())
                    ,String.format("%s", item.getFrom_date())
                    ,String.format("%s", item.getQuery_company_name())
                    ,String.format("%s", item.getGgslx())
                    ,String.format("%s", item.getQuery_duty_id())
                    ,String.format("%s", item.getTrzd())
                    ,String.format("%s", item.getDuty_type_name())
                    ,String.format("%s", item.getNzwlx())
                    ,String.format("%s", item.getSea_level())
                    ,String.format("%s", item.getProvince_controler_name())
                    ,String.format("%s", item.getDuty_id())
                    ,String.format("%s", item.getTo_date())
                    ,String.format("%s", item.getTrlx())
                    ,String.format("%s", item.getIs_ol_save())
                    ,String.format("%s", item.getOl_save_user())
                    ,String.format("%s", item.getOl_save_date())

                    // where
                    ,String.format("%s", item.getDuty_execute_id())
            };
        try {
            dataBase.execSQL(sql, values);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    /**
     *
     * 读取核查信息
     * @param context
     * @param hashMap
     * @return
     */
    public static List<ExecuteOfflineTable> getExecuteOfflineTableList(Context context, HashMap hashMap) {
        // Lists ExecuteOffline rows that are not deleted, filtered by the recognised map keys and
        // sorted by audit_flag_order. Entries with an empty key or value are skipped, unrecognised
        // keys add nothing, and a null map returns every such row.
        DataBase dataBase = DataBase.getInstance(context);

        StringBuffer sql = new StringBuffer("");
        sql.append("SELECT ");
                    sql.append(" audit_flag_order ");
                    sql.append(",super_controler_id ");
                    sql.append(",duty_type ");
                    sql.append(",query_begin_date ");
                    sql.append(",point_name ");
                    sql.append(",dxdm ");
                    sql.append(",input_date ");
                    sql.append(",cmt_flag ");
                    sql.append(",cydzbxx_fw ");
                    sql.append(",query_end_date ");
                    sql.append(",example_num ");
                    sql.append(",tools ");
                    sql.append(",execute_deep ");
                    sql.append(",company_name ");
                    sql.append(",weather ");
                    sql.append(",longitude ");
                    sql.append(",duty_num ");
                    sql.append(",point_area ");
                    sql.append(",others ");
                    sql.append(",trsd ");
                    sql.append(",imgInfo ");
                    sql.append(",query_duty_year ");
                    sql.append(",is_expired ");
                    sql.append(",cydzbxx_nr ");
                    sql.append(",tdly ");
                    sql.append(",super_controler_name ");
                    // img_path is always returned as an empty string, whatever is stored, so items
                    // read here carry an empty img_path.
                    sql.append(",'' as img_path ");
                    sql.append(",user_name ");
                    sql.append(",point_num ");
                    sql.append(",str ");
                    sql.append(",query_point_num ");
                    sql.append(",latitude ");
                    sql.append(",trys ");
                    sql.append(",example_weight ");
                    sql.append(",statue_name ");
                    sql.append(",unit_id ");
                    sql.append(",province_controler_input_date ");
                    sql.append(",audit_flag ");
                    sql.append(",point_longitude ");
                    sql.append(",user_id ");
                    sql.append(",duty_execute_id ");
                    sql.append(",rowNM ");
                    sql.append(",audit_contents ");
                    sql.append(",point_property ");
                    sql.append(",end ");
                    sql.append(",point_latitude ");
                    sql.append(",photo_date ");
                    sql.append(",containers ");
                    sql.append(",execute_addr ");
                    sql.append(",query_point_name ");
                    sql.append(",duty_year ");
                    sql.append(",province_controler_id ");
                    sql.append(",query_audit_flag ");
                    sql.append(",from_date ");
                    sql.append(",query_company_name ");
                    sql.append(",ggslx ");
                    sql.append(",query_duty_id ");
                    sql.append(",trzd ");
                    sql.append(",duty_type_name ");
                    sql.append(",nzwlx ");
                    sql.append(",sea_level ");
                    sql.append(",province_controler_name ");
                    sql.append(",duty_id ");
                    sql.append(",to_date ");
                    sql.append(",trlx ");
                    sql.append(",is_ol_save ");
                    sql.append(",ol_save_user ");
                    sql.append(",ol_save_date ");
                    sql.append(",duty_execute_codes ");
        sql.append(" FROM ");
        sql.append("ExecuteOffline");
        sql.append(" WHERE ");
        // This matches a numeric 0 or the quoted text '0', as in the ImageOffLine query.
        sql.append(" (delflag = 0 or delflag = '''0''')  ");
        List<Object> listWhere = new ArrayList<Object>();
        if (null != hashMap) {
            for (Object key : hashMap.keySet()) {
                // Skipping empty values means an empty filter returns all rows instead of only
                // rows with an empty column.
                if (TextUtils.isEmpty((CharSequence) key) || TextUtils.isEmpty((CharSequence) hashMap.get(key))) {
                    continue;
                }
                if (((String) key).equals("user_id")) {
                    // 用户赋值
                    sql.append(String.format(" and (user_id='' or user_id = ? ) "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("duty_type")) {
                    sql.append(String.format(" and  duty_type = ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("page_num")) {
                    // 页数
                }  else if (((String) key).equals("page_size")) {
                    // 每页大小
                } else if (((String) key).equals("query_begin_date")) {
                    // The begin and end keys bound the range in opposite directions:
                    // query_begin_date must be at or after the given value, and query_end_date at
                    // or before it.
                    sql.append(String.format(" and  query_begin_date >= ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("query_end_date")) {
                    sql.append(String.format(" and  query_end_date <= ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("query_point_num")) {
                    sql.append(String.format(" and  query_point_num = ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("query_duty_year")) {
                    sql.append(String.format(" and  query_duty_year = ? "));
                    listWhere.add(hashMap.get(key));
                  } else if (((String) key).equals("query_audit_flag")) {
                    sql.append(String.format(" and  query_audit_flag = ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("is_ol_save")) {
                    sql.append(String.format(" and is_ol_save = ? "));
                    listWhere.add(hashMap.get(key));
                }
            }
        }
        // Rows are ordered by audit_flag_order, and the list keeps that order.
        sql.append(" ORDER BY  ").append(" audit_flag_order ");
        return toList(dataBase.rawQuery(sql.toString(), listWhere.toArray(new String[listWhere.size()])), ExecuteOfflineTable.class);
    }
    /**
     * 统计离线核查记录数
     *
     * @param context
     * @param hashMap
     * @return
     */
    public static int getExecuteOfflineCount(Context context, HashMap hashMap) {
        // Counts the non-deleted ExecuteOffline rows under the same key-to-condition rules as
        // getExecuteOfflineTableList. Unlike that method, it does not skip empty keys or values:
        // an empty value still adds a condition, and every key is cast to String. It returns 0
        // when the query yields no row.
        DataBase dataBase = DataBase.getInstance(context);
        StringBuffer sql = new StringBuffer("");
        sql.append("SELECT ");
        sql.append(" count(*) ");
        sql.append(" FROM ");
        sql.append("ExecuteOffline");
        sql.append(" WHERE ");
        sql.append(" (delflag = 0 or delflag = '''0''')  ");
        List<Object> listWhere = new ArrayList<Object>();
        if (null != hashMap) {
            for (Object key : hashMap.keySet()) {
                // Because nothing is skipped here, a map whose user_id is "" counts only rows with
                // an empty user_id, while the list query would return every row for the same map.
                if (((String) key).equals("user_id")) {
                    // 用户赋值
                    sql.append(String.format(" and (user_id='' or user_id = ? ) "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("duty_type")) {
                    sql.append(String.format(" and  duty_type = ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("page_num")) {
                    // 页数
                }  else if (((String) key).equals("page_size")) {
                    // 每页大小
                } else if (((String) key).equals("query_begin_date")) {
                    sql.append(String.format(" and  query_begin_date >= ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("query_end_date")) {
                    sql.append(String.format(" and  query_end_date <= ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("query_point_num")) {
                    sql.append(String.format(" and  query_point_num = ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("query_duty_year")) {
                    sql.append(String.format(" and  query_duty_year = ? "));
                    listWhere.add(hashMap.get(key));
                }else if (((String) key).equals("query_audit_flag")) {
                    sql.append(String.format(" and  query_audit_flag = ? "));
                    listWhere.add(hashMap.get(key));
                } else if (((String) key).equals("is_ol_save")) {
                    sql.append(String.format(" and  is_ol_save = ? "));
                    listWhere.add(hashMap.get(key));
                }
            }
        }
        // The finally block closes the cursor even when the count is returned from inside the try.
        Cursor cursor = dataBase.rawQuery(sql.toString(), listWhere.toArray(new String[listWhere.size()]));
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     *获取已离线核查过的数据
     * @param context
     * @return
     */
    public static int getExecutedOfflineCount(Context context) {
        // Counts the non-deleted ExecuteOffline rows whose is_ol_save is the text '1'. It takes no
        // filters, binds no arguments, and returns 0 if the query yields no row.
        DataBase dataBase = DataBase.getInstance(context);
        StringBuffer sql = new StringBuffer("");
        sql.append("SELECT ");
        sql.append(" Count(*) ");
        sql.append(" FROM ");
        sql.append("ExecuteOffline");
        sql.append(" WHERE ");
        sql.append(" is_ol_save = '1' and (delflag = 0 or delflag = '''0''') ");
        List<Object> listWhere = new ArrayList<Object>();
        Cursor cursor = dataBase.rawQuery(sql.toString(), listWhere.toArray(new String[listWhere.size()]));
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     * 删除用户
     * @param context
     * @return
     */
    public static long deleteUser(Context context) {
        // Passes the User table name, an empty where clause and no arguments to DataBase.delete,
        // and returns the value it gives.
        DataBase dataBase = DataBase.getInstance(context);
        String table = "User";
        String whereClause = "";
        String[] whereArgs = {};
        return dataBase.delete(table, whereClause, whereArgs);
    }

    /**
     *删除离线核查信息
     * @param context
     * @return
     */
    public static long deleteExecuteOffline(Context context) {
        // Makes the same kind of call as deleteUser, on the ExecuteOffline table.
        DataBase dataBase = DataBase.getInstance(context);
        String table = "ExecuteOffline";
        String whereClause = "";
        String[] whereArgs = {};
        return dataBase.delete(table, whereClause, whereArgs);
    }

    /**
     * 删除图片
     * @param context
     * @return
     */
    public static long deleteImageOffLine(Context context) {
        // Makes the same kind of call as deleteUser, on the ImageOffLine table.
        DataBase dataBase = DataBase.getInstance(context);
        String table = "ImageOffLine";
        String whereClause = "";
        String[] whereArgs = {};
        return dataBase.delete(table, whereClause, whereArgs);
    }

}
