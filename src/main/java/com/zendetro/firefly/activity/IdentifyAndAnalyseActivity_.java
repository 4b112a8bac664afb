/*
 * Fills in the screen behind IdentifyAndAnalyseActivity: it inflates activity_identify_analyse,
 * looks up its views and routes their taps to the parent's click, cashClick and verifyClick
 * handlers. The flow is onCreate, then setContentView, then a view-changed notification, then
 * onViewChanged, which binds ll_analyse, attaches listeners and finally calls the parent's init().
 * The nested IntentBuilder_ builds the Intent for this screen from a Context, a platform Fragment
 * or a support Fragment. It then starts the screen from whichever of those it was given.
 */
package com.zendetro.firefly.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zendetro.firefly.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdentifyAndAnalyseActivity_
    extends IdentifyAndAnalyseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this activity as its listener; every setContentView
     * overload fires it so that views are bound right after a layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ land on this instance's notifier rather
        // than on whatever notifier was current; the previous one is put back after super.onCreate
        // so other screens are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is restored, but it fires
        // onViewChangedNotifier_ directly, so onViewChanged still runs for this activity.
        setContentView(R.layout.activity_identify_analyse);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate installed just before this call; calling it
        // outside that window would register with some other notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the super call, so onViewChanged and init() run again whenever
     * a new content view is set.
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

    /**
     * Entry points for opening this screen; each returns a builder whose start or startForResult
     * launches it.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_analyse = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_analyse));
        View view_ll_all = hasViews.internalFindViewById(R.id.ll_all);
        View view_ll_doing = hasViews.internalFindViewById(R.id.ll_doing);
        View view_ll_success = hasViews.internalFindViewById(R.id.ll_success);
        View view_ll_fail = hasViews.internalFindViewById(R.id.ll_fail);
        View view_ll_return = hasViews.internalFindViewById(R.id.ll_return);
        View view_ll_all_money = hasViews.internalFindViewById(R.id.ll_all_money);
        View view_ll_doing_money = hasViews.internalFindViewById(R.id.ll_doing_money);
        View view_ll_success_money = hasViews.internalFindViewById(R.id.ll_success_money);
        View view_ll_fail_money = hasViews.internalFindViewById(R.id.ll_fail_money);
        View view_ll_all_2 = hasViews.internalFindViewById(R.id.ll_all_2);
        View view_ll_verifying = hasViews.internalFindViewById(R.id.ll_verifying);
        View view_ll_pass = hasViews.internalFindViewById(R.id.ll_pass);
        View view_ll_refuse = hasViews.internalFindViewById(R.id.ll_refuse);
        View view_ll_empty = hasViews.internalFindViewById(R.id.ll_empty);
        // The five status rows (all, doing, success, fail, return) all share the parent's
        // click(view); the handler tells them apart by the view it receives.
        if (view_ll_all!= null) {
            view_ll_all.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.click(view);
                }

            }
            );
        }
        if (view_ll_doing!= null) {
            view_ll_doing.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.click(view);
                }

            }
            );
        }
        if (view_ll_success!= null) {
            view_ll_success.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.click(view);
                }

            }
            );
        }
        if (view_ll_fail!= null) {
            view_ll_fail.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.click(view);
                }

            }
            );
        }
        if (view_ll_return!= null) {
            view_ll_return.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.click(view);
                }

            }
            );
        }
        // The four money rows go to cashClick instead of click.
        if (view_ll_all_money!= null) {
            view_ll_all_money.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.cashClick(view);
                }

            }
            );
        }
        if (view_ll_doing_money!= null) {
            view_ll_doing_money.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.cashClick(view);
                }

            }
            );
        }
        if (view_ll_success_money!= null) {
            view_ll_success_money.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.cashClick(view);
                }

            }
            );
        }
        if (view_ll_fail_money!= null) {
            view_ll_fail_money.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.cashClick(view);
                }

            }
            );
        }
        // The last five rows, from ll_all_2 through ll_empty, go to verifyClick.
        if (view_ll_all_2 != null) {
            view_ll_all_2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.verifyClick(view);
                }

            }
            );
        }
        if (view_ll_verifying!= null) {
            view_ll_verifying.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.verifyClick(view);
                }

            }
            );
        }
        if (view_ll_pass!= null) {
            view_ll_pass.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.verifyClick(view);
                }

            }
            );
        }
        if (view_ll_refuse!= null) {
            view_ll_refuse.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.verifyClick(view);
                }

            }
            );
        }
        if (view_ll_empty!= null) {
            view_ll_empty.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IdentifyAndAnalyseActivity_.this.verifyClick(view);
                }

            }
            );
        }
        // Placed after binding so that init() can rely on ll_analyse and the click wiring being
        // ready.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used;
         * both stay null for the Context constructor.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, IdentifyAndAnalyseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IdentifyAndAnalyseActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), IdentifyAndAnalyseActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses a launcher in this order: support fragment, then platform fragment, then an
         * Activity context, then any other context. On the last path requestCode is dropped,
         * because a plain Context cannot return a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // lastOptions is passed only on API 16 and above, because those are the
                    // overloads that accept an options Bundle.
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
            return new PostActivityStarter(context);
        }

    }

}
