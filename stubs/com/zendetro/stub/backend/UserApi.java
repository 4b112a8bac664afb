// Stand-in for the app's backend server: UserHttp's paths (account edits, shopping identity, cash-loan
// identity and application, credit images, recommenders, attachment catalog, app versions).
package com.zendetro.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserApi implements Module {
    /** Cash identity states (queryMoneyResult status codes). */
    public static final String CASH_NONE = "2005";
    public static final String CASH_SAVED = "90001";
    public static final String CASH_RETURNED = "90006";
    public static final String CASH_REVIEW = "2012";
    public static final String CASH_PASSED = "0";
    public static final String CASH_REFUSED = "2011";

    private static final String P = "app/permission/";
    private static final String CASH = P + "cashloan/customerinfo/";
    /** Account fields the shopping identity form may not overwrite. */
    private static final Set<String> ACCOUNT_KEYS = new HashSet<>(Arrays.asList(
            "id", "ssid", "userName", "phone", "checkStatus", "channel", "userProveList"));

    private final Gson gson = new Gson();
    private StubBackend backend;
    private Store store;

    interface UserRoute {
        Reply handle(Request r, Map<String, Object> user);
    }

    @Override
    public void install(StubBackend backend) {
        this.backend = backend;
        this.store = backend.store();
        backend.route("app/customerinfo/createOrUpdateUserDetailOss", this::identify);
        secure(P + "customerinfo/updatePassword", this::updatePassword);
        secure(P + "customerinfo/updateHeadImgOss", (r, u) -> {
            String key = r.param("headImgFile");
            if (key == null || store.object(key) == null) {
                return Reply.fail("1", "头像图片不存在");
            }
            u.put("headImgUrl", backend.module(OssApi.class).objectUrl(key));
            return Reply.ok(u.get("headImgUrl"));
        });
        secure(P + "customerinfo/updatePhone", this::updatePhone);
        secure(P + "customerinfo/updateNickName", (r, u) -> set(u, "nickName", r.param("nickName")));
        secure(P + "customerinfo/updateSex", (r, u) -> set(u, "sex", r.param("sex")));
        secure(P + "customerinfo/updateBirthday", (r, u) -> set(u, "birthday", r.param("birthday")));
        secure(P + "customerinfo/updateEmail", (r, u) -> set(u, "email", r.param("email")));
        secure(P + "customerinfo/checkPassword", (r, u) -> store.checkPassword(id(u), r.param("password"))
                ? Reply.ok() : Reply.fail("1", "密码错误"));
        secure(P + "customerinfo/loginout", (r, u) -> {
            store.renewSsid(id(u));
            return Reply.ok();
        });
        secure(CASH + "selectXFDcheckResult", (r, u) -> {
            Map<String, Object> data = new LinkedHashMap<>(u);
            data.putIfAbsent("attachmentList", new ArrayList<>());
            return Reply.ok(data);
        });
        secure(CASH + "saveCashloanUserDetailOss", this::identifyCash);
        secure(CASH + "queryMoneyResult", this::queryMoneyResult);
        secure(CASH + "selectXJDcheckResult", this::cashDetail);
        secure(CASH + "submitToXYD", this::submitToVerify);
        secure(CASH + "applyCashLoan", this::applyCashLoan);
        secure(P + "userCreditInfo/selectCreditInfo", (r, u) -> Reply.ok(creditImages(id(u))));
        secure(P + "userCreditInfo/uploadCreditInfoOss", this::uploadCredit);
        backend.route("app/employeeUser/getEmpoyeeInfoById", r -> {
            Object employee = store.shared("employees").get(r.param("id"));
            return employee == null ? Reply.fail("1", "推荐人不存在") : Reply.ok(employee);
        });
        backend.route("app/customerinfo/getattachmentCatalog",
                r -> Reply.ok(new ArrayList<>(store.shared("catalog").values())));
        backend.route("app/apkVersionInfo/findHigherVersionInfo", this::findHigherVersion);
        addCatalog("工作证明", "在职证明或工牌", "请上传清晰的照片");
        addCatalog("收入证明", "近六个月银行流水", "请上传清晰的照片");
        addCatalog("房产证明", "房产证", "可选");
    }

    // ---- admin state for tests and runs ----

    /** Keeps an app version; the app is offered the highest one above its own code. */
    public void addVersion(int versionCode, String versionName, String descript, boolean force, String fileName) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionCode", versionCode);
        v.put("versionName", versionName);
        v.put("createTime", BusinessApi.now());
        v.put("descript", descript);
        v.put("isForce", force ? "1" : "0");
        v.put("fileName", fileName);
        v.put("apkType", "0");
        store.shared("versions").put(String.valueOf(versionCode), v);
    }

    /** Creates an employee (recommender) and returns the id the QR code carries. */
    public String addEmployee(String name, String phone) {
        String id = store.nextId();
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("employeeName", name);
        e.put("employeePhone", phone);
        store.shared("employees").put(id, e);
        return id;
    }

    /** Adds an attachment catalog entry (status 1) and returns its id. */
    public String addCatalog(String name, String littlepointName, String extratext) {
        String id = store.nextId();
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("catalog_name", name);
        c.put("littlepoint_name", littlepointName);
        c.put("extratext", extratext);
        c.put("status", 1);
        store.shared("catalog").put(id, c);
        return id;
    }

    /** Review result of the shopping identity: "1" not identified, "2" in review, "3" passed, "4" refused. */
    public void setCheckStatus(String userId, String checkStatus) {
        store.user(userId).put("checkStatus", checkStatus);
    }

    /** Current cash identity state of the user (one of the CASH_ codes, 2015 or 90007 if set so). */
    public String cashStatus(String userId) {
        Object status = store.shared("cashStatus").get(userId);
        return status == null ? CASH_NONE : (String) status;
    }

    /** Moves the cash identity to a state, e.g. CASH_REFUSED or CASH_RETURNED after a review. */
    public void setCashStatus(String userId, String status) {
        store.shared("cashStatus").put(userId, status);
    }

    /** Passes the cash review; queryMoneyResult then hands out the served result page. */
    public void passCash(String userId) {
        setCashStatus(userId, CASH_PASSED);
        store.shared("cashUrl").put(userId, backend.baseUrl() + "web/cashloan/result?customerId=" + userId);
    }

    /** The stored cash-loan application of the user, or null. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> cashApplication(String userId) {
        return (Map<String, Object>) store.shared("cashApply").get(userId);
    }

    // ---- routes ----

    private void secure(String path, UserRoute route) {
        backend.route(path, r -> {
            String id = store.requireUser(r);
            return id == null ? BusinessApi.notLoggedIn() : route.handle(r, store.user(id));
        });
    }

    private static String id(Map<String, Object> user) {
        return (String) user.get("id");
    }

    private static Reply set(Map<String, Object> user, String key, String value) {
        user.put(key, value);
        return Reply.ok();
    }

    /** Copies the form fields not in skip into target; the OSS keys of the ID images are also kept under the bean names. */
    private static void copyForm(Request r, Map<String, Object> target, Set<String> skip) {
        for (Map.Entry<String, String> e : r.paramMap().entrySet()) {
            if (!skip.contains(e.getKey())) {
                target.put(e.getKey(), e.getValue());
            }
        }
        String[][] images = {{"userImgFileFront", "userCardImgFront"}, {"userImgFileBack", "userCardImgBack"},
                {"userImgFileWithHead", "userCardImgWithHead"}};
        for (String[] image : images) {
            if (r.param(image[0]) != null) {
                target.put(image[1], r.param(image[0]));
            }
        }
    }

    private Reply identify(Request r) {
        Map<String, Object> user = store.user(r.param("id"));
        if (user == null) {
            return Reply.fail("1", "用户不存在");
        }
        copyForm(r, user, ACCOUNT_KEYS);
        String prove = r.param("userProveList");
        if (prove != null) {
            JsonObject json = gson.fromJson(prove, JsonObject.class);
            user.put("attachmentList", gson.fromJson(json.get("att"), new TypeToken<List<Map<String, Object>>>() {
            }.getType()));
        }
        user.put("checkStatus", "2");
        return Reply.fail("0", "提交成功，请等待审核");
    }

    private Reply updatePassword(Request r, Map<String, Object> user) {
        if (!store.checkCode((String) user.get("phone"), r.param("code"))) {
            return Reply.fail("1", "验证码错误");
        }
        if (BusinessApi.isEmpty(r.param("newPassword"))) {
            return Reply.fail("1", "请输入新密码");
        }
        store.setPassword(id(user), r.param("newPassword"));
        return Reply.ok();
    }

    private Reply updatePhone(Request r, Map<String, Object> user) {
        String phone = r.param("newPhone");
        if (!store.checkPassword(id(user), r.param("password"))) {
            return Reply.fail("1", "密码错误");
        }
        if (store.userByPhone(phone) != null) {
            return Reply.fail("7", "此手机号已注册");
        }
        if (!store.checkCode(phone, r.param("code"))) {
            return Reply.fail("1", "验证码错误");
        }
        user.put("phone", phone);
        user.put("userName", phone);
        return Reply.ok();
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> cashData(String userId) {
        return (Map<String, Object>) store.shared("cash").get(userId);
    }

    private Reply identifyCash(Request r, Map<String, Object> user) {
        String status = cashStatus(id(user));
        if (!CASH_NONE.equals(status) && !CASH_SAVED.equals(status) && !CASH_RETURNED.equals(status)) {
            return Reply.fail("90004", "资料审核中，不能修改");
        }
        Map<String, Object> data = cashData(id(user));
        if (data == null) {
            data = new LinkedHashMap<>();
            store.shared("cash").put(id(user), data);
        }
        copyForm(r, data, Collections.emptySet());
        setCashStatus(id(user), CASH_SAVED);
        return Reply.ok();
    }

    private Reply queryMoneyResult(Request r, Map<String, Object> user) {
        String status = cashStatus(id(user));
        switch (status) {
            case CASH_PASSED:
                return Reply.of(status, "审核通过", store.shared("cashUrl").get(id(user)));
            case CASH_NONE:
                return Reply.fail(status, "您还未进行现金贷认证");
            case CASH_SAVED:
                return Reply.fail(status, "资料已保存，尚未提交审核");
            case CASH_RETURNED:
                return Reply.fail(status, "资料被退回，请修改后重新提交");
            case CASH_REVIEW:
                return Reply.fail(status, "资料审核中");
            default:
                return Reply.fail(status, "审核未通过");
        }
    }

    /** "1" not submitted, "2" in review, "3" passed, "4" refused. */
    private String xjCheckStatus(String status) {
        switch (status) {
            case CASH_REVIEW:
                return "2";
            case CASH_PASSED:
                return "3";
            case CASH_SAVED:
            case CASH_RETURNED:
            case CASH_NONE:
                return "1";
            default:
                return "4";
        }
    }

    private Reply cashDetail(Request r, Map<String, Object> user) {
        Map<String, Object> data = cashData(id(user));
        if (data == null) {
            return Reply.ok(null);
        }
        Map<String, Object> detail = new LinkedHashMap<>(data);
        detail.put("customerId", id(user));
        detail.put("xjcheckStatus", xjCheckStatus(cashStatus(id(user))));
        return Reply.ok(detail);
    }

    private Reply submitToVerify(Request r, Map<String, Object> user) {
        if ("0".equals(r.param("submitType"))) {
            user.put("checkStatus", "2");
            return Reply.ok();
        }
        String status = cashStatus(id(user));
        if (CASH_REVIEW.equals(status)) {
            return Reply.fail("90004", "别着急，您的资料正在审核中");
        }
        if (!CASH_SAVED.equals(status) && !CASH_PASSED.equals(status)) {
            return Reply.fail("1", "请先完成现金贷认证");
        }
        if (cashApplication(id(user)) == null) {
            return Reply.fail("1", "请先提交借款申请");
        }
        setCashStatus(id(user), CASH_REVIEW);
        return Reply.ok();
    }

    /** data "0" identity still to do, "1" identity complete (submit next), "90004" in review, "90003" refused. */
    private Reply applyCashLoan(Request r, Map<String, Object> user) {
        String status = cashStatus(id(user));
        if (CASH_REVIEW.equals(status)) {
            return Reply.ok("90004");
        }
        if ("4".equals(xjCheckStatus(status))) {
            return Reply.ok("90003");
        }
        Map<String, Object> apply = new LinkedHashMap<>(r.paramMap());
        apply.put("createTime", BusinessApi.now());
        store.shared("cashApply").put(id(user), apply);
        return Reply.ok(CASH_SAVED.equals(status) || CASH_PASSED.equals(status) ? "1" : "0");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> creditImages(String userId) {
        Object list = store.shared("credit").get(userId);
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    private Reply uploadCredit(Request r, Map<String, Object> user) {
        List<Map<String, Object>> images = new ArrayList<>();
        for (int type = 1; type <= 5; type++) {
            for (String key : r.params("image" + type)) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("imgType", String.valueOf(type));
                image.put("imgName", key);
                images.add(image);
            }
        }
        store.shared("credit").put(id(user), images);
        return Reply.ok();
    }

    private Reply findHigherVersion(Request r) {
        int current;
        try {
            current = Integer.parseInt(r.param("currentVersionCode"));
        } catch (NumberFormatException e) {
            return Reply.fail("1", "版本号错误");
        }
        Map<String, Object> best = null;
        for (Object o : store.shared("versions").values()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> v = (Map<String, Object>) o;
            int code = (Integer) v.get("versionCode");
            if (code > current && v.get("apkType").equals(r.param("apkType"))
                    && (best == null || code > (Integer) best.get("versionCode"))) {
                best = v;
            }
        }
        return best == null ? Reply.fail("0", "已是最新版本") : Reply.ok(best);
    }
}
