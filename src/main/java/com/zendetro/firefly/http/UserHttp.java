/*
 * Wraps the server's customer-account and cash-loan endpoints as request builders. Each public
 * method asks the inherited createHttpParams for a HttpParams bound to one endpoint path and a tag
 * string equal to the method's own name, adds form fields, adjusts per-request flags, and calls
 * post(). Every method returns void and the class keeps no fields besides its constants, so
 * nothing carries over from one call to the next. Most endpoints are relative paths; the ID-card
 * OCR endpoint is a full https URL and is the only one built with the three-argument
 * createHttpParams. Short overloads supply default flags or a null callback and delegate to the
 * full form.
 */
package com.zendetro.firefly.http;

import android.content.Context;
import android.text.TextUtils;

import com.zendetro.baseframe.http.BaseHttpClient;
import com.zendetro.baseframe.http.HttpParams;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.loginmodule.bean.UserInfo;

import java.util.List;

import okhttp3.Callback;

import org.androidannotations.annotations.EBean;

/**
 * Annotated as an AndroidAnnotations bean; callers get instances through the generated UserHttp_
 * subclass, whose getInstance_ builds a new object through this class's constructor.
 */
@EBean
public class UserHttp extends BaseHttpClient {

    /**
     * Endpoint for identifyCash; it sits under the permission/cashloan path, while URL_IDENTIFY,
     * used by identify, does not.
     */
    private static final String URL_IDENTIFY_CASH = "app/permission/cashloan/customerinfo/saveCashloanUserDetailOss";
    /**
     * 个人信息认证
     */
    private static final String URL_IDENTIFY = "app/customerinfo/createOrUpdateUserDetailOss";
    /**
     * 获取用户详细认证信息
     */
    private static final String URL_GET_USER_DETAIL_INFO = "app/permission/cashloan/customerinfo/selectXFDcheckResult";

    private static final String URL_CHECK_PASSWORD = "app/permission/customerinfo/checkPassword";

    private static final String URL_UPDATE_EMAIL = "app/permission/customerinfo/updateEmail";

    private static final String URL_UPDATE_BIRTHDAY = "app/permission/customerinfo/updateBirthday";
    
    private static final String URL_UPDATE_SEX = "app/permission/customerinfo/updateSex";
    
    private static final String URL_UPDATE_NICKNAME = "app/permission/customerinfo/updateNickName";
    
    private static final String URL_UPDATE_PHONE = "app/permission/customerinfo/updatePhone";

    private static final String URL_UPDATE_HEAD = "app/permission/customerinfo/updateHeadImgOss";

    private static final String URL_UPDATE_PASSWORD = "app/permission/customerinfo/updatePassword";

    private static final String URL_LOGOUT = "app/permission/customerinfo/loginout";

    /**
     * The two public type codes are plain strings, "0" and "1", matching the String submitType
     * that commitToVerify forwards unchanged.
     */
    public static final String TYPE_VERIFY_SHOPPING = "0";
    public static final String TYPE_VERIFY_CASH = "1";

    private static final String URL_COMMIT_VERIFY = "app/permission/cashloan/customerinfo/submitToXYD";

    private static final String URL_GET_CREDIT_INFO = "app/permission/userCreditInfo/selectCreditInfo";

    private static final String URL_GET_CASH_IDENTIFY_INFO = "app/permission/cashloan/customerinfo/selectXJDcheckResult";

    private static final String URL_GET_CASH_IDENTIFY_STATUS = "app/permission/cashloan/customerinfo/queryMoneyResult";

    private static final String URL_APPLY_CASHLOAN = "app/permission/cashloan/customerinfo/applyCashLoan";

    private static final String URL_UPLOAD_CREDIT = "app/permission/userCreditInfo/uploadCreditInfoOss";

    private static final String URL_GET_RECOMMEND = "app/employeeUser/getEmpoyeeInfoById";

    private static final String URL_GETATTACHMENTCATALOG = "app/customerinfo/getattachmentCatalog";

    /**
     * Unlike every other endpoint here, this is an absolute URL on an external host, not a path
     * relative to the app's server.
     */
    public static final String URL_OCR_IDCARD = "https://api05.aliyun.venuscn.com/ocr/id-card";

    /**
     * Public relative path, read by getVersionInfo, which pairs it with the running app's version
     * code.
     */
    public static final String URL_GET_VERSION = "app/apkVersionInfo/findHigherVersionInfo";
	
