/*
 * Sends the login module's account requests: password and code login, registration, password
 * reset, verification-code requests, and third-party sign-in with phone binding and password
 * setup. Each method builds an HttpParams through the inherited createHttpParams with a relative
 * URL and a tag string equal to the method name, adds form fields and posts it. The methods return
 * nothing, so results must be handled outside them. Most calls read the cid from LoginModule's
 * config, so LoginModule.init must run before them or getLoginConfig returns null and the call
 * throws. The four verification-code calls share one URL and differ only in the type field and
 * tag.
 */
package com.zendetro.loginmodule.http;

import android.content.Context;

import com.zendetro.baseframe.http.BaseHttpClient;
import com.zendetro.baseframe.http.HttpParams;
import com.zendetro.loginmodule.config.LoginModule;

public class LoginClient extends BaseHttpClient {

    public LoginClient(Context context) {
        super(context);
    }

    private static final String URL_LOGIN = "app/customerinfo/loginByPhone";
    private static final String URL_REGISTER = "app/customerinfo/register";
    private static final String URL_LOGIN_MESSAGE = "app/customerinfo/loginByCode";
    private static final String URL_GET_CHECK_CODE = "app/adminuserinfo/f7467d85aff041e4b73d96fff440741c/getMessageCode";
    private static final String URL_FORGET_PASSWORD = "app/customerinfo/fogetPassword";

    private static final String URL_LOGIN_THIRD = "app/customerinfo/checkOpenIdForOthers";//第三方登录
    private static final String URL_LOGIN_THIRD_BIND_PHONE = "app/customerinfo/checkPhoneForOthers";//第三方登录绑定手机号
    private static final String URL_LOGIN_THIRD_SET_PASSWORD = "app/customerinfo/saveOthersLogin";//第三方登录设置密码

    /**
     * 密码登录
     * * Params：
     * * username：用户名
     * * password：用户密码
     *
     * @param username 用户名
     * @param password 密码
     */
    public void login(String username, String password) {
        HttpParams params = createHttpParams(URL_LOGIN, "login");
        params.addParam("username", username);
        params.addParam("password", password);
        // cid comes from the host app's LoginConfig; with no config set, this line throws
        // NullPointerException before anything is posted.
        params.addParam("cid", LoginModule.getLoginConfig().getCid());
        params.post();
    }

    /**
     * 注册
     *
     * @param username  用户名
     * @param password  密码
     * @param checkCode 验证码
     */
    public void register(String username, String password, String checkCode) {
        HttpParams params = createHttpParams(URL_REGISTER, "register");
        params.addParam("username", username);
        params.addParam("password", password);
        params.addParam("checkCode", checkCode);
        params.addParam("cid", LoginModule.getLoginConfig().getCid());
        params.post();
    }

    /**
     * 验证码登陆
     *
     * @param username 手机号
     * @param code     验证码
     */
    public void loginMessage(String username, String code) {
        HttpParams params = createHttpParams(URL_LOGIN_MESSAGE, "loginMessage");
        params.addParam("username", username);
        params.addParam("code", code);
        params.addParam("cid", LoginModule.getLoginConfig().getCid());
        params.post();
    }

    /**
     * 获取验证码 //注册的验证码
     *
     * @param phone 手机号
     */
    public void getCheckCodeRegister(String phone) {
        // Type "1" marks a registration code; the dialog flag is switched on and the toast flag
        // off.
        HttpParams params = createHttpParams(URL_GET_CHECK_CODE, "getCheckCodeRegister").setShowDialog(true).setToastMsg(false);
        params.addParam("phone", phone);
        params.addParam("type", "1");
        params.addParam("clientType", "USER_APP");
        params.post();
    }

    /**
     * 获取验证码 //登录的验证码
     *
     * @param phone 手机号
     */
    public void getCheckCodeLogin(String phone) {
        // Type "2" marks a login code; only the dialog flag is set, so the toast setting keeps the
        // base client's default.
        HttpParams params = createHttpParams(URL_GET_CHECK_CODE, "getCheckCodeLogin").setShowDialog(true);
        params.addParam("phone", phone);
        params.addParam("type", "2");
        params.addParam("clientType", "USER_APP");
        params.post();
    }

