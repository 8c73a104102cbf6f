/*
 * Opens the jiuxiao.db database at version 1. The first time the file is created, it builds the
 * user table with id, name and phone number columns.
 */
package com.lormevo.jiuxiaovisa.sqlitedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME="jiuxiao.db";
    private static final int DB_VERSION=1;
    private String name="user";

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
       db.execSQL("CREATE TABLE IF NOT EXISTS "+name+" (id integer " +
               "PRIMARY KEY autoincrement, name text, phonenum text)");
    }

    /**
     * Holds no migration steps, so raising DB_VERSION changes no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
