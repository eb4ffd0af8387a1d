package com.melveren.cloudpiano.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melveren.cloudpiano.entity.WorkDB;

/**
 * 本地数据库：暂存（还没发布）的作品。
 * 一条记录是一次录制的作品：保存时间 saveTime（毫秒，唯一）、文件名、作品名和描述、
 * 本地的视频 / midi / 封面路径、比赛作品的 workId 和钢琴 id、类别、分组名和用户 id。
 */
public class DBManager {

    private static final String DB_NAME = "yfyh_work.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "user_work";

    private DBHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 暂存一个作品
     */
    public void addUserWork(WorkDB work) {
        ContentValues values = new ContentValues();
        values.put("saveTime", work.getSaveTime());
        values.put("fileName", work.getFileName());
        values.put("workName", work.getWorkName());
        values.put("workDesc", work.getWorkDesc());
        values.put("urlMp4", work.getUrlMp4());
        values.put("urlMid", work.getUrlMid());
        values.put("urlImg", work.getUrlImg());
        values.put("workId", work.getWorkId());
        values.put("pinaoId", work.getPinaoId());
        values.put("type", work.getType());
        values.put("groupName", work.getGroupName());
        values.put("userid", work.getUserid());
        db.insert(TABLE, null, values);
    }

    /**
     * 比赛作品发布后，删掉这个比赛作品（workId）的暂存
     */
    public void deleteUserWork(String workId) {
        db.delete(TABLE, "workId = ?", new String[]{workId});
    }

    /**
     * 暂存的作品发布后删掉它（按保存时间找）
     */
    public void deleteUserWorkBySaveTime(WorkDB work) {
        db.delete(TABLE, "saveTime = ?", new String[]{work.getSaveTime()});
    }

    public void closeDB() {
        db.close();
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "saveTime TEXT, fileName TEXT, workName TEXT, workDesc TEXT, "
                    + "urlMp4 TEXT, urlMid TEXT, urlImg TEXT, workId TEXT, pinaoId TEXT, "
                    + "type TEXT, groupName TEXT, userid TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
