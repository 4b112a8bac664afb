/*
 * Extends the step-three cash identification screen so that its views, click handlers and launch
 * extras are filled in, and offers a builder to start it. During onCreate, this instance's
 * notifier is made current so that init_ can register the activity and copy the intent extras into
 * fields. After that the parent's onCreate runs, the previous notifier is restored, and the layout
 * is set. Each of the three setContentView overloads fires the notifier, which calls
 * onViewChanged. That method binds view fields, attaches row click handlers and calls init() last.
 * IntentBuilder_ writes the extras under the same keys that injectExtras_ reads.
 */
package com.zendetro.firefly.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.loginmodule.view.DeleteEditText;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CashIdentifyStep3Activity_
    extends CashIdentifyStep3Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by the builder's userInfo setter and injectExtras_, so both sides must use
     * this constant.
     */
    public final static String USER_INFO_EXTRA = "userInfo";
    public final static String ENTER_TYPE_EXTRA = "enterType";
    /**
     * Per-instance notifier that receives this activity as a listener during init_ and fires
     * onViewChanged whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped so that registration inside init_ lands on
        // onViewChangedNotifier_. The returned previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so userInfo and enterType are already injected when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below fires onViewChanged, so views
        // are bound only from this point.
        setContentView(R.layout.activity_cash_identify_3);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which here is onViewChangedNotifier_
        // because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is attached first so that the lookups in onViewChanged can find the inflated
        // views.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching from any Context; chain extra setters on the returned builder,
     * then start it.
     */
    public static CashIdentifyStep3Activity_ .IntentBuilder_ intent(Context context) {
        return new CashIdentifyStep3Activity_ .IntentBuilder_(context);
    }

    public static CashIdentifyStep3Activity_ .IntentBuilder_ intent(Fragment fragment) {
        return new CashIdentifyStep3Activity_ .IntentBuilder_(fragment);
    }

    public static CashIdentifyStep3Activity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new CashIdentifyStep3Activity_ .IntentBuilder_(fragmentSupport);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a type mismatch surfaces as ClassCastException where the caller assigns
        // the result.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's declared type. An id missing from the layout leaves
        // the field null, and a different widget type throws ClassCastException.
        iv_progress = ((ImageView) hasViews.internalFindViewById(R.id.iv_progress));
        et_company_name = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_company_name));
        et_job = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_job));
        tv_company_address = ((TextView) hasViews.internalFindViewById(R.id.tv_company_address));
        tv_pay_date = ((TextView) hasViews.internalFindViewById(R.id.tv_pay_date));
        et_income_card = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_income_card));
        et_income_cash = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_income_cash));
        tv_job_status = ((TextView) hasViews.internalFindViewById(R.id.tv_job_status));
        tv_company_phone_type = ((TextView) hasViews.internalFindViewById(R.id.tv_company_phone_type));
        et_company_mobile = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_company_mobile));
        tv_company_industry = ((TextView) hasViews.internalFindViewById(R.id.tv_company_industry));
        tv_company_type = ((TextView) hasViews.internalFindViewById(R.id.tv_company_type));
        tv_work_time = ((TextView) hasViews.internalFindViewById(R.id.tv_work_time));
        et_company_phone_area_code = ((EditText) hasViews.internalFindViewById(R.id.et_company_phone_area_code));
        et_company_phone = ((EditText) hasViews.internalFindViewById(R.id.et_company_phone));
        et_company_phone_ext_code = ((EditText) hasViews.internalFindViewById(R.id.et_company_phone_ext_code));
        {
            // Only views that are actually found go into the list, so rp_mobile may be empty but
            // never holds null.
            ArrayList<View> list = new ArrayList<View>();
            final View view_rp_company_mobile =hasViews.internalFindViewById(R.id.rp_company_mobile) ;
            if (view_rp_company_mobile!= null) {
                list.add(view_rp_company_mobile);
            }
            rp_mobile = list;
        }
        {
            // rp_phone keeps the area-code view before the phone view when both exist; a missing
            // one is skipped, so the list has zero to two entries.
            ArrayList<View> list = new ArrayList<View>();
            final View view_rp_company_phone_area_code =hasViews.internalFindViewById(R.id.rp_company_phone_area_code) ;
            final View view_rp_company_phone =hasViews.internalFindViewById(R.id.rp_company_phone) ;
            if (view_rp_company_phone_area_code!= null) {
                list.add(view_rp_company_phone_area_code);
            }
            if (view_rp_company_phone!= null) {
                list.add(view_rp_company_phone);
            }
            rp_phone = list;
        }
        // Clickable rows are looked up without being stored, and each is null-checked, so a row
        // absent from the layout simply gets no handler.
        final View view_ll_company_address =hasViews.internalFindViewById(R.id.ll_company_address) ;
        final View view_ll_job_status =hasViews.internalFindViewById(R.id.ll_job_status) ;
        final View view_ll_money_date =hasViews.internalFindViewById(R.id.ll_money_date) ;
        final View view_ll_company_phone_type =hasViews.internalFindViewById(R.id.ll_company_phone_type) ;
        final View view_ll_company_industry =hasViews.internalFindViewById(R.id.ll_company_industry) ;
        final View view_ll_company_type =hasViews.internalFindViewById(R.id.ll_company_type) ;
        final View view_ll_work_time =hasViews.internalFindViewById(R.id.ll_work_time) ;
        if (view_ll_company_address!= null) {
            view_ll_company_address.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The click is forwarded to the parent's handler method with the same name as
                    // the row id; the other rows below follow the same pattern.
                    CashIdentifyStep3Activity_.this .ll_company_address();
                }

            }
            );
        }
        if (view_ll_job_status!= null) {
            view_ll_job_status.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep3Activity_.this .ll_job_status();
                }

            }
            );
        }
        if (view_ll_money_date!= null) {
            view_ll_money_date.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep3Activity_.this .ll_money_date();
                }

            }
            );
        }
        if (view_ll_company_phone_type!= null) {
            view_ll_company_phone_type.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep3Activity_.this .ll_company_phone_type();
                }

            }
            );
        }
        if (view_ll_company_industry!= null) {
            view_ll_company_industry.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep3Activity_.this .ll_company_industry();
                }

            }
            );
        }
        if (view_ll_company_type!= null) {
            view_ll_company_type.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep3Activity_.this .ll_company_type();
                }

            }
            );
        }
        if (view_ll_work_time!= null) {
            view_ll_work_time.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep3Activity_.this .ll_work_time();
                }

            }
            );
        }
        // Called last, so init() sees every bound field plus the extras injected earlier in
        // onCreate.
        init();
    }

    private void injectExtras_() {
        // getExtras returns null when the intent carries no extras; in that case both fields keep
        // their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The containsKey check means a missing key leaves userInfo untouched rather than
            // overwriting it with null. The stored value must be a CashUserInfo, or the cast
            // throws.
            if (extras_.containsKey(USER_INFO_EXTRA)) {
                userInfo = ((CashUserInfo) extras_.getSerializable(USER_INFO_EXTRA));
            }
            if (extras_.containsKey(ENTER_TYPE_EXTRA)) {
                // Read as a primitive int; it is only assigned when the key is present, so
                // enterType otherwise keeps its default.
                enterType = extras_.getInt(ENTER_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(final Intent newIntent) {
        // Re-injects extras from the replacement intent. Keys absent from the new intent leave the
        // old field values in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder holding the target intent and the launching context, plus at most one
     * fragment depending on the constructor used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CashIdentifyStep3Activity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CashIdentifyStep3Activity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, and keeps the fragment so the
            // result is routed back to it.
            super(fragment.getActivity(), CashIdentifyStep3Activity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CashIdentifyStep3Activity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // The overload taking an options bundle exists only from Jelly Bean, so
                    // lastOptions is dropped on older devices.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat applies lastOptions where the platform supports them, and
                        // delivers the result to this activity.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity context cannot receive results, so requestCode is
                            // ignored here and the launch is a plain start.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returns a wrapper around the launching context for calls made after the start.
            return new PostActivityStarter(context);
        }

        public CashIdentifyStep3Activity_ .IntentBuilder_ userInfo(CashUserInfo userInfo) {
            // Stores the object as a Serializable extra under USER_INFO_EXTRA, where injectExtras_
            // reads it back with getSerializable.
            return super.extra(USER_INFO_EXTRA, userInfo);
        }

        public CashIdentifyStep3Activity_ .IntentBuilder_ enterType(int enterType) {
            // Stored as an int extra under ENTER_TYPE_EXTRA, which is read back with getInt.
            return super.extra(ENTER_TYPE_EXTRA, enterType);
        }

    }

}
