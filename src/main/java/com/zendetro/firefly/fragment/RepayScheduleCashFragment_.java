/*
 * Concrete fragment that connects RepayScheduleCashFragment to the AndroidAnnotations runtime.
 * onCreate reads the fragment arguments and obtains the two http helpers. onCreateView inflates
 * the layout, and onViewCreated fires the notifier so that onViewChanged can bind every view
 * field, attach two click listeners and finally call init. onDestroyView drops the view references
 * again. The nested builder creates an instance with its arguments already placed in the bundle.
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

public final class RepayScheduleCashFragment_
    extends RepayScheduleCashFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public final static String POSITION_ARG = "position";
    public final static String JSON_ARG = "json";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's own notifier current, so the registration inside init_ is recorded
        // on it rather than on another component's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back after setup, so later registrations elsewhere are not
        // sent to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_my_repay_cash when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_repay_cash, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference lets the destroyed view hierarchy be released; after this,
        // any code touching these fields sees null until the view is created again.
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
        line_detail = null;
        line_schedule = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier installed in onCreate, so onViewChanged fires once the view
        // exists.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read here in onCreate, so json and position are set before init runs at
        // view time.
        injectFragmentArguments_();
        http = BusinessHttp_.getInstance_(getActivity());
        userHttp = UserHttp_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the fields and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RepayScheduleCashFragment_.FragmentBuilder_ builder() {
        return new RepayScheduleCashFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in contentView_ through internalFindViewById and cast to the
        // type it is declared with.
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
        // The divider lines are plain Views, so no cast is needed.
        line_detail = hasViews.internalFindViewById(R.id.line_detail);
        line_schedule = hasViews.internalFindViewById(R.id.line_schedule);
        {
            View view = hasViews.internalFindViewById(R.id.ll_detail_switch);
            // A layout without this id simply gets no listener instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Sends taps on the detail switch to the inherited ll_detail_switch
                        // handler.
                        ll_detail_switch();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ll_schedule);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Sends taps on the schedule tab to the inherited ll_schedule handler.
                        ll_schedule();
                    }

                }
                );
            }
        }
        // Runs last, after every field is bound. Dynamic dispatch reaches
        // RepayScheduleCashFragment's override, which hides the schedule views and fills the
        // detail panel.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or a key missing, position keeps its default of 0 and json stays
        // null.
        if (args_ != null) {
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
            if (args_.containsKey(JSON_ARG)) {
                json = args_.getString(JSON_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RepayScheduleCashFragment_.FragmentBuilder_, RepayScheduleCashFragment>
    {


        @Override
        public RepayScheduleCashFragment build() {
            // Builds the concrete subclass so that the argument injection and view binding above
            // take effect, then attaches the collected arguments.
            RepayScheduleCashFragment_ fragment_ = new RepayScheduleCashFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the installment index under POSITION_ARG; returns the builder so calls can be
         * chained before build.
         */
        public RepayScheduleCashFragment_.FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

        /**
         * Stores the raw loan text under JSON_ARG, which init later parses by its "data" object.
         */
        public RepayScheduleCashFragment_.FragmentBuilder_ json(String json) {
            args.putString(JSON_ARG, json);
            return this;
        }
    }

}
