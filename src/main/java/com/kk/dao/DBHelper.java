/*
 * Stores app records in the SQLite file data.db through one shared helper: getInstance builds it
 * once, and the constructor opens a writable handle at once, which makes Android run onCreate or
 * onUpgrade before any query. Three tables are used: day_table and angle_table matched on a time
 * value, and lamps_data_table matched on user, lamp and time together. Each insert-or-update path
 * first checks for an existing row with a query, then writes through the single db handle that
 * every method shares.
 */
package com.kk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kk.utils.Logger;

public class DBHelper extends SQLiteOpenHelper {

    private final String TABLE = "day_table";
    /**
     * Column time is declared DOUBLE but receives long values; the where clauses below match rows
     * on it by exact numeric equality.
     */
    private String DAY = "CREATE TABLE if not exists " + TABLE + " (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , time DOUBLE, study INTEGER default 0,warn INIEGER default 0, json TEXT)";
    private String ANGLE_TABLE = "angle_table";
    /**
     * angle falls back to 127 only when an insert leaves it out; insertAngle always supplies it.
     */
    private String ANGLE = "CREATE TABLE if not exists " + ANGLE_TABLE + " (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , time DOUBLE, angle INTEGER default 127,json TEXT)";
    private String USER_LAMPS_DATA = "lamps_data_table";
    /**
     * Created only by the upgrade step from version 1, which onCreate also runs, so new and
     * upgraded databases both get this table.
     */
    private String USER_LAMPS_DATA_SAVE = "CREATE TABLE if not exists " + USER_LAMPS_DATA + " (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
            "user_uid INTEGER, lamp_id INTEGER,datatime DOUBLE, json TEXT)";

    /**
     * One shared instance; the Context passed on the first getInstance call is the one kept for
     * the whole process.
     */
    private static DBHelper instance = null;
    private SQLiteDatabase db = null;
    private static final String DB_NAME = "data.db";
    /**
     * Raising this makes Android call onUpgrade with the stored version, and each missing step in
     * the switch there runs in order.
     */
    private static final int VERSION = 2;

    private Context mContext = null;

