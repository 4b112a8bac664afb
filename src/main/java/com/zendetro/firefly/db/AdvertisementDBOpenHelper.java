/*
 * Opens the SQLite file advertisement.db at version 1. On first open it creates an ad_cache table
 * whose four text columns hold an ad's image, link, local path and type.
 */
package com.zendetro.firefly.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdvertisementDBOpenHelper extends SQLiteOpenHelper {

    public AdvertisementDBOpenHelper(Context context) {
        super(context, "advertisement.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table ad_cache (ad_image_url text, ad_jump_url text, ad_local_url text, ad_type text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
