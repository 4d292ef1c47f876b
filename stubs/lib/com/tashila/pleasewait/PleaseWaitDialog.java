// Stand-in for the PleaseWait library (not the real library), written from the app's calls.
package com.tashila.pleasewait;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a small spinning ProgressBar beside a message. show(), dismiss() and
 * setCancelable(boolean) come from Dialog; dismiss() is safe from any thread.
 */
public class PleaseWaitDialog extends AlertDialog {
    private final TextView messageView;

    public PleaseWaitDialog(Context context) {
        super(context);
        int pad = Math.round(20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        messageView.setTextSize(16);
        layout.addView(messageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setView(layout);
    }

    /** Sets the text shown beside the spinner. */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
