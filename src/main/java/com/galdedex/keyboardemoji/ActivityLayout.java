/*
 * Screen with two checkbox toggles, key effect and key preview, both saved through ShareUntil.
 * Each toggle can be flipped from its row or from the checkbox itself. The saved flag is inverted,
 * and the checkbox is reset from the saved value. An intent with a matching action is then sent to
 * the SoftKeyboard service so the running keyboard can apply the change.
 */
package com.galdedex.keyboardemoji;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galdedex.keyboardemoji.service.SoftKeyboard;
import com.galdedex.keyboardemoji.until.MyConst;
import com.galdedex.keyboardemoji.until.ShareUntil;

public class ActivityLayout extends AppCompatActivity implements View.OnClickListener {
    private ShareUntil shareUntil;
    private CheckBox imEffect;
    private CheckBox imPreview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        shareUntil = new ShareUntil(ActivityLayout.this);
        initView();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initView() {
        findViewById(R.id.ll_ena_preview).setOnClickListener(this);
        findViewById(R.id.ll_ena_effect).setOnClickListener(this);

        imPreview = findViewById(R.id.im_enable_preview);
        imEffect = findViewById(R.id.im_enable_effect);

        imEffect.setOnClickListener(this);
        imPreview.setOnClickListener(this);

        // The checkboxes start from the saved flags, not from the layout's defaults.
        setImage(imEffect, shareUntil.isEnaEffect());
        setImage(imPreview, shareUntil.isEnaPreview());
    }

    @Override
    public void onClick(View view) {
        // The intent is built before the switch and started after it. A click from any other view
        // therefore still starts SoftKeyboard, with no action set.
        Intent intent = new Intent(ActivityLayout.this, SoftKeyboard.class);
        switch (view.getId()) {
            case R.id.ll_ena_effect:
            case R.id.im_enable_effect:
                // The box is set from the saved value rather than from its own toggled state, so
                // the two cannot drift apart.
                shareUntil.putEnaEffect(!shareUntil.isEnaEffect());
                setImage(imEffect, shareUntil.isEnaEffect());
                intent.setAction(MyConst.ENA_EFFECT);
                break;
            case R.id.ll_ena_preview:
            case R.id.im_enable_preview:
                shareUntil.putEnaPreview(!shareUntil.isEnaPreview());
                setImage(imPreview, shareUntil.isEnaPreview());
                intent.setAction(MyConst.ENA_PREVIEW);
                break;

            default:
                break;
        }
        startService(intent);
    }

    /**
     * Copies the saved flag onto the checkbox, the same as setChecked(check).
     */
    private void setImage(CheckBox checkBox, boolean check) {
        if (check) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
