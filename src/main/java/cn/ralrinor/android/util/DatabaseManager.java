package cn.ralrinor.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: AdAppStatus (status per ad) and AdAppInfo (app of an ad). Callers open()
 * it before a series of calls and close() it after.
 */
public class DatabaseManager extends SQLiteOpenHelper {
	private static final String DB_NAME = "aduu.db";
	private static final int DB_VERSION = 1;
	private static DatabaseManager instance;
	private SQLiteDatabase db;

	public static synchronized DatabaseManager getInstance(Context context) {
		// Application context, so the singleton does not hold on to the Activity it was first
		// requested from.
		if (instance == null)
			instance = new DatabaseManager(context.getApplicationContext());
		return instance;
	}

	private DatabaseManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run against a database that already has the table.
		db.execSQL("CREATE TABLE IF NOT EXISTS AdAppStatus (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " adid INTEGER, status INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS AdAppInfo (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " adid INTEGER, appname TEXT, pkgname TEXT, versioncode INTEGER,"
				+ " versionname TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void open() {
		// db stays null until open() is called; find, queryFirst, update and insert need it opened
		// first.
		db = getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		// Closes the one shared helper for every caller.
		super.close();
		db = null;
	}

	// rows where cols[i] = vals[i] for every i, values bound as parameters; the cursor is on its
	// first row
	public Cursor find(String table, String[] cols, String[] vals, String groupBy,
			String orderBy, String limit) {
		// vals must match cols one for one, in order.
		Cursor cursor = db.query(table, null, where(cols), vals, groupBy, null,
				orderBy, limit);
		// The caller closes the cursor. On an empty result moveToFirst is false and the cursor has
		// no row.
		cursor.moveToFirst();
		return cursor;
	}

	// every row of the table, the cursor on the first one
	public Cursor queryFirst(String table, String orderBy) {
		Cursor cursor = db.query(table, null, null, null, null, null, orderBy);
		cursor.moveToFirst();
		return cursor;
	}

	public boolean update(String table, String[] cols, String[] vals, ContentValues values) {
		// True when at least one row changed.
		return db.update(table, values, where(cols), vals) > 0;
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		// Returns the new row id, or -1 on failure.
		return db.insert(table, nullColumnHack, values);
	}

	/**
	 * e.g. {adid, status} gives "adid=? AND status=?". Null or empty cols gives null, which
	 * matches every row.
	 */
	private static String where(String[] cols) {
		if (cols == null || cols.length == 0)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cols.length; i++) {
			if (i > 0)
				sb.append(" AND ");
			sb.append(cols[i]).append("=?");
		}
		return sb.toString();
	}
}
