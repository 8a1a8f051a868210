/*
 * Binds XC_XXGK_Fragment to its layout. inject fills the Tiltle field from R.id.title and sends
 * clicks on R.id.home_center and R.id.home_search through DebouncingOnClickListener to
 * target.onClick, so quick repeated taps are not handled twice. reset nulls only Tiltle and does
 * not remove the listeners.
 */
package com.quaralia.xc.frgs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

public class XC_XXGK_Fragment$$ViewInjector<T extends com.quaralia.xc.frgs.XC_XXGK_Fragment>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    // castView raises an error naming field 'Tiltle' if the view at R.id.title is not a TextView.
    target.Tiltle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'Tiltle'"), R.id.title, "field 'Tiltle'"));
    ((View)finder.findRequiredView(source, R.id.home_center, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.home_search, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
  }

  public void reset(T target)
  {
    target.Tiltle = null;
  }
}
