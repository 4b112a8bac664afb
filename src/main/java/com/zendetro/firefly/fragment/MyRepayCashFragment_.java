/*
 * Subclass that does the annotation wiring for MyRepayCashFragment. It fetches the two HTTP beans,
 * inflates the layout, looks up each view field, attaches the click handlers and then runs init.
 * onCreate installs its own notifier around init_, so the registration in init_ lands on this
 * fragment's notifier; onViewCreated later fires that notifier, which calls onViewChanged.
 * onDestroyView drops the view references, and FragmentBuilder_ creates an instance carrying the
 * given arguments.
 */
package com.zendetro.firefly.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.firefly.R;
import com.zendetro.firefly.http.BusinessHttp_;
import com.zendetro.firefly.http.UserHttp_;
import com.zendetro.firefly.view.EmptyView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyRepayCashFragment_
    extends MyRepayCashFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ the current notifier so that the static registration in
        // init_ goes to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null while no content view exists, that is, before onCreateView or after
     * onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it made one; otherwise it inflates the fragment's layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_repay_cash, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view so the fragment holds nothing from the destroyed view hierarchy.
        // onViewChanged binds them again for the next view.
        contentView_ = null;
        tv_status = null;
        tv_money = null;
        tv_count = null;
        tv_time = null;
        ll_schedule = null;
        ll_detail_switch = null;
        tv_interest_total = null;
        tv_fee_percent_early = null;
        tv_fee_early = null;
        tv_fine_need = null;
        tv_fine_not = null;
        tv_fine_reduce = null;
        tv_number = null;
        tv_current_principal = null;
        tv_current_interest = null;
        tv_repay_date = null;
        tv_not_repay = null;
        ll_detail = null;
        empty_view = null;
        iv_detail_switch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans come from getInstance_ with the activity as context, before any view exists,
        // so they are ready when init sends its request.
        http = BusinessHttp_.getInstance_(getActivity());
        userHttp = UserHttp_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only once the view exists, so the lookups can find the inflated
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in contentView_ by its id; an id that is not found leaves the
        // field null.
        tv_status = ((TextView) hasViews.internalFindViewById(R.id.tv_status));
        tv_money = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        tv_count = ((TextView) hasViews.internalFindViewById(R.id.tv_count));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        ll_schedule = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_schedule));
        ll_detail_switch = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_detail_switch));
        tv_interest_total = ((TextView) hasViews.internalFindViewById(R.id.tv_interest_total));
        tv_fee_percent_early = ((TextView) hasViews.internalFindViewById(R.id.tv_fee_percent_early));
        tv_fee_early = ((TextView) hasViews.internalFindViewById(R.id.tv_fee_early));
        tv_fine_need = ((TextView) hasViews.internalFindViewById(R.id.tv_fine_need));
        tv_fine_not = ((TextView) hasViews.internalFindViewById(R.id.tv_fine_not));
        tv_fine_reduce = ((TextView) hasViews.internalFindViewById(R.id.tv_fine_reduce));
        tv_number = ((TextView) hasViews.internalFindViewById(R.id.tv_number));
        tv_current_principal = ((TextView) hasViews.internalFindViewById(R.id.tv_current_principal));
        tv_current_interest = ((TextView) hasViews.internalFindViewById(R.id.tv_current_interest));
        tv_repay_date = ((TextView) hasViews.internalFindViewById(R.id.tv_repay_date));
        tv_not_repay = ((TextView) hasViews.internalFindViewById(R.id.tv_not_repay));
        ll_detail = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_detail));
        empty_view = ((EmptyView) hasViews.internalFindViewById(R.id.empty_view));
        iv_detail_switch = ((ImageView) hasViews.internalFindViewById(R.id.iv_detail_switch));
        // Listeners are attached only to views that were found.
        if (ll_detail_switch!= null) {
            ll_detail_switch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyRepayCashFragment_.this.ll_detail_switch();
                }

            }
            );
        }
        if (ll_schedule!= null) {
            ll_schedule.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyRepayCashFragment_.this.ll_schedule();
                }

            }
            );
        }
        // init runs last, so every view and listener is set before it uses them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyRepayCashFragment>
    {


        @Override
        public MyRepayCashFragment build() {
            // Creates this subclass rather than the base, so the wiring above runs, and attaches
            // the builder's arguments.
            MyRepayCashFragment_ fragment_ = new MyRepayCashFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
