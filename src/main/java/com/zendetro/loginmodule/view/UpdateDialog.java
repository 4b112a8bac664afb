/*
 * Shows an update notice built from an UpdateInfo; the update button opens the info's file URL
 * with an ACTION_VIEW intent. setUpdateInfo() has to run before show(), which does nothing while
 * no info is set. A forced update hides the cancel button and blocks cancelling by back press or
 * by touching outside.
 */
package com.zendetro.loginmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendetro.loginmodule.R;
import com.zendetro.loginmodule.bean.UpdateInfo;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_describe;
    private Button bt_cancel;
    private Button bt_update;
    private boolean isForce;
    UpdateInfo updateInfo;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.MyDialog_Update);
        setContentView(R.layout.dialog_update);
        tv_title = findViewById(R.id.tv_title);
        tv_date = findViewById(R.id.tv_date);
        tv_describe = findViewById(R.id.tv_describe);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_update = findViewById(R.id.bt_update);

        bt_cancel.setOnClickListener(this);
        bt_update.setOnClickListener(this);
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        if(updateInfo!=null){
            tv_title.setText(updateInfo.getVersionName()+"版本更新啦！");
            // Keeps only the text before the first space, so a value holding a date and a time
            // shows just the date.
            tv_date.setText(updateInfo.getCreateTime().split(" ")[0]);
            tv_describe.setText(updateInfo.getDescript());
            // Only the exact string "1" marks a forced update; any other value, including null,
            // leaves the update optional.
            isForce = "1".equals(updateInfo.getIsForce())?true:false;
            bt_cancel.setVisibility(isForce?View.GONE:View.VISIBLE);
            setCancelable(!isForce);
            setCanceledOnTouchOutside(isForce?false:true);
        }
    }

    @Override
    public void show() {
        if(updateInfo!=null){
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open after launching the intent, so a forced update remains on screen.
        // Every other click dismisses it, including the update button when the file name is empty.
        if(v.getId()==R.id.bt_update&&updateInfo!=null&&!TextUtils.isEmpty(updateInfo.getFileName())){
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(updateInfo.getFileName());
            intent.setData(uri);
            getContext().startActivity(intent);
        }else{
            dismiss();
        }
    }
}
