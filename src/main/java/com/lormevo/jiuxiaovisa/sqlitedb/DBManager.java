/*
 * Wraps the application-wide DBOpenHelper held by JiuxiaoViseApplication to drop tables, close the
 * database, and create and fill the QUESTIONS table. Each method fetches the writable database
 * itself, so creatTable_Questions must run before insertQuestion. After closeDatabase, the next
 * call reopens the database through the helper.
 */
package com.lormevo.jiuxiaovisa.sqlitedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lormevo.jiuxiaovisa.JiuxiaoViseApplication;
import com.lormevo.jiuxiaovisa.bean.QuestionEnity;

/**
 * 数据库管理类
 */
public class DBManager {
    private DBOpenHelper dbOpenHelper;
    public DBManager(Context context) {
        dbOpenHelper=JiuxiaoViseApplication.dbOpenHelper;
    }

    /**
     * 删除表
     * @param tablename
     */
    public void dropTable(String tablename){
        // A null or empty name is ignored, and IF EXISTS turns dropping a missing table into a
        // no-op.
        if(!TextUtils.isEmpty(tablename)){
            SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS "+tablename);
        }
    }
    public void closeDatabase(){
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        db.close();
    }

    /**
     * 创建问题表
     */
    public void creatTable_Questions(){
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        // IF NOT EXISTS makes repeat calls harmless; id is generated locally, while myid stores
        // the question's own id taken from QuestionEnity.
        db.execSQL("CREATE TABLE IF NOT EXISTS QUESTIONS (id integer " +
                "PRIMARY KEY autoincrement, myid integer, q_asking text, " +
                "q_ansewr text, favoritenum integer, sharenum " +
                "integer, q_time text,isfavorite integer)");
    }

    /**
     * 插入问题
     * @param enity
     */
    public void insertQuestion(QuestionEnity enity){
        SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("myid",enity.getAqId());
        values.put("q_asking",enity.getAqTitle());
        values.put("q_ansewr",enity.getAqSolution());
        values.put("favoritenum",enity.getAqCollectNumber());
        values.put("sharenum",enity.getAqShareNumber());
        values.put("q_time",enity.getAqTime());
        values.put("isfavorite",enity.isCollect());
        db.insert("QUESTIONS",null,values);
    }
}
