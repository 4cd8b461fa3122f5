/*
 * Shows a bare ProgressBar dialog as soon as it is built and schedules its own dismissal on the
 * main thread.
 */
package com.galnelix.smartzhongyu.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.galnelix.smartzhongyu.v2.R;

/**
 * A wait dialog that shows at once and closes itself after the given seconds, unless dismissed first.
 */
public class MyWaitbar extends Dialog {

    public MyWaitbar(Context context, int seconds) {
        super(context, R.style.MyDialog);
        setContentView(new ProgressBar(context));
        show();
        // Posting to the main looper makes the dismissal run on the UI thread. The 1000L keeps the
        // product a long, so 60 seconds becomes 60000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, seconds * 1000L);
    }
}
