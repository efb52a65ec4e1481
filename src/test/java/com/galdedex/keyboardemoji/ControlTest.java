/*
 * Tests ActivityControl, the settings hub. Each row must start its own screen. Back must show
 * DialogRate and finish the hub after either button, and once the rate button has been used, back
 * must finish at once without a dialog.
 */
package com.galdedex.keyboardemoji;

import android.app.Dialog;
import android.content.Intent;

import com.galdedex.keyboardemoji.dialog.DialogRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
    /**
     * Each call builds a new hub, but the stored rated flag carries over between hubs within one
     * test.
     */
    private ActivityControl openHub() {
        return Robolectric.buildActivity(ActivityControl.class).setup().get();
    }

    @Test
    public void rowsOpenTheirScreens() {
        ActivityControl hub = openHub();
        int[] rows = {R.id.ll_sound, R.id.ll_layout, R.id.ll_theme};
        Class<?>[] screens = {ActivitySound.class, ActivityLayout.class, ActivityTheme.class};
        // getNextStartedActivity consumes each intent, so every click is checked against the
        // activity it started.
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backAsksForARatingUntilTheUserRates() {
        ActivityControl hub = openHub();
        hub.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(hub.isFinishing());
        dialog.findViewById(R.id.btn_later).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(hub.isFinishing());
        // "Later" starts nothing and stores nothing, so the next back press asks again.
        assertNull(shadowOf(hub).getNextStartedActivity());

        hub = openHub();
        hub.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogRate && dialog.isShowing());
        dialog.findViewById(R.id.btn_rate).performClick();
        Intent store = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=com.galdedex.keyboardemoji", store.getDataString());
        assertTrue(hub.isFinishing());

        // The rated flag is now stored, so back finishes at once and no newer dialog appears.
        hub = openHub();
        hub.onBackPressed();
        assertTrue(hub.isFinishing());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
