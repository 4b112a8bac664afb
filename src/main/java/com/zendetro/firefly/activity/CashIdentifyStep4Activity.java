/*
 * Fourth step of a cash identity form: it collects a relative contact (name, relation, phone, home
 * address), a second contact (name, relation, phone) and the authorization consent, keeping them
 * all in the userInfo extra. Names and phones come from typing or the system contact picker,
 * relations from SelectActivity and the address from AddressActivity, each coming back through
 * onActivityResult. On commit, checkInput validates, OssUpload uploads the three ID card images,
 * each stored image value is swapped for the one the upload returns, and identifyCash is sent. Its
 * success triggers getCreditInfo, whose result finishes this screen and opens the next one. In
 * read-only mode only the close item shows, and it starts at getCreditInfo.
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
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AddressInfo;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.firefly.bean.CreditInfo;
import com.zendetro.firefly.eventbus.UserInfoRefreshNotifation;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.firefly.util.NameInputFilter;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.AuthorizationText;
import com.zendetro.firefly.view.ContactInputEditText;
import com.zendetro.loginmodule.oss.OssUpload;
import com.zendetro.loginmodule.util.RegexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.greenrobot.eventbus.EventBus;

/**
 * 认证信息
 */
@EActivity(R.layout.activity_cash_identify_4)
public class CashIdentifyStep4Activity extends BaseActivity implements ContactInputEditText.OnContactIconClickListener, Toolbar.OnMenuItemClickListener {

    /**
     * Request code for AddressActivity; it lies outside 101–103, so onActivityResult handles it in
     * the non-contact branch.
     */
    private static final int REQUEST_FAMILY_ADDRESS = 7;

    @ViewById
    ImageView iv_progress;

    //亲属联系人
    @ViewById
    ContactInputEditText et_family_name;
    @ViewById
    TextView tv_family_relation;
    @ViewById
    ContactInputEditText et_family_phone;
    @ViewById
    TextView tv_family_address;
    /**
     * Display labels from resources; getStatusName pairs this list with a stored relation value to
     * get the text shown.
     */
    ArrayList<String> relationList;//关系列表

    //其他联系人
    @ViewById
    ContactInputEditText et_other_name;
    @ViewById
    TextView tv_other_relation;
    @ViewById
    ContactInputEditText et_other_phone;
    /**
     * Three rows for the second contact, made INVISIBLE in init, so they keep their layout space.
     */
    @ViewsById({R.id.rp_other_name, R.id.rp_other_relation, R.id.rp_other_phone})
    List<View> rp_other;
    ArrayList<String> otherRelationList;//关系列表

    //授权使用
    @ViewById
    ScrollView scrollView;
    @ViewById
    AuthorizationText at_agreement;

    /**
     * Filled by the previous step; init reads it at once, so it must not be null. Views are copied
     * back into it in checkInput, and the whole object is sent by identifyCash.
     */
    @Extra
    CashUserInfo userInfo;
    /**
     * Compared with IdentifyCommitSuccessActivity.ENTER_TYPE_CASH to choose the next screen, and
     * forwarded to it.
     */
    @Extra
    int enterType = 0;
    @Bean
    UserHttp http;

    private final static int PERMISSION_CONTACTS = 1;
    /**
     * Stored in a field so that after a permission prompt getContactInfo can reuse the picker code
     * chosen before the prompt.
     */
    private int requestContactCode;//101亲属联系人 103其他联系人

    /**
     * Contact picker codes; onActivityResult treats any code from 101 to 103 as a contact result.
     */
    private final static int REQUEST_FAMILY_CONTACT = 101;
    private final static int REQUEST_OTHER_FAMILY_CONTACT = 102;
    private final static int REQUEST_OTHER_CONTACT = 103;

    private final static int REQUEST_RELATION = 10;
    private final static int REQUEST_OTHER_RELATION = 11;

    /**
     * Set only when identifyCash succeeds; on the close path it stays false, so the getCreditInfo
     * result shows no submit toast.
     */
    boolean commitIdentify = false;//标记成功提交了认证

    /**
     * Built from stored ids in init, replaced by the AddressActivity result; checkInput needs it
     * non-null and not empty.
     */
    AddressInfo myFamilyAddress;

