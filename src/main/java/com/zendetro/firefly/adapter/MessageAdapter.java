/*
 * Lists messages with a title, content, time and an unread dot, and turns a tap into navigation
 * chosen by the message type. After navigating, the tap marks the message read locally, redraws
 * that row and reports the read to the server through the injected MessageHttp. The http field is
 * filled by the generated MessageAdapter_ subclass, so instances are obtained through it rather
 * than the constructor.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.baseframe.util.ToastUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.IdentifyListActivity;
import com.zendetro.firefly.activity.IdentifyListActivity_;
import com.zendetro.firefly.activity.IdentifyProgressActivity_;
import com.zendetro.firefly.activity.IdentifyStep1Activity_;
import com.zendetro.firefly.activity.MessageDetailActivity_;
import com.zendetro.firefly.activity.MyRepayActivity_;
import com.zendetro.firefly.bean.MessageInfo;
import com.zendetro.firefly.eventbus.UserInfoRefreshNotifation;
import com.zendetro.firefly.http.MessageHttp;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.bean.UserInfo;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.greenrobot.eventbus.EventBus;

@EBean
public class MessageAdapter extends MyRecyclerAdapter<MessageInfo, MessageAdapter.ViewHolder> {

    @Bean
    MessageHttp http;

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The divider is hidden, but keeps its space, on the last row only.
        holder.view_line.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        final MessageInfo data = getItem(position);
        holder.tv_title.setText(data.getMsgTitle());
        holder.tv_content.setText(data.getMsgContent());
        holder.tv_time.setText(data.getCreateTime());
        // Any read flag other than "1", including null, shows the unread dot.
        holder.iv_point.setVisibility("1".equals(data.getReadFlag()) ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or non-numeric type parses to -1 and falls to the default branch,
                // opening the message detail.
                final int type = Tools.parseInt(data.getMsgType(), -1);
                switch (type) {
                    case 0:
                        // Type 0 only navigates when the success flag is "0"; otherwise the tap
                        // just marks the message read.
                        if ("0".equals(data.getSuccFlag())) {
                            IdentifyListActivity_.intent(context).pageIndex(IdentifyListActivity.PAGE_SUCCESS).start();
                        }
                        break;
                    case 1:
                        if (!"0".equals(data.getSuccFlag())) {
                            UserInfo userInfo = UserUtil.getUserInfo();
                            // This return also skips the read marking below, so the message stays
                            // unread until a later tap gets through.
                            if (userInfo == null) {//数据获取失败时提示
                                ToastUtil.toast("用户信息获取失败，请稍后再试");
                                EventBus.getDefault().post(new UserInfoRefreshNotifation());
                                return;
                            }
                            IdentifyStep1Activity_.intent(context).userInfo(userInfo).start();
                        }
                        break;
                    case 2:
                        MyRepayActivity_.intent(context).start();
                        break;
                    case 8:
                        IdentifyProgressActivity_.intent(context).start();
                        break;
                    default:
                        MessageDetailActivity_.intent(context).messageInfo(data).start();
                        break;
                }
                // The local flag is flipped before the server call so the dot disappears at once;
                // notifyItemChanged rebinds just this row.
                data.setReadFlag("1");
                notifyItemChanged(position);
                http.readMessage(data.getId());
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_content;
        View view_line;
        ImageView iv_point;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_title = rootView.findViewById(R.id.tv_title);
            this.tv_time = rootView.findViewById(R.id.tv_time);
            this.tv_content = rootView.findViewById(R.id.tv_content);
            this.view_line = rootView.findViewById(R.id.view_line);
            this.iv_point = rootView.findViewById(R.id.iv_point);
        }
    }
}
