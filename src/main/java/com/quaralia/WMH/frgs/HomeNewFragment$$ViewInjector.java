/*
 * Binds HomeNewFragment's fields and click handling to views found by id. inject fills seven
 * fields and wires three views to target.onClick, and reset clears the fields again. inject needs
 * a view tree that holds every listed id, and reset drops only the field references, not the
 * listeners.
 */
package com.quaralia.WMH.frgs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

/**
 * View injector for {@link HomeNewFragment} view bindings.
 */
public class HomeNewFragment$$ViewInjector<T extends HomeNewFragment> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails for any id missing from source, so the layout must contain all of
     * them. The string names the field for that error, and castView casts the view to the field's
     * declared type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_module_line, "field 'llModuleLine'");
        target.llModuleLine = finder.castView(view, R.id.main_module_line, "field 'llModuleLine'");
        view = finder.findRequiredView(source, R.id.main_module_tab, "field 'llModuleTab'");
        target.llModuleTab = finder.castView(view, R.id.main_module_tab, "field 'llModuleTab'");
        view = finder.findRequiredView(source, R.id.home_top, "field 'top'");
        target.top = finder.castView(view, R.id.home_top, "field 'top'");
        view = finder.findRequiredView(source, R.id.home_center, "field 'mHomeCenter' and method 'onClick'");
        target.mHomeCenter = finder.castView(view, R.id.home_center, "field 'mHomeCenter'");
        // Clicks on home_center, home_search and main_showmodule all reach the same onClick, which
        // gets the clicked view and can tell the three apart by its id. The debouncing listener
        // filters rapid repeated clicks.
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
        view = finder.findRequiredView(source, R.id.home_bg, "field 'bg'");
        target.bg = finder.castView(view, R.id.home_bg, "field 'bg'");
        view = finder.findRequiredView(source, R.id.homeContent, "field 'fl'");
        target.fl = finder.castView(view, R.id.homeContent, "field 'fl'");
        // main_showmodule is bound only for its click and has no field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.main_showmodule, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the seven fields so the fragment drops its view references; the click listeners set in
     * inject stay on the views.
     */
    @Override public void reset(T target) {
        target.llModuleLine = null;
        target.llModuleTab = null;
        target.top = null;
        target.mHomeCenter = null;
        target.mHomeSearch = null;
        target.bg = null;
        target.fl = null;
    }
}
