/*
 * Binds XC_EjsFragment to its layout: inject sets the title TextView field and sends clicks on
 * home_center and home_search to the target's onClick, and reset clears the title field again.
 */
package com.quaralia.WMH.frgs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class XC_EjsFragment$$ViewInjector<T extends XC_EjsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view is one the layout must contain; the text names the field it fills.
    view = finder.findRequiredView(source, R.id.title, "field 'Tiltle'");
    target.Tiltle = finder.castView(view, R.id.title, "field 'Tiltle'");
    view = finder.findRequiredView(source, R.id.home_center, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.home_search, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void reset(T target) {
    // Only the field is cleared; click listeners stay on their views.
    target.Tiltle = null;
  }
}
