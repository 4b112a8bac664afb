/*
 * Lets the user build and submit identity-verification attachments, grouped into one list row per
 * document catalog with a picture grid in each row. init seeds the rows from the attachments
 * already on userInfo; the footer button fetches the catalog list, and the popup it opens adds a
 * row, or removes one when opened from a row's delete button. Picked images go into the row
 * picture adapter held in adapterHashMap under the row's dataMark. The commit menu starts a
 * Handler-driven chain: it uploads each row's images in order to OSS, then the three ID-card
 * images, then sends the identify request. After a successful identify the screen either finishes
 * or resubmits the order given by orderId.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.baseframe.util.ToastUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.AddPicturesAdapter2;
import com.zendetro.firefly.adapter.IdentifyStep4Adapter;
import com.zendetro.firefly.bean.GetattachmentCatalogInfo;
import com.zendetro.firefly.eventbus.UserInfoRefreshNotifation;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.SpaceDecoration;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.TrustPopup;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.bean.UserProveListItemBean;
import com.zendetro.loginmodule.oss.OssUpload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the listener for three sources: the TrustPopup callback, child clicks inside list rows,
 * and the toolbar menu.
 */
@EActivity(R.layout.activity_identify_4)
public class IdentifyStep4Activity extends BaseActivity implements TrustPopup.OnattachmentCatalogInfoListener, BaseQuickAdapter.OnItemChildClickListener ,Toolbar.OnMenuItemClickListener{

    //region 注解

    //region ViewById
    @ViewById
    RecyclerView rv_identify_4;
    //endregion

    //region Bean
    @Bean
    UserHttp http;
    @Bean
    BusinessHttp businessHttp;
    //endregion

    @Extra
    UserInfo userInfo;
    @Extra
    String orderId;
    @Extra
    String personalDataModify;

    //endregion

    private static final int REQUEST_IDENTIFY = 32;

    /**
     * Its rows are UserProveListItemBean entries; the upload chain reads rows by index, and init
     * also reads its own layout position.
     */
    IdentifyStep4Adapter adapter;
    /**
     * Shared popup used both for choosing a catalog to add and for confirming a removal;
     * onItemClickListener tells the two apart by the bean's deletePosition.
     */
    TrustPopup popup;

    /**
     * 1-based count of upload messages handled in the current commit; the row being uploaded is
     * ossUploadNum - 1. onMenuItemClick resets it to 0.
     */
    private int ossUploadNum = 0;

    //region 方法
    /**
     * 初始化
     */
    @AfterViews
    void init() {
        // 如果personalDataModify为"1", 表示不能编辑身份认证
        Tools.setViewGroupEnable(content_view, !"1".equals(personalDataModify));
        MLog.d("user_debug", JsonUtil.toJson(userInfo));
        // region titlebar
        toolbar.inflateMenu(R.menu.commit);
        toolbar.setOnMenuItemClickListener(this);
        // endregion
        popup = new TrustPopup(this);
        popup.setOnattachmentCatalogInfoListener(this);
        adapter = new IdentifyStep4Adapter(this);
        adapter.setOnItemChildClickListener(this);
        rv_identify_4.setLayoutManager(new LinearLayoutManager(this));
        rv_identify_4.setAdapter(adapter);
        rv_identify_4.addItemDecoration(new SpaceDecoration(8, 5));
        initHeaderAndFooter();
        // 判断是否有已上传的图片
        if (userInfo.getAttachmentList() != null) {
            // 最终要显示的数据类表
            Map<String, UserProveListItemBean> map = new HashMap<>();
            // Groups attachments by catalog_id, so several attachments in one catalog become one
            // row. For example, entries "a.jpg, ,b.jpg" and "c.jpg" in catalog 5 give one row
            // listing a.jpg, b.jpg and c.jpg.
            for (UserProveListItemBean itemBean : userInfo.getAttachmentList()) {
                // 获取资料目录
                String key = itemBean.getCatalog_id();
                // 获取图片URL
                String[] paths = itemBean.getAttachment_url().split(",");
                // 数据类表中不存在该目录则添加进去
                if (!map.containsKey(key)) {
                    // Only the first attachment of a catalog is kept, as a copy made by a JSON
                    // round trip; later attachments only add their URLs to it. The random UUID
                    // becomes the row's key in adapterHashMap.
                    UserProveListItemBean value = JsonUtil.jsonToBean(JsonUtil.toJson(itemBean), UserProveListItemBean.class);
                    value.setDataMark(UUID.randomUUID().toString());
                    map.put(key, value);
                }
                // 获取对应目录下的图片列表并添加图片URL
                for (String path : paths) {
                    // Splitting on commas can leave empty or blank pieces, for example from a
                    // trailing comma; these are skipped and the rest are trimmed.
                    if (path != null && !TextUtils.isEmpty(path.trim())) {
                        map.get(key).getDataList().add(path.trim());
                    }
                    MLog.d("user_debug", "key = " + key + ", path = " + path);
                }
            }
            for (Map.Entry<String, UserProveListItemBean> entry : map.entrySet()) {
                MLog.i("user_debug", "key = " + entry.getKey() + ", value = " + JsonUtil.toJson(entry.getValue()));
            }
            // Rows are added in HashMap iteration order, which need not match the order of the
            // attachment list.
            adapter.addData(map.values());
        }
    }

