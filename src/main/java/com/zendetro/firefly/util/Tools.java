/*
 * Holds static helpers shared across screens: number and date parsing that falls back instead of
 * throwing, dp conversion, colour blending, label lookup, enabling whole view trees, routing a
 * cash-loan status reply to the matching screen, and reading a picked contact's name and phone.
 * The parsing and lookup helpers return a default on bad input, so callers get 0, "" or the
 * current time rather than an exception.
 */
package com.zendetro.firefly.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.ToastUtil;
import com.zendetro.firefly.activity.BorrowMoneyActivity_;
import com.zendetro.firefly.activity.CashIdentifyStep0Activity_;
import com.zendetro.firefly.activity.IdentifyProgressActivity;
import com.zendetro.firefly.activity.IdentifyProgressActivity_;
import com.zendetro.firefly.http.UserHttp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Tools {

    public static double parseDouble(String value) {
        try {
            // trim accepts " 12.5 "; null, empty or "abc" land in the catch and give 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String value) {
        // Defaults to 0, so a real "0" and unreadable text look the same to the caller.
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int dp2px(int dp) {
        // Uses the system display density, not a context's; the +0.5f rounds to nearest, e.g. 3 dp
        // at density 1.5 is 4.5 + 0.5, giving 5 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Blends two ARGB colours: fraction 0 gives from, 1 gives to.
     */
    public static int getColorEvaluate(int from, int to, float fraction) {
        // >>> keeps alpha unsigned, where >> would make an opaque colour's alpha negative; e.g.
        // blending 0xFF000000 to 0xFFFFFFFF at 0.5 gives channels of 127.5, rounded to 128, so the
        // result is 0xFF808080.
        int a = blend(from >>> 24, to >>> 24, fraction);
        int r = blend((from >> 16) & 0xff, (to >> 16) & 0xff, fraction);
        int g = blend((from >> 8) & 0xff, (to >> 8) & 0xff, fraction);
        int b = blend(from & 0xff, to & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }

    /**
     * The items of list read "display,value": gives the display part of the item whose value is
     * value, or "" when none is.
     */
    public static String getShowName(List<String> list, String value) {
        if (list != null && value != null) {
            for (String item : list) {
                String[] parts = item.split(",");
                // The value is the last comma part and the display text the first, so "A,1"
                // matches "1" and returns "A"; an item with no comma is its own value and display
                // text.
                if (value.equals(parts[parts.length - 1])) {
                    return parts[0];
                }
            }
        }
        return "";
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss".
     */
    public static Date parseDate(String date) {
        return parseDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Never null: text that does not parse (such as "长期") gives the current time.
     */
    public static Date parseDate(String date, String format) {
        try {
            // A new formatter is made per call, since SimpleDateFormat is not thread-safe; parse
            // reads from the start of the text.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException | RuntimeException e) {
            return new Date();
        }
    }

    public static String format(Date date, String format) {
        // Unlike parseDate, nothing is caught here, so a null date or bad pattern throws.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * The month number (1..12) of now.
     */
    public static String getMonth() {
        return getMonth(null);
    }

    /**
     * The month number (1..12) of date, of now when date is null.
     */
    public static String getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar.MONTH counts from 0, so March gives 2 + 1, i.e. "3", with no leading zero.
        return String.valueOf(calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Enables or disables a view group and every view in it.
     */
    public static void setViewGroupEnable(ViewGroup viewGroup, boolean enable) {
        viewGroup.setEnabled(enable);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Recurses into nested groups so every depth is reached; each group is set before
                // its children.
                setViewGroupEnable((ViewGroup) child, enable);
            } else {
                child.setEnabled(enable);
            }
        }
    }

    public static void cashIdentify(Context context, String json, UserHttp http) {
        // Passes -1 as the config key.
        cashIdentify(context, json, http, -1);
    }

    /**
     * Opens the cash-loan screen that the reply of getCashIdentifyStatus calls for: passed (0) to
     * borrowing, not applied yet or editable (2005, 90001, 90006) to the application, in review
     * (2012, 90004) a notice, refused (2011, 2015, 90003) or scored too low (90007) to the result
     * page, as CashIdentifyStep0Activity reads the same codes.
     */
    public static void cashIdentify(Context context, String json, UserHttp http, int configKey) {
        // Runs before the status check, so it happens on every path, even when the status is
        // missing.
        http.dismiss();
        String status = JsonUtil.GetStringByLevel(json, "status");
        // A reply without a status gets the generic error toast and opens nothing.
        if (status == null) {
            ToastUtil.toast(com.zendetro.baseframe.http.HttpParams.ERROR_MSG);
            return;
        }
        switch (status) {
            case "0":
                BorrowMoneyActivity_.intent(context).start();
                break;
            case "2005":
            case "90001":
            case "90006":
                CashIdentifyStep0Activity_.intent(context).start();
                break;
            case "2012":
            case "90004":
                ToastUtil.toast("别着急，您的资料正在审核中");
                break;
            case "2011":
            case "2015":
            case "90003":
                IdentifyProgressActivity_.intent(context).isSuccess(false).toastType(IdentifyProgressActivity.TOAST_TYPE_CASH_IDENTIFY).start();
                break;
            case "90007":
                IdentifyProgressActivity_.intent(context).isSuccess(false).toastType(IdentifyProgressActivity.TOAST_TYPE_CASH_IDENTIFY_90007).start();
                break;
            default:
                // Any other code shows the server's msg, or the generic error when there is none.
                String msg = JsonUtil.GetStringByLevel(json, "msg");
                ToastUtil.toast(msg == null ? com.zendetro.baseframe.http.HttpParams.ERROR_MSG : msg);
                break;
        }
    }

    /**
     * The name and number of the contact picked at contactUri, or null.
     */
    public static String[] getPhoneContacts(Context context, Uri contactUri) {
        // Returns null when either query gives no cursor or no row.
        Cursor cursor = context.getContentResolver().query(contactUri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Only the first row of the picked contact is read.
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
            if (phones == null) {
                return null;
            }
            try {
                if (!phones.moveToFirst()) {
                    return null;
                }
                String phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Non-digits are stripped, e.g. "(010) 555-0100" becomes "0105550100".
                return new String[]{name, phone.replaceAll("[^0-9]", "")};
            } finally {
                // Each cursor is closed in its own finally, so even the null returns inside
                // release both.
                phones.close();
            }
        } finally {
            cursor.close();
        }
    }
}
