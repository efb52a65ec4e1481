/*
 * Setup screen that walks the user through enabling this app's keyboard and making it the default
 * input method. onCreate makes sure the saved theme's folder exists and starts ServiceLove.
 * onResume and a polling task run the same three-way check. If the keyboard is not enabled, step
 * one is shown. If it is enabled but not the default, step two is shown. If it is both,
 * ActivityControl opens and this screen finishes. The ENABLE step opens the system input-method
 * settings after a privacy dialog. The SET step opens the input method picker and starts polling.
 */
package com.galdedex.keyboardemoji;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn.home_lib.service.ServiceLove;
import com.galdedex.keyboardemoji.until.OtherUntil;
import com.galdedex.keyboardemoji.until.ShareUntil;

import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private View vTop;
    private View vBottom;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvEnable;
    private ImageView imStep;
    private View vOne;
    private View vTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ShareUntil shareUntil = new ShareUntil(MainActivity.this);
        // Creates the folder for the saved theme name under .theme on external storage.
        OtherUntil.createFile(MainActivity.this, Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/.theme/" + shareUntil.getNameTheme() + "/");
        initView();
        startService(new Intent(MainActivity.this, ServiceLove.class));
    }

    private void initView() {
        vTop = findViewById(R.id.view_top);
        vBottom = findViewById(R.id.view_b);
        vOne = findViewById(R.id.view_step_one);
        vTwo = findViewById(R.id.view_step_two);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvEnable = findViewById(R.id.tv_enable);
        imStep = findViewById(R.id.im_step);
        findViewById(R.id.ll_enable).setOnClickListener(MainActivity.this);
    }

    @Override
    public void onClick(View view) {
        // The button label acts as the step state. Only doWhenKeyboardIsNotEnable sets "ENABLE",
        // and any other text means step two, so the label strings here and there must match.
        if (tvEnable.getText().toString().equals("ENABLE")) {
            new AlertDialog.Builder(MainActivity.this).setTitle("Our Commitment to Privacy").setMessage(getResources().getString(R.string.content_dialog)).setNegativeButton("CONTINUE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }).show();
        } else {
            InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imeManager != null) {
                imeManager.showInputMethodPicker();
                // Polling lets the screen move on once the user picks this keyboard in the picker.
                mHandler.post(mCheckKeyboardTask);
            }
        }
    }

    /**
     * Created along with the activity, so with no argument it posts to the main thread.
     */
    private Handler mHandler = new Handler();

    // Polls every 100 ms until the keyboard is enabled and chosen as default.
    private Runnable mCheckKeyboardTask = new Runnable() {
        public void run() {
            // Reschedules itself first, so each branch keeps polling except setupDone, which
            // removes the pending post.
            mHandler.postDelayed(this, 100);
            if (checkKeyboardIsEnable()) {
                if (checkDefaultKeyboardIsMine()) {
                    setupDone();
                    mHandler.removeCallbacks(mCheckKeyboardTask);
                } else {
                    doWhenKeyboardIsNotSetDefault();
                }
            } else {
                doWhenKeyboardIsNotEnable();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the check each time the screen returns, such as after the system input-method
        // settings.
        controlAllKeyboardEnable();
    }

    public void controlAllKeyboardEnable() {
        if (checkKeyboardIsEnable()) {
            if (checkDefaultKeyboardIsMine()) {
                setupDone();
            } else {
                doWhenKeyboardIsNotSetDefault();
            }
        } else {
            doWhenKeyboardIsNotEnable();
        }
    }

    /**
     * The keyboard counts as enabled when any enabled input method has this app's package name.
     */
    public boolean checkKeyboardIsEnable() {
        String appPkg = getPackageName();

        boolean isEnabled = false;
        InputMethodManager imeManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> imeList = imeManager.getEnabledInputMethodList();
        for (InputMethodInfo info : imeList) {
            if (info.getPackageName().equals(appPkg)) {
                isEnabled = true;
                break;
            }
        }
        return isEnabled;
    }

    public boolean checkDefaultKeyboardIsMine() {
        String appPkg = getPackageName();
        String checkKeyboard = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The default input method is saved as a "package/class" id, so this tests whether its
        // first appPkg.length() characters equal the package name.
        return checkKeyboard.regionMatches(0, appPkg, 0, appPkg.length());
    }

    private void setupDone() {
        // Stops polling before leaving, so the task does not keep firing after finish.
        mHandler.removeCallbacks(mCheckKeyboardTask);
        Intent intent = new Intent(MainActivity.this, ActivityControl.class);
        startActivity(intent);
        finish();
    }

    /**
     * Step two: shows the bottom view, highlights the second step circle and sets the button label
     * to SET.
     */
    private void doWhenKeyboardIsNotSetDefault() {
        vTop.setVisibility(View.GONE);
        vBottom.setVisibility(View.VISIBLE);
        tvTitle.setText("SET DEFAULT");
        tvContent.setText(getResources().getString(R.string.content_default));
        tvEnable.setText("SET");
        vOne.setBackgroundResource(R.drawable.cicle_not_choose);
        vTwo.setBackgroundResource(R.drawable.cicle_choose);
        imStep.setImageResource(R.drawable.ic_done_key);
    }

    /**
     * Step one: shows the top view and highlights the first step circle.
     */
    private void doWhenKeyboardIsNotEnable() {
        vTop.setVisibility(View.VISIBLE);
        vBottom.setVisibility(View.GONE);
        tvTitle.setText("ENABLE iKEY EMOJI");
        tvContent.setText(getResources().getString(R.string.content));
        tvEnable.setText("ENABLE");
        vOne.setBackgroundResource(R.drawable.cicle_choose);
        vTwo.setBackgroundResource(R.drawable.cicle_not_choose);
        imStep.setImageResource(R.drawable.ic_enable);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending poll so the runnable, which refers to this activity, does not run
        // after it is destroyed.
        mHandler.removeCallbacks(mCheckKeyboardTask);
    }
}
