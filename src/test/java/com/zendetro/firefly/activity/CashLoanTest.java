/*
 * Robolectric tests of the cash-loan flow, run against the stub backend's UserApi and BusinessApi
 * modules. They cover the application form reached from the main screen, with a recommender from a
 * QR scan or from contacts. They also cover the four identity steps with credit images and
 * submit-to-review, the result page of a paid-out loan, borrowing with a plan, RepayFunction's
 * figures and the main screen's routing by cash status. The helpers drive pickers by clicking a
 * row and handing back a result intent, and the Contacts provider serves one fixed contact row.
 */
package com.zendetro.firefly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AddressInfo;
import com.zendetro.firefly.bean.AreaInfo;
import com.zendetro.firefly.bean.FinanceInfo;
import com.zendetro.firefly.util.RepayFunction;
import com.zendetro.firefly.util.Tools;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.stub.backend.BusinessApi;
import com.zendetro.stub.backend.UserApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17-20: cash-loan application, cash identity, loan result, borrowing. */
public class CashLoanTest extends AppTest {
    private final UserApi users = backend.module(UserApi.class);

    /** Job 17: main screen → application form; recommender from a scanned employee code. */
    @Test
    public void applyWithScannedRecommender() throws Exception {
        String userId = loginAs("13800170017").getId();
        // The returned employee id goes into the QR payload below, and the employee's phone is
        // expected later as recommenderPhone.
        String employee = users.addEmployee("张三", "13900000001");
        CashIdentifyStep0Activity step0 = (CashIdentifyStep0Activity) fromMain();
        // The amount field is in thousands: "10" is sent as requestAmount 10000.
        type(step0, R.id.et_money, "10");
        // The second plan row is the 24-installment plan; 583.33 × 24 ≈ 14000.
        step0.rv_repay_plan.getChildAt(1).findViewById(R.id.tv_plan).performClick();
        assertEquals("583.33", text(step0, R.id.tv_repay));
        // Purpose "2" shows as 教育培训 and is sent as loanPurpose "2".
        pick(step0, R.id.ll_target, list("2"));
        assertEquals("教育培训", text(step0, R.id.tv_target));

        click(step0, R.id.ll_scan);
        // The scan screen is started by the test from the intent step 0 recorded.
        ScanQRActivity scan = (ScanQRActivity) start(ScanQRActivity_.class, started(step0).intent);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After the camera grant arrives with request code 11, the scanner starts itself again
        // with type 2 and FORWARD_RESULT, so the final result goes to step 0's original request.
        scan.onRequestPermissionsResult(11, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent again = shadowOf(scan).getNextStartedActivity();
        assertEquals(2, again.getIntExtra("type", 0));
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        ScanQRActivity rescan = (ScanQRActivity) start(ScanQRActivity_.class, again);
        // The payload is JSON holding the employee id and a timestamp; decodeBitmap returns true
        // once the code is read.
        assertTrue(rescan.zxing_view.decodeBitmap(qr("{\"id\":\"" + employee + "\",\"timeStamp\":1501157416241}")));
        await(rescan::isFinishing);
        // The activities here are not linked, so the scanner's result is handed to step 0 by hand
        // with request code 2.
        step0.onActivityResult(2, Activity.RESULT_OK, shadowOf(rescan).getResultIntent());
        assertEquals("张三", text(step0, R.id.et_recommend_name));
        // A recommender filled from a scan locks the phone field.
        assertFalse(step0.et_recommend_phone.isEnabled());

        menu(step0, R.id.menu_next);
        await(step0::isFinishing);
        Intent next = shadowOf(step0).getNextStartedActivity();
        assertEquals(CashIdentifyStep1Activity_.class.getName(), next.getComponent().getClassName());
        Map<String, Object> apply = users.cashApplication(userId);
        // isScanCode is "1" because the recommender came from the scan.
        assertEquals(Arrays.asList("10000", "24", "2", "13900000001", "1"), Arrays.asList(apply.get("requestAmount"),
                apply.get("requestInstallments"), apply.get("loanPurpose"), apply.get("recommenderPhone"), apply.get("isScanCode")));
    }

    /** Job 18: the four identity steps, credit images, the submitted page, then submit to review. */
    @Test
    public void identifyInFourStepsAndSubmit() throws Exception {
        String userId = loginAs("13800170018").getId();
        // An empty application map is put in the shared cashApply store for this user before step
        // 1 opens.
        backend.store().shared("cashApply").put(userId, new java.util.HashMap<>());
        Intent intent = CashIdentifyStep1Activity_.intent(RuntimeEnvironment.getApplication()).enterType(1).get();
        CashIdentifyStep1Activity s1 = start(CashIdentifyStep1Activity_.class, intent);
        // Typing waits until the screen has loaded user info that has an id.
        await(() -> s1.httpSuccess && s1.userInfo != null && s1.userInfo.getId() != null);
        type(s1, R.id.et_name, "阿a依1·古丽 ");
        // The name filter drops the Latin letter, the digit and the trailing space, keeping the
        // Chinese characters and the middle dot.
        assertEquals("阿依·古丽", text(s1, R.id.et_name));
        type(s1, R.id.et_phone, "13900170018");
        type(s1, R.id.et_id, "11010519491231002X");
        type(s1, R.id.et_id_address, "北京市朝阳区一号");
        pickStart(s1, "2023-05-10");
        assertEquals("2023-05-10", text(s1, R.id.tv_id_start));
        click(s1, R.id.tv_id_end);
        // The long-term button sets the end date; it later shows as 长期.
        s1.bt_long.performClick();
        for (int id : new int[]{R.id.iv_front, R.id.iv_back, R.id.iv_card_hand}) {
            pick(s1, id, list("/sdcard/DCIM/id" + id + ".jpg"));
        }
        pick(s1, R.id.ll_my_address, new Intent().putExtra("result", address()));
        for (int id : new int[]{R.id.ll_live_status, R.id.ll_marry, R.id.ll_child, R.id.ll_education}) {
            pick(s1, id, list("1"));
        }
        menu(s1, R.id.menu_next);
        started(s1); // back from step 2 to correct the start date; the end stays 长期
        pickStart(s1, "2022-03-01");
        menu(s1, R.id.menu_next);
        CashIdentifyStep2Activity s2 = (CashIdentifyStep2Activity) startNext(s1);
        // Start 2022-03-01 with a long-term end is stored as 20220301-21220301, an end 100 years
        // after the start.
        assertEquals("20220301-21220301", s2.userInfo.getIdValidity());
        type(s2, R.id.et_code, "6222020200112233445");
        pick(s2, R.id.ll_bank_name, list("中国工商银行"));
        // The bank area picker returns its result under "address_info", while the address rows use
        // "result".
        pick(s2, R.id.ll_area, new Intent().putExtra("address_info", address()));
        type(s2, R.id.et_bank_branch, "朝阳支行");
        type(s2, R.id.et_phone, "13800170018");
        menu(s2, R.id.menu_next);
        CashIdentifyStep3Activity s3 = (CashIdentifyStep3Activity) startNext(s2);
        type(s3, R.id.et_company_name, "萤火科技");
        type(s3, R.id.et_company_phone_area_code, "010");
        type(s3, R.id.et_company_phone, "65001234");
        type(s3, R.id.et_job, "工程师");
        type(s3, R.id.et_income_card, "8000");
        type(s3, R.id.et_income_cash, "500");
        pick(s3, R.id.ll_company_address, new Intent().putExtra("result", address()));
        pick(s3, R.id.ll_company_phone_type, list("FIXED"));
        for (int id : new int[]{R.id.ll_job_status, R.id.ll_company_industry, R.id.ll_company_type,
                R.id.ll_work_time, R.id.ll_money_date}) {
            pick(s3, id, list("1"));
        }
        menu(s3, R.id.menu_next);
        CashIdentifyStep4Activity s4 = (CashIdentifyStep4Activity) startNext(s3);
        type(s4, R.id.et_family_name, "李父");
        type(s4, R.id.et_family_phone, "13900000002");
        type(s4, R.id.et_other_name, "王同事");
        type(s4, R.id.et_other_phone, "13900000003");
        pick(s4, R.id.ll_family_relation, list("1"));
        pick(s4, R.id.ll_other_relation, list("1"));
        pick(s4, R.id.ll_family_address, new Intent().putExtra("result", address()));
        menu(s4, R.id.menu_commit);
        awaitToast("认证提交成功，请耐心等待审核");
        // After the success toast, the test waits until step 4 has started the next screen.
        await(() -> shadowOf(s4).peekNextStartedActivity() != null);
        // Committing step 4 only saves the data; review status comes later.
        assertEquals(UserApi.CASH_SAVED, users.cashStatus(userId));
        // No log line may contain the ID number that was typed.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("11010519491231002X")));

        UploadCreditImgActivity upload = (UploadCreditImgActivity) startNext(s4);
        // The picked house image is delivered straight to the screen with request code 1025.
        upload.onActivityResult(1025, Activity.RESULT_OK, list("/sdcard/DCIM/house.jpg"));
        click(upload, R.id.bt_commit);
        await(upload::isFinishing);
        // The one image ends up as one entry in the shared credit store for this user.
        assertEquals(1, ((java.util.List<?>) backend.store().shared("credit").get(userId)).size());
        IdentifyCommitSuccessActivity done = (IdentifyCommitSuccessActivity) startNext(upload);
        click(done, R.id.bt_cash_only);
        await(done::isFinishing);
        // Choosing bt_cash_only moves the status from CASH_SAVED to CASH_REVIEW.
        assertEquals(UserApi.CASH_REVIEW, users.cashStatus(userId));
        // Reopening step 1 with the same intent reloads the saved phone and the long-term end
        // date.
        CashIdentifyStep1Activity again = start(CashIdentifyStep1Activity_.class, intent);
        await(() -> "13900170018".equals(text(again, R.id.et_phone)));
        assertEquals("长期", text(again, R.id.tv_id_end));
    }

    /** Job 19: a paid-out loan's result page. */
    @Test
    public void loanResult() throws Exception {
        UserInfo user = loginAs("13800170019");
        // The result page reads the bank name and card from this cash record.
        backend.store().shared("cash").put(user.getId(), new java.util.HashMap<>(Map.of("bankName", "中国工商银行", "bankCard", "6222020200112233445")));
        users.setCheckStatus(user.getId(), "3");
        String orderId = post(user, "app/permission/cashloan/order/borrowMoney", "amount", "20000", "stageValue", "12");
        // Reviewing the order with "3" makes the page show 已放款.
        backend.module(BusinessApi.class).review(orderId, "3");
        Intent intent = MoneyResultActivity_.intent(RuntimeEnvironment.getApplication()).orderId(orderId).get();
        Activity result = start(MoneyResultActivity_.class, intent);
        await(() -> text(result, R.id.tv_pass).equals("已放款"));
        assertEquals("12期", text(result, R.id.tv_times));
        // The 19-digit card is shown as its first 9 digits, 4 stars and its last 6 digits.
        assertEquals("中国工商银行 622202020****233445", text(result, R.id.tv_bank_name) + " " + text(result, R.id.tv_bank_code));
    }

    /** Job 20: a passed user borrows with a plan, sees the figures, and the order is made. */
    @Test
    public void borrowWithPlan() throws Exception {
        String userId = loginAs("13800170020").getId();
        users.setCheckStatus(userId, "3");
        users.passCash(userId);
        BorrowMoneyActivity borrow = (BorrowMoneyActivity) fromMain();
        // Borrowing waits until all five plans have loaded.
        await(() -> borrow.adapter.getDataSize() == 5);
        type(borrow, R.id.et_input, "12000");
        // Plan index 2 has 12 periods: 12000 / 12 = 1000 capital, and 1000 + 180 + 90 = 1270 a
        // month.
        borrow.adapter.select(2);
        click(borrow, R.id.ll_detail_switch);
        assertEquals(Arrays.asList("1000.00", "180.00", "90.00", "1270.00"), Arrays.asList(text(borrow, R.id.tv_capital),
                text(borrow, R.id.tv_interest), text(borrow, R.id.tv_service_charge), text(borrow, R.id.tv_month_repay)));
        click(borrow, R.id.bt_borrow);
        await(borrow::isFinishing);
        Intent next = shadowOf(borrow).getNextStartedActivity();
        Map<String, Object> order = backend.module(BusinessApi.class).order(next.getStringExtra("orderId"));
        // The order stores the amount with two decimals, 12 stages and cashType "1".
        assertEquals(Arrays.asList("12000.00", "12", "1"),
                Arrays.asList(order.get("applyPrice"), order.get("stageNum"), order.get("cashType")));
    }

    /** RepayFunction: percent and fixed fees and discounts. */
    @Test
    public void repayFigures() {
        FinanceInfo info = new FinanceInfo();
        info.setInterestPercent("12");
        info.setBenefitInterestType("2");
        info.setBenefitInterestPercent("50");
        info.setStaticStageType("1");
        info.setStaticStageMoney("30");
        info.setBenefitStageType("1");
        info.setBenefitStageMoney("10");
        RepayFunction f = RepayFunction.getInstance(info);
        f.setTotalCapital(12000);
        // A count of 0 still yields the whole capital as one period.
        f.setCount(0);
        assertEquals("12000.00", f.getPerCapitalStr());
        f.setCount(6);
        // With count 6: 2000 = 12000 / 6, fee 20 = 30 − 10 (both fixed), and 2080 = 2000 + 60 +
        // 20.
        assertEquals(Arrays.asList("2000.00", "60.00", "20.00", "2080.00"), Arrays.asList(f.getPerCapitalStr(),
                f.getPerInterestStr(), f.getPerFeeStr(), f.getMonthRepayMoneyStr()));
    }

    /** Form checks of the application and the borrow amount; contacts pick; routing by cash status. */
    @Test
    public void formChecksAndRouting() throws Exception {
        String userId = loginAs("13800170021").getId();
        CashIdentifyStep0Activity step0 = start(CashIdentifyStep0Activity_.class);
        type(step0, R.id.et_money, "2");
        menu(step0, R.id.menu_next);
        // "2" means 2000, below the 3000 lower bound.
        awaitToast("贷款金额为3000-90000区间整数");
        // "90" means 90000, the upper bound, so it passes; the next checks are then on plan and
        // purpose.
        type(step0, R.id.et_money, "90");
        menu(step0, R.id.menu_next);
        awaitToast("请选择分期方案");
        step0.adapter.select(0);
        menu(step0, R.id.menu_next);
        awaitToast("请选择贷款目的");
        // The failed purpose check leaves the purpose picker, SelectActivity, as the last screen
        // started.
        assertEquals(SelectActivity_.class.getName(), started(step0).intent.getComponent().getClassName());

        // Registering under ContactsContract's authority makes the contact lookup read the
        // Contacts provider below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        step0.onContactIconClicked(step0.et_recommend_phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Request code 1 with result 0, which is PERMISSION_GRANTED, lets step 0 start the contact
        // picker.
        step0.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        Intent pickContact = started(step0).intent;
        assertEquals(Intent.ACTION_PICK, pickContact.getAction());
        // Contact id "7" matches the provider's single row.
        shadowOf(step0).receiveResult(pickContact, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        idle(100);
        // The number 139-0000-0003 is shown as 13900000003, with its dashes removed.
        assertEquals("王五/13900000003", text(step0, R.id.et_recommend_name) + "/" + text(step0, R.id.et_recommend_phone));

        users.setCashStatus(userId, UserApi.CASH_REVIEW);
        pick(step0, R.id.ll_target, list("1"));
        menu(step0, R.id.menu_next);
        // With the status under review, next only shows a toast and no dialog stays open.
        awaitToast("别着急，您的资料正在审核中");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        BorrowMoneyActivity borrow = start(BorrowMoneyActivity_.class);
        for (String amount : new String[]{"2999", "3000", "90000", "90001"}) {
            type(borrow, R.id.et_input, amount);
            // The bounds are inclusive: 3000 and 90000 enable the button, while 2999 and 90001 do
            // not.
            assertEquals(amount.equals("3000") || amount.equals("90000"), borrow.bt_borrow.isEnabled());
        }

        // Each row maps a cash status to the short class name expected next, plus its toastType if
        // the intent has one; for example, 90007 gives IdentifyProgressActivity_ with toastType 1.
        String[][] routes = {{"2005", "CashIdentifyStep0Activity_"}, {"90001", "CashIdentifyStep0Activity_"},
                {"2011", "IdentifyProgressActivity_0"}, {"90003", "IdentifyProgressActivity_0"},
                {"90007", "IdentifyProgressActivity_1"}, {"0", "BorrowMoneyActivity_"}};
        for (String[] route : routes) {
            users.setCashStatus(userId, route[0]);
            Intent next = fromMain().getIntent();
            String name = next.getComponent().getShortClassName();
            // The status is used as the message, so a failure names the route that broke.
            assertEquals(route[0], route[1], name.substring(name.lastIndexOf('.') + 1)
                    + (next.hasExtra("toastType") ? next.getIntExtra("toastType", -1) : ""));
        }
        users.setCashStatus(userId, "90004");
        // The same toast was shown earlier, so toasts are reset before waiting for it again.
        ShadowToast.reset();
        click(start(MainActivity_.class), R.id.fl_money);
        awaitToast("别着急，您的资料正在审核中");
    }

    /** Taps the main screen's cash-loan entry and starts the screen it routes to. */
    private Activity fromMain() {
        MainActivity main = start(MainActivity_.class);
        // Each pass consumes intents the main screen queued on start-up, so the peek below sees
        // only the one from the tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            shadowOf(main).getNextStartedActivityForResult();
        }
        click(main, R.id.fl_money);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return startNext(main);
    }

    /** Opens the ID start date picker, turns it to date and confirms. */
    private static void pickStart(CashIdentifyStep1Activity s1, String date) {
        click(s1, R.id.tv_id_start);
        // The picker is set to the parsed date and then confirmed through its view tagged
        // "submit".
        s1.pickerView.setTime(Tools.parseDate(date, "yyyy-MM-dd"));
        s1.pickerView.getRootView().findViewWithTag("submit").performClick();
    }

    /** Taps a row that opens a picker and hands the picker's result back. */
    private void pick(Activity activity, int id, Intent result) {
        click(activity, id);
        result(activity, result);
        // Idling lets the activity handle the returned result before the test reads it.
        idle(100);
    }

    private static Intent list(String value) {
        // The picker result is a one-item string list under "result".
        return new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(value)));
    }

    private static AddressInfo address() {
        // The three areas chain by parent code: province 110000 under 86, city 110100 under 110000
        // and district 110105 under 110100, plus the street line.
        return new AddressInfo(new AreaInfo("北京市", "110000", "86", "1", "B"),
                new AreaInfo("北京市", "110100", "110000", "2", "B"),
                new AreaInfo("朝阳区", "110105", "110100", "3", "C"), "建国路1号");
    }

    /** The phone's contacts: one contact, read by both of Tools.getPhoneContacts' queries. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts._ID, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"王五", "7", "139-0000-0003"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
