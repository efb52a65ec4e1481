/*
 * Picker for the key-click sound. A fixed list of sounds fills a grid, and the entry whose id
 * equals the saved sound is marked as chosen. The row and the checkbox both flip the saved "sound
 * enabled" flag. Tapping a cell moves the chosen mark, saves the new id and refreshes the grid. It
 * then either plays the raw resource and tells SoftKeyboard the sound changed, or, for the first
 * "Default" entry, plays the system keypress effect.
 */
package com.galdedex.keyboardemoji;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.galdedex.keyboardemoji.adapter.AdapterSound;
import com.galdedex.keyboardemoji.item.ItemSound;
import com.galdedex.keyboardemoji.service.SoftKeyboard;
import com.galdedex.keyboardemoji.until.MyConst;
import com.galdedex.keyboardemoji.until.ShareUntil;

import java.util.ArrayList;

public class ActivitySound extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private CheckBox imEnable;
    private ShareUntil shareUntil;
    /**
     * Grid position equals the index in this list. Index 0 is the Default entry, which onItemClick
     * handles apart from the rest.
     */
    private ArrayList<ItemSound> arrSound;
    private AdapterSound adapterSound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);
        shareUntil = new ShareUntil(ActivitySound.this);
        initView();
    }

    private void initView() {
        imEnable = findViewById(R.id.im_enable_sound);
        // The checkbox and its row toggle the same saved flag, and setImageEnable then sets the
        // box to the saved value.
        imEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUntil.putEnableSound(!shareUntil.isEnableSound());
                setImageEnable();
            }
        });
        findViewById(R.id.ll_ena_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUntil.putEnableSound(!shareUntil.isEnableSound());
                setImageEnable();
            }
        });
        setImageEnable();
        GridView gvSound = findViewById(R.id.gv_sound);
        arrSound = new ArrayList<>();
        // Default carries -1 instead of a raw resource id. It never reaches MediaPlayer, because
        // onItemClick tests position 0 before playing.
        arrSound.add(new ItemSound(-1, "Default", false));
        arrSound.add(new ItemSound(R.raw.android_1, "android_1", false));
        arrSound.add(new ItemSound(R.raw.android_2, "android_2", false));
        arrSound.add(new ItemSound(R.raw.android_3, "android_3", false));
        arrSound.add(new ItemSound(R.raw.android_4, "android_4", false));
        arrSound.add(new ItemSound(R.raw.bubble_1, "bubble_1", false));
        arrSound.add(new ItemSound(R.raw.bubble_2, "bubble_2", false));
        arrSound.add(new ItemSound(R.raw.bubble_3, "bubble_3", false));
        arrSound.add(new ItemSound(R.raw.bubble_4, "bubble_4", false));
        arrSound.add(new ItemSound(R.raw.drop_1, "drop_1", false));
        arrSound.add(new ItemSound(R.raw.drop_2, "drop_2", false));
        arrSound.add(new ItemSound(R.raw.drop_3, "drop_3", false));
        arrSound.add(new ItemSound(R.raw.htc_1, "htc_1", false));
        arrSound.add(new ItemSound(R.raw.htc_2, "htc_2", false));
        arrSound.add(new ItemSound(R.raw.htc_3, "htc_3", false));
        arrSound.add(new ItemSound(R.raw.htc_4, "htc_4", false));
        arrSound.add(new ItemSound(R.raw.iphone, "iphone", false));
        arrSound.add(new ItemSound(R.raw.laptop_1, "laptop_1", false));
        arrSound.add(new ItemSound(R.raw.laptop_2, "laptop_2", false));
        arrSound.add(new ItemSound(R.raw.laptop_3, "laptop_3", false));
        arrSound.add(new ItemSound(R.raw.menu_1, "menu_1", false));
        arrSound.add(new ItemSound(R.raw.menu_2, "menu_2", false));
        arrSound.add(new ItemSound(R.raw.menu_3, "menu_3", false));
        arrSound.add(new ItemSound(R.raw.menu_4, "menu_4", false));
        arrSound.add(new ItemSound(R.raw.opp_1, "opp_1", false));
        arrSound.add(new ItemSound(R.raw.opp_2, "opp_2", false));
        arrSound.add(new ItemSound(R.raw.opp_3, "opp_3", false));
        arrSound.add(new ItemSound(R.raw.opp_4, "opp_4", false));
        arrSound.add(new ItemSound(R.raw.sam, "sam", false));
        arrSound.add(new ItemSound(R.raw.sony, "sony", false));
        arrSound.add(new ItemSound(R.raw.tock, "tock", false));
        arrSound.add(new ItemSound(R.raw.water_drop_1, "water_drop_1", false));
        arrSound.add(new ItemSound(R.raw.water_drop_2, "water_drop_2", false));
        arrSound.add(new ItemSound(R.raw.water_drop_3, "water_drop_3", false));
        arrSound.add(new ItemSound(R.raw.water_drop_4, "water_drop_4", false));
        arrSound.add(new ItemSound(R.raw.wood, "wood", false));
        arrSound.add(new ItemSound(R.raw.wp7_1, "wp7_1", false));
        arrSound.add(new ItemSound(R.raw.wp7_2, "wp7_2", false));
        arrSound.add(new ItemSound(R.raw.wp7_3, "wp7_3", false));
        arrSound.add(new ItemSound(R.raw.wp7_4, "wp7_4", false));

        // At most one item is marked: the first whose id equals the saved sound. If no id matches,
        // nothing is marked.
        for (int i = 0; i < arrSound.size(); i++) {
            if (shareUntil.getSound() == arrSound.get(i).getIdSound()) {
                arrSound.get(i).setChoose(true);
                break;
            }
        }

        adapterSound = new AdapterSound(ActivitySound.this, R.layout.item_sound, arrSound);
        gvSound.setAdapter(adapterSound);
        gvSound.setOnItemClickListener(ActivitySound.this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The new choice is applied only inside the branch that finds the currently marked item.
        // Example: item 3 is marked and the user taps 5. At j=3, item 3 is unmarked, item 5 is
        // marked and item 5's id is saved. Tapping the marked item itself unmarks it, marks it
        // again and saves the same id.
        for (int j = 0; j < arrSound.size(); j++) {
            if (arrSound.get(j).isChoose()) {
                arrSound.get(j).setChoose(false);
                arrSound.get(i).setChoose(true);
                shareUntil.putSound(arrSound.get(i).getIdSound());
                break;
            }
        }
        adapterSound.notifyDataSetChanged();
        // Position 0 is Default. Every other position holds a raw resource id that
        // MediaPlayer.create can load.
        if (i != 0) {
            MediaPlayer mediaPlayer = MediaPlayer.create(ActivitySound.this, arrSound.get(i).getIdSound());
            // No field keeps this player, so it releases itself when playback ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
            // Only a non-default choice sends SOUND_CHANGE to the keyboard service. Choosing
            // Default sends nothing.
            Intent intent = new Intent(ActivitySound.this, SoftKeyboard.class);
            intent.setAction(MyConst.SOUND_CHANGE);
            startService(intent);
        } else {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // For Default, plays the platform keypress sound at volume 0.8 as the preview.
            audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.8f);
        }
    }

    /**
     * Sets the checkbox to match the saved sound-enabled flag.
     */
    private void setImageEnable() {
        if (shareUntil.isEnableSound()) {
            imEnable.setChecked(true);
        } else {
            imEnable.setChecked(false);
        }
    }
}
