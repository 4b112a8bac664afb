/*
 * Copies a user profile from a CashUserInfo into the login module's UserInfo, section by section:
 * identity, home address, emergency and other contacts, personal details, bank card and work. Most
 * fields are copied as they are. Enumerated values are translated by the parse helpers. Every
 * province, city and area id is looked up through CityUtil before it is copied, so an id carries
 * over only when the local area database can find it. Names are copied either way.
 */
package com.zendetro.firefly.util;

import android.text.TextUtils;

import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.loginmodule.bean.UserInfo;

public class IdentifyUtil {

    /**
     * Fills shopUserInfo in place and returns nothing. If either object is null, it does nothing.
     * Fields this method never sets keep whatever the target already held.
     */
    public static void copyUserInfoFromCashToShop(CashUserInfo cashUserInfo, UserInfo shopUserInfo) {
        if (cashUserInfo == null || shopUserInfo == null) {
            return;
        }
        //认证信息
        shopUserInfo.setRealName(cashUserInfo.getRealName());
        shopUserInfo.setPhone(cashUserInfo.getPhone());
        shopUserInfo.setUserCard(cashUserInfo.getUserCard());
        shopUserInfo.setUserCardStartTime(cashUserInfo.getUserCardStartTime());
        shopUserInfo.setUserCardEndTime(cashUserInfo.getUserCardEndTime());
        // Ids are checked from the top down with levels "1", "2" and "3". A city id is copied only
        // after its province id has passed, and an area id only after its city id has passed. When
        // a level fails, that id and every id below it keep their old values on the target, while
        // the names are still copied. The same pattern repeats for the contact, bank and company
        // addresses.
        if (checkCity(cashUserInfo.getPositionProvinceId(), "1")) {
            shopUserInfo.setPositionProvinceId(cashUserInfo.getPositionProvinceId());
            if (checkCity(cashUserInfo.getPositionCityId(), "2")) {
                shopUserInfo.setPositionCityId(cashUserInfo.getPositionCityId());
                if (checkCity(cashUserInfo.getPositionAreaId(), "3")) {
                    shopUserInfo.setPositionAreaId(cashUserInfo.getPositionAreaId());
                }
            }
        }
        shopUserInfo.setPositionProvinceName(cashUserInfo.getPositionProvinceName());
        shopUserInfo.setPositionCityName(cashUserInfo.getPositionCityName());
        shopUserInfo.setPositionAreaName(cashUserInfo.getPositionAreaName());
        shopUserInfo.setPosition(cashUserInfo.getPosition());
        shopUserInfo.setHousingSituation(cashUserInfo.getHousingSituation());
        //紧急联系人
        shopUserInfo.setContactName(cashUserInfo.getContactName());
        shopUserInfo.setContactPhone(cashUserInfo.getContactPhone());
        shopUserInfo.setContactRelation(cashUserInfo.getContactRelation());
        if (checkCity(cashUserInfo.getContactPositionProvinceId(), "1")) {
            shopUserInfo.setContactPositionProvinceId(cashUserInfo.getContactPositionProvinceId());
            if (checkCity(cashUserInfo.getContactPositionCityId(), "2")) {
                shopUserInfo.setContactPositionCityId(cashUserInfo.getContactPositionCityId());
                if (checkCity(cashUserInfo.getContactPositionAreaId(), "3")) {
                    shopUserInfo.setContactPositionAreaId(cashUserInfo.getContactPositionAreaId());
                }
            }
        }
        shopUserInfo.setContactPositionProvinceName(cashUserInfo.getContactPositionProvinceName());
        shopUserInfo.setContactPositionCityName(cashUserInfo.getContactPositionCityName());
        shopUserInfo.setContactPositionAreaName(cashUserInfo.getContactPositionAreaName());
        shopUserInfo.setContactPosition(cashUserInfo.getContactPosition());
        //其他联系人
        shopUserInfo.setOtherContactRelation(cashUserInfo.getUndirectReferenceRelation() == null ? null : "relative");
        shopUserInfo.setOtherContactName(cashUserInfo.getUndirectReferenceName());
        shopUserInfo.setOtherContactPhone(cashUserInfo.getUndirectReferencePhone());
        //个人信息
        shopUserInfo.setPositionLiveTime(parseLivingTime(cashUserInfo.getPositionLiveTime()));
        shopUserInfo.setMarryStatus(parseMarryStatus(cashUserInfo.getMarryStatus()));
        shopUserInfo.setChildStatus(parseChildStatus(cashUserInfo.getChildStatus()));
        shopUserInfo.setEducationLevel(cashUserInfo.getEducationLevel());
        shopUserInfo.setSchoolName(cashUserInfo.getSchoolName());
        //银行卡信息
        shopUserInfo.setBankCard(cashUserInfo.getBankCard());
        if (checkCity(cashUserInfo.getBankProvinceId(), "1")) {
            shopUserInfo.setBankProvinceId(cashUserInfo.getBankProvinceId());
            if (checkCity(cashUserInfo.getBankCityId(), "2")) {
                shopUserInfo.setBankCityId(cashUserInfo.getBankCityId());
                if (checkCity(cashUserInfo.getBankAreaId(), "3")) {
                    shopUserInfo.setBankAreaId(cashUserInfo.getBankAreaId());
                }
            }
        }
        shopUserInfo.setBankProvinceName(cashUserInfo.getBankProvinceName());
        shopUserInfo.setBankCityName(cashUserInfo.getBankCityName());
        shopUserInfo.setBankAreaName(cashUserInfo.getBankAreaName());
        shopUserInfo.setBankName(parseBankName(cashUserInfo.getBankName()));
        //工作信息
        shopUserInfo.setIncomeSource(cashUserInfo.getIncomeSource());
        shopUserInfo.setCompanyName(cashUserInfo.getCompanyName());
        String companyPhone = cashUserInfo.getCompanyPhone();
        // A non-empty area code is put in front with a space. For example, "010" and "12345678"
        // give "010 12345678". Otherwise the phone is copied unchanged.
        if (!TextUtils.isEmpty(cashUserInfo.getCompanyPhoneAreaCode())) {
            companyPhone = cashUserInfo.getCompanyPhoneAreaCode() + " " + companyPhone;
        }
        shopUserInfo.setCompanyPhone(companyPhone);
        shopUserInfo.setCompanyJob(cashUserInfo.getCompanyJob());
        if (checkCity(cashUserInfo.getCompanyPositionProvinceId(), "1")) {
            shopUserInfo.setCompanyPositionProvinceId(cashUserInfo.getCompanyPositionProvinceId());
            if (checkCity(cashUserInfo.getCompanyPositionCityId(), "2")) {
                shopUserInfo.setCompanyPositionCityId(cashUserInfo.getCompanyPositionCityId());
                if (checkCity(cashUserInfo.getCompanyPositionAreaId(), "3")) {
                    shopUserInfo.setCompanyPositionAreaId(cashUserInfo.getCompanyPositionAreaId());
                }
            }
        }
        shopUserInfo.setCompanyPositionProvinceName(cashUserInfo.getCompanyPositionProvinceName());
        shopUserInfo.setCompanyPositionCityName(cashUserInfo.getCompanyPositionCityName());
        shopUserInfo.setCompanyPositionAreaName(cashUserInfo.getCompanyPositionAreaName());
        shopUserInfo.setCompanyPosition(cashUserInfo.getCompanyPosition());
        shopUserInfo.setCompanyMoneyTime(cashUserInfo.getCompanyMoneyTime());
        // Monthly income is the sum of the two income fields. For example, 3000.6 and 500 give
        // 3500.6, which is stored as "3501" because %.0f rounds to a whole number. A total of zero
        // or less is stored as null.
        double monthMoney = Tools.parseDouble(cashUserInfo.getMonthMoney()) + Tools.parseDouble(cashUserInfo.getMonthCashMoney());
        shopUserInfo.setMonthMoney(monthMoney > 0 ? String.format("%.0f", monthMoney) : null);
    }

