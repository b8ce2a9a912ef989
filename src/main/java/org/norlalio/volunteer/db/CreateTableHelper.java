/*
 * Builds the SQLite schema for the app's four local tables and creates or rebuilds them on a
 * database the caller passes in. The table names and CREATE statements are public constants, so
 * other code can use the same names. initDB runs the four CREATE statements in a fixed order.
 * updateDB drops each table if it is present and then calls initDB, so every stored row is lost on
 * a rebuild. Neither method opens or closes the database or starts a transaction; the caller
 * handles that.
 */
package org.norlalio.volunteer.db;

import android.database.sqlite.SQLiteDatabase;

public class CreateTableHelper {
	/**
	 * Handle supplied by the caller; every execSQL call in this class runs on it.
	 */
	private SQLiteDatabase db;

	public CreateTableHelper(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * These names appear in both the CREATE statements and the DROP statements of updateDB, so
	 * changing one here changes both.
	 */
	public static final String USER_TABLE = "User", IMAGE_TABLE = "Image",
			EXECUTEOFFLINE_TABLE = "ExecuteOffline",
			IMAGEOFFLINE_TABLE = "ImageOffLine";

	/**
	 * Square brackets quote the identifiers for SQLite. Every table uses an autoincrement integer
	 * id as its row key.
	 */
	public static final String CREATE_USER = "CREATE TABLE " + "["
			+ USER_TABLE + "] (" + "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"
			+ ", [user_id] VARCHAR(50)"
			+ ",  [user_name] VARCHAR(512)"
			+ ", [logname] VARCHAR(512)" + ", [pw] VARCHAR(32)" + ");";

	public static final String CREATE_IMAGE = "CREATE TABLE " + "["
			+ IMAGE_TABLE + "] (" + "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"
			+ ", [duty_id] VARCHAR(50)" + ", [seq_num] INTEGER"
			+ ", [full_filename] TEXT" + ", [notes] TEXT"
			+ ", [item_type] INTEGER"
			+ ", [upload_flag] INTEGER NOT NULL DEFAULT '''0''');";

	/**
	 * Every column except id, duty_execute_codes and delflag is declared VARCHAR(200). SQLite does
	 * not enforce that length, so longer strings are still stored.
	 */
	public static final String CREATE_EXECUTEOFFLINE = "CREATE TABLE " + "["
			+ EXECUTEOFFLINE_TABLE	+ "] ("
			+ "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"
			+ ", [audit_flag_order] VARCHAR(200)"
			+ ", [super_controler_id] VARCHAR(200)"
			+ ", [duty_type] VARCHAR(200)"
			+ ", [query_begin_date] VARCHAR(200)"
			+ ", [point_name] VARCHAR(200)"
			+ ", [dxdm] VARCHAR(200)"
			+ ", [input_date] VARCHAR(200)"
			+ ", [cmt_flag] VARCHAR(200)"
			+ ", [cydzbxx_fw] VARCHAR(200)"
			+ ", [query_end_date] VARCHAR(200)"
			+ ", [example_num] VARCHAR(200)"
			+ ", [tools] VARCHAR(200)"
			+ ", [execute_deep] VARCHAR(200)"
			+ ", [company_name] VARCHAR(200)"
			+ ", [weather] VARCHAR(200)"
			+ ", [longitude] VARCHAR(200)"
			+ ", [duty_num] VARCHAR(200)"
			+ ", [point_area] VARCHAR(200)"
			+ ", [others] VARCHAR(200)"
			+ ", [trsd] VARCHAR(200)"
			+ ", [imgInfo] VARCHAR(200)"
			+ ", [query_duty_year] VARCHAR(200)"
			+ ", [is_expired] VARCHAR(200)"
			+ ", [cydzbxx_nr] VARCHAR(200)"
			+ ", [tdly] VARCHAR(200)"
			+ ", [super_controler_name] VARCHAR(200)"
			+ ", [img_path] VARCHAR(200)"
			+ ", [user_name] VARCHAR(200)"
			+ ", [point_num] VARCHAR(200)"
			+ ", [str] VARCHAR(200)"
			+ ", [query_point_num] VARCHAR(200)"
			+ ", [latitude] VARCHAR(200)"
			+ ", [trys] VARCHAR(200)"
			+ ", [example_weight] VARCHAR(200)"
			+ ", [statue_name] VARCHAR(200)"
			+ ", [unit_id] VARCHAR(200)"
			+ ", [province_controler_input_date] VARCHAR(200)"
			+ ", [audit_flag] VARCHAR(200)"
			+ ", [point_longitude] VARCHAR(200)"
			+ ", [user_id] VARCHAR(200)"
			+ ", [duty_execute_id] VARCHAR(200)"
			+ ", [rowNM] VARCHAR(200)"
			+ ", [audit_contents] VARCHAR(200)"
			+ ", [point_property] VARCHAR(200)"
			+ ", [end] VARCHAR(200)"
			+ ", [point_latitude] VARCHAR(200)"
			+ ", [photo_date] VARCHAR(200)"
			+ ", [containers] VARCHAR(200)"
			+ ", [execute_addr] VARCHAR(200)"
			+ ", [query_point_name] VARCHAR(200)"
			+ ", [duty_year] VARCHAR(200)"
			+ ", [province_controler_id] VARCHAR(200)"
			+ ", [query_audit_flag] VARCHAR(200)"
			+ ", [from_date] VARCHAR(200)"
			+ ", [query_company_name] VARCHAR(200)"
			+ ", [ggslx] VARCHAR(200)"
			+ ", [query_duty_id] VARCHAR(200)"
			+ ", [trzd] VARCHAR(200)"
			+ ", [duty_type_name] VARCHAR(200)"
			+ ", [nzwlx] VARCHAR(200)"
			+ ", [sea_level] VARCHAR(200)"
			+ ", [province_controler_name] VARCHAR(200)"
			+ ", [duty_id] VARCHAR(200)"
			+ ", [to_date] VARCHAR(200)"
			+ ", [trlx] VARCHAR(200)"
			+ ", [is_ol_save] VARCHAR(200)"
			+ ", [ol_save_user] VARCHAR(200)"
			+ ",  [duty_execute_codes] TEXT"
			+ ", [ol_save_date] VARCHAR(200)"
			+ ",[delflag]  INTEGER NOT NULL DEFAULT '0'" //0为默认状态 1为删除
			+ ");";

	/**
	 * Holds the Image table's columns plus img_path, is_net, delflag and file_id.
	 */
	public static final String CREATE_IMAGEOFFLINE = "CREATE TABLE " + "["
			+ IMAGEOFFLINE_TABLE + "] (" + "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"
			+ ", [duty_id] VARCHAR(50)" + ", [seq_num] INTEGER"
			+ ", [notes] TEXT" + ", [full_filename] TEXT"
			+ ", [upload_flag]  INTEGER NOT NULL DEFAULT '''0'''"
			+ ", [item_type] INTEGER" + ", [img_path] TEXT" + ",[is_net]  INTEGER NOT NULL DEFAULT '''0'''"
			+ ",[delflag]  INTEGER NOT NULL DEFAULT '''0'''"
			+ ",[file_id] VARCHAR(50) "
			+ " );";

	/**
	 * Uses plain CREATE TABLE without IF NOT EXISTS, so execSQL throws if any of the tables
	 * already exists. Call it only on an empty database or after updateDB's drops.
	 */
	public void initDB() {
		db.execSQL(CREATE_USER);
		db.execSQL(CREATE_IMAGE);
		db.execSQL(CREATE_EXECUTEOFFLINE);
		db.execSQL(CREATE_IMAGEOFFLINE);
	}

	/**
	 * IF EXISTS lets each drop succeed when a table is missing, so a partly built schema can still
	 * be rebuilt by initDB.
	 */
	public void updateDB() {
		db.execSQL(" DROP TABLE IF EXISTS " +USER_TABLE);
		db.execSQL(" DROP TABLE IF EXISTS " +IMAGE_TABLE);
		db.execSQL(" DROP TABLE IF EXISTS " +EXECUTEOFFLINE_TABLE);
		db.execSQL(" DROP TABLE IF EXISTS " +IMAGEOFFLINE_TABLE);
		initDB();
	}
}
