package com.quaralia.WMH.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralia.frame.core.app.AppUtil;

/**
 * The app's database: table WMH_Webinfo holds the pages' offline items. Callers close the
 * database after each call, so each call gets its own helper and connection.
 */
public class WMHDBOpenHelper extends SQLiteOpenHelper {

    private WMHDBOpenHelper(Context context) {
        super(context, "WMH.db", null, 1);
    }

    public static WMHDBOpenHelper getInstance() {
        return new WMHDBOpenHelper(AppUtil.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS WMH_Webinfo(infoID TEXT PRIMARY KEY, infoType TEXT, title TEXT,"
                + " content TEXT, infoDate TEXT, cateNum TEXT, spare1 TEXT, spare2 TEXT, spare3 TEXT, url TEXT, keyWord TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
