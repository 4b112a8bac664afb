/*
 * Shows a full-screen popup listing attachment catalog entries, each tinted by its delete
 * position, with a cancel footer below the list. The constructor wires the list, adapter and
 * footer once. setData fills the adapter and marks the popup ready, and show only opens the window
 * after some setData call. Tapping an entry hands it to the registered listener and closes the
 * popup, while the footer closes it without a callback.
 */
package com.zendetro.firefly.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.GetattachmentCatalogInfo;
import com.zendetro.firefly.util.SpaceDecoration;
import com.zendetro.firefly.util.Tools;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class TrustPopup extends BasePopupWindow {

    /**
     * Root view inflated by onCreatePopupView; the click-to-dismiss area, the animated view and
     * the list are all looked up inside it.
     */
    private View popupView;

    RecyclerView popup_list;
    BaseQuickAdapter<GetattachmentCatalogInfo, BaseViewHolder> adapter;

    View footer;
    TextView tv_cencel;
    /**
     * Set by setData and never cleared, so once any data has been supplied every later show call
     * opens the popup, even if the list given was empty.
     */
    boolean isHasData=false;

    private Activity activity;

    public TrustPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        bindEvent();
    }


    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_trust, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_list);
    }

    /**
     * Runs from the constructor after super(activity); the list, adapter and cancel footer are
     * wired only if popupView is already set at this point, and setData relies on all three being
     * present.
     */
    private void bindEvent() {
        if (popupView != null) {

            popup_list = popupView.findViewById(R.id.popup_list);

            initWedgit();
        }
        // Full-screen mode is set whether or not the list was wired.
        setPopupWindowFullScreen(true);
    }

    private void initWedgit() {
        popup_list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BaseQuickAdapter<GetattachmentCatalogInfo, BaseViewHolder>(R.layout.item_trust) {
            @Override
            protected void convert(BaseViewHolder helper, final GetattachmentCatalogInfo item) {
                // Entries with a negative delete position get black text; zero or more gives red,
                // e.g. deletePosition -1 is black and 0 is red.
                helper.setText(R.id.tv_item, item.getCatalog_name()).
                        setTextColor(R.id.tv_item, item.getDeletePosition()<0? Tools.getColor(TrustPopup.this.getContext(), R.color.text_color_black) : Tools.getColor(TrustPopup.this.getContext(), R.color.text_color_red));

                helper.setOnClickListener(R.id.tv_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, a tap neither notifies anyone nor dismisses the
                        // popup.
                        if(onattachmentCatalogInfoListener!=null){
                            onattachmentCatalogInfoListener.onItemClickListener(item);
                            dismiss();
                        }
                    }
                });
            }
        };
        popup_list.addItemDecoration(new SpaceDecoration(1, 2));
        popup_list.setAdapter(adapter);
        initCancel();
    }

    private void initCancel() {
        // The footer is added through the adapter so it appears as the last row, after the
        // entries.
        footer = LayoutInflater.from(activity).inflate(R.layout.footer_black_list, null);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addFooterView(footer);
        tv_cencel = footer.findViewById(R.id.tv_cencel);
        tv_cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Replaces the adapter's entries with the given list and then tints the cancel text; the color
     * check itself allows a null list.
     */
    public void setData(List<GetattachmentCatalogInfo> attachmentCatalogInfos) {
        adapter.setNewData(attachmentCatalogInfos);
        isHasData=true;
        // Cancel is black only for exactly one entry whose delete position is zero or more, the
        // reverse of the entry rule; a single entry at -1, two entries, an empty list or null all
        // give red.
        tv_cencel.setTextColor(attachmentCatalogInfos!=null && attachmentCatalogInfos.size()==1 && attachmentCatalogInfos.get(0).getDeletePosition()>=0 ? Tools.getColor(getContext(),R.color.text_color_black) :Tools.getColor(getContext(),R.color.text_color_red)) ;
    }

    /**
     * 设置数据源
     * @param attachmentCatalogInfo
     */
    public void setData(GetattachmentCatalogInfo attachmentCatalogInfo) {
        // Wraps the single entry in a new one-element list so the list overload applies; the
        // cancel text is then black exactly when that entry's delete position is not negative.
        List<GetattachmentCatalogInfo> attachmentCatalogInfos  = new ArrayList<>();
        attachmentCatalogInfos.add(attachmentCatalogInfo);
        setData(attachmentCatalogInfos);
    }

    public void show() {
        // Calls before the first setData are ignored.
        if(isHasData) {
            showPopupWindow();
        }
    }

    /**
     * Receiver of entry taps; while null, taps do nothing.
     */
    OnattachmentCatalogInfoListener onattachmentCatalogInfoListener;

    public void setOnattachmentCatalogInfoListener(OnattachmentCatalogInfoListener onattachmentCatalogInfoListener) {
        this.onattachmentCatalogInfoListener = onattachmentCatalogInfoListener;
    }

    public interface OnattachmentCatalogInfoListener {
        void onItemClickListener(GetattachmentCatalogInfo getattachmentCatalogInfo);
    }
}
