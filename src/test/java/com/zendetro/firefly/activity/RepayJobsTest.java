/*
 * Drives the repayment screens against the stub backend. Each test logs in its own phone number
 * and builds one or two signed 1200.00 phone orders with loanedOrder. It then walks the list,
 * detail, schedule and pay screens, checking the figures they show and the pay-page links they
 * start. tapRow pairs a row tap with the screen that tap starts, and await is used wherever a
 * screen fills itself from the backend after it opens.
 */
package com.zendetro.firefly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.R;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.stub.backend.BusinessApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/**
 * Jobs 25-28: consumption, repayments, schedules, repaying; then the repayment figures and the
 * pay-amount rules. Orders: 1200.00 for the phone (plan 1001: 12 % interest a year, 6 % service
 * charge, 2 % early-settlement fee) in 6 stages of 200 + 12 + 12 = 224.00.
 */
public class RepayJobsTest extends AppTest {

    @Test
    public void myConsumptionListAndDetail() throws IOException {
        loanedOrder(loginAs("13900000025"));
        ActivityController<MyConsumptionActivity_> screen = Robolectric.buildActivity(MyConsumptionActivity_.class).setup();
        Activity list = screen.get();
        await(() -> find(list, "智能手机") != null);
        Activity detail = tapRow(list, "智能手机");
        assertEquals("还款中", text(detail, R.id.tv_status));
        // One stage is 200.00 principal (1200 / 6), plus 12.00 interest (1200 × 12 % / 12 months),
        // plus 12.00 service charge (1200 × 6 % / 6 stages), which gives 224.00.
        assertEquals("224.00", text(detail, R.id.bt_repay));
        // closing the list lets its adapters go from the event bus
        RecyclerView rv = screen.get().fragmentList.get(0).getView().findViewById(R.id.rv_list);
        // getInnerAdapter unwraps the LRecyclerViewAdapter, so the EventBus check below looks at
        // the app's own adapter and not at the wrapper.
        Object adapter = ((LRecyclerViewAdapter) rv.getAdapter()).getInnerAdapter();
        // The full pause, stop and destroy sequence must run before the adapter is checked,
        // because the assertion expects destroy to have unregistered it.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(adapter));
    }