    /**
     * Passes the context straight to BaseHttpClient; this class adds no state of its own.
     */
    public UserHttp(Context context) {
        super(context);
    }

    public void identify(UserInfo user, String userProveInfo) {
        // Multipart is forced even though every field below is a string from UserInfo, including
        // the three ID-card image fields. Each getter's value is added as is with no null or blank
        // check; only userProveInfo is guarded.
        HttpParams httpParams = createHttpParams(URL_IDENTIFY, "identify").setForceMultipartBody(true);
        httpParams.addParam("id", user.getId());
        httpParams.addParam("phone", user.getPhone());
        httpParams.addParam("realName", user.getRealName());
        httpParams.addParam("userCard", user.getUserCard());
        httpParams.addParam("userCardStartTime", user.getUserCardStartTime());
        httpParams.addParam("userCardEndTime", user.getUserCardEndTime());
        httpParams.addParam("position", user.getPosition());
        httpParams.addParam("positionLiveTime", user.getPositionLiveTime());

        httpParams.addParam("contactName", user.getContactName());
        httpParams.addParam("contactRelation", user.getContactRelation());
        httpParams.addParam("contactPhone", user.getContactPhone());
        httpParams.addParam("otherContactName", user.getOtherContactName());
        httpParams.addParam("otherContactRelation", user.getOtherContactRelation());
        httpParams.addParam("otherContactPhone", user.getOtherContactPhone());

        httpParams.addParam("marryStatus", user.getMarryStatus());
        httpParams.addParam("childStatus", user.getChildStatus());
        httpParams.addParam("educationLevel", user.getEducationLevel());
        httpParams.addParam("schoolName", user.getSchoolName());

        httpParams.addParam("bankCard", user.getBankCard());
        httpParams.addParam("bankName", user.getBankName());
        httpParams.addParam("bankUserName", user.getBankUserName());

        httpParams.addParam("companyName", user.getCompanyName());
        httpParams.addParam("companyPhone", user.getCompanyPhone());
        httpParams.addParam("companyJob", user.getCompanyJob());
        httpParams.addParam("companyPosition", user.getCompanyPosition());
        httpParams.addParam("companyMoneyTime", user.getCompanyMoneyTime());
        httpParams.addParam("monthMoney", user.getMonthMoney());
        httpParams.addParam("positionProvinceId", user.getPositionProvinceId());
        httpParams.addParam("positionProvinceName", user.getPositionProvinceName());
        httpParams.addParam("positionCityId", user.getPositionCityId());
        httpParams.addParam("positionCityName", user.getPositionCityName());

        httpParams.addParam("contactPositionProvinceId", user.getContactPositionProvinceId());
        httpParams.addParam("contactPositionProvinceName", user.getContactPositionProvinceName());
        httpParams.addParam("contactPositionCityId", user.getContactPositionCityId());
        httpParams.addParam("contactPositionCityName", user.getContactPositionCityName());
        httpParams.addParam("contactPosition", user.getContactPosition());
        httpParams.addParam("companyPositionProvinceId", user.getCompanyPositionProvinceId());
        httpParams.addParam("companyPositionProvinceName", user.getCompanyPositionProvinceName());
        httpParams.addParam("companyPositionCityId", user.getCompanyPositionCityId());
        httpParams.addParam("companyPositionCityName", user.getCompanyPositionCityName());
        httpParams.addParam("bankProvinceId", user.getBankProvinceId());
        httpParams.addParam("bankProvinceName", user.getBankProvinceName());
        httpParams.addParam("bankCityId", user.getBankCityId());
        httpParams.addParam("bankCityName", user.getBankCityName());

        httpParams.addParam("positionAreaId", user.getPositionAreaId());
        httpParams.addParam("positionAreaName", user.getPositionAreaName());
        httpParams.addParam("housingSituation", user.getHousingSituation());
        httpParams.addParam("contactPositionAreaId", user.getContactPositionAreaId());
        httpParams.addParam("contactPositionAreaName", user.getContactPositionAreaName());
        httpParams.addParam("bankAreaId", user.getBankAreaId());
        httpParams.addParam("bankAreaName", user.getBankAreaName());
        httpParams.addParam("companyPositionAreaId", user.getCompanyPositionAreaId());
        httpParams.addParam("companyPositionAreaName", user.getCompanyPositionAreaName());

        httpParams.addParam("incomeSource", user.getIncomeSource());

        // The card images travel under userImgFile* keys but are read from the getUserCardImg*
        // getters, so server and bean names differ here.
        httpParams.addParam("userImgFileFront", user.getUserCardImgFront());
        httpParams.addParam("userImgFileBack", user.getUserCardImgBack());
        httpParams.addParam("userImgFileWithHead", user.getUserCardImgWithHead());

        // TextUtils.isEmpty is true for both null and "", so in either case the userProveList
        // field is left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(userProveInfo)) {
            httpParams.addParam("userProveList", userProveInfo);
        }

