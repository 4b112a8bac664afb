/*
 * Loan-application screen: the user sets an amount in thousands, from 3 to 90, with a seek bar or
 * a text box kept in step with it. The user then picks a repayment plan from the adapter and a
 * loan purpose from a selection screen, and may fill in a recommender from contacts or from a
 * scanned code. Every amount or plan change recomputes the per-instalment figure in tv_repay. The
 * toolbar menu runs checkInput, which copies the form into the request and recommend fields and
 * posts them through UserHttp. onHttpResult routes the reply by its data status, and status "1"
 * chains a verify request whose success closes the screen.
 */
package com.zendetro.firefly.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.RepayPlanAdapter;
import com.zendetro.firefly.bean.FinanceInfo;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.NameInputFilter;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.ContactInputEditText;
import com.zendetro.loginmodule.view.DeleteEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

// 申请借款页面

@EActivity(R.layout.activity_cash_identify_0)
public class CashIdentifyStep0Activity extends BaseActivity implements Toolbar.OnMenuItemClickListener, RepayPlanAdapter.OnItemSelectListener
        , ContactInputEditText.OnContactIconClickListener {

    @Extra
    int enterType = 0;
    @ViewById
    EditText et_money;
    @ViewById
    SeekBar sb_money;
    @Bean
    RepayPlanAdapter adapter;
    @ViewById
    RecyclerView rv_repay_plan;
    @Bean
    UserHttp http;
    /**
     * Set only by the adapter's selection callback; checkInput refuses to submit while it is null,
     * whereas showRepayInfo reads the adapter's selection directly.
     */
    FinanceInfo.FinanceStageInfo financeStageInfo;
    @ViewById
    TextView tv_target;
    @ViewById
    LinearLayout ll_input;
    @ViewById
    TextView tv_repay;
    @ViewById
    ContactInputEditText et_recommend_name;
    @ViewById
    ContactInputEditText et_recommend_phone;
    @ViewById
    DeleteEditText et_recommend_qq;
    @ViewById
    DeleteEditText et_recommend_wx;

    // 贷款目的列表
    ArrayList<String> targetList;
    /**
     * Key returned by the purpose selection screen; it is the value posted, and it is passed back
     * to that screen as the current choice.
     */
    String loanPurpose;

    // post上去的参数
    String requestAmount;
    String requestInstallments;
    String recommendName;
    String recommendPhone;

    // 拖动进度条时为true，避免与金额输入框相互更新
    boolean lock = false;

    /**
     * REQUEST_TARGET and PERMISSION_CONTACTS are both 1, but they arrive on different callbacks
     * (activity results and permission results), so they cannot be confused.
     */
    private final int REQUEST_TARGET = 1;
    private final int REQUEST_SCAN = 2;
    private static final int REQUEST_RECOMMEND_CONTACT = 101;
    private static final int PERMISSION_CONTACTS = 1;

    @AfterViews
    void init() {
        rv_repay_plan.setAdapter(adapter);

        // 模拟三个数据，默认加载不需要联网
        List<FinanceInfo.FinanceStageInfo> dataList = new ArrayList<>();
        // The second argument is the stage value, which showRepayInfo parses as the instalment
        // count and posts as requestInstallments.
        dataList.add(new FinanceInfo.FinanceStageInfo("12期", "12"));
        dataList.add(new FinanceInfo.FinanceStageInfo("24期", "24"));
        dataList.add(new FinanceInfo.FinanceStageInfo("36期", "36"));
        adapter.updateData(dataList);

        toolbar.inflateMenu(R.menu.next);
        toolbar.setOnMenuItemClickListener(this);

        // 限制输入为字母和中文
        et_recommend_name.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(7)});

        targetList = new ArrayList<>();
        targetList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_loan_purpose_list)));

        // 单选选中事件
        adapter.setOnItemSelectListener(this);

        // Progress is the amount in thousands minus 3: progress 0 means 3, and progress 87 means
        // 90.
        sb_money.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writing back only while dragging means a progress change caused by typing does
                // not rewrite the text; without lock, et_money's handler and this listener would
                // keep setting each other.
                if (lock) {
                    et_money.setText(String.valueOf(progress + 3)); // 右侧文本框随着拖动显示
                }
                showRepayInfo();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lock = true;
                // The text box gives up focus while the drag rewrites its text;
                // onStopTrackingTouch restores focus and puts the cursor after the new value.
                et_money.setFocusable(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                lock = false;
                et_money.setFocusable(true);
                et_money.setFocusableInTouchMode(true);
                et_money.requestFocus();
                et_money.setSelection(et_money.length());
            }
        });

        // notHideKeyboardSet comes from BaseActivity; adding ll_input keeps the keyboard up when
        // taps land in the amount row.
        notHideKeyboardSet.add(ll_input); // 点击该区域不收回键盘
        et_recommend_name.setOnContactIconClickListener(this);
        et_recommend_phone.setOnContactIconClickListener(this);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // 提交借款申请
        if (result.match(http, "commitCashloanApply")) {
            if (result.isSuccess()) {
                String json = result.getJson();
                // A missing "data" becomes "" because a switch on a null String throws
                // NullPointerException, so that case falls to default instead.
                String status = JsonUtil.GetStringByLevel(json, "data");
                if (status == null)
                    status = "";

                switch (status) {
                    // Accepted: the screen opens the next identification step and closes itself.
                    case "0":
                        http.dismiss();
                        CashIdentifyStep1Activity_.intent(mContext)
                                .enterType(IdentifyCommitSuccessActivity.ENTER_TYPE_CASH)
                                .start();
                        finish();
                        break;
                    case "1":
                        // This branch leaves the http helper undismissed, unlike every other
                        // branch here; the commitToVerify reply is handled by the second block
                        // below.
                        http.commitToVerify(UserUtil.getUserId(), UserHttp.TYPE_VERIFY_CASH);
                        break;
                    case "90003":
                        http.dismiss();
                        IdentifyProgressActivity_.intent(mContext)
                                .toastType(IdentifyProgressActivity.TOAST_TYPE_CASH_IDENTIFY)
                                .isSuccess(false)
                                .start();
                        break;
                    case "90004":
                        http.dismiss();
                        toast("别着急，您的资料正在审核中");
                        break;
                    case "90007":
                        http.dismiss();
                        IdentifyProgressActivity_.intent(mContext)
                                .toastType(IdentifyProgressActivity.TOAST_TYPE_CASH_IDENTIFY_90007)
                                .isSuccess(false)
                                .start();
                        break;
                    default:
                        http.dismiss();
                        toast("系统开小差了，请稍后再试");
                        break;
                }
            } else {
                // A failed apply request only dismisses the helper; any message is left to
                // super.onHttpResult.
                http.dismiss();
            }
        }

        // 提交审核
        if (result.match(http, "commitToVerify")) {
            // A verify failure gets no handling beyond super.onHttpResult, and the screen stays
            // open.
            if (result.isSuccess()) {
                toast("资料审核中，请稍后");
                finish();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu item submits, since the only menu inflated is R.menu.next; nothing is posted
        // unless checkInput passes.
        if (checkInput()) {
            // 提交
            http.commitCashloanApply(UserUtil.getUserId(), loanPurpose, requestAmount, requestInstallments,
                    recommendName, recommendPhone, isScanCode);
        }
        return false;
    }

    /**
     * Checks run in order: amount, then plan, then purpose, and only the first failure's toast
     * shows. A missing purpose also reopens the purpose picker. The recommender fields may be
     * empty.
     */
    private boolean checkInput() {
        int money = Tools.parseInt(et_money.getText().toString());
        if (money > 90 || money < 3) {
            toast("贷款金额为3000-90000区间整数");
        } else {
            // The amount is taken from the seek bar, not from the text; they agree because
            // et_money's handler sets the progress, so typing "15" gives progress 12 and "15000".
            requestAmount = String.valueOf((sb_money.getProgress() + 3) * 1000);
            recommendName = et_recommend_name.getText().toString();
            recommendPhone = et_recommend_phone.getText().toString();

            if (financeStageInfo == null) {
                toast("请选择分期方案");
            } else if (TextUtils.isEmpty(loanPurpose)) {
                toast("请选择贷款目的");
                ll_target();
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1024 result with RESULT_OK passes its result code to this screen's caller and closes
        // without a transition animation.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
            overridePendingTransition(0, 0);
        }

        // 选择推荐人联系方式
        if (requestCode == REQUEST_RECOMMEND_CONTACT && resultCode == RESULT_OK) {
            Uri contactUri = data.getData();
            // The helper's array is read as name at index 0 and phone at index 1; a null return
            // leaves both fields as they were.
            String[] contact = Tools.getPhoneContacts(mContext, contactUri);
            if (contact != null) {
                et_recommend_name.setText(contact[0]);
                et_recommend_phone.setText(contact[1]);
            }
        }
        // 目的选择
        if (requestCode == REQUEST_TARGET && resultCode == RESULT_OK) {
            String key = null;
            try {
                // A missing or empty result list is swallowed, leaving key null; both the label
                // and loanPurpose then get null, and checkInput asks for a purpose again.
                key = data.getStringArrayListExtra("result").get(0);
            } catch (Exception ignored) {
            }
            tv_target.setText(Tools.getShowName(targetList, key));
            loanPurpose = key;
        }

        // 扫码成功获取到推荐人信息
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            String scanResult = data.getStringExtra("result");
            MLog.d("http", "str = " + scanResult);
            String name = JsonUtil.GetStringByLevel(scanResult, "employeeName");
            String phone = JsonUtil.GetStringByLevel(scanResult, "employeePhone");
            // The fields are filled only when the scanned JSON has a non-empty employeeName or
            // employeePhone. Both fields are then locked and isScanCode becomes 1, which is posted
            // with the application; nothing on this screen sets it back.
            if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone)) {
                et_recommend_name.setText(JsonUtil.GetStringByLevel(scanResult, "employeeName"));
                et_recommend_phone.setText(JsonUtil.GetStringByLevel(scanResult, "employeePhone"));
                et_recommend_name.setEnabled(false);
                et_recommend_phone.setEnabled(false);
                isScanCode = 1;
            }
        }
    }

    /**
     * Sent as the last argument of commitCashloanApply.
     */
    int isScanCode = 0; // 1扫码，0不是扫码

    @AfterTextChange
    void et_money(Editable editable) {
        // Skipped while dragging, because the text is then being written by the seek bar.
        if (!lock) {
            int progress = 0;
            try {
                // Text that is not an integer, such as an empty box, leaves progress 0, meaning 3;
                // "50" gives 47.
                progress = Integer.parseInt(editable.toString()) - 3;
            } catch (NumberFormatException ignored) {
            }
            sb_money.setProgress(progress);

        }
    }

    @Click
    void ll_target() {
        // Also opened by checkInput when no purpose is set; the current key is passed so the
        // picker can show it.
        SelectActivity_.intent(mContext)
                .title("贷款目的")
                .strList(targetList)
                .value(loanPurpose)
                .startForResult(REQUEST_TARGET);
    }

    @Click
    void ll_input() {
        // Tapping anywhere in the amount row opens the keyboard on et_money.
        showInput(et_money);
    }

    @Click
    void ll_scan() {
        // The reply arrives in onActivityResult under REQUEST_SCAN as a JSON string in the
        // "result" extra.
        ScanQRActivity_.intent(mContext)
                .type(ScanQRActivity.TYPE_EMPLOYEE)
                .startForResult(REQUEST_SCAN);
    }

    // 点击分期选项的回调
    @Override
    public void onSelected(FinanceInfo.FinanceStageInfo info) {
        financeStageInfo = info;
        showRepayInfo();
    }

    // 显示并且计算分期之后的还款额度
    private void showRepayInfo() {
        FinanceInfo.FinanceStageInfo info = adapter.getSelectedData();
        if (info != null) {
            requestInstallments = info.getStageValue();
            int stage = Tools.parseInt(info.getStageValue(), 12);
            int money = 1000 * (sb_money.getProgress() + 3); // 3-90，单位千
            // stage / 12 is integer division, so 12, 24 and 36 give markups of 1.2, 1.4 and 1.6.
            // For progress 7 (10000) over 24 stages: 10000 × 1.4 / 24 = 583.33. A stage such as 18
            // would also give 1.2.
            double monthMoney = (money * (1 + 0.2 * (stage / 12))) / stage; // 每期还款额
            tv_repay.setText(String.format("%.2f", monthMoney));
        }
    }

    @Override
    public void onContactIconClicked(View view) {
        // The contact icon on either recommender field opens the same picker, which fills both
        // fields.
        switch (view.getId()) {
            case R.id.et_recommend_name:
            case R.id.et_recommend_phone:
                getContactInfo();
                break;
        }
    }

    /**
     * Returns false after asking for the permission; the picker is then opened from
     * onRequestPermissionsResult once the user grants it.
     */
    private boolean checkContactPermission() {
        boolean hasPermission = false;
        int permissionContact = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
        if (permissionContact == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_CONTACTS);
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The current permission state is checked directly rather than grantResults; a denial does
        // nothing.
        int permissionContact = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
        if (requestCode == PERMISSION_CONTACTS && permissionContact == PackageManager.PERMISSION_GRANTED) {
            getContactInfo();
        }
    }

    private void getContactInfo() {
        if (checkContactPermission()) {
            // The picker returns a contact URI, which onActivityResult resolves into a name and a
            // phone.
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            Intent recommend = new Intent(Intent.ACTION_PICK, uri);
            startActivityForResult(recommend, REQUEST_RECOMMEND_CONTACT);
        }
    }

}