    @Test
    public void myRepaymentsChooseAmountAndOpenPayPage() throws IOException {
        String orderId = loanedOrder(loginAs("13900000026"));
        Activity main = start(MainActivity_.class);
        click(main, R.id.bt_repay);
        // The repay screen is the second screen started from the main screen, so two startNext
        // calls are chained.
        Activity repay = startNext(startNext(main));
        await(() -> find(repay, "(224.00)") != null);
        TextView input = repay.findViewById(R.id.et_input);
        // The field starts with the whole amount due, which for one order is one stage, 224.00.
        assertEquals("224.00", input.getText().toString());
        input.setText("100.5");
        // Appending "55" would give 100.555, which has three decimals. The field is expected to
        // refuse the whole edit and keep 100.5.
        input.append("55");
        assertEquals("100.5", input.getText().toString());
        click(repay, R.id.bt_pay);
        Intent web = awaitNext(repay);
        assertEquals("支付", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").startsWith(backend.baseUrl() + "web/pay?detail=[{\"orderId\":\"" + orderId));
        // The pay URL carries a JSON detail array. The typed 100.5 is sent formatted to two
        // decimals, as "100.50".
        assertTrue(web.getStringExtra("url").contains("\"money\":\"100.50\""));
    }

    @Test
    public void cashRepaySchedule() throws IOException {
        UserInfo user = loginAs("13900000027");
        backend.store().user(user.getId()).put("checkStatus", "3");
        String loanId = post(user, "app/permission/cashloan/order/borrowMoney", "amount", "3000", "stageValue", "3");
        backend.module(BusinessApi.class).review(loanId, "3");
        Activity repay = start(MyRepayNewActivity_.class);
        await(() -> "3000.00".equals(text(repay, R.id.tv_money)));
        click(repay, R.id.ll_schedule);
        Activity schedule = startNext(repay);
        await(() -> find(schedule, "2期") != null);
        Activity stage = tapRow(schedule, "2期");
        idle(100);
        assertEquals("2期", text(stage, R.id.tv_number));
        // A 3000 cash loan over 3 stages gives 3000 / 3 = 1000.00 principal per stage.
        assertEquals("1000.00", text(stage, R.id.tv_current_principal));
        assertEquals("1135.00", text(stage, R.id.tv_not_repay));
    }

    @Test
    public void repayDetailPayOnePeriodAndResult() throws IOException {
        UserInfo user = loginAs("13900000028");
        loanedOrder(user);
        // Takes the stage id from the first order the backend holds for this user, so the pay link
        // can be matched against it.
        String stageId = (String) backend.module(BusinessApi.class).ordersOf(user.getId()).get(0).get("orderStageId");
        Activity list = start(MyRepayListActivity_.class);
        await(() -> find(list, "智能手机") != null);
        Activity detail = tapRow(list, "智能手机");
        assertFalse(detail.isFinishing());
        assertEquals("去还款：224.00", text(detail, R.id.bt_repay));
        click(detail, R.id.bt_repay);
        Activity single = startNext(detail);
        idle(100);
        click(single, R.id.bt_pay);
        String url = awaitNext(single).getStringExtra("url");
        // Paying one stage sends that stage's id and its full 224.00.
        assertTrue(url.contains("\"orderStageId\":\"" + stageId + "\"") && url.contains("\"money\":\"224.00\""));

        // PayActivity is started directly. Tapping WeChat pay must close it and open a result
        // screen saying no payment was made.
        Activity pay = start(PayActivity_.class);
        click(pay, R.id.ll_pay_wx);
        assertTrue(pay.isFinishing());
        assertEquals("支付服务不可用，本次未支付", text(startNext(pay), R.id.tv_result));
    }

    @Test
    public void failedLoadMoreStopsLoading() throws IOException {
        UserInfo user = loginAs("13900000031");
        loanedOrder(user);
        Activity list = start(MyRepayListActivity_.class);
        await(() -> find(list, "智能手机") != null);
        // Changes the user's stored ssid before the next page is asked for, so that the load-more
        // request fails, as the test name says.
        backend.store().user(user.getId()).put("ssid", "ended");
        ((RecyclerView) list.findViewById(R.id.rv_repay)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The footer shows its loading text at once. After the failure it must fall back to the
        // pull-up prompt, which is what the await checks.
        assertNotNull(find(list, "正在加载..."));
        await(() -> find(list, "上拉加载更多") != null);
    }

    /** Consumption detail, the schedule and the pay-all breakdown of one order. */
    @Test
    public void repaymentFigures() throws IOException {
        loanedOrder(loginAs("13900000029"));
        Activity list = start(MyConsumptionActivity_.class);
        await(() -> find(list, "智能手机") != null);
        Activity detail = tapRow(list, "智能手机");
        // Per-stage figures: 1200 / 6 = 200.00 capital, 12.00 interest and 12.00 service charge
        // over 6 stages.
        assertEquals("200.00", text(detail, R.id.tv_capital));
        assertEquals("12.00", text(detail, R.id.tv_interest));
        assertEquals("12.00", text(detail, R.id.tv_service_charge));
        assertEquals("6期", text(detail, R.id.tv_times));

        menu(detail, R.id.menu_stage);
        Activity schedule = startNext(detail);
        RecyclerView rows = schedule.findViewById(R.id.tv_repay_schedule);
        // The schedule has one row per stage, 6 in all. Only the rows already laid out are checked
        // in the loop.
        await(() -> rows.getAdapter().getItemCount() == 6);
        idle(100);
        assertTrue(rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals("224.00", ((TextView) rows.getChildAt(i).findViewById(R.id.tv_repay_money)).getText().toString());
        }

        click(detail, R.id.ll_repay_total);
        Activity all = startNext(detail);
        idle(100);
        // Paying everything comes to 224.00 for the current stage, plus the remaining capital of
        // 1000.00 (1200 − 200), plus a 2 % early-settlement fee on that capital of 20.00, which
        // gives 1244.00.
        assertEquals("1244.00", text(all, R.id.et_input));
        assertEquals("1000.00", text(all, R.id.tv_capital_rest));
        assertEquals("20.00", text(all, R.id.tv_compensate));
    }

    /** Pay is enabled only for 0 < amount <= what is due: the sum of all orders, or one stage. */
    @Test
    public void payAmountRules() throws IOException {
        UserInfo user = loginAs("13900000030");
        loanedOrder(user);
        loanedOrder(user);
        Activity repay = start(MyRepayNewActivity_.class);
        // Two orders show one due stage each, so the default amount is 224 + 224 = 448.00.
        await(() -> find(repay, "(224.00) + (224.00)") != null);
        TextView input = repay.findViewById(R.id.et_input);
        View pay = repay.findViewById(R.id.bt_pay);
        assertEquals("448.00", input.getText().toString());
        assertTrue(pay.isEnabled());
        // One cent over the 448.00 due disables pay, and so does 0.
        input.setText("448.01");
        assertFalse(pay.isEnabled());
        input.setText("0");
        assertFalse(pay.isEnabled());

        Activity list = start(MyConsumptionActivity_.class);
        await(() -> find(list, "智能手机") != null);
        Activity detail = tapRow(list, "智能手机");
        // The capital row opens the single-stage pay screen, whose limit is that stage's 224.00.
        click(detail, R.id.ll_capital);
        Activity single = startNext(detail);
        idle(100);
        TextView stage = single.findViewById(R.id.et_input);
        assertEquals("224.00", stage.getText().toString());
        assertTrue(single.findViewById(R.id.bt_pay).isEnabled());
        stage.setText("224.01");
        assertFalse(single.findViewById(R.id.bt_pay).isEnabled());
    }

    /** A signed 1200.00 phone order in 6 stages, made through the backend's own paths. */
    private String loanedOrder(UserInfo user) throws IOException {
        // The user's checkStatus is set to "3" before ordering. The order is then reviewed with
        // "3" and signed with a code the store issues for the user's phone.
        backend.store().user(user.getId()).put("checkStatus", "3");
        String id = post(user, "app/permission/order/createOrder", "goodsId", "3001", "stageNum", "6",
                "applyPrice", "1200", "goodsNum", "1");
        backend.module(BusinessApi.class).review(id, "3");
        String phone = user.getPhone();
        post(user, "app/permission/order/signContract", "orderId", id, "phone", phone,
                "code", backend.store().issueCode(phone));
        // Returns the order id that createOrder gave back.
        return id;
    }

    /** Taps the list row showing text and starts the screen it opens. */
    private Activity tapRow(Activity activity, String text) {
        // row finds the view showing the text anywhere under the window's decor view.
        row(activity.getWindow().getDecorView(), text).performClick();
        return startNext(activity);
    }
}
