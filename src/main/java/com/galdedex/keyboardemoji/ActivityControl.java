/*
 * Hub screen for the keyboard settings: each of three rows opens the layout, theme or sound
 * screen, and a banner ad is requested once the rows are wired. Back goes through DialogRate. If
 * checkRated() returns true the screen finishes at once. Otherwise the dialog is shown and its
 * callback finishes the screen.
 */
package com.galdedex.keyboardemoji;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galdedex.keyboardemoji.dialog.DialogRate;

public class ActivityControl extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        initView();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initView() {

        findViewById(R.id.ll_sound).setOnClickListener(this);
        findViewById(R.id.ll_layout).setOnClickListener(this);
        findViewById(R.id.ll_theme).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to one screen. A click from any other view matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.ll_layout:
                startActivity(new Intent(ActivityControl.this, ActivityLayout.class));
                break;
            case R.id.ll_theme:
                startActivity(new Intent(ActivityControl.this, ActivityTheme.class));
                break;
            case R.id.ll_sound:
                startActivity(new Intent(ActivityControl.this, ActivitySound.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The callback lets the dialog close the activity itself, so leaving depends on the user
        // finishing the dialog.
        final DialogRate dialogRate = new DialogRate(ActivityControl.this, new DialogRate.DialogCallBack() {
            @Override
            public void callBack() {
                finish();
            }
        });
        if (dialogRate.checkRated()) {
            finish();
        } else {
            dialogRate.show();
        }
    }
}