    /**
     * Package-private, so other packages reach it through getInstance; opening here triggers
     * onCreate or onUpgrade on first use.
     */
    DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        mContext = context;
        opendatabase();
    }

    /**
     * Synchronized so two threads racing on the first call still end up with the same helper.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null)
            instance = new DBHelper(context);
        return instance;
    }

    /**
     * The query and write methods use db directly, so after closedatabase this must run again
     * before any of them.
     */
    public synchronized void opendatabase() {
        if (db == null)
            db = this.getWritableDatabase();
    }

    public synchronized void closedatabase() {
        if (db != null)
            db.close();
        // Reset to null so a later opendatabase fetches a new writable handle instead of keeping
        // the closed one.
        db = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DAY);// 创建下表
        db.execSQL(ANGLE);
        // Replays every upgrade step from version 1, so a fresh install ends with the same tables
        // as an upgraded one; with VERSION 2 this creates lamps_data_table.
        onUpgrade(db, 1, VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each i is one step from version i to i+1; for oldVersion 1 and newVersion 2 only case 1
        // runs, and steps with no case do nothing.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 1:
                    db.execSQL(USER_LAMPS_DATA_SAVE);
                    break;
            }
        }
    }


    /**
     * 查询
     *
     * @param sql
     * @param sqlstr
     * @return
     */
    public Cursor querySql(String sql, String[] sqlstr) {
        // Positions the cursor on its first row, if any, so callers can read at once; the caller
        // owns the cursor and must close it.
        Cursor cur = db.rawQuery(sql, sqlstr);
        if (cur != null)
            cur.moveToFirst();
        return cur;
    }


    /**
     * 查询数据是否存在
     *
     * @param datatime
     * @return
     */
    public boolean isExists(long datatime) {
        boolean exist = false;
        // Any row with an equal time counts, and the cursor is closed on both branches because it
        // is only a presence test.
        Cursor cur = querySql("select * from " + TABLE + " where time=" + datatime, new String[]{});
        if (cur != null && cur.getCount() > 0) {
            exist = true;
            cur.close();
        } else {
            if (cur != null)
                cur.close();
        }
        return exist;
    }

    /**
     * 插入数据
     *
     * @param time
     * @param s
     * @param w
     * @param d
     */
    public long insertTrunk(long time, int s, int w, String d) {
        // Upsert keyed on time: returns the new row id (-1 if SQLiteDatabase.insert fails) or,
        // when a row exists, the number of rows updated.
        if (isExists(time)) {
            return updateTrunk(time, s, w, d);
        } else {
            ContentValues values = new ContentValues();
            values.put("time", time);
            values.put("study", s);
            values.put("warn", w);
            values.put("json", d);
            return db.insert(TABLE, null, values);
        }
    }

    /**
     * 更新数据
     *
     * @param time
     * @param s
     * @param w
     * @param d
     */
    public long updateTrunk(long time, int s, int w, String d) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("study", s);
        values.put("warn", w);
        values.put("json", d);
        // Every row with this time is overwritten, its time column included, with the same value.
        return db.update(TABLE, values, "time=" + time, new String[]{});
    }


    public boolean isExistsAngle(long datatime) {
        boolean exist = false;
        Cursor cur = querySql("select * from " + ANGLE_TABLE + " where time=" + datatime, new String[]{});
        if (cur != null && cur.getCount() > 0) {
            exist = true;
            cur.close();
        } else {
            if (cur != null)
                cur.close();
        }
        return exist;
    }

    public long insertAngle(long time, int angle, String d) {
        // Unlike insertTrunk, an existing time is left alone and -1 is returned, the same value
        // insert gives on failure, so a caller cannot tell the two apart.
        if (isExistsAngle(time)) {
            Logger.info("已存在:" + time);
            return -1;
        } else {
            ContentValues values = new ContentValues();
            values.put("time", time);
            values.put("angle", angle);
            values.put("json", d);
            long lId = db.insert(ANGLE_TABLE, null, values);
            Logger.info("插入:" + lId);
            return lId;
        }
    }

    /**
     * Counterpart for rows that insertAngle refuses; returns how many rows with this time were
     * changed.
     */
    public long updateAngle(long time, int angle, String d) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("angle", angle);
        values.put("json", d);
        return db.update(ANGLE_TABLE, values, "time=" + time, new String[]{});
    }


    /**
     * Runs one statement that returns no rows; errors propagate as SQLException.
     */
    public void excutesql(String sql) {
        db.execSQL(sql);
    }


    // ================================lamps_data_table表==================================

    public long insertUserLampsData(int user_uid, int lamp_id, long datatime, String json) {
        // Inserts without checking for an existing row; setUserLampsData does that check before
        // choosing this.
        ContentValues values = new ContentValues();
        values.put("user_uid", user_uid);
        values.put("lamp_id", lamp_id);
        values.put("datatime", datatime);
        values.put("json", json);
        return db.insert(USER_LAMPS_DATA, null, values);
    }

    public void setUserLampsData(int user_uid, int lamp_id, long datatime, String jsonData) {
        Cursor cursor = null;
        try {
            // getUserLampsDataCursor returns a cursor only when a matching row exists, so non-null
            // selects update and null selects insert; the cursor is closed in finally.
            cursor = getUserLampsDataCursor(user_uid, lamp_id, datatime);
            if (cursor != null) {
                updateUserLampsData(user_uid, lamp_id, datatime, jsonData);
            } else {
                insertUserLampsData(user_uid, lamp_id, datatime, jsonData);
            }
        } catch (Exception e) {
            // Any failure in the lookup or write is logged and swallowed, so callers get no
            // signal.
            Logger.info("setUserLampsData failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Cursor getUserLampsDataCursor(int user_uid, int lamp_id, long datatime) {
        Cursor cursor = null;
        try {
            // Matches on all three keys; zero rows closes the cursor and yields null, and an
            // exception also yields null. A non-null result is open, not moved to its first row,
            // and must be closed by the caller.
            Cursor cursor1 = db.rawQuery("select * from " + USER_LAMPS_DATA + " where user_uid=" + user_uid + " and lamp_id=" + lamp_id + " and datatime=" + datatime, new String[]{});
            if (cursor1 != null && cursor1.getCount() > 0) {
                cursor = cursor1;
            } else if (cursor1 != null) {
                cursor1.close();
            }
        } catch (Exception e) {

        }
        return cursor;
    }

    public long updateUserLampsData(int user_uid, int lamp_id, long datatime, String jsonData) {
        ContentValues values = new ContentValues();
        values.put("user_uid", user_uid);
        values.put("lamp_id", lamp_id);
        values.put("datatime", datatime);
        values.put("json", jsonData);

        StringBuffer sb = new StringBuffer();
        // The where clause matches on the same three keys the lookup uses, so the update hits
        // exactly the row found there.
        sb.append("user_uid= " + user_uid);
        sb.append(" and lamp_id=" + lamp_id);
        sb.append(" and datatime=" + datatime);
        return db.update(USER_LAMPS_DATA, values, sb.toString(), new String[]{});
    }
}