        httpParams.post();
    }

    /**
     * The new password goes under "newPassword" together with a separate code value; the current
     * password is not part of this request.
     */
    public void updatePassword(String id, String password, String code) {
        HttpParams httpParams = createHttpParams(URL_UPDATE_PASSWORD, "updatePassword");
        httpParams.addParam("id", id);
        httpParams.addParam("newPassword", password);
        httpParams.addParam("code", code);
        httpParams.post();
    }

    /**
     * The identifier is sent as "customerId" here, not "id" as in the other update calls.
     * headImgFile carries a caller-supplied string key rather than file bytes, and multipart is
     * not forced.
     */
    public void updateHead(String id, String headImgKey) {
        HttpParams httpParams = createHttpParams(URL_UPDATE_HEAD, "updateHead");
        httpParams.addParam("customerId", id);
        httpParams.addParam("headImgFile", headImgKey);
        httpParams.post();
    }

    /**
     * Sends the new number together with the account password and a code in a single request; all
     * four values are passed through unchanged.
     */
    public void updatePhone(String id, String newPhone, String password, String code) {
        HttpParams httpParams = createHttpParams(URL_UPDATE_PHONE, "updatePhone");
        httpParams.addParam("id", id);
        httpParams.addParam("newPhone", newPhone);
        httpParams.addParam("password", password);
        httpParams.addParam("code", code);
        httpParams.post();
    }

    public void updateNickname(String id, String nickname) {
        HttpParams httpParams = createHttpParams(URL_UPDATE_NICKNAME, "updateNickname");
        httpParams.addParam("id", id);
        httpParams.addParam("nickName", nickname);
        httpParams.post();
    }
     public void updateSex(String id, String sex) {
        HttpParams httpParams = createHttpParams(URL_UPDATE_SEX, "updateSex");
        httpParams.addParam("id", id);
        httpParams.addParam("sex", sex);
        httpParams.post();
    }

    public void updateBirthday(String id, String birthday) {
        HttpParams httpParams = createHttpParams(URL_UPDATE_BIRTHDAY, "updateBirthday");
        httpParams.addParam("id", id);
        httpParams.addParam("birthday", birthday);
        httpParams.post();
    }
    public void updateEmail(String id, String email) {
        HttpParams httpParams = createHttpParams(URL_UPDATE_EMAIL, "updateEmail");
        httpParams.addParam("id", id);
        httpParams.addParam("email", email);
        httpParams.post();
    }

    /**
     * Sends the id and password for the server to compare; the outcome is left to the request's
     * handling, since this method returns nothing.
     */
    public void checkPassword(String id, String password) {
        HttpParams httpParams = createHttpParams(URL_CHECK_PASSWORD, "checkPassword");
        httpParams.addParam("id", id);
        httpParams.addParam("password", password);
        httpParams.post();
    }

    /**
     * Defaults showDialog to true; use the two-argument form for a silent refresh.
     */
    public void getUserDetailInfo(String customerId) {
        getUserDetailInfo(customerId, true);
    }

    /**
     * Go-to-login is always turned off for this lookup, whatever showDialog is.
     */
    public void getUserDetailInfo(String customerId, boolean showDialog) {
        HttpParams httpParams = createHttpParams(URL_GET_USER_DETAIL_INFO, "getUserDetailInfo")
                .setShowDialog(showDialog)
                .setGoToLogin(false);
        httpParams.addParam("customerId", customerId);
        httpParams.post();
    }

    /**
     * Switches off the dialog, toast, lock and go-to-login flags together, so the request posts
     * with every one of those behaviours disabled.
     */
    public void logout(String id) {
        HttpParams httpParams = createHttpParams(URL_LOGOUT, "logout")
                .setShowDialog(false)
                .setToastMsg(false)
                .setNeedLock(false)
                .setGoToLogin(false);
        httpParams.addParam("id", id);
        httpParams.post();
    }

    /**
     * Builds the cash-loan profile submission. The dialog is forced to stay up and the body is
     * forced to multipart. Most fields mirror identify, with extra work, contact, bank-detail,
     * loan-request and recommender fields appended.
     */
    public void identifyCash(CashUserInfo user) {
        HttpParams params = createHttpParams(URL_IDENTIFY_CASH, "identifyCash")
                .setForceNotCancelDialog(true)
                .setForceMultipartBody(true);

        // The channel is hard-coded, so every submission from this client is tagged "APP_ANDROID".
        params.addParam("channel", "APP_ANDROID");
        params.addParam("id", user.getId());
        params.addParam("phone", user.getPhone());
        params.addParam("realName", user.getRealName());
        params.addParam("userCard", user.getUserCard());
        params.addParam("userCardStartTime", user.getUserCardStartTime());
        params.addParam("userCardEndTime", user.getUserCardEndTime());
        params.addParam("position", user.getPosition());
        params.addParam("positionLiveTime", user.getPositionLiveTime());

        params.addParam("contactName", user.getContactName());
        params.addParam("contactRelation", user.getContactRelation());
        params.addParam("contactPhone", user.getContactPhone());
        params.addParam("otherContactName", user.getOtherContactName());
        params.addParam("otherContactRelation", user.getOtherContactRelation());
        params.addParam("otherContactPhone", user.getOtherContactPhone());

        params.addParam("marryStatus", user.getMarryStatus());
        params.addParam("childStatus", user.getChildStatus());
        params.addParam("educationLevel", user.getEducationLevel());
        params.addParam("schoolName", user.getSchoolName());

        // bankName is not sent in this group as it is in identify; it is added further down, after
        // the ID-document fields.
        params.addParam("bankCard", user.getBankCard());
        params.addParam("bankUserName", user.getBankUserName());

        params.addParam("companyName", user.getCompanyName());
        params.addParam("companyPhone", user.getCompanyPhone());
        params.addParam("companyJob", user.getCompanyJob());
        params.addParam("companyPosition", user.getCompanyPosition());
        params.addParam("companyMoneyTime", user.getCompanyMoneyTime());
        params.addParam("monthMoney", user.getMonthMoney());

        params.addParam("positionProvinceId", user.getPositionProvinceId());
        params.addParam("positionProvinceName", user.getPositionProvinceName());
        params.addParam("positionCityId", user.getPositionCityId());
        params.addParam("positionCityName", user.getPositionCityName());

        params.addParam("contactPositionProvinceId", user.getContactPositionProvinceId());
        params.addParam("contactPositionProvinceName", user.getContactPositionProvinceName());
        params.addParam("contactPositionCityId", user.getContactPositionCityId());
        params.addParam("contactPositionCityName", user.getContactPositionCityName());
        params.addParam("contactPosition", user.getContactPosition());
        params.addParam("companyPositionProvinceId", user.getCompanyPositionProvinceId());
        params.addParam("companyPositionProvinceName", user.getCompanyPositionProvinceName());
        params.addParam("companyPositionCityId", user.getCompanyPositionCityId());
        params.addParam("companyPositionCityName", user.getCompanyPositionCityName());
        params.addParam("bankProvinceId", user.getBankProvinceId());
        params.addParam("bankProvinceName", user.getBankProvinceName());
        params.addParam("bankCityId", user.getBankCityId());
        params.addParam("bankCityName", user.getBankCityName());

        params.addParam("positionAreaId", user.getPositionAreaId());
        params.addParam("positionAreaName", user.getPositionAreaName());
        params.addParam("housingSituation", user.getHousingSituation());
        params.addParam("contactPositionAreaId", user.getContactPositionAreaId());
        params.addParam("contactPositionAreaName", user.getContactPositionAreaName());
        params.addParam("bankAreaId", user.getBankAreaId());
        params.addParam("bankAreaName", user.getBankAreaName());
        params.addParam("companyPositionAreaId", user.getCompanyPositionAreaId());
        params.addParam("companyPositionAreaName", user.getCompanyPositionAreaName());

        params.addParam("incomeSource", user.getIncomeSource());

        params.addParam("userImgFileFront", user.getUserCardImgFront());
        params.addParam("userImgFileBack", user.getUserCardImgBack());
        params.addParam("userImgFileWithHead", user.getUserCardImgWithHead());

        // These phone fields are read separately from the bean, except companyPhoneZJ, which
        // reuses getCompanyPhone.
        params.addParam("companyAddress",user.getCompanyAddress());
        params.addParam("companyPhoneType",user.getCompanyPhoneType());
        params.addParam("companyPhoneAreaCode",user.getCompanyPhoneAreaCode());
        // Same value as the "companyPhone" field above: one getter feeds two keys, so both always
        // carry identical text.
        params.addParam("companyPhoneZJ",user.getCompanyPhone());
        params.addParam("companyPhoneExtNumber",user.getCompanyPhoneExtNumber());
        params.addParam("companyPhoneMobile",user.getCompanyPhoneMobile());

        params.addParam("companyIndustry",user.getCompanyIndustry());
        params.addParam("workType",user.getWorkType());
        params.addParam("otherReferenceType",user.getOtherReferenceType());
        params.addParam("undirectReferenceName",user.getUndirectReferenceName());
        params.addParam("undirectReferenceRelation",user.getUndirectReferenceRelation());
        params.addParam("undirectReferencePhone",user.getUndirectReferencePhone());

        //工作时间
        params.addParam("workTime",user.getWorkTime());
        //开户支行
        params.addParam("bankBranch",user.getBankBranch());
        //银行预留手机号
        params.addParam("bankReservePhone",user.getBankReservePhone());
        //证件有效期
        params.addParam("validDateRange",user.getIdValidity());
        //证件地址
        params.addParam("censusAddress",user.getIdAddress());

        //银行名称
        params.addParam("bankName",user.getBankName());

        // 借款用途
        params.addParam("loanPurpose", user.getLoanPurpose());

        // 借款金额
        params.addParam("requestAmount", user.getRequestAmount());

        // 借款期数
        params.addParam("requestInstallments", user.getRequestInstallments());

        // 推荐人姓名
        params.addParam("recommenderName", user.getRecommenderName());

        // 推荐人手机号
        params.addParam("recommenderPhone", user.getRecommenderPhone());

        // The weixin and qq keys are filled from the recommender getters, not from the applicant's
        // own details.
        params.addParam("weixin", user.getRecommendWX());
        params.addParam("qq", user.getRecommendQQ());

        // Read from getCompanyNowMoney, not from getMonthMoney, which already feeds the
        // "monthMoney" field above.
        params.addParam("monthCashMoney",user.getCompanyNowMoney());

        params.post();

        // Logged once post() returns, so it marks that the request was handed off, not that any
        // response arrived.
        MLog.d("identifyCash", "posted");
    }


    /**
     * Defaults configKey to 1.
     */
    public void getCashIdentifyStatus(String userId) {
        getCashIdentifyStatus(userId, 1);
    }

    /**
     * Toasts are turned off and configKey is handed to the HttpParams unchanged; this class does
     * not interpret the value.
     */
    public void getCashIdentifyStatus(String userId, int configKey) {
        HttpParams params = createHttpParams(URL_GET_CASH_IDENTIFY_STATUS, "getCashIdentifyStatus")
                .setToastMsg(false)
                .setConfigKey(configKey);

        params.addParam("customerId", userId);
        params.post();
    }

    /**
     * Defaults showDialog to true.
     */
    public void getCashIdentifyDetailInfo(String userId) {
        getCashIdentifyDetailInfo(userId, true);
    }

    /**
     * Go-to-login and toasts are both off, so only the dialog depends on the caller.
     */
    public void getCashIdentifyDetailInfo(String userId, boolean showDialog) {
        HttpParams params = createHttpParams(URL_GET_CASH_IDENTIFY_INFO, "getCashIdentifyDetailInfo")
                .setShowDialog(showDialog)
                .setGoToLogin(false)
                .setToastMsg(false);

        params.addParam("customerId", userId);
        params.post();
    }

    /**
     * submitType is forwarded exactly as given, and the channel is fixed to "APP_ANDROID", as in
     * identifyCash.
     */
    public void commitToVerify(String userId, String type) {
        HttpParams params = createHttpParams(URL_COMMIT_VERIFY, "commitToVerify")
                .setGoToLogin(false);

        params.addParam("customerId", userId);
        params.addParam("submitType", type);
        params.addParam("channel", "APP_ANDROID");

        params.post();
    }

    public void commitCashloanApply(String userId,
                                    String loanPurpose,
                                    String requestAmount,
                                    String requestInstallments,
                                    String recommenderName,
                                    String recommenderPhone,
                                    int isScanCode) {
        // The dialog is forced to stay up while the loan application posts.
        HttpParams params = createHttpParams(URL_APPLY_CASHLOAN, "commitCashloanApply")
                .setForceNotCancelDialog(true);

        params.addParam("customerId", userId);
        params.addParam("loanPurpose", loanPurpose);
        params.addParam("requestAmount", requestAmount);
        params.addParam("requestInstallments", requestInstallments);
        params.addParam("recommenderName", recommenderName);
        params.addParam("recommenderPhone", recommenderPhone);
        // The int flag becomes its decimal text, for example 1 becomes "1" and 0 becomes "0".
        params.addParam("isScanCode", String.valueOf(isScanCode));

        params.post();
    }

    /**
     * Passes a null callback, so no Callback is set on the request by this path.
     */
    public void getCreditInfo(String userId) {
        getCreditInfo(userId, null);
    }

    /**
     * The caller's OkHttp Callback is attached to this one request; a null callback is passed
     * through unchanged.
     */
    public void getCreditInfo(String userId, Callback callback) {
        HttpParams params = createHttpParams(URL_GET_CREDIT_INFO, "getCreditInfo")
            .setCallback(callback);

        params.addParam("customerId", userId);
        params.post();
    }

    public void uploadCredit(String userId,
                             List<String> image1,
                             List<String> image2,
                             List<String> image3,
                             List<String> image4,
                             List<String> image5) {
        // Multipart is forced for the image-key upload. Each of the five slots is filled
        // independently with the same rules.
        HttpParams params = createHttpParams(URL_UPLOAD_CREDIT, "uploadCredit")
                .setForceMultipartBody(true);

        params.addParam("customerId", userId);

        // A null list is skipped entirely. Otherwise at most the first two entries are sent, each
        // under the same repeated key. For example, image1 = [a, b, c] adds "image1"=a and
        // "image1"=b and drops c, while a one-element list adds a single field.
        if (image1 != null) {
            for (int i = 0; i < 2 && i < image1.size(); i ++) {
                String imgUrl = image1.get(i);
                params.addParam("image1", imgUrl);
            }
        }
        if (image2 != null) {
            for (int i = 0; i < 2 && i < image2.size(); i ++) {
                String imgUrl = image2.get(i);
                params.addParam("image2", imgUrl);
            }
        }
        if (image3 != null) {
            for (int i = 0; i < 2 && i < image3.size(); i ++) {
                String imgUrl = image3.get(i);
                params.addParam("image3", imgUrl);
            }
        }
        if (image4 != null) {
            for (int i = 0; i < 2 && i < image4.size(); i ++) {
                String imgUrl = image4.get(i);
                params.addParam("image4", imgUrl);
            }
        }
        if (image5 != null) {
            for (int i = 0; i < 2 && i < image5.size(); i ++) {
                String imgUrl = image5.get(i);
                params.addParam("image5", imgUrl);
            }
        }

        params.post();
    }

    /**
     * Both the id and the timeStamp come from the caller unchanged; no time is generated here.
     */
    public void getRecommend(String id, String timeStamp) {

        HttpParams params = createHttpParams(URL_GET_RECOMMEND, "getRecommend");

        params.addParam("id", id);
        params.addParam("timeStamp", timeStamp);

        params.post();

    }

    public void getattachmentCatalog() {

        // No fields are added; the endpoint and tag are the whole request.
        HttpParams params = createHttpParams(URL_GETATTACHMENTCATALOG, "getattachmentCatalog");
        params.post();

    }

    public void ocr_idcard(String image,String type) {
        // The only call that passes true as a third argument, matching the absolute URL of this
        // endpoint.
        HttpParams params = createHttpParams(URL_OCR_IDCARD, "ocr_idcard", true);

        // The image and type strings are passed through untouched as "pic" and "type".
        params.addParam("pic",image);
        params.addParam("type",type);

        params.post();

    }

    /**
     * 获取版本信息
     */
    public void getVersionInfo() {
        // Lock, dialog and toast are all disabled, so the version check gives no visible feedback
        // from these flags.
        HttpParams params = createHttpParams(URL_GET_VERSION, "getVersionInfo")
                .setNeedLock(false)
                .setShowDialog(false)
                .setToastMsg(false);

        // The running app's version code, taken from MyApplication.getVersion and turned into
        // decimal text.
        params.addParam("currentVersionCode", String.valueOf(MyApplication.getVersion()));
        // The apk type is fixed at "0" for every check.
        params.addParam("apkType", "0");
        params.post();

    }

}
