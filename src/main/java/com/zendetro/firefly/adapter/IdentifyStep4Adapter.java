/*
 * Binds each proof item to a title, a delete click and a nested 3-column image grid. The grid's
 * AddPicturesAdapter2 is cached in the activity's map, keyed by data mark. Rebinding a recycled
 * row therefore reuses the same picture adapter and its chosen images, and the item's data list is
 * loaded only once.
 */
package com.zendetro.firefly.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.IdentifyStep4Activity;
import com.zendetro.loginmodule.bean.UserProveListItemBean;

public class IdentifyStep4Adapter extends BaseQuickAdapter<UserProveListItemBean, BaseViewHolder> {

    IdentifyStep4Activity activity;

    public IdentifyStep4Adapter(IdentifyStep4Activity activity) {
        super(R.layout.item_identifystep4);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserProveListItemBean item) {
        helper.setText(R.id.tv_title, item.getAttachment_des())
                .addOnClickListener(R.id.tv_delete)
        ;
        //----------- 初始化addpicture的数据 ------------
        AddPicturesAdapter2 adapter = activity.getAdapterHashMap().get(item.getDataMark());
        final AddPicturesAdapter2 adapter2;
        // On the first bind for a mark, the item's list is loaded and the left click asks the
        // activity for up to 9 minus the current count of pictures, e.g. 4 held gives 5 more.
        if (adapter == null) {
            adapter2 = new AddPicturesAdapter2(activity, item.getDataMark());
            adapter2.setOnLeftClickListener(new AddPicturesAdapter2.OnLeftClickListener() {
                @Override
                public void leftListener(String mark) {
                    activity.addPicData(mark, 9 - adapter2.getDataSize());
                }
            });
            adapter2.updateData(item.getDataList());
            activity.getAdapterHashMap().put(item.getDataMark(), adapter2);
        } else {
            adapter2 = activity.getAdapterHashMap().get(item.getDataMark());
        }
        RecyclerView rv_image = helper.getView(R.id.rv_image);
        // A new grid manager is set on each bind because the nested RecyclerView may be recycled
        // from another row.
        rv_image.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_image.setAdapter(adapter2);

    }
}
