/*
 * Subclass that makes FeedBackActivity runnable: it injects the http helper, binds the annotated
 * views and click handlers once a content view is set, and supplies a builder for starting the
 * screen. onCreate() installs this instance's notifier, runs init_() to register itself and create
 * http, then sets the layout. Each setContentView overload notifies, which calls onViewChanged(),
 * and that ends by calling init(). So http and the looked-up views are in place before init()
 * sends its requests.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendetro.firefly.R;
import com.zendetro.firefly.http.FeedBackHttp_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedBackActivity_
		extends FeedBackActivity
		implements HasViews, OnViewChangedListener
{


	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping the notifier in around init_() and super.onCreate() makes the registration land
		// on this instance's notifier; the previous one is restored afterwards so it is left as it
		// was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout after super.onCreate() triggers view binding and then init().
		setContentView(R.layout.activity_feedback);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Must happen before setContentView(), since init(), reached from onViewChanged(), calls
		// http at once.
		http = FeedBackHttp_.getInstance_(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// All three overloads notify, so view binding runs however the content is set; setting it
		// again would repeat the lookups, the listener setup and init().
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

	public static FeedBackActivity_.IntentBuilder_ intent(Context context) {
		return new FeedBackActivity_.IntentBuilder_(context);
	}

	public static FeedBackActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new FeedBackActivity_.IntentBuilder_(fragment);
	}

	public static FeedBackActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new FeedBackActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast: the caller's expected type decides T, so an id naming the wrong view
		// type fails at the caller's explicit cast.
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// These fields are assigned without null checks; the click views below are checked and
		// simply get no listener when absent from the layout.
		fl_order_info = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_order_info));
		tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
		tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
		tv_price = ((TextView) hasViews.internalFindViewById(R.id.tv_price));
		tv_num = ((TextView) hasViews.internalFindViewById(R.id.tv_num));
		// The four category rows all route to commitClick(), which tells them apart by view id.
		View view_ll_loan = hasViews.internalFindViewById(R.id.ll_loan);
		View view_ll_repay = hasViews.internalFindViewById(R.id.ll_repay);
		View view_ll_software = hasViews.internalFindViewById(R.id.ll_software);
		View view_ll_other = hasViews.internalFindViewById(R.id.ll_other);
		View view_ll_progress = hasViews.internalFindViewById(R.id.ll_progress);
		View view_ll_order_all = hasViews.internalFindViewById(R.id.ll_order_all);
		View view_ll_order = hasViews.internalFindViewById(R.id.ll_order);
		View view_bt_complaint = hasViews.internalFindViewById(R.id.bt_complaint);
		View view_ll_complaint = hasViews.internalFindViewById(R.id.ll_complaint);
		View view_ll_question = hasViews.internalFindViewById(R.id.ll_question);
		View view_bt_phone = hasViews.internalFindViewById(R.id.bt_phone);
		if (view_ll_loan!= null) {
			view_ll_loan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.commitClick(view);
				}
			}
			);
		}
		if (view_ll_repay!= null) {
			view_ll_repay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.commitClick(view);
				}
			}
			);
		}
		if (view_ll_software!= null) {
			view_ll_software.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.commitClick(view);
				}
			}
			);
		}
		if (view_ll_other!= null) {
			view_ll_other.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.commitClick(view);
				}
			}
			);
		}
		if (view_ll_progress!= null) {
			view_ll_progress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.ll_progress();
				}
			}
			);
		}
		if (view_ll_order_all!= null) {
			view_ll_order_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.ll_order_all();
				}
			}
			);
		}
		if (view_ll_order!= null) {
			view_ll_order.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.ll_order();
				}
			}
			);
		}
		if (view_bt_complaint!= null) {
			view_bt_complaint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.bt_complaint();
				}
			}
			);
		}
		if (view_ll_complaint!= null) {
			view_ll_complaint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.ll_complaint();
				}
			}
			);
		}
		if (view_ll_question!= null) {
			view_ll_question.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.ll_question();
				}
			}
			);
		}
		if (view_bt_phone!= null) {
			view_bt_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FeedBackActivity_.this.callService();
				}
			}
			);
		}
		// Runs last so init() sees every bound view and listener.
		init();
	}

	/**
	 * Builder whose constructors accept a Context, a platform Fragment or a support Fragment; the
	 * Fragment constructors use the hosting activity as the context and keep the fragment so a
	 * result goes back to it.
	 */
	public static class IntentBuilder_
			extends ActivityIntentBuilder<FeedBackActivity_.IntentBuilder_>
	{

		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, FeedBackActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), FeedBackActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), FeedBackActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Launch order: support fragment, then platform fragment, then an Activity context,
			// and finally a plain Context, which only starts the activity and cannot receive a
			// result. lastOptions is passed on API 16 and up for fragments and plain contexts, and
			// always through ActivityCompat for an Activity.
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
			// Returned whichever path launched, so the caller can chain follow-up calls on the
			// starting context.
			return new PostActivityStarter(context);
		}

	}

}