    @AfterViews
    void init() {
        MLog.d("userIdentify", "readOnly = " + userInfo.isReadOnly());
        // Views under content_view are enabled only when the form is editable; at_agreement is set
        // afterwards from isPassed.
        Tools.setViewGroupEnable(content_view, !userInfo.isReadOnly());
        at_agreement.setEnabled(!userInfo.isPassed());

        iv_progress.setImageResource(R.drawable.cash_progress_step_4);
        // 设置过滤器
        et_family_name.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(7)});
        et_other_name.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(7)});

        toolbar.inflateMenu(R.menu.commit_close);
        toolbar.setOnMenuItemClickListener(this);

        relationList = new ArrayList<>();
        otherRelationList = new ArrayList<>();
        relationList.addAll(Arrays.asList(getResources().getStringArray(R.array.relation_list)));
        otherRelationList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_other_family_relation_list)));
        et_family_name.setText(userInfo.getContactName());
        et_family_phone.setText(userInfo.getContactPhone());
        tv_family_relation.setText(getStatusName(relationList, userInfo.getContactRelation()));
        et_other_name.setText(userInfo.getUndirectReferenceName());
        et_other_phone.setText(userInfo.getUndirectReferencePhone());
        tv_other_relation.setText(getStatusName(otherRelationList, userInfo.getUndirectReferenceRelation()));
        // Each part is looked up by its stored id with a level string: "1" province, "2" city, "3"
        // district, the same type codes CitySelectActivity uses.
        myFamilyAddress = new AddressInfo(
                CityUtil.getCityInfoById(mContext, userInfo.getContactPositionProvinceId(),"1"),
                CityUtil.getCityInfoById(mContext, userInfo.getContactPositionCityId(),"2"),
                CityUtil.getCityInfoById(mContext, userInfo.getContactPositionAreaId(),"3"),
                userInfo.getContactPosition());
        if(myFamilyAddress!=null && !myFamilyAddress.isEmpty()){
            tv_family_address.setText(myFamilyAddress.getDetailAddress());
        }
        // Name and phone fields of a group share this listener; onContactIconClicked tells them
        // apart by view id.
        et_family_name.setOnContactIconClickListener(this);
        et_family_phone.setOnContactIconClickListener(this);
        et_other_name.setOnContactIconClickListener(this);
        et_other_phone.setOnContactIconClickListener(this);
        for (View view : rp_other) {
            view.setVisibility(View.INVISIBLE);
        }

        // Commit and close are exclusive: editable forms show commit, read-only forms show close.
        toolbar.getMenu().findItem(R.id.menu_commit).setVisible(!userInfo.isReadOnly());
        toolbar.getMenu().findItem(R.id.menu_close).setVisible(userInfo.isReadOnly());
    }

    private String getStatusName(List<String> list, String status) {
        return Tools.getShowName(list, status);
    }


    @Override
    public void onContactIconClicked(View view) {
        // Both fields of a group pick the same contact, which later fills both name and phone; any
        // other id returns without opening the picker.
        switch (view.getId()) {
            case R.id.et_family_name:
            case R.id.et_family_phone:
                requestContactCode = REQUEST_FAMILY_CONTACT;
                break;
            case R.id.et_other_name:
            case R.id.et_other_phone:
                requestContactCode = REQUEST_OTHER_CONTACT;
                break;
            default:
                return;
        }

        getContactInfo();
    }

    /**
     * 选择联系人
     */
    private void getContactInfo() {
        // Without the permission, checkContactPermission asks for it and returns false;
        // onRequestPermissionsResult then calls this method again.
        if (checkContactPermission()) {
            Uri uri = ContactsContract.Contacts.CONTENT_URI;
            Intent intent = new Intent(Intent.ACTION_PICK, uri);
            startActivityForResult(intent, requestContactCode);
        }
    }

    /**
     * 检查、申请获取联系人权限
     */
    private boolean checkContactPermission() {
        boolean result = false;
        // Returns true only if READ_CONTACTS is already granted; otherwise it fires the request
        // and returns false at once.
        int permissionContact = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
        if (permissionContact == PackageManager.PERMISSION_GRANTED) {
            result = true;
        } else {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_CONTACTS);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the real permission state rather than reading grantResults, and only retries
        // for PERMISSION_CONTACTS.
        int permissionContact = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
        if (requestCode == PERMISSION_CONTACTS && permissionContact == PackageManager.PERMISSION_GRANTED) {
            getContactInfo();
        }
    }


    @Click
    void ll_family_relation() {//亲属关系
        // The stored relation is passed as value so the picker can show it as selected; the answer
        // comes back as the first item of the "result" string list.
        SelectActivity_.intent(mContext)
                .title("亲属联系人关系")
                .strList(relationList)
                .value(userInfo.getContactRelation())
                .startForResult(REQUEST_RELATION);
    }

    @Click
    void ll_other_relation() {//其他关系
        SelectActivity_.intent(mContext)
                .title("其他联系人关系")
                .strList(otherRelationList)
                .value(userInfo.getUndirectReferenceRelation())
                .startForResult(REQUEST_OTHER_RELATION);
    }

    @Click
    void ll_family_address() {//现居住地址
        // The current address is passed in for editing; the new one returns as a Serializable
        // under "result".
        AddressActivity_.intent(this)
                .title("居住地址")
                .addressInfo(myFamilyAddress)
                .startForResult(REQUEST_FAMILY_ADDRESS);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode >= REQUEST_FAMILY_CONTACT && requestCode <= REQUEST_OTHER_CONTACT) {
            //联系人选择
            if (resultCode == RESULT_OK) {
                // Tools.getPhoneContacts is read here as name at index 0 and phone at index 1;
                // when it returns null the fields stay unchanged.
                Uri uri = data.getData();
                String[] contacts = Tools.getPhoneContacts(mContext, uri);
                if (contacts != null) {
                    // 设置联系人姓名和电话
                    switch (requestCode) {
                        case REQUEST_FAMILY_CONTACT:
                            et_family_name.setText(contacts[0]);
                            et_family_phone.setText(contacts[1]);
                            break;
                        case REQUEST_OTHER_CONTACT:
                            et_other_name.setText(contacts[0]);
                            et_other_phone.setText(contacts[1]);
                            break;
                    }
                }
            }
        } else {
            if (resultCode == RESULT_OK) {
                // Relation pickers return a string list. For the address result the call fails and
                // the exception is caught, so result stays null, which that case does not use.
                String result = null;
                try {
                    result = data.getStringArrayListExtra("result").get(0);
                } catch (Exception e) {
                }

                switch (requestCode) {
                    case REQUEST_FAMILY_ADDRESS:
                        try {
                            // A failed cast is caught and leaves the previous address; a missing
                            // extra sets the field to null, which the check below then skips.
                            myFamilyAddress = (AddressInfo) data.getSerializableExtra("result");
                        } catch (Exception e) {
                        }

                        if(myFamilyAddress!=null && !myFamilyAddress.isEmpty()){
                            tv_family_address.setText(myFamilyAddress.getDetailAddress());
                            // For a non-empty address, province and city are read without null
                            // checks. The district is optional, and without it the area fields
                            // are cleared.
                            userInfo.setContactPositionProvinceId(myFamilyAddress.getProvince().getId());
                            userInfo.setContactPositionProvinceName(myFamilyAddress.getProvince().getName());
                            userInfo.setContactPositionCityId(myFamilyAddress.getCity().getId());
                            userInfo.setContactPositionCityName(myFamilyAddress.getCity().getName());
                            userInfo.setContactPosition(myFamilyAddress.getAddress());
                            if(myFamilyAddress.getDistrict()!=null){
                                userInfo.setContactPositionAreaId(myFamilyAddress.getDistrict().getId());
                                userInfo.setContactPositionAreaName(myFamilyAddress.getDistrict().getName());
                            } else {
                                userInfo.setContactPositionAreaId(null);
                                userInfo.setContactPositionAreaName(null);
                            }
                        }
                        break;
                    case REQUEST_RELATION:
                        // Stored in userInfo too, so reopening the picker preselects it and
                        // checkInput sees it.
                        tv_family_relation.setText(getStatusName(relationList, result));
                        userInfo.setContactRelation(result);
                        break;
                    case REQUEST_OTHER_RELATION:
                        tv_other_relation.setText(getStatusName(otherRelationList, result));
                        userInfo.setUndirectReferenceRelation(result);
                        break;
                }
            }
        }
    }

    /**
     * Validation is skipped only when both this flag and MyApplication.DEBUG are true.
     */
    boolean DEBUG = false;

    /**
     * Copies the four text fields into userInfo first, so validation and the later submission see
     * what is on screen. Checks run in screen order and stop at the first failure, focusing that
     * field or reopening its picker.
     */
    private boolean checkInput() {
        if (DEBUG&&MyApplication.DEBUG) {
            return true;
        }

        userInfo.setContactName(et_family_name.getText().toString());
        userInfo.setContactPhone(et_family_phone.getText().toString());
        userInfo.setUndirectReferenceName(et_other_name.getText().toString());
        userInfo.setUndirectReferencePhone(et_other_phone.getText().toString());

        if (TextUtils.isEmpty(userInfo.getContactName())) {
            toast("请输入亲属联系人姓名");
            showInput(et_family_name);
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getContactRelation())) {
            toast("请选择亲属联系人关系");
            ll_family_relation();
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getContactPhone())) {
            toast("请输入亲属联系人电话");
            showInput(et_family_phone);
            return false;
        }
        if (!RegexUtil.isMobilePhoneNum(userInfo.getContactPhone())) {
            toast("请输入正确的亲属联系人电话");
            showInput(et_family_phone);
            return false;
        }
        // The address is read from myFamilyAddress, not from userInfo.
        if (myFamilyAddress==null || myFamilyAddress.isEmpty()) {
            toast("请输入亲属联系人居住地址");
            ll_family_address();
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getUndirectReferenceName())) {
            toast("请输入其他联系人姓名");
            showInput(et_other_name);
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getUndirectReferenceRelation())) {
            toast("请选择其他联系人关系");
            ll_other_relation();
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getUndirectReferencePhone())) {
            toast("请输入其他联系人电话");
            showInput(et_other_phone);
            return false;
        }
        if (!RegexUtil.isMobilePhoneNum(userInfo.getUndirectReferencePhone())) {
            toast("请输入正确的其他联系人电话");
            showInput(et_other_phone);
            return false;
        }
        if (!at_agreement.isSelected()) {
            toast("请勾选同意使用授权函");
            //滑到底
            View innerView = scrollView.getChildAt(0);
            // Scroll offset is content height minus viewport height; for example, 2000 px of
            // content in a 1200 px view scrolls to y = 800, the bottom.
            int y = innerView.getMeasuredHeight() - scrollView.getMeasuredHeight();
            scrollView.scrollTo(0, y);
            return false;
        }
        return true;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_commit:
                if (checkInput()) {
                    //提交
                    userInfo.setOtherReferenceType("UNDIRECT");
                    // The progress dialog stays up through upload and identifyCash; it is
                    // dismissed on upload error, on identifyCash failure, or after the
                    // getCreditInfo chain.
                    http.show();
                    OssUpload.uploadImage(new OssUpload.Callback() {
                        @Override
                        public void onSuccess(Map<String, String> resultMap) {
                            //图片上传成功后再请求接口
                            userInfo.setUserCardImgFront(resultMap.get(userInfo.getUserCardImgFront()));
                            userInfo.setUserCardImgBack(resultMap.get(userInfo.getUserCardImgBack()));
                            userInfo.setUserCardImgWithHead(resultMap.get(userInfo.getUserCardImgWithHead()));
                            http.identifyCash(userInfo);
                        }

                        @Override
                        public void onError() {
                            http.dismiss();
                            toast(R.string.toast_image_upload_fail);
                        }
                    }, userInfo.getUserCardImgFront(), userInfo.getUserCardImgBack(), userInfo.getUserCardImgWithHead());
                }
                break;

            case R.id.menu_close:
                // Goes straight to the credit query; commitIdentify is still false, so the result
                // is only used for navigation.
                http.getCreditInfo(UserUtil.getUserId());
                break;
        }
        // Returning false leaves the click unconsumed for other handlers.
        return false;
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // identifyCash success chains into getCreditInfo; failure only closes the dialog and
        // leaves the form open.
        if (result.match(http, "identifyCash")) {
            if (result.isSuccess()) {
                commitIdentify = true;
                http.getCreditInfo(UserUtil.getUserId());
            } else {
                http.dismiss();
            }
        }
        if (result.match(http, "getCreditInfo")) {
            if (result.isSuccess()) {
                if (commitIdentify) {
                    toast("认证提交成功，请耐心等待审核");
                }
                // This screen finishes with no transition before the next screen starts from
                // mContext.
                setResult(RESULT_OK);
                EventBus.getDefault().post(new UserInfoRefreshNotifation());
                finish();
                overridePendingTransition(0, 0);
                final String json = result.getJson();
                // Cash entry parses the "data" array into CreditInfo; with no entries the user
                // goes to the credit image upload page, otherwise to the success page.
                if (enterType == IdentifyCommitSuccessActivity.ENTER_TYPE_CASH) {
                    //加载提额信息数据
                    List<CreditInfo> list = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data"), CreditInfo.class);
                    if (list == null || list.isEmpty()) {
                        //无额度信息，进入上传提额资料页
                        UploadCreditImgActivity_.intent(mContext).enterType(enterType).httpStatus(userInfo.getHttpStatus()).json(json).start();
                    }else{
                        IdentifyCommitSuccessActivity_.intent(mContext).enterType(enterType).start();
                    }
                } else {
                    // Other entry types always open the upload page, posted 10 ms later with the
                    // raw credit json.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UploadCreditImgActivity_.intent(mContext).enterType(enterType).httpStatus(userInfo.getHttpStatus()).json(json).start();
                        }
                    }, 10);
                    }
            } else {
                // A failed credit query still ends the flow, through jump.
                jump();
            }
        }
    }

    /**
     * Shows the submitted toast, finishes this screen and opens the success page 10 ms later.
     */
    private void jump() {
        toast("认证提交成功，请耐心等待审核");
        setResult(RESULT_OK);
        EventBus.getDefault().post(new UserInfoRefreshNotifation());
        finish();
        overridePendingTransition(0, 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IdentifyCommitSuccessActivity_.intent(mContext).enterType(enterType).start();
            }
        }, 10);
    }
}
