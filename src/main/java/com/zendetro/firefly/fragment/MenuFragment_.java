/*
 * Subclass of MenuFragment that carries out its annotations. It injects the UserHttp bean during
 * onCreate, inflates fragment_menu, and binds the annotated views and click handlers once the view
 * exists, then calls init. A private OnViewChangedNotifier links onCreate to onViewCreated: the
 * fragment registers itself with it during onCreate, and onViewCreated fires it, which calls
 * onViewChanged. updateInfo and updateMenu are overridden so the parent versions run on the UI
 * thread after 1000 ms and 50 ms.
 */
package com.zendetro.firefly.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.firefly.R;
import com.zendetro.firefly.http.UserHttp_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuFragment_ extends MenuFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    /**
     * Kept per instance, so this fragment's view binding is triggered only by its own
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current just while init_ registers the listener; the previous
        // notifier is restored after super.onCreate, so an outer component's notifier is left
        // unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the http bean is already set when the base class's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is only inflated if the base class supplied no view; it is not attached to
        // the container because the fragment manager attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets the destroyed views be collected; the fields stay null
        // until the next onViewChanged rebinds them.
        contentView_ = null;
        iv_head = null;
        tv_name = null;
        rv_menu = null;
        ll_login = null;
        ll_user = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The bean is looked up against the hosting activity.
        http = UserHttp_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged, which binds views and then calls init.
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
        // Each field is looked up by its resource id in contentView_; an id missing from the
        // layout leaves that field null.
        iv_head = ((ImageView) hasViews.internalFindViewById(R.id.iv_head));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        rv_menu = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_menu));
        ll_login = hasViews.internalFindViewById(R.id.ll_login);
        ll_user = hasViews.internalFindViewById(R.id.ll_user);
        View view_tv_login = hasViews.internalFindViewById(R.id.tv_login);
        View view_tv_register = hasViews.internalFindViewById(R.id.tv_register);
        // A listener is attached only to views that were found; tv_login and tv_register are kept
        // in locals because only their clicks are needed.
        if (ll_user != null) {
            ll_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuFragment_.this.ll_user();
                }
            });
        }
        if (view_tv_login != null) {
            view_tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuFragment_.this.tv_login();
                }
            });
        }
        if (view_tv_register != null) {
            view_tv_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuFragment_.this.tv_register();
                }
            });
        }
        // Called last so that every view field is bound before init and showInfo use them.
        init();
    }

    @Override
    void updateInfo() {
        // Posts the parent method to the UI thread after 1000 ms; the caller returns at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MenuFragment_.super.updateInfo();
            }
        }, 1000);
    }

    @Override
    void updateMenu() {
        // Same as updateInfo but with a 50 ms delay before the adapter is notified.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MenuFragment_.super.updateMenu();
            }
        }, 50);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MenuFragment> {

        @Override
        public MenuFragment build() {
            // Builds this subclass rather than MenuFragment, so the annotation wiring above is
            // always present.
            MenuFragment_ fragment_ = new MenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
