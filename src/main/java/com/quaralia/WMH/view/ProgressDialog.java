/*
 * Shows a single determinate bar as the dialog's whole content, updated through setProress.
 */
package com.quaralia.WMH.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * A dialog with a 0–100 horizontal progress bar; setProress may be called from any thread.
 */
public class ProgressDialog extends Dialog {
    private final ProgressBar bar;

    public ProgressDialog(Context context) {
        super(context);
        // The horizontal style gives a determinate bar; with max 100, a value of 40 fills 40
        // percent.
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        setContentView(bar);
    }

    /**
     * Each call posts to the main looper, so updates land on the UI thread in call order;
     * ProgressBar clamps values outside 0 to 100.
     */
    public void setProress(final int progress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bar.setProgress(progress);
            }
        });
    }
}
