/*
 * Subclass of IdentifyStep1Activity that does its wiring. It reads the userInfo and orderId
 * extras, creates the BusinessHttp instance, binds the form's views once a layout is set, attaches
 * click handlers that forward to the parent's methods, and then calls the parent's init. onCreate
 * fixes the order: init_ runs before super.onCreate, and the later setContentView fires
 * onViewChanged, so init sees bound views, injected extras and http. The nested IntentBuilder_
 * writes the launch Intent under the same extra keys. It starts the screen from a context, a
 * framework fragment or a support fragment.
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
import com.zendetro.firefly.http.BusinessHttp_;
import com.zendetro.firefly.view.ContactInputEditText;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.view.DeleteEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdentifyStep1Activity_ extends IdentifyStep1Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_ writes extras under these keys and injectExtras_ reads them back, so changing
     * one side alone would drop the value.
     */
    public final static String USER_INFO_EXTRA = "userInfo";
    public final static String ORDER_ID_EXTRA = "orderId";
    /**
     * Holds the listeners registered while it is the current notifier and calls them each time a
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so registrations made during init_ and
        // super.onCreate attach to it; the previous one is restored afterwards so an enclosing
        // notifier is not lost.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so views are bound and init runs only
        // after the extras and http exist.
        setContentView(R.layout.activity_identify_1);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        http = BusinessHttp_.getInstance_(this);
        // Extras are read before super.onCreate, so they are present by the time init runs.
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies listeners after the view is set, so replacing the
     * content binds all fields again and calls init again.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    public static IdentifyStep1Activity_.IntentBuilder_ intent(Context context) {
        return new IdentifyStep1Activity_.IntentBuilder_(context);
    }

    public static IdentifyStep1Activity_.IntentBuilder_ intent(Fragment fragment) {
        return new IdentifyStep1Activity_.IntentBuilder_(fragment);
    }

    public static IdentifyStep1Activity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new IdentifyStep1Activity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Unchecked cast: the type is decided at the call site, so a mismatched view type fails with
     * ClassCastException where the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Looks up each field by id; a view missing from the layout leaves its field null and gets no
     * click handler, since every listener is attached after a null check.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        iv_progress = ((ImageView) hasViews.internalFindViewById(R.id.iv_progress));
        et_name = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_name));
        et_phone = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_phone));
        et_id = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_id));
        tv_id_start = ((TextView) hasViews.internalFindViewById(R.id.tv_id_start));
        tv_id_end = ((TextView) hasViews.internalFindViewById(R.id.tv_id_end));
        iv_front = ((ImageView) hasViews.internalFindViewById(R.id.iv_front));
        iv_back = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        tv_address = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        et_family_name = ((ContactInputEditText) hasViews.internalFindViewById(R.id.et_family_name));
        tv_family_relation = ((TextView) hasViews.internalFindViewById(R.id.tv_family_relation));
        et_family_phone = ((ContactInputEditText) hasViews.internalFindViewById(R.id.et_family_phone));
        et_other_name = ((ContactInputEditText) hasViews.internalFindViewById(R.id.et_other_name));
        tv_other_relation = ((TextView) hasViews.internalFindViewById(R.id.tv_other_relation));
        et_other_phone = ((ContactInputEditText) hasViews.internalFindViewById(R.id.et_other_phone));
        tv_live_time = ((TextView) hasViews.internalFindViewById(R.id.tv_live_time));
        tv_marry = ((TextView) hasViews.internalFindViewById(R.id.tv_marry));
        tv_child = ((TextView) hasViews.internalFindViewById(R.id.tv_child));
        tv_education = ((TextView) hasViews.internalFindViewById(R.id.tv_education));
        et_school = ((DeleteEditText) hasViews.internalFindViewById(R.id.et_school));
        tv_family_address = ((TextView) hasViews.internalFindViewById(R.id.tv_family_address));
        tv_live_status = ((TextView) hasViews.internalFindViewById(R.id.tv_live_status));
        iv_card_hand = ((ImageView) hasViews.internalFindViewById(R.id.iv_card_hand));
        // These rows are kept only as locals because they serve solely as click targets.
        View view_ll_live_time = hasViews.internalFindViewById(R.id.ll_live_time);
        View view_ll_marry = hasViews.internalFindViewById(R.id.ll_marry);
        View view_ll_child = hasViews.internalFindViewById(R.id.ll_child);
        View view_ll_education = hasViews.internalFindViewById(R.id.ll_education);
        View view_ll_live_status = hasViews.internalFindViewById(R.id.ll_live_status);
        View view_ll_family_relation = hasViews.internalFindViewById(R.id.ll_family_relation);
        View view_ll_other_relation = hasViews.internalFindViewById(R.id.ll_other_relation);
        View view_ll_my_address = hasViews.internalFindViewById(R.id.ll_my_address);
        View view_ll_family_address = hasViews.internalFindViewById(R.id.ll_family_address);

        if (tv_id_start!= null) {
            tv_id_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    tv_id_start();
                }
            });
        }
        if (tv_id_end!= null) {
            tv_id_end.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    tv_id_end();
                }
            });
        }
        if (view_ll_live_time!= null) {
            view_ll_live_time.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_live_time();
                }
            });
        }
        if (view_ll_marry!= null) {
            view_ll_marry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_marry();
                }
            });
        }
        if (view_ll_child!= null) {
            view_ll_child.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_child();
                }
            });
        }
        if (view_ll_education!= null) {
            view_ll_education.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_education();
                }
            });
        }
        if (view_ll_live_status!= null) {
            view_ll_live_status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_live_status();
                }
            });
        }
        if (view_ll_family_relation!= null) {
            view_ll_family_relation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_family_relation();
                }
            });
        }
        if (view_ll_other_relation!= null) {
            view_ll_other_relation.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_other_relation();
                }
            });
        }
        if (iv_front!= null) {
            iv_front.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    iv_front();
                }
            });
        }
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    iv_back();
                }
            });
        }
        if (iv_card_hand!= null) {
            iv_card_hand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    iv_card_hand();
                }
            });
        }
        if (view_ll_my_address!= null) {
            view_ll_my_address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_my_address();
                }
            });
        }
        if (view_ll_family_address!= null) {
            view_ll_family_address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ll_family_address();
                }
            });
        }
        // Runs after all fields and handlers are in place, and again on every later content
        // change.
        init();
    }

    private void injectExtras_() {
        // Without extras, neither field is touched and each keeps its declared default; a key
        // present with a null value still assigns null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(USER_INFO_EXTRA)) {
                // UserInfo travels as a Serializable extra, so it is read back with
                // getSerializable and cast.
                userInfo = ((UserInfo) extras_.getSerializable(USER_INFO_EXTRA));
            }
            if (extras_.containsKey(ORDER_ID_EXTRA)) {
                orderId = extras_.getString(ORDER_ID_EXTRA);
            }
        }
    }

    /**
     * Reads the extras again whenever the intent is replaced, so userInfo and orderId follow the
     * new intent; views and other state are not refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The typed setters below add extras to the builder's Intent under the shared keys, and
     * returning the builder allows chaining.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IdentifyStep1Activity_.class);
        }

        /**
         * Uses the fragment's activity as the context but keeps the fragment so the result is
         * delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IdentifyStep1Activity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IdentifyStep1Activity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the framework fragment, then an Activity context. A
         * non-Activity context cannot receive results, so requestCode is dropped in that case.
         * Options go only to the JELLY_BEAN and later overloads that accept them, and
         * ActivityCompat does that version check itself.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter acts on the same context after launch, letting the caller chain
            // further calls.
            return new PostActivityStarter(context);
        }

        /**
         * Stored under USER_INFO_EXTRA as a Serializable, which is the form injectExtras_ expects
         * when it reads it back.
         */
        public IdentifyStep1Activity_.IntentBuilder_ userInfo(UserInfo userInfo) {
            return super.extra(USER_INFO_EXTRA, userInfo);
        }

        public IdentifyStep1Activity_.IntentBuilder_ orderId(String orderId) {
            return super.extra(ORDER_ID_EXTRA, orderId);
        }

    }

}
