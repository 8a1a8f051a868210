/*
 * Shows a centered, lightly dimmed dialog with a spinner and an optional message. createHud builds
 * the dialog from the ProgressHUD style and the progress_hud layout, fills in or hides the
 * message, applies the cancel settings and shows it before returning it. The spinner's frame
 * animation is started from onWindowFocusChanged, so it begins once the shown window first reports
 * a focus change.
 */
package com.galletro.hud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.resource.R;

public class ProgressHud
  extends Dialog
{
  public ProgressHud(Context context, int theme)
  {
    super(context, theme);
  }
  
  public static ProgressHud createHud(Context context, CharSequence message, boolean unusedFlag, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
  {
    ProgressHud hud = new ProgressHud(context, R.style.ProgressHUD);
    hud.setTitle("");
    hud.setContentView(R.layout.progress_hud);
    // A null or zero-length message hides the message view entirely (GONE), so it takes no space
    // and the spinner stays centered on its own.
    if ((message == null) || (message.length() == 0)) {
      hud.findViewById(R.id.message).setVisibility(View.GONE);
    } else {
      ((TextView)hud.findViewById(R.id.message)).setText(message);
    }
    hud.setCancelable(cancelable);
    hud.setOnCancelListener(cancelListener);
    // Gravity is written straight into the window's attribute object. The same object is then
    // fetched again, given a dim of 0.2 on the 0–1 scale, and pushed back with setAttributes so
    // both changes take effect.
    hud.getWindow().getAttributes().gravity = Gravity.CENTER;
    WindowManager.LayoutParams layoutParams = hud.getWindow().getAttributes();
    layoutParams.dimAmount = 0.2F;
    hud.getWindow().setAttributes(layoutParams);
    hud.show();
    return hud;
  }
  
  // Starts the spinner animation whenever the window focus changes
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    // The spinner view's background must be an AnimationDrawable, or the cast throws. start runs
    // on every focus change, whether focus is gained or lost.
    ImageView spinnerImageView = (ImageView)findViewById(R.id.spinnerImageView);
    ((AnimationDrawable)spinnerImageView.getBackground()).start();
  }
}
