package com.galdedex.keyboardemoji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.galdedex.keyboardemoji.R;
import com.galdedex.keyboardemoji.until.ShareUntil;

/**
 * Asks the user to rate the app. Either button closes the dialog and calls back; only the rate
 * button opens the store page and remembers that the user rated.
 */
public class DialogRate extends Dialog implements View.OnClickListener {
    private DialogCallBack dialogCallBack;
    private ShareUntil shareUntil;

    public DialogRate(Context context, DialogCallBack dialogCallBack) {
        super(context);
        this.dialogCallBack = dialogCallBack;
        shareUntil = new ShareUntil(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_later).setOnClickListener(this);
    }

    public boolean checkRated() {
        return shareUntil.isRated();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_rate) {
            shareUntil.putRated(true);
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
        }
        dismiss();
        dialogCallBack.callBack();
    }

    public interface DialogCallBack {
        void callBack();
    }
}
