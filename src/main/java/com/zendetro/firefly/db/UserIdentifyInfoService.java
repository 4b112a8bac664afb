/*
 * Keeps a CashUserInfo in the userInfo table in transposed form. There is one row per field name
 * of CashUserInfo and its superclasses (column FIELD), and one value column per data type, such as
 * shopping_identify or cash_cache. init must run first: it seeds the field-name rows, after wiping
 * old data when the stored app version is older than clean_user_version. Writes fill one column
 * through reflection. Reads rebuild a CashUserInfo by setting each named field from a column, and
 * getUserInfoCash falls back to the other columns when the chosen one is empty.
 */
package com.zendetro.firefly.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.firefly.pref.ConfigPref_;
import com.zendetro.firefly.util.UserUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * 用户 查询结果处理
 */
public class UserIdentifyInfoService {

    private Context context;
    private UserIdentifyInfoDBOpenHelper openHelper;

    /**
     * These constants are column names of userInfo. They are passed as dataType and spliced
     * directly into the SQL text.
     */
    public static final String TYPE_SHOPPING_IDENTIFY = "shopping_identify";
    public static final String TYPE_SHOPPING_CACHE = "shopping_cache";
    public static final String TYPE_CASH_IDENTIFY = "cash_identify";
    public static final String TYPE_CASH_CACHE = "cash_cache";
    /**
     * Set once initField has run, so later init calls do nothing.
     */
    static boolean hasInit = false;
    private static UserIdentifyInfoService instance;

