/*
 * Opens user_identify.db at version 1. On first creation it adds a userInfo table with a FIELD
 * column, plus text columns that hold identify status and cached data separately for shopping and
 * for cash.
 */
package com.zendetro.firefly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserIdentifyInfoDBOpenHelper extends SQLiteOpenHelper {

    public UserIdentifyInfoDBOpenHelper(Context context) {
        super(context, "user_identify.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table userInfo (FIELD text, shopping_identify text, shopping_cache text, cash_identify text, cash_cache text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
