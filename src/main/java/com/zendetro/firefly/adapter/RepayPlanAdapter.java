/*
 * Shows stages as a single-choice list: a tap selects the row, redraws so only that row is marked,
 * and reports the chosen stage to the listener. setEnable(false) makes every selection a no-op,
 * including calls from outside.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.FinanceInfo;

import org.androidannotations.annotations.EBean;

@EBean
public class RepayPlanAdapter extends MyRecyclerAdapter<FinanceInfo.FinanceStageInfo, RepayPlanAdapter.ViewHolder> {

    private OnItemSelectListener mOnItemSelectListener;
    /**
     * -1 means nothing is selected; getSelectedData then returns null.
     */
    private int selectedIndex = -1;

    private boolean enable = true;

    public RepayPlanAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_repay_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        FinanceInfo.FinanceStageInfo data = getItem(position);
        holder.tv_plan.setText(data.getStageName());
        // The selected state is derived from selectedIndex on every bind, not kept on the view.
        holder.tv_plan.setSelected(position == selectedIndex);

        holder.tv_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, which the full redraw in select keeps
                // current.
                select(position);
            }
        });
    }

    /**
     * When disabled, both the change and the listener call are skipped. Tapping the selected row
     * again does not redraw, but it still notifies the listener.
     */
    public void select(int index){
        if(!enable){
            return;
        }

        if(selectedIndex != index){
            selectedIndex = index;
            notifyDataSetChanged();
        }

        if(mOnItemSelectListener != null){
            mOnItemSelectListener.onSelected(getSelectedData());
        }
    }

    public FinanceInfo.FinanceStageInfo getSelectedData(){
        // Returns null for -1 and for an index past the end, for example after the data shrinks
        // below the selection.
        return selectedIndex < 0 || selectedIndex >= dataList.size() ? null : dataList.get(selectedIndex);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener{
        void onSelected(FinanceInfo.FinanceStageInfo info);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_plan;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_plan = itemView.findViewById(R.id.tv_plan);
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
