/*
 * Stores an area hierarchy in the city table, where each row points to its parent through city_pid
 * and carries a level in city_type. It answers counts, the children of a parent, and single
 * lookups by id. addCityInfo bulk-loads a list in one transaction and clear empties the table, so
 * a reload is clear followed by addCityInfo. Every method opens and closes its own database
 * handle.
 */
package com.zendetro.firefly.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.bean.AreaInfo;
import com.zendetro.firefly.util.Tools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 城市数据库
 */
public class CityDBService {

    /**
     * Creates the city database handles; every method gets a new handle from it and closes that
     * handle itself.
     */
    CityDBOpenHelper openHelper;

    public CityDBService(Context context) {
        openHelper = new CityDBOpenHelper(context);
    }

    /**
     * Inserts every entry in one transaction, so a failure part-way rolls back the whole batch. A
     * null list still commits an empty transaction. There is no catch here, so an SQL error
     * reaches the caller after the rollback.
     */
    public void addCityInfo(List<AreaInfo> cityInfoList) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            if (cityInfoList != null) {
                for (AreaInfo cityInfo : cityInfoList) {
                    db.execSQL("insert into city (city_name, city_id, city_pid, city_type, city_index, city_pinyin) values(?,?,?,?,?,?)",
                            new Object[]{cityInfo.getName(), cityInfo.getId(),
                                    cityInfo.getParentId(), cityInfo.getType(), cityInfo.getIndex(), cityInfo.getPinyin()});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * count(id) counts every row whose id is not null, so a duplicate load is counted twice.
     */
    public int getCityCount() {
        int count = 0;
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(id) from city ", new String[]{});
        try {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        MLog.i("city_init", "count = " + count);
        return count;
    }

    public int getChinaCount() {
        int count = 0;
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Counts the rows whose city_id is the literal '86'. Each stored duplicate of that id adds
        // one to the count.
        Cursor cursor = db.rawQuery("select count(id) from city where city_id = '86' ", new String[]{});
        try {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            db.close();
        }
        MLog.i("city_init", "count = " + count);
        return count;
    }

    /**
     * Returns the children of pid sorted by city_pinyin. The type argument is not used in either
     * query.
     */
    public List<AreaInfo> getCityListByPid(String pid, String parentType, String type) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        List<AreaInfo> cityInfoList = new ArrayList<>();
        Cursor cursor;
        if (parentType == null) {
            cursor = db.rawQuery("select city_name, city_id, city_pid, city_type, city_index from city where city_pid = ? order by city_pinyin", new String[]{pid});
        } else {
            // With a parentType, only children exactly one level deeper are returned. For example,
            // parentType "2" selects rows with city_type "3".
            cursor = db.rawQuery("select city_name, city_id, city_pid, city_type, city_index from city where city_pid = ? and city_type = ? order by city_pinyin", new String[]{pid, String.valueOf(Tools.parseInt(parentType) + 1)});
        }
        try {
            // Keeps only the first row seen for each city_id. Because rows arrive in pinyin order,
            // duplicates of an id collapse to the one with the lowest pinyin.
            Set<String> cityIdSet = new HashSet<>();
            while (cursor.moveToNext()) {
                String cityId = cursor.getString(1);
                if (!cityIdSet.contains(cityId)) {
                    cityIdSet.add(cityId);
                    cityInfoList.add(new AreaInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close failures are caught here, so the list is returned either way. If reading threw
            // part-way, the list holds only the rows read before that point.
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityInfoList;
    }

    /**
     * Returns the first row with city_id equal to cid, also requiring city_type equal to type when
     * type is non-null. It returns null when nothing matches.
     */
    public AreaInfo getCityByCid(String cid, String type) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        AreaInfo city = null;
        Cursor cursor;
        if (type == null) {
            cursor = db.rawQuery("select city_name, city_id, city_pid, city_type, city_index from city where city_id = ?", new String[]{cid});
        } else {
            cursor = db.rawQuery("select city_name, city_id, city_pid, city_type, city_index from city where city_id = ? and city_type = ?", new String[]{cid, type});
        }
        try {
            if (cursor.moveToNext()) {
                city = new AreaInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return city;
    }

    /**
     * Removes every row in one transaction. Any error reaches the caller after the rollback.
     */
    public void clear() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from city ", new Object[]{});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Produces only log output. It walks every city_type 2 row in pinyin order and runs one count
     * query per row.
     */
    public void checkCity() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        Log.i("city_no_qu", "start");
        Cursor cursor = db.rawQuery("select city_name, city_id, city_pid, city_type, city_index from city where city_type = 2 order by city_pinyin", new String[]{});
        try {
            while (cursor.moveToNext()) {
                // logs every city that has no child districts
                Cursor countCursor = db.rawQuery("select count(id) from city where city_pid = ? ", new String[]{cursor.getString(1)});
                // A count query yields exactly one row, so this loop body runs once. The name is
                // logged when no row names this city as its parent.
                while (countCursor.moveToNext()) {
                    if (countCursor.getInt(0) == 0) {
                        Log.d("city_no_qu", cursor.getString(0));
                    }
                }
                // The inner cursor is closed after each outer row, so only one of them is open at
                // a time.
                countCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("city_no_qu", "end");
    }
}