    /**
     * Creates the shared instance lazily. It stores the application context, not the caller's
     * context.
     */
    public static UserIdentifyInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new UserIdentifyInfoService(context.getApplicationContext());
        }
        return instance;
    }

    private UserIdentifyInfoService(Context context) {
        this.context = context;
        openHelper = new UserIdentifyInfoDBOpenHelper(context);
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // The class lock together with hasInit makes initField run at most once per process.
        synchronized (UserIdentifyInfoService.class) {
            if (!hasInit) {
                getInstance(context).initField();
                hasInit = true;
            }
        }
    }

    /**
     * 添加字段，检查是否被添加过
     */
    private boolean initField() {
        // Returns false only when seeding the field rows threw; init ignores the result.
        boolean success = true;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        ConfigPref_ configPref = new ConfigPref_(context);
        // Falls back to 1 when no versionCode has been stored. Nothing in this method writes the
        // new version.
        int oldVersionCode = configPref.versionCode().getOr(1);
        int versionCode = MyApplication.getVersion();
        if (oldVersionCode < versionCode) {
            String TABLE_NAME = "userInfo";
            int cleanUserVersion = context.getResources().getInteger(R.integer.clean_user_version);
            // Example: stored 3, current 5, clean_user_version 4 gives 3 < 5 and 3 < 4, so every
            // row is deleted. With a stored 4, the rows are kept.
            if (oldVersionCode < cleanUserVersion) {
                try {
                    db.beginTransaction();
                    db.execSQL("delete from " + TABLE_NAME);
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        }
        int count = 0;
        // A non-zero count means the field names are already seeded. Zero, for a new table or one
        // just wiped, triggers seeding.
        Cursor cursor = db.rawQuery("select count(FIELD) from userInfo", new String[]{});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        if (count > 0) {
            db.close();
            // 插入字段成功
        } else {
            try {
                db.beginTransaction();
                Class<?> clazz = CashUserInfo.class;
                // Walks CashUserInfo and each superclass, stopping before Object, and inserts one
                // row per declared field. No modifier filter is applied, so static fields get rows
                // too.
                do {
                    Field[] fields = clazz.getDeclaredFields();
                    for (Field f : fields) {
                        db.execSQL("insert into userInfo (FIELD) values(?)", new String[]{f.getName()});
                    }
                    clazz = clazz.getSuperclass();
                } while (clazz != Object.class);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                success = false;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * A null userInfo is replaced by an empty object carrying only the current user id, so every
     * other field is written as "".
     */
    public void updateUserInfo(CashUserInfo userInfo, @DataType String dataType) {
        if (userInfo == null) {
            userInfo = new CashUserInfo();
            userInfo.setId(UserUtil.getUserId());
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            Class<?> clazz = CashUserInfo.class;
            do {
                Field[] fields = clazz.getDeclaredFields();
                for (Field f : fields) {
                    f.setAccessible(true);
                    // Null fields are stored as ""; any other value is stored through toString.
                    String fieldValue = f.get(userInfo) == null ? "" : f.get(userInfo).toString();
                    String TABLE_FIELD = "FIELD";
                    // dataType becomes the column name, so it must name a column of userInfo. A
                    // field with no seeded row matches nothing and is silently not written.
                    String sql = "update userInfo set " + dataType + "=? where " + TABLE_FIELD + "=?";
                    db.execSQL(sql, new String[]{fieldValue, f.getName()});
                    f.setAccessible(false);
                }
                clazz = clazz.getSuperclass();
            } while (clazz != Object.class);
            // The whole object is written in one transaction, so either all its fields are stored
            // or none are.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the dataType column for every row and sets the field of that name, searching
     * CashUserInfo and then its superclasses. Unknown names and null or empty values leave the
     * field at its default.
     */
    public CashUserInfo getUserInfo(@DataType String dataType) {
        CashUserInfo info = new CashUserInfo();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String TABLE_FIELD = "FIELD";
        String sql = "select " + TABLE_FIELD + ", " + dataType + " from userInfo";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            String field = cursor.getString(0);
            String value = cursor.getString(1);
            Class<?> clazz = CashUserInfo.class;
            Field f = null;
            do {
                try {
                    f = clazz.getDeclaredField(field);
                } catch (NoSuchFieldException e) {
                    // not declared here, try the superclass
                }
                clazz = clazz.getSuperclass();
            } while (f == null && clazz != Object.class);
            if (f != null && !TextUtils.isEmpty(value)) {
                f.setAccessible(true);
                try {
                    // The value is always a String, so this assignment depends on the named field
                    // being declared as String.
                    f.set(info, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                f.setAccessible(false);
            }
        }
        cursor.close();
        return info;
    }

    /**
     * Writes one field's value into the dataType column. If fieldName has no seeded row, nothing
     * is stored.
     */
    public void updateUserInfo(String fieldName, String fieldValue, @DataType String dataType) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            String sql = "update userInfo set " + dataType + "=? where FIELD=?";
            db.execSQL(sql, new String[]{fieldValue, fieldName});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Reads all four value columns at once and picks one per row. Shopping types try their own
     * column, then the other shopping column, then cash_identify, then cash_cache. Cash types try
     * their own cash column, then the other cash column, then shopping_identify, then
     * shopping_cache. Example: for cash_identify with that column empty and cash_cache "x", the
     * field gets "x".
     */
    public CashUserInfo getUserInfoCash(@DataType String dataType) {
        CashUserInfo info = new CashUserInfo();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String sql = "select FIELD, shopping_identify, shopping_cache, cash_identify, cash_cache from userInfo";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        while (cursor.moveToNext()) {
            String field = cursor.getString(0);
            String value = null;
            // A dataType matching no case leaves value null, so every field is skipped and a blank
            // object is returned. A null dataType makes the switch throw NullPointerException.
            switch (dataType) {
                case TYPE_SHOPPING_IDENTIFY:
                    value = cursor.getString(1);
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(2);
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(3);
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(4);
                    }
                    break;
                case TYPE_SHOPPING_CACHE:
                    value = cursor.getString(2);
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(1);
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(3);
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(4);
                    }
                    break;
                case TYPE_CASH_IDENTIFY:
                    value = cursor.getString(3);
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(4);
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(1);
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(2);
                    }
                    break;
                case TYPE_CASH_CACHE:
                    value = cursor.getString(4);
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(3);
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(1);
                    }
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(2);
                    }
                    break;
            }
            Class<?> clazz = CashUserInfo.class;
            Field f = null;
            do {
                try {
                    f = clazz.getDeclaredField(field);
                } catch (NoSuchFieldException e) {
                    // not declared here, try the superclass
                }
                clazz = clazz.getSuperclass();
            } while (f == null && clazz != Object.class);
            if (f != null && !TextUtils.isEmpty(value)) {
                f.setAccessible(true);
                try {
                    f.set(info, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                f.setAccessible(false);
            }
        }
        cursor.close();
        return info;
    }

    /**
     * Marks parameters meant to take one of the TYPE_ column names. With SOURCE retention it is
     * dropped at compile time and checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface DataType {}
}