    /**
     * True when the local area database has a record with this id at the given level. CityUtil
     * returns null for an empty id, so an empty id always fails.
     */
    private static boolean checkCity(String cityCode, String level) {
        return CityUtil.getCityInfoById(MyApplication.getInstance(), cityCode, level) != null;
    }

    /**
     * Collapses the one-, two- and three-year values into ONE_TO_THREE_YEAR. Every other value,
     * including unrecognised ones, passes through unchanged.
     */
    private static String parseLivingTime(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "ONE_YEAR":
            case "TWO_YEARS":
            case "THREE_YEARS":
                return "ONE_TO_THREE_YEAR";
            default:
                return value;
        }
    }

    /**
     * Maps marital status words to the codes "1" to "7" in the order listed. Anything else,
     * including a different letter case, yields null.
     */
    private static String parseMarryStatus(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "single":
                return "1";
            case "married":
                return "2";
            case "first_marriage":
                return "3";
            case "remarried":
                return "4";
            case "restored_marriage":
                return "5";
            case "widowed":
                return "6";
            case "divorced":
                return "7";
        }
        return null;
    }

    /**
     * Only the exact strings TRUE and FALSE map, to "1" and "2". Other values, such as "true",
     * give null.
     */
    private static String parseChildStatus(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "TRUE":
                return "1";
            case "FALSE":
                return "2";
        }
        return null;
    }

    /**
     * Expands six short bank names to their full names; for example, 工商银行 becomes 中国工商银行. Names
     * not listed pass through unchanged.
     */
    private static String parseBankName(String value) {
        if (value == null) {
            return null;
        }
        switch (value) {
            case "工商银行":
                return "中国工商银行";
            case "建设银行":
                return "中国建设银行";
            case "光大银行":
                return "中国光大银行";
            case "民生银行":
                return "中国民生银行";
            case "广发银行":
                return "广东发展银行";
            case "邮政储蓄银行":
                return "中国邮政储蓄银行";
            default:
                return value;
        }
    }
}
