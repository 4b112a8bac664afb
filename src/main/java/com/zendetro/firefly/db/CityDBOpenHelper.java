/*
 * Opens city.db at version 1. On first creation it adds a city table with an autoincrement key and
 * six text columns for an area's name, id, parent id, type, index and pinyin.
 */
package com.zendetro.firefly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityDBOpenHelper extends SQLiteOpenHelper {

    public CityDBOpenHelper(Context context) {
        super(context, "city.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists city (id integer primary key autoincrement, city_name text, city_id text, city_pid text, city_type text, city_index text, city_pinyin text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
