/*
 * Consent row made of a check icon and an agreement sentence in which the document title is
 * colored. The authorization_type attribute picks one of two wordings and the document that the
 * sentence opens in WebViewActyivity_. Tapping the icon toggles its selected state, which
 * isSelected reports as the consent answer, and the row starts checked.
 */
package com.zendetro.firefly.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.WebViewActyivity_;
import com.zendetro.firefly.util.Tools;

public class AuthorizationText extends FrameLayout implements View.OnClickListener {
    public static final int TYPE_CASH = 0;
    public static final int TYPE_SHOP = 1;
    TextView tv_agreement;
    ImageView iv_check;
    /**
     * TYPE_SHOP selects the shop texts; TYPE_CASH and any other value fall to the cash branch in
     * both switches. The value is fixed once the constructor has run.
     */
    private int type;

    public AuthorizationText(Context context) {
        this(context, null);
    }

    public AuthorizationText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorizationText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AuthorizationText, defStyleAttr, 0);
        // The type defaults to TYPE_CASH.
        type = a.getInteger(R.styleable.AuthorizationText_authorization_type, TYPE_CASH);
        a.recycle();
        init();
    }

    /**
     * 初始化视图
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_authorization, this, true);
        tv_agreement = findViewById(R.id.tv_agreement);
        iv_check = findViewById(R.id.iv_check);
        // Consent starts as given; the user has to tap the icon to withdraw it.
        iv_check.setSelected(true);
        tv_agreement.setOnClickListener(this);
        iv_check.setOnClickListener(this);
        setBackgroundResource(R.color.color_bg);

        /* 设置字体颜色 */
        String text;
        String span;
        switch (type) {
            case TYPE_SHOP:
                text = "同意并接受《信用查询和使用授权函》的任何条款";
                span = "《信用查询和使用授权函》";
                break;
            case TYPE_CASH:
            default:
                text = "我作为申请人已认真阅读并同意《信息查询和使用授权函》的全部内容";
                span = "《信息查询和使用授权函》";
                break;
        }
        // span is always a substring of text, so start is never -1; for TYPE_SHOP the five leading
        // characters give start 5, and the 12-character title gives end 17.
        int start = text.indexOf(span);
        int end = start + span.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Tools.getColor(getContext(), R.color.text_color_blue)),
                start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(style);
    }

    @Override
    public void onClick(View view) {
        String title = "";
        String url;
        switch (view.getId()) {
            case R.id.tv_agreement:
                switch (type) {
                    case TYPE_SHOP:
                        url = "CA.html";
                        title = "信用查询和使用授权函";
                        break;
                    case TYPE_CASH:
                    default:
                        url = "file:///android_asset/authorization.html";
                        title = "授权函";
                        break;
                }

                // The page slides in from the right; the exit animation id 0 leaves the outgoing
                // screen unanimated.
                WebViewActyivity_.intent(getContext())
                        .title(title)
                        .url(url)
                        .start()
                        .withAnimation(R.anim.base_slide_right_in, 0);

                break;
            case R.id.iv_check:
                iv_check.setSelected(!iv_check.isSelected());
                break;
        }
    }

    /**
     * Overrides View.isSelected, so this view reports the check icon's state instead of its own
     * selected flag.
     */
    public boolean isSelected() {
        return iv_check.isSelected();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The agreement text is set enabled whatever the argument, so the document can still be
        // opened while the row is disabled.
        tv_agreement.setEnabled(true);
    }

}
