/*
 * Walks through MainActivity's setup. On start, the screen copies theme_default into external
 * storage and starts ServiceLove. Its title moves from enabling the keyboard to making it the
 * default. Once the keyboard becomes the default, the screen opens ActivityControl and finishes,
 * noticing the change without any result from the picker.
 */
package com.galdedex.keyboardemoji;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.galdedex.keyboardemoji.service.SoftKeyboard;
import com.hn.home_lib.service.ServiceLove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    @Test
    public void seedsTheThemeThenWalksBothStepsToTheHub() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The same folder that SoftKeyboard reads themes from.
        File theme = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/.theme/theme_default");
        assertTrue(new File(theme, "json.txt").length() > 0 && new File(theme, "font.ttf").length() > 0);
        assertEquals(ServiceLove.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("ENABLE iKEY EMOJI", title.getText().toString());
        activity.findViewById(R.id.ll_enable).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The settings intent is started from a posted task, so the looper must run first.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Back from settings with the keyboard enabled, but another one still the default.
        InputMethodInfo mine = new InputMethodInfo(activity.getPackageName(), SoftKeyboard.class.getName(), "iKey", null);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(manager).setEnabledInputMethodInfoList(Collections.singletonList(mine));
        ContentResolver resolver = activity.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.other.keyboard/.Ime");
        // Resuming rechecks the keyboard's state, and enabled-but-not-default gives the second
        // title.
        controller.pause().resume();
        assertEquals("SET DEFAULT", title.getText().toString());

        // The picker reports nothing; the screen notices the choice on its own.
        activity.findViewById(R.id.ll_enable).performClick();
        // With another keyboard still the default, 300 ms of waiting must not end the screen.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.isFinishing());
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, mine.getId());
        // Changing only the stored default, with no callback, is enough within another 150 ms.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(ActivityControl.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