    /**
     * 获取验证码 //忘记密码的验证码
     *
     * @param phone 手机号
     */
    public void getCheckCodePasword(String phone) {
        // Type "3" marks a password-reset code, using the same dialog and toast flags as the
        // registration request.
        HttpParams params = createHttpParams(URL_GET_CHECK_CODE, "getCheckCodePasword").setShowDialog(true).setToastMsg(false);
        params.addParam("phone", phone);
        params.addParam("type", "3");
        params.addParam("clientType", "USER_APP");
        params.post();
    }

    /**
     * 忘记密码
     *
     * @param username    用户名
     * @param code        验证码
     * @param newPassword 新密码
     */
    public void forgetPassword(String username, String code, String newPassword) {
        // Unlike the login and register calls, no cid is added here.
        HttpParams params = createHttpParams(URL_FORGET_PASSWORD, "forgetPassword");
        params.addParam("username", username);
        params.addParam("code", code);
        params.addParam("newPassword", newPassword);
        params.post();
    }


    /**
     * 第三方登录
     *
     * @param openId openid
     * @param type   第三方类型
     */
    public void loginThird(String openId, int type) {
        // The openId is attached with setOtherForCallback as well as sent as a form field, so it
        // travels with the request beyond the form data; the dialog and toast flags are both
        // switched off.
        HttpParams params = createHttpParams(URL_LOGIN_THIRD, "loginThird").
                setOtherForCallback(openId).setToastMsg(false).setShowDialog(false);
        params.addParam("openId", openId);
        // type is sent as its decimal string; for example, 2 becomes "2".
        params.addParam("type", String.valueOf(type));
        params.addParam("cid", LoginModule.getLoginConfig().getCid());
        params.post();
    }

    /**
     * 第三方登录绑定手机号
     *
     * @param openId openid
     * @param type   第三方类型
     * @param phone  手机号
     * @param code   验证码
     */
    public void loginThirdBindPhone(String openId, int type, String phone, String code) {
        // Keeps the openId through setOtherForCallback like loginThird, but switches off only the
        // toast flag and leaves the dialog at its default.
        HttpParams params = createHttpParams(URL_LOGIN_THIRD_BIND_PHONE, "loginThirdBindPhone").
                setOtherForCallback(openId).setToastMsg(false);
        params.addParam("openId", openId);
        params.addParam("type", String.valueOf(type));
        params.addParam("phone", phone);
        params.addParam("code", code);
        params.addParam("cid", LoginModule.getLoginConfig().getCid());
        params.post();
    }

    /**
     * 第三方登录设置密码
     *
     * @param openId   openid
     * @param type     第三方类型
     * @param phone    手机号
     * @param password 密码
     */
    public void loginThirdSetPassword(String openId, int type, String phone, String password) {
        // No callback extra or flags are set, so this request uses the base client's defaults for
        // dialog and toast.
        HttpParams params = createHttpParams(URL_LOGIN_THIRD_SET_PASSWORD, "loginThirdSetPassword");
        params.addParam("openId", openId);
        params.addParam("type", String.valueOf(type));
        params.addParam("phone", phone);
        params.addParam("password", password);
        params.addParam("cid", LoginModule.getLoginConfig().getCid());
        params.post();
    }

    /**
     * 获取验证码 //第三方登录绑定手机号
     *
     * @param phone 手机号
     */
    public void getCheckCodeLoginThirdBindPhone(String phone) {
        HttpParams params = createHttpParams(URL_GET_CHECK_CODE, "getCheckCodeLoginThirdBindPhone").setShowDialog(true);
        params.addParam("phone", phone);
        // Type "4" marks the code for binding a phone to a third-party account; the dialog is on
        // and the toast is left at its default.
        params.addParam("type", "4");
        params.addParam("clientType", "USER_APP");
        params.post();
    }
}
