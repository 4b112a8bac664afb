/*
 * Exercises the identity and order-approval screens against the in-process backend. Tests make a
 * user with identified or loginAs, create orders through the app's own HTTP client in order(), and
 * change order state on the backend through orders(). They then open a screen and poll until its
 * text matches. Multi-level pickers are driven by pick and choose, which tap a row and recurse
 * into each screen that tap starts until one finishes. layout sizes views at a fixed 480x3000, so
 * list rows that would sit off a normal screen exist before they are searched. cities() must come
 * before anything reads the city tree.
 */
package com.zendetro.firefly.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AddressInfo;
import com.zendetro.firefly.bean.AreaInfo;
import com.zendetro.firefly.http.BusinessHttp_;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.activity.MessageLoginStep2Activity;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.stub.backend.BusinessApi;
import com.zendetro.stub.backend.OssApi;
import com.zendetro.stub.backend.Reply;
import com.zendetro.stub.backend.UserApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Shopping identity, status summary, approval lists and result, contracts, form pickers. */
public class IdentifyTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Test
    public void identityInFourStepsIsSubmitted() throws Exception {
        UserInfo user = loginAs("13800000015");
        cities();
        // The draft starts from the stored user so its id matches. It then gets every field the
        // four steps need, so each step can move on with only the taps shown below.
        Map<String, Object> form = new HashMap<>(backend.store().user(user.getId()));
        for (String kv : ("realName=张三;userCard=11010519800101001X;userCardStartTime=2015-01-01;userCardEndTime=2035-01-01;"
                + "housingSituation=1;marryStatus=2;childStatus=1;educationLevel=1;contactName=李四;contactRelation=1;"
                + "contactPhone=13900000001;otherContactName=王五;otherContactRelation=2;otherContactPhone=13900000002;"
                + "companyName=A;companyPhone=01012345678;companyJob=B;monthMoney=8000;incomeSource=1").split(";")) {
            // Each pair is split on '='. The values here contain no '=' or ';', which this split
            // needs.
            form.put(kv.split("=")[0], kv.split("=")[1]);
        }
        // Home, contact and company addresses all get the same province, city and district codes
        // and detail text. Step 1 is expected to show the home one as names joined by spaces.
        for (String p : new String[]{"position", "contactPosition", "companyPosition"}) {
            form.put(p + "ProvinceId", "440000");
            form.put(p + "CityId", "440300");
            form.put(p + "AreaId", "440305");
            form.put(p, "No1");
        }
        // Real PNG files in the cache dir, so the submit has bytes to upload; the saved user must
        // then hold store keys for them.
        form.put("userCardImgFront", image("front.png"));
        form.put("userCardImgBack", image("back.png"));
        form.put("userCardImgWithHead", image("hand.png"));
        // Round-trips the map through JSON to get the UserInfo the step screens take as their
        // extra.
        UserInfo draft = JsonUtil.GetEntity(JsonUtil.toJson(form), UserInfo.class);

        Activity step1 = start(IdentifyStep1Activity_.class, IdentifyStep1Activity_.intent(app).userInfo(draft).get());
        assertEquals("广东省 深圳市 南山区 No1", text(step1, R.id.tv_address));
        type(step1, R.id.et_phone, "13800000015");
        menu(step1, R.id.menu_next);
        Activity step2 = startNext(step1);

        click(step2, R.id.iv_scan);
        Activity scanner = startNext(step2);
        // The card number goes in through the scanner's dialog field and positive button. After
        // going back, step 2 must show the bank for that number.
        type(scanner, android.R.id.edit, "6222021234567890123");
        click(scanner, android.R.id.button1);
        back(scanner, step2);
        assertEquals("中国工商银行", text(step2, R.id.tv_bank));
        click(step2, R.id.ll_area);
        pick(step2, "广东省", "深圳市", "南山区");
        // Three levels are picked but the area row shows only province and city.
        assertEquals("广东省 深圳市", text(step2, R.id.tv_area));
        menu(step2, R.id.menu_next);
        Activity step3 = startNext(step2);

        click(step3, R.id.ll_money_date);
        pick(step3, "10日");
        menu(step3, R.id.menu_next);
        Activity step4 = startNext(step3);

        // Step 4 is laid out first so the add button exists to tap. It is laid out again after the
        // popup choice so the new item view exists too.
        layout(step4.getWindow().getDecorView());
        click(step4, R.id.fl_add);
        await(() -> shadowOf(app).getLatestPopupWindow() != null);
        clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "工作证明");
        layout(step4.getWindow().getDecorView());
        click(step4, R.id.iv_item);
        // Hands back one picture path under "result", as the image picker would.
        result(step4, new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(image("badge.png")))));
        menu(step4, R.id.menu_commit);
        awaitToast("提交成功");
        await(step4::isFinishing);

        Map<String, Object> saved = backend.store().user(user.getId());
        // "2" is the in-review check status, the same one the status test shows as under review.
        assertEquals("2", saved.get("checkStatus"));
        assertEquals("6222021234567890123", saved.get("bankCard"));
        assertNotNull(backend.store().object((String) saved.get("userCardImgFront")));
        Map<?, ?> attachment = (Map<?, ?>) ((List<?>) saved.get("attachmentList")).get(0);
        // attachment_url may hold several keys joined by commas; the first must resolve to a
        // stored object, as the ID card front key does above.
        assertNotNull(backend.store().object(((String) attachment.get("attachment_url")).split(",")[0]));
        // A successful submit at step 4 is expected to have closed step 3 as well.
        assertTrue(step3.isFinishing());
    }

    @Test
    public void companyAddressWithoutDistrictDropsTheOldDistrict() {
        cities();
        UserInfo draft = new UserInfo();
        draft.setCompanyPositionAreaId("440305");
        draft.setCompanyPositionAreaName("南山区");
        IdentifyStep3Activity step3 = (IdentifyStep3Activity) start(IdentifyStep3Activity_.class,
                IdentifyStep3Activity_.intent(app).userInfo(draft).personalDataModify("0").get());
        click(step3, R.id.ll_company_address);
        result(step3, new Intent().putExtra("result", new AddressInfo(CityUtil.getCityInfoById(app, "440000", "1"),
                CityUtil.getCityInfoById(app, "442000", "2"), null, "No2")));
        // The picked company address has no district. The city must change and the old district id
        // and name must be cleared rather than left beside the new city.
        assertEquals("442000", step3.userInfo.getCompanyPositionCityId());
        assertNull(step3.userInfo.getCompanyPositionAreaId());
        assertNull(step3.userInfo.getCompanyPositionAreaName());
    }

    @Test
    public void storedAttachmentRowsOffScreenAreSubmitted() throws Exception {
        String id = loginAs("13800000033").getId();
        // Unlike image(), these names create no files. All four stored rows, some of them off
        // screen, must still reach attachmentList on submit.
        Activity step4 = attachments(id, "k1.png", "k2.png", "k3.png", "k4.png");
        menu(step4, R.id.menu_commit);
        awaitToast("提交成功");
        assertEquals(4, ((List<?>) backend.store().user(id).get("attachmentList")).size());
    }

    @Test
    public void failedAttachmentUploadClosesTheLoadingDialog() throws Exception {
        Activity step4 = attachments(loginAs("13800000032").getId(), image("badge.png"));
        layout(step4.getWindow().getDecorView());
        // The token route is replaced so the upload fails. The error toast must show and the
        // loading dialog must then close.
        backend.route("app/oss/getToken", r -> Reply.fail("500", "服务器错误"));
        try {
            menu(step4, R.id.menu_commit);
            awaitToast("接口异常！");
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Puts the OSS routes back even if an assertion fails, so later tests can get tokens
            // again.
            backend.module(OssApi.class).install(backend);
        }
    }

    @Test
    public void statusSummaryShowsShoppingAndCashIdentity() {
        String id = (String) backend.store().createUser("13800000016", "abc123").get("id");
        // Shopping check status "2" reads as under review, while the cash status is set to
        // UserApi's refused code.
        backend.module(UserApi.class).setCheckStatus(id, "2");
        backend.module(UserApi.class).setCashStatus(id, UserApi.CASH_REFUSED);
        loginAs("13800000016");
        start(MainActivity_.class);
        // Starting the main screen loads the user into UserUtil, and the status screen is opened
        // only after that is done.
        await(() -> UserUtil.getUserInfo() != null);
        Activity status = start(IdentifyStatusActivity_.class);
        assertEquals("认证中", text(status, R.id.tv_identify));
        await(() -> "认证失败".equals(text(status, R.id.tv_identify_cash)));
        click(status, R.id.ll_ident);
        Intent next = started(status).intent;
        assertEquals(IdentifyStep1Activity_.class.getName(), next.getComponent().getClassName());
        // The identity row starts step 1 with the current user as its userInfo extra.
        assertEquals(id, ((UserInfo) next.getSerializableExtra("userInfo")).getId());
    }

    @Test
    public void returnedOrderIsResubmittedFromTheList() throws Exception {
        identified("13800000022");
        String id = order();
        // Check status "6" is the returned state, as the code table in the status-codes test
        // shows.
        orders().review(id, "6");
        Activity dashboard = start(IdentifyAndAnalyseActivity_.class);
        click(dashboard, R.id.ll_return);
        Activity list = startNext(dashboard);
        await(() -> shown(list, "智能手机") != null);
        tap(list, "智能手机");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog resubmits the order, moving it back to "2". The returned list must
        // then fall back to its empty text, and the order must appear in the verifying list.
        await(() -> "2".equals(orders().order(id).get("checkStatus")));
        await(() -> shown(list, "您目前还没有退回哦，赶快去扫码分期吧") != null);

        click(dashboard, R.id.ll_verifying);
        Activity verify = startNext(dashboard);
        await(() -> shown(verify, "智能手机") != null);
    }

    @Test
    public void orderResultShowsReviewThenApproval() {
        identified("13800000023");
        String id = order();
        Intent intent = IdentifyResultActivity_.intent(app).orderId(id).get();
        Activity result = start(IdentifyResultActivity_.class, intent);
        // A fresh order reads as under approval with the not-passed panel shown.
        await(() -> "审批中".equals(text(result, R.id.tv_status)));
        assertEquals("智能手机", text(result, R.id.tv_name));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_info_not_pass).getVisibility());

        orders().review(id, "3");
        // After review to "3", a new screen with the same intent must show the approved title and
        // the passed panel.
        Activity approved = start(IdentifyResultActivity_.class, intent);
        await(() -> "恭喜您！审批通过".equals(text(approved, R.id.tv_status)));
        assertEquals(View.VISIBLE, approved.findViewById(R.id.ll_info_pass).getVisibility());
    }

    @Test
    public void contractIsReviewedAndSignedWithSmsCode() throws Exception {
        identified("13800000024");
        String id = order();
        orders().review(id, "3");
        Activity contract = start(ContractActivity_.class, ContractActivity_.intent(app).orderId(id).get());
        // An approved order offers two documents to read. A dialog is up at first, and after one
        // tap on next the button turns into the finish label.
        await(() -> "共2份审阅内容 （1/2）".equals(text(contract, R.id.tv_index)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(contract, R.id.tv_next);
        assertEquals("完成", text(contract, R.id.tv_next));
        click(contract, R.id.tv_next);

        Activity sign = startNext(contract);
        // The phone number is masked down to its first three and last four digits.
        assertEquals("138****0024", text(sign, R.id.tv_phone));
        await(() -> "60s".equals(text(sign, R.id.bt_send)));
        // The countdown label is awaited first so a code has been issued. The code typed is the
        // last one the backend issued for this phone.
        type(sign, R.id.et_code, backend.store().lastCode("13800000024"));
        click(sign, R.id.bt_confirm);
        await(sign::isFinishing);
        assertEquals("1", orders().order(id).get("signStatus"));
        // A successful sign sets signStatus to "1" and starts the result screen with goToMain
        // true. Going back from the sign screen must then leave the contract screen finishing too.
        Intent next = started(sign).intent;
        assertEquals(IdentifyResultActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("goToMain", false));
        back(sign, contract);
        assertTrue(contract.isFinishing());
    }

    /** A signed contract shows in the list at once, and its row then opens the result. */
    @Test
    public void signedContractRowIsRedrawn() {
        identified("13800000034");
        String id = order();
        orders().review(id, "3");
        Activity list = start(IdentifyListActivity_.class);
        await(() -> shown(list, "智能手机") != null);
        assertEquals("未签约", status(shown(list, "智能手机")));
        // Signs through the HTTP client rather than the UI, while the list stays open and is not
        // restarted. The row's label must therefore change in place, from unsigned to approved.
        BusinessHttp_.getInstance_(app).signContract(UserUtil.getUserId(), id, "13800000034",
                backend.store().issueCode("13800000034"));
        await(() -> "审批通过".equals(status(shown(list, "智能手机"))));
        tap(list, "智能手机");
        // The redrawn row now leads to the result screen.
        assertEquals(IdentifyResultActivity_.class.getName(), nextName(list));
    }

    /** A tab first loaded empty offers load-more once a pull brings rows; closing lets the adapter go. */
    @Test
    public void emptyTabPulledToRowsLoadsMore() {
        identified("13800000035");
        ActivityController<IdentifyListActivity_> screen = Robolectric.buildActivity(IdentifyListActivity_.class).setup();
        IdentifyListActivity list = screen.get();
        // The first tab's list is read from its fragment's view. It is expected to show the
        // empty-state text before any order exists.
        LRecyclerView rv = list.fragmentList.get(0).getView().findViewById(R.id.rv_list);
        await(() -> find(layout(rv), "您目前还没有待审批项哦，赶快去扫码分期吧") != null);
        order();
        // A drag down from y=10 to y=600 over 100 ms acts as pull-to-refresh once the order
        // exists.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 600, 0));
        await(() -> find(layout(rv), "智能手机") != null);
        assertEquals(View.VISIBLE, find(rv, "上拉加载更多").getVisibility());
        Object adapter = ((LRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter();
        screen.pause().stop().destroy();
        // Destroying the screen must unregister the inner adapter from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(adapter));
    }

    /** Closing the telephone-review lists lets their adapters go from the event bus. */
    @Test
    public void closedVerifyListLetsItsAdaptersGo() {
        loginAs("13800000036");
        ActivityController<VerifyListActivity_> screen = Robolectric.buildActivity(VerifyListActivity_.class).setup();
        LRecyclerView rv = screen.get().fragmentList.get(0).getView().findViewById(R.id.rv_list);
        Object adapter = ((LRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter();
        screen.pause().stop().destroy();
        // Same check as above for the telephone-review screen's first tab, with no rows needed.
        assertFalse(EventBus.getDefault().isRegistered(adapter));
    }

    @Test
    public void formPickersReturnAddressTextAndPictures() throws Exception {
        cities();
        Activity address = start(AddressActivity_.class);
        click(address, R.id.ll_city);
        // The city row without a province only shows this toast.
        awaitToast("请选择省份！");
        click(address, R.id.ll_province);
        pick(address, "广东省");
        click(address, R.id.ll_city);
        pick(address, "深圳市");
        click(address, R.id.ll_district);
        pick(address, "南山区");
        type(address, R.id.et_address, "No1");
        menu(address, R.id.menu_save);
        // The saved result joins the three picked names and the typed detail with spaces.
        assertEquals("广东省 深圳市 南山区 No1",
                ((AddressInfo) shadowOf(address).getResultIntent().getSerializableExtra("result")).getDetailAddress());

        // With regex \d+, the initial value "a" is rejected with the given message, while "12"
        // passes and comes back as "result".
        Activity input = start(InputActivity_.class, InputActivity_.intent(app).value("a").regex("\\d+")
                .errorMsg("请输入数字").get());
        idle(300);
        menu(input, R.id.menu_save);
        awaitToast("请输入数字");
        type(input, R.id.et_input, "12");
        menu(input, R.id.menu_save);
        assertEquals("12", shadowOf(input).getResultIntent().getStringExtra("result"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity media = start(MediaPickerActivity_.class);
        idle(100);
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(image("p.png")));
        // The picker's picker_result list must be passed back unchanged as "result".
        result(media, new Intent().putStringArrayListExtra("picker_result", photos));
        assertEquals(photos, shadowOf(media).getResultIntent().getStringArrayListExtra("result"));
    }

    @Test
    public void layoutOnlyScreensOpen() {
        // Screens with nothing but layout; each is only checked not to finish on start, and the
        // SMS screen to have its content view.
        assertFalse(start(IdentityWaitActivity_.class).isFinishing());
        assertFalse(start(ContactActivity.class).isFinishing());
        Activity sms = start(MessageLoginStep2Activity.class);
        assertNotNull(sms.findViewById(R.id.content_view));
        assertFalse(sms.isFinishing());
    }

    @Test
    public void identifyStatusCodesDecideRowsAndLabels() {
        String userId = identified("13800000031").getId();
        // Each row holds a check status, a sign status and the label expected in the list. Product
        // names are made from the two codes so every row is unique.
        String[][] shop = {{"2", "3", "审批中"}, {"3", "3", "未签约"}, {"3", "1", "审批通过"}, {"45", "3", "商户拒绝"},
                {"6", "3", "退回"}};
        for (String[] row : shop) {
            // The codes are written into the map the backend returns for the new order, and the
            // list opened afterwards must show them.
            Map<String, Object> order = orders().order(order());
            order.put("productName", row[0] + row[1]);
            order.put("checkStatus", row[0]);
            order.put("signStatus", row[1]);
        }
        Activity list = start(IdentifyListActivity_.class);
        // "63" names the last order set up, so the test waits for it before checking all five
        // rows.
        await(() -> shown(list, "63") != null);
        for (String[] row : shop) {
            assertEquals(row[2], status(shown(list, row[0] + row[1])));
        }

        Map<String, Object> loan = orders().order(order());
        // cashType "1" moves the order to the cash tab (identifyType 1), where check status "43"
        // reads as refused payout. Its row is named by the 1000 amount order() sends.
        loan.put("cashType", "1");
        loan.put("checkStatus", "43");
        Activity cashList = start(IdentifyListActivity_.class, IdentifyListActivity_.intent(app).identifyType(1).get());
        await(() -> shown(cashList, "申请金额(1000.00)") != null);
        assertEquals("拒绝放款", status(shown(cashList, "申请金额(1000.00)")));

        // Each cash code gets a fresh status screen. Two codes come from UserApi constants and one
        // is a literal code that must read as failed.
        String[][] codes = {{UserApi.CASH_REVIEW, "认证中"}, {"2015", "认证失败"}, {UserApi.CASH_SAVED, "未获取认证信息"}};
        for (String[] code : codes) {
            backend.module(UserApi.class).setCashStatus(userId, code[0]);
            Activity status = start(IdentifyStatusActivity_.class);
            await(() -> code[1].equals(text(status, R.id.tv_identify_cash)));
        }
    }

    @Test
    public void displayValuePickersShowNamesAndReturnValues() {
        ArrayList<String> items = new ArrayList<>(Arrays.asList("未婚,1", "已婚,2", "其他"));
        // Entries are "name,value"; the one whose value is "2" is marked and the others are not.
        Activity select = start(SelectActivity_.class, SelectActivity_.intent(app).strList(items).value("2").get());
        assertEquals(View.VISIBLE, shown(select, "已婚").findViewById(R.id.iv_mark).getVisibility());
        assertEquals(View.INVISIBLE, shown(select, "未婚").findViewById(R.id.iv_mark).getVisibility());
        tap(select, "其他");
        // The entry with no comma comes back as a one-item list holding its own text.
        assertEquals(Arrays.asList("其他"), shadowOf(select).getResultIntent().getStringArrayListExtra("result"));
    }

    @Test
    public void cityTreeLevelsAndCitySelectEnds() {
        cities();
        // getCityInfoById takes an id and a level. "86" at level 0 is the country root, and its
        // second child is the province whose id "440000" is found at level 1.
        AreaInfo country = CityUtil.getCityInfoById(app, "86", "0");
        assertEquals("广东省", CityUtil.getCityList(app, country).get(1).getName());
        AreaInfo guangdong = CityUtil.getCityInfoById(app, "440000", "1");
        assertEquals(3, CityUtil.getCityList(app, guangdong).size());
        // City id "440300" is not found at level 1, so the level must match the entry.
        assertNull(CityUtil.getCityInfoById(app, "440300", "1"));

        AreaInfo nanshan = CityUtil.getCityInfoById(app, "440305", "3");
        Activity cities = start(CitySelectActivity_.class, CitySelectActivity_.intent(app).parent(guangdong)
                .value(nanshan).endLevel("2").get());
        // With a district as the current value, its city is the marked row.
        assertEquals(View.VISIBLE, shown(cities, "深圳市").findViewById(R.id.iv_mark).getVisibility());
        tap(cities, "深圳市");
        // With endLevel "2", tapping a city finishes instead of opening districts. It returns both
        // the AreaInfo and an AddressInfo whose city is the one tapped.
        assertNull(shadowOf(cities).getNextStartedActivity());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals("440300", ((AreaInfo) result.getSerializableExtra("result")).getId());
        assertEquals("深圳市", ((AddressInfo) result.getSerializableExtra("address_info")).getCity().getName());

        // The slip: the "0" entry returns the parent and goes no further.
        CitySelectActivity whole = (CitySelectActivity) start(CitySelectActivity_.class,
                CitySelectActivity_.intent(app).parent(guangdong).get());
        whole.select(new AreaInfo("全省", "0", "440000", "2", "0"));
        assertTrue(whole.isFinishing());
        // The result id is the parent's "440000", not the tapped entry's.
        assertEquals("440000", ((AreaInfo) shadowOf(whole).getResultIntent().getSerializableExtra("result")).getId());
        assertNull(shadowOf(whole).getNextStartedActivity());
    }

    /** Step 4 for that user with one stored attachment row per picture. */
    private Activity attachments(String userId, String... pictures) {
        Map<String, Object> form = new HashMap<>(backend.store().user(userId));
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            // catalog_id and description are numbered by position, and the URL is the picture
            // string as given.
            rows.add(Map.of("catalog_id", "" + i, "attachment_des", "证明" + i, "attachment_url", pictures[i]));
        }
        // The rows go in as a JSON string, the shape the UserInfo is parsed from here.
        form.put("attachmentList", JsonUtil.toJson(rows));
        return start(IdentifyStep4Activity_.class, IdentifyStep4Activity_.intent(app)
                .userInfo(JsonUtil.GetEntity(JsonUtil.toJson(form), UserInfo.class)).get());
    }

    private void cities() {
        // Polls until the country root can be looked up, so no test reads the tree before it is
        // ready.
        await(() -> CityUtil.getCityInfoById(app, "86", "0") != null);
    }

    private BusinessApi orders() {
        return backend.module(BusinessApi.class);
    }

    private UserInfo identified(String phone) {
        // Check status "3" is set before login, so the logged-in user already reads as identified.
        backend.module(UserApi.class).setCheckStatus((String) backend.store().createUser(phone, "abc123").get("id"), "3");
        return loginAs(phone);
    }

    private String order() {
        String userId = UserUtil.getUserId();
        // The count taken first lets the await spot the new order once the HTTP call has gone
        // through. The id returned is that of the first listed order.
        int before = orders().ordersOf(userId).size();
        BusinessHttp_.getInstance_(app).createOrder(userId, "3001", null, "12", "1000", "1", "113.9", "22.5", null, null);
        await(() -> orders().ordersOf(userId).size() > before);
        return (String) orders().ordersOf(userId).get(0).get("id");
    }

    private String image(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        // A 4x3 ARGB bitmap saved as PNG. Reusing a name overwrites the earlier file, since
        // FileOutputStream truncates it.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file.getPath();
    }

    private static View layout(View root) {
        // Exactly 480 wide and 3000 tall, so rows below a normal screen still get views. The root
        // is returned so calls can nest.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        return root;
    }

    /** The list row showing that text, or null. */
    private static View shown(Activity activity, String text) {
        return row(layout(activity.getWindow().getDecorView()), text);
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    private static void tap(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing text, or its nearest ancestor that takes taps. */
    private static void clickText(View root, String text) {
        View view = find(layout(root), text);
        // Row texts usually sit inside the clickable row, so the tap climbs to the first ancestor
        // with a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Picks path[0] in the list from has opened, path[1] on the next level... */
    private void pick(Activity from, String... path) {
        // Opens the first picker screen from the tap already made on from, walks the path, then
        // returns to from.
        back(choose(startNext(from), path, 0), from);
    }

    private Activity choose(Activity screen, String[] path, int i) {
        // If the tap left this screen open, it started a deeper level, so the next name is picked
        // there. Recursion ends at the first tap that finishes a screen. A path shorter than the
        // levels runs past its end and throws ArrayIndexOutOfBoundsException.
        tap(screen, path[i]);
        if (!screen.isFinishing()) {
            back(choose(startNext(screen), path, i + 1), screen);
        }
        return screen;
    }
}
