/*
 * Subclass of CashIdentifyStep1Activity that sets that screen up and provides its launcher.
 * onCreate injects the http helper and intent extras before the parent's onCreate, then sets the
 * layout. Setting the layout fires onViewChanged, which binds each field to its view by id,
 * attaches click handlers that call the parent's methods, and calls init() last, so init sees
 * bound views. IntentBuilder_ is how other screens open it, as CashIdentifyStep0Activity does
 * after an accepted application, and it writes extras under the same keys injectExtras_ reads.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.firefly.http.UserHttp_;
import com.zendetro.loginmodule.view.DeleteEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CashIdentifyStep1Activity_ extends CashIdentifyStep1Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectExtras_; if the two sides differ, the
     * value silently fails to arrive.
     */
    public final static String USER_INFO_EXTRA = "userInfo";
    public final static String ENTER_TYPE_EXTRA = "enterType";
    /**
     * Per-instance notifier; only listeners registered on it hear about this activity's layout
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current while init_ registers the listener, then the
        // previous one is restored, so the registration lands on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // http, userInfo and enterType are already filled when the parent's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the setContentView override then notifies, which
        // calls onViewChanged and init().
        setContentView(R.layout.activity_cash_identify_1);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        http = UserHttp_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so calling any of them again rebinds every
        // view and runs init() again.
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
     * One entry point per caller kind; the fragment variants remember the fragment so that
     * startForResult returns the result to it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns must match the view's class, or a
        // ClassCastException follows.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is cast to a fixed class; a layout using another class for that id throws
        // ClassCastException here.
        iv_progress = ((ImageView) hasViews.internalFindViewById(R.id.iv_progress));
        et_name = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_name));
        et_phone = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_phone));
        et_id = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_id));
        tv_id_start = ((TextView) hasViews.internalFindViewById(R.id.tv_id_start));
        tv_id_end = ((TextView) hasViews.internalFindViewById(R.id.tv_id_end));
        iv_front = ((ImageView) hasViews.internalFindViewById(R.id.iv_front));
        iv_back = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        tv_live_time = ((TextView) hasViews.internalFindViewById(R.id.tv_live_time));
        tv_marry = ((TextView) hasViews.internalFindViewById(R.id.tv_marry));
        tv_child = ((TextView) hasViews.internalFindViewById(R.id.tv_child));
        tv_education = ((TextView) hasViews.internalFindViewById(R.id.tv_education));
        et_school = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_school));
        tv_live_status = ((TextView) hasViews.internalFindViewById(R.id.tv_live_status));
        iv_card_hand = ((ImageView) hasViews.internalFindViewById(R.id.iv_card_hand));
        et_id_address = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_id_address));
        // The row containers are held only in locals, since they are needed only for their click
        // handlers.
        View view_ll_live_time = hasViews.internalFindViewById(R.id.ll_live_time);
        View view_ll_marry = hasViews.internalFindViewById(R.id.ll_marry);
        View view_ll_child = hasViews.internalFindViewById(R.id.ll_child);
        View view_ll_education = hasViews.internalFindViewById(R.id.ll_education);
        View view_ll_live_status = hasViews.internalFindViewById(R.id.ll_live_status);
        View view_ll_my_address = hasViews.internalFindViewById(R.id.ll_my_address);
        // The null checks let a layout that lacks an id simply skip that handler instead of
        // crashing.
        if (tv_id_start!= null) {
            tv_id_start.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.tv_id_start();

                }

            });
        }
        if (tv_id_end!= null) {
            tv_id_end.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.tv_id_end();

                }

            });
        }
        if (view_ll_live_time!= null) {
            view_ll_live_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.ll_live_time();

                }

            });
        }
        if (view_ll_marry!= null) {
            view_ll_marry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.ll_marry();

                }

            });
        }
        if (view_ll_child!= null) {
            view_ll_child.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.ll_child();

                }

            });
        }
        if (view_ll_education!= null) {
            view_ll_education.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.ll_education();

                }

            });
        }
        if (view_ll_live_status!= null) {
            view_ll_live_status.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.ll_live_status();

                }

            });
        }
        if (iv_front!= null) {
            iv_front.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.iv_front();

                }

            });
        }
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.iv_back();

                }

            });
        }
        if (iv_card_hand!= null) {
            iv_card_hand.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.iv_card_hand();

                }

            });
        }
        if (view_ll_my_address!= null) {
            view_ll_my_address.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CashIdentifyStep1Activity_.this.ll_my_address();

                }

            });
        }
        // Called after every field is bound and every handler attached, so the parent's init can
        // use all of them.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only keys that are present overwrite a field; an absent key leaves the field's
            // current value, such as enterType's default.
            if (extras_.containsKey(USER_INFO_EXTRA)) {
                userInfo = ((CashUserInfo) extras_.getSerializable(USER_INFO_EXTRA));
            }
            if (extras_.containsKey(ENTER_TYPE_EXTRA)) {
                enterType = extras_.getInt(ENTER_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads the extras, but views are not rebound and init() does not
        // run again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CashIdentifyStep1Activity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CashIdentifyStep1Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CashIdentifyStep1Activity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is chosen in this order: support fragment, framework fragment, Activity
         * context, then any other context. A non-Activity context is started with startActivity
         * and gets no result. lastOptions is passed only on JELLY_BEAN or newer, where the
         * overloads that take options exist.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter is bound to the builder's context whichever branch ran.
            return new PostActivityStarter(context);
        }

        public CashIdentifyStep1Activity_ .IntentBuilder_ userInfo(CashUserInfo userInfo) {
            // injectExtras_ reads this back with getSerializable, so the CashUserInfo must travel
            // as a Serializable extra.
            return super.extra(USER_INFO_EXTRA, userInfo);
        }

        public CashIdentifyStep1Activity_ .IntentBuilder_ enterType(int enterType) {
            // Read back with getInt under ENTER_TYPE_EXTRA; the caller shown here passes
            // IdentifyCommitSuccessActivity.ENTER_TYPE_CASH.
            return super.extra(ENTER_TYPE_EXTRA, enterType);
        }

    }

}
