/*
 * Reads and writes rows of the ad_cache table, keyed by ad_type, mapping each row to and from an
 * AdvertisementInfo. Every method opens its own database handle from the helper and closes it
 * before returning, so the calls need no set-up order. Neither insertAdvertisement nor
 * updateAdvertisement checks whether a row for the type already exists, so the caller picks which
 * one to use.
 */
package com.zendetro.firefly.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zendetro.firefly.bean.AdvertisementInfo;

public class AdvertisementDBService {

    /**
     * Creates the ad_cache database handles; each method asks it for a new handle per call.
     */
    AdvertisementDBOpenHelper openHelper;

    public AdvertisementDBService(Context context) {
        openHelper = new AdvertisementDBOpenHelper(context);
    }

    /**
     * Returns the first row whose ad_type equals type, or null when nothing matches or the query
     * throws. The column order in the select fixes the indexes 0 to 3 read below.
     */
    public AdvertisementInfo getAdvertisementByType(String type) {
        AdvertisementInfo adInfo = null;
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select ad_image_url, ad_jump_url, ad_local_url, ad_type from ad_cache where ad_type = ? ", new String[] {type});
            if (cursor.moveToNext()) {
                adInfo = new AdvertisementInfo();
                adInfo.setImgPath(cursor.getString(0));
                adInfo.setAdvertisementUrl(cursor.getString(1));
                adInfo.setImageLocalPath(cursor.getString(2));
                adInfo.setType(cursor.getString(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cursor is still null if rawQuery threw, which is why it is checked before closing.
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return adInfo;
    }

    /**
     * 更新广告数据
     */
    public void updateAdvertisement(AdvertisementInfo adInfo) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Rows are matched only by ad_type, so an unknown type changes nothing and creates no
            // row. This method has no catch: an exception ends the transaction without it being
            // marked successful, which rolls it back, and then reaches the caller after the
            // finally block closes the database.
            db.execSQL("update ad_cache set ad_image_url=?, ad_jump_url=?, ad_local_url=? where ad_type=? ",
                    new String[] {adInfo.getImgPath(), adInfo.getAdvertisementUrl(), adInfo.getImageLocalPath(), adInfo.getType()});
            db.setTransactionSuccessful();
        } finally{
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 插入广告数据
     */
    public void insertAdvertisement(AdvertisementInfo adInfo) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("insert into ad_cache (ad_image_url, ad_jump_url, ad_local_url, ad_type) values (?, ?, ?, ?) ",
                    new String[] {adInfo.getImgPath(), adInfo.getAdvertisementUrl(), adInfo.getImageLocalPath(), adInfo.getType()});
            db.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * 删除广告数据
     */
    public void deleteAdvertisementByType(String type) {
        // A null or empty type skips the delete and never opens the database.
        if (!TextUtils.isEmpty(type)) {
            SQLiteDatabase db = openHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.execSQL("delete from ad_cache where ad_type=?", new String[] {type});
                db.setTransactionSuccessful();
            } catch (Exception e){
                e.printStackTrace();
            } finally{
                db.endTransaction();
            }
            db.close();
        }
    }
}
