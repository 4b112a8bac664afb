// Stand-in for the app's backend server: LoginClient's paths (register, logins, SMS codes, password reset,
// third-party login and binding).
package com.zendetro.stub.backend;

import static com.zendetro.stub.backend.BusinessApi.isEmpty;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginApi implements Module {
    private Store store;

    @Override
    public void install(StubBackend backend) {
        store = backend.store();
        backend.route("app/customerinfo/register", this::register);
        backend.route("app/customerinfo/loginByPhone", this::loginByPhone);
        backend.route("app/customerinfo/loginByCode", this::loginByCode);
        backend.route("app/adminuserinfo/f7467d85aff041e4b73d96fff440741c/getMessageCode", this::getMessageCode);
        backend.route("app/customerinfo/fogetPassword", this::forgetPassword);
        backend.route("app/customerinfo/checkOpenIdForOthers", this::checkOpenId);
        backend.route("app/customerinfo/checkPhoneForOthers", this::checkPhone);
        backend.route("app/customerinfo/saveOthersLogin", this::saveOthersLogin);
    }

    /** Binds a third-party account (type 1 WeChat, 3 QQ, 4 Weibo) to a user; usable by tests and runs. */
    public void bindOpenId(String type, String openId, String userId) {
        store.shared("openIds").put(type + ":" + openId, userId);
    }

    /** User bound to the third-party account, or null. */
    public Map<String, Object> boundUser(String type, String openId) {
        return store.user((String) store.shared("openIds").get(type + ":" + openId));
    }

    /** The login reply: a copy of the user map. */
    static Reply userReply(Map<String, Object> user) {
        return Reply.of("0", "登录成功", new LinkedHashMap<>(user));
    }

    private Reply register(Request r) {
        String phone = r.param("username");
        if (store.userByPhone(phone) != null) {
            return Reply.fail("7", "此手机号已注册");
        }
        if (!store.checkCode(phone, r.param("checkCode"))) {
            return Reply.fail("1", "验证码错误");
        }
        if (isEmpty(r.param("password"))) {
            return Reply.fail("1", "请输入密码");
        }
        return userReply(store.createUser(phone, r.param("password")));
    }

    private Reply loginByPhone(Request r) {
        Map<String, Object> user = store.userByPhone(r.param("username"));
        if (user == null || !store.checkPassword((String) user.get("id"), r.param("password"))) {
            return Reply.fail("1", "用户名或密码错误");
        }
        return userReply(user);
    }

    private Reply loginByCode(Request r) {
        String phone = r.param("username");
        Map<String, Object> user = store.userByPhone(phone);
        if (user == null) {
            return Reply.fail("7", "您输入的手机号未注册");
        }
        if (!store.checkCode(phone, r.param("code"))) {
            return Reply.fail("1", "验证码错误");
        }
        return userReply(user);
    }

    /** type 1 register, 2 login, 3 forgotten password, 4 third-party binding; data = the code. */
    private Reply getMessageCode(Request r) {
        String phone = r.param("phone");
        String type = r.param("type");
        if (isEmpty(phone)) {
            return Reply.fail("1", "请输入手机号");
        }
        boolean registered = store.userByPhone(phone) != null;
        if ("1".equals(type) && registered) {
            return Reply.fail("7", "此手机号已注册");
        }
        if (("2".equals(type) || "3".equals(type)) && !registered) {
            return Reply.fail("7", "您输入的手机号未注册");
        }
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type) && !"4".equals(type)) {
            return Reply.fail("1", "验证码类型错误");
        }
        return Reply.of("0", "验证码已发送", store.issueCode(phone));
    }

    private Reply forgetPassword(Request r) {
        String phone = r.param("username");
        Map<String, Object> user = store.userByPhone(phone);
        if (user == null) {
            return Reply.fail("7", "您输入的手机号未注册");
        }
        if (!store.checkCode(phone, r.param("code"))) {
            return Reply.fail("1", "验证码错误");
        }
        if (isEmpty(r.param("newPassword"))) {
            return Reply.fail("1", "请输入新密码");
        }
        store.setPassword((String) user.get("id"), r.param("newPassword"));
        return Reply.fail("0", "密码重置成功");
    }

    /** Status 29 while the open id is bound to no phone. */
    private Reply checkOpenId(Request r) {
        Map<String, Object> user = boundUser(r.param("type"), r.param("openId"));
        return user == null ? Reply.fail("29", "请绑定手机号") : userReply(user);
    }

    /** Binds the phone's user; a phone without a password (new user) answers 30 to ask for one. */
    private Reply checkPhone(Request r) {
        String phone = r.param("phone");
        if (isEmpty(r.param("openId")) || isEmpty(phone)) {
            return Reply.fail("1", "参数错误");
        }
        if (!store.checkCode(phone, r.param("code"))) {
            return Reply.fail("1", "验证码错误");
        }
        Map<String, Object> user = store.userByPhone(phone);
        if (user == null) {
            user = store.createUser(phone, null);
        }
        if (!store.hasPassword((String) user.get("id"))) {
            // The verified phone waits for saveOthersLogin with the same open id.
            store.shared("pendingBinds").put(phone, r.param("type") + ":" + r.param("openId"));
            return Reply.fail("30", "请设置密码");
        }
        bindOpenId(r.param("type"), r.param("openId"), (String) user.get("id"));
        return userReply(user);
    }

    private Reply saveOthersLogin(Request r) {
        Map<String, Object> user = store.userByPhone(r.param("phone"));
        Object pending = store.shared("pendingBinds").get(r.param("phone"));
        if (user == null || !(r.param("type") + ":" + r.param("openId")).equals(pending)) {
            return Reply.fail("1", "请先绑定手机号");
        }
        if (isEmpty(r.param("password"))) {
            return Reply.fail("1", "请输入密码");
        }
        String id = (String) user.get("id");
        if (store.hasPassword(id)) {
            return Reply.fail("1", "该手机号已设置密码");
        }
        store.setPassword(id, r.param("password"));
        store.shared("pendingBinds").remove(r.param("phone"));
        bindOpenId(r.param("type"), r.param("openId"), id);
        return userReply(user);
    }
}
