/*
 * Binds the four header views of a HomeFragment and wires clicks. inject must run before the
 * fragment touches those fields, and reset clears them again. Three of the views forward clicks to
 * HomeFragment.onClick through a debouncing listener; the background layout is bound as a field
 * only.
 */
package com.quaralia.WMH.frgs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

/**
 * View injector for {@link HomeFragment} view bindings.
 */
public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView looks each id up in source and fails with the given description when the
     * view is absent, so the layout must contain all four ids.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_center, "field 'mHomeCenter' and method 'onClick'");
        target.mHomeCenter = finder.castView(view, R.id.home_center, "field 'mHomeCenter'");
        // The debouncing listener drops a click that follows another too closely, then passes the
        // view to the single onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.home_search, "field 'mHomeSearch' and method 'onClick'");
        target.mHomeSearch = finder.castView(view, R.id.home_search, "field 'mHomeSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // bg gets no listener because HomeFragment.onClick has no case for it.
        view = finder.findRequiredView(source, R.id.home_bg, "field 'bg'");
        target.bg = finder.castView(view, R.id.home_bg, "field 'bg'");
        view = finder.findRequiredView(source, R.id.tv_location_left, "field 'tvLocationLeft' and method 'onClick'");
        target.tvLocationLeft = finder.castView(view, R.id.tv_location_left, "field 'tvLocationLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears only the fields; the click listeners stay on the views.
     */
    @Override public void reset(T target) {
        target.mHomeCenter = null;
        target.mHomeSearch = null;
        target.bg = null;
        target.tvLocationLeft = null;
    }
}
