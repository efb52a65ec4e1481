package com.download.dowloadcomple;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Replacement for an outside download library's loading dialog: a dialog that shows its message.
 */
public class DialogLoad extends Dialog {
    public DialogLoad(Context context, int themeResId, String message) {
        super(context, themeResId);
        TextView textView = new TextView(context);
        textView.setPadding(48, 48, 48, 48);
        textView.setText(message);
        setContentView(textView);
        setCancelable(false);
    }
}