    /**
     * Collects each row after its images are uploaded and its attachment_url is replaced with the
     * uploaded keys; it is sent as "att" in the identify request.
     */
    List<UserProveListItemBean> dataList = new ArrayList<>();

    /**
     * The picker's result comes back to onActivityResult under REQUEST_IDENTIFY. maxNum caps how
     * many images the user can pick.
     */
    private void receiveImages(int imageNum) {
        MediaPickerActivity_.intent(this).maxNum(imageNum).startForResult(REQUEST_IDENTIFY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IDENTIFY:
                    imageDatas = data.getStringArrayListExtra("result");
                    // currentMarkName has to be set by addPicData before the picker opens. It
                    // picks the row whose picture grid receives the returned paths.
                    AddPicturesAdapter2 adapter2 = adapterHashMap.get(currentMarkName);
                    adapter2.addData(imageDatas);
                    adapter2.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // The catalog list is shown in the popup only after the footer button's request has
        // succeeded.
        if (result.match(http, "getattachmentCatalog") && result.isSuccess()) {
            List<GetattachmentCatalogInfo> datas = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(result.getJson(), "data"), GetattachmentCatalogInfo.class);
            popup.setData(datas);
            popup.show();
        }
        if (result.match(http, "identify") && result.isSuccess()) {
            ToastUtil.toast("提交成功");
            // The steps after submission wait one second, so the success toast shows first. When
            // orderId is empty the screen finishes. Otherwise the order is resubmitted, and the
            // reSubmitOrder branch below finishes once that succeeds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    http.dismiss();
                    setResult(RESULT_OK);
                    // region 用户信息刷新
                    EventBus.getDefault().post(new UserInfoRefreshNotifation());
                    // endregion
                    if (TextUtils.isEmpty(orderId)) {
                        finish();
                    } else {
                        businessHttp.reSubmitOrder(orderId, UserUtil.getUserId());
                    }
                }
            }, 1000);
        }
        if (result.match(businessHttp, "reSubmitOrder") && result.isSuccess()) {
            finish();
        }
    }

    @Override
    public void onItemClickListener(GetattachmentCatalogInfo bean) {
        // A negative deletePosition means the user chose a catalog to add. A non-negative value is
        // the row position set in onItemChildClick, so that row is removed.
        if (bean.getDeletePosition() < 0) {
            UserProveListItemBean userProveListItemBean = new UserProveListItemBean();
            userProveListItemBean.setCatalog_id(bean.getId());
            userProveListItemBean.setAttachment_des(bean.getCatalog_name());
            userProveListItemBean.setCustomer_id(UserUtil.getUserId());
            userProveListItemBean.setLittlepoint_name(bean.getLittlepoint_name());
            // The current time in milliseconds becomes the new row's dataMark, its key in
            // adapterHashMap.
            userProveListItemBean.setDataMark(System.currentTimeMillis()+"");
            adapter.addData(userProveListItemBean);
        } else {
            UserProveListItemBean data = adapter.getData().get(bean.getDeletePosition());
            adapter.remove(bean.getDeletePosition());
            // The row's picture adapter is dropped together with the row, so a later commit cannot
            // reach it.
            adapterHashMap.remove(data.getDataMark());
        }
    }

    public HashMap<String, AddPicturesAdapter2> getAdapterHashMap() {
        return adapterHashMap;
    }

    /**
     * Maps a row's dataMark to that row's picture adapter. It is read when picked images come back
     * and when a row's images are uploaded, and getAdapterHashMap exposes it.
     */
    HashMap<String, AddPicturesAdapter2> adapterHashMap = new HashMap<>();

    String currentMarkName;

    /**
     * Records which row asked for pictures, then opens the picker limited to maxNum images.
     */
    public void addPicData(String markName, int maxNum) {
        currentMarkName = markName;
        receiveImages(maxNum);
    }

    private void initHeaderAndFooter() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_identify_step4, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_identify_step4, null);
        // The footer is fixed at 65dp high. Its add button only requests the catalog list, and
        // onHttpResult opens the popup once that succeeds.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dp2px(65)));
        // region header
        ((ImageView) header.findViewById(R.id.iv_progress)).setImageResource(R.drawable.cash_progress_step_4);
        // endregion
        // region footer
        FrameLayout fl_add = footer.findViewById(R.id.fl_add);
        fl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                http.getattachmentCatalog();
            }
        });
        // endregion
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The delete button does not remove the row at once. It shows the popup as a
            // confirmation that carries the row position, and the removal happens in
            // onItemClickListener.
            case R.id.tv_delete:
                GetattachmentCatalogInfo info = new GetattachmentCatalogInfo();
                info.setCatalog_name("确认移除该资料");
                info.setDeletePosition(position);
                popup.setData(info);
                popup.show();
                break;
        }
    }

    //endregion

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ossUploadNum++;
            if (ossUploadNum <= adapter.getData().size()) {
                final UserProveListItemBean userProveListItemBean = adapter.getItem(ossUploadNum - 1);
                // A row never scrolled into view has no picture adapter yet; its own list is used.
                List<String> imgs = userProveListItemBean.getDataList();
                try {
                    imgs = adapterHashMap.get(userProveListItemBean.getDataMark()).getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // OssUpload.uploadImage takes the paths as an array, so the list is copied into
                // one.
                String[] strings = new String[imgs.size()];
                for (int i = 0; i < imgs.size(); i++) {
                    strings[i] = imgs.get(i);
                }
                final List<String> uploadImgs = new ArrayList<>();

                OssUpload.uploadImage(new OssUpload.Callback() {
                    @Override
                    public void onSuccess(Map<String, String> resultMap) {
                        Log.e("oss上传数量：", "文件上传成功 " + ossUploadNum + " 次");

                        StringBuffer imgData = new StringBuffer();

                        // Uploaded keys are collected in resultMap's iteration order and joined
                        // with a trailing comma; two uploads give "k1,k2,".
                        Iterator<Map.Entry<String, String>> iter = resultMap.entrySet().iterator();

                        while (iter.hasNext()) {
                            Map.Entry<String, String> entry = iter.next();
                            uploadImgs.add(entry.getValue());
                        }

                        for (String img : uploadImgs) {
                            imgData.append(img + ",");
                        }

                        userProveListItemBean.setAttachment_url(imgData.toString());
                        dataList.add(userProveListItemBean);

                        // The last row has been uploaded when dataList is as large as the row
                        // list. Only then are the three ID-card paths uploaded. Their entries in
                        // userInfo are then replaced with the uploaded values, which are looked up
                        // in resultMap by the old path.
                        if (dataList.size() == adapter.getData().size()) {
                            http.show();
                            OssUpload.uploadImage(new OssUpload.Callback() {
                                @Override
                                public void onSuccess(Map<String, String> resultMap) {
                                    MLog.d("oss_test", resultMap.get(userInfo.getUserCardImgFront()));
                                    userInfo.setUserCardImgFront(resultMap.get(userInfo.getUserCardImgFront()));
                                    userInfo.setUserCardImgBack(resultMap.get(userInfo.getUserCardImgBack()));
                                    userInfo.setUserCardImgWithHead(resultMap.get(userInfo.getUserCardImgWithHead()));
                                    Map<String, Object> map = new HashMap<>();


                                    map.put("att", dataList);
                                    http.identify(userInfo, JsonUtil.toJson(map));
                                }

                                @Override
                                public void onError() {
                                    http.dismiss();
                                    toast(R.string.toast_image_upload_fail);
                                }
                            }, userInfo.getUserCardImgFront(), userInfo.getUserCardImgBack(), userInfo.getUserCardImgWithHead());
                        } else {
                            // Not all rows are uploaded yet, so the next message uploads the next
                            // row.
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onError() {
                        http.dismiss();
                        ToastUtil.toast("接口异常！");
                    }
                }, strings);
            } else {
                // This branch runs when the counter has passed the row count. For example, with no
                // rows the first message lands here, and only the ID-card images are uploaded,
                // with an empty att list.
                OssUpload.uploadImage(new OssUpload.Callback() {
                    @Override
                    public void onSuccess(Map<String, String> resultMap) {

                        // region 正反面图片OSSKey设置
                        userInfo.setUserCardImgFront(resultMap.get(userInfo.getUserCardImgFront()));
                        userInfo.setUserCardImgBack(resultMap.get(userInfo.getUserCardImgBack()));
                        userInfo.setUserCardImgWithHead(resultMap.get(userInfo.getUserCardImgWithHead()));
                        Map<String, Object> map = new HashMap<>();
                        map.put("att", dataList);
                        // endregion
                        // 提交数据
                        http.identify(userInfo, JsonUtil.toJson(map));
                    }

                    @Override
                    public void onError() {
                        http.dismiss();
                        toast(R.string.toast_image_upload_fail);
                    }
                }, userInfo.getUserCardImgFront(), userInfo.getUserCardImgBack(), userInfo.getUserCardImgWithHead());
            }
        }
    };

    /**
     * 处理TitleBar上的菜单点击
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Reset before the chain starts, so a repeated commit starts from row 0 again. dataList is
        // cleared for the same reason.
        ossUploadNum = 0;
        switch (item.getItemId()) {
            case R.id.menu_commit:
                dataList.clear();
                http.show();
                handler.sendEmptyMessage(0);

                break;
        }
        return false;
    }

    /**
     * Holds the paths from the most recent picker result.
     */
    ArrayList<String> imageDatas;
}
