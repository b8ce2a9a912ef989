/*
 * Keeps one process-wide helper for the app's SQLite database and sends all reads and writes
 * through synchronized wrappers around one opened connection. The first getInstance call copies an
 * older database file from external storage into the app's database directory, then opens the
 * database. Opening runs onCreate for a new file, or onUpgrade when the stored version differs;
 * both hand the table work to CreateTableHelper. Because onUpgrade drops and recreates every
 * table, raising DATABASE_VERSION erases all stored data.
 */
package org.norlalio.volunteer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBase extends SQLiteOpenHelper {

	/**
	 * Changing this number makes the framework call onUpgrade on the next open.
	 */
	private static final int DATABASE_VERSION = 11;
	private static final String LEGACY_DATABASE_PATH = Environment
			.getExternalStorageDirectory()+"/SM/RJEP_DATABASE.xml";
	private static final String DATABASE_NAME = "RJEP_DATABASE.xml";
	private static DataBase instance = null;
	/**
	 * Opened once in the constructor and shared by every wrapper method; getCurrentDatabase
	 * returns this same object.
	 */
	SQLiteDatabase currentDatabase = null;

	// db会自动升级
	private DataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		try {
			// If opening for writing throws, the handle falls back to getReadableDatabase.
			currentDatabase = this.getWritableDatabase();
		} catch (Exception e) {
			currentDatabase = this.getReadableDatabase();
		}
	}

	public synchronized static DataBase getInstance(Context context) {
		if (instance == null) {
			// The move must run before the constructor opens the database. Opening creates the
			// target file, and moveLegacyDatabase skips the copy once the target exists.
			moveLegacyDatabase(context);
			instance = new DataBase(context);
		}
		return instance;
	}

	private static void moveLegacyDatabase(Context context) {
		File legacy = new File(LEGACY_DATABASE_PATH);
		File target = context.getDatabasePath(DATABASE_NAME);
		// Copies only when the old file exists and the target does not, so an existing app
		// database is never overwritten.
		if (!legacy.isFile() || target.exists()) {
			return;
		}
		File parent = target.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(legacy);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			// The legacy file is deleted only after the copy has been fully written and closed.
			legacy.delete();
		} catch (IOException e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
				out = null;
			}
			// On an I/O error the partial copy is removed, so the next call retries the copy
			// instead of opening a truncated file.
			target.delete();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ignored) {
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		new CreateTableHelper(db).initDB();
		// Marks the transaction successful only after all four CREATE statements have run.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Each wrapper locks this single instance, so calls from different threads run one at a time
	 * on currentDatabase.
	 */
	synchronized public Cursor rawQuery(String sql, String[] args) {
		return currentDatabase.rawQuery(sql, args);
	}

	synchronized public void execSQL(String sql, String[] args) {
		currentDatabase.execSQL(sql, args);
	}

	synchronized public long insert(String table, ContentValues values) {
		return currentDatabase.insert(table, null, values);
	}

	synchronized public Cursor query(String table, String[] columns,
									 String selection, String[] selectionArgs, String orderBy) {
		return currentDatabase.query(table, columns, selection, selectionArgs,
				null, null, orderBy);
	}

	synchronized public long delete(String table, String whereClause,
									String[] whereArgs) {
		return currentDatabase.delete(table, whereClause, whereArgs);
	}

	synchronized public long update(String table, ContentValues values,
									String whereClause, String[] whereArgs) {
		return currentDatabase.update(table, values, whereClause, whereArgs);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.beginTransaction();
		new CreateTableHelper(db).updateDB();
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	protected String[] getColumnNames(SQLiteDatabase db, String tableName) {
		String[] columnNames = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("PRAGMA table_info(" + tableName
					+ ")", null);
			if (null != cursor) {
				int columnIndex = cursor.getColumnIndex("name");
				if (-1 == columnIndex) {
					return null;
				}

				int index = 0;
				columnNames = new String[cursor.getCount()];
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					columnNames[index] = cursor.getString(columnIndex);
					index++;
					cursor.moveToNext();
				}
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return columnNames;

	}


	public SQLiteDatabase getCurrentDatabase() {
		return currentDatabase;
	}

}
