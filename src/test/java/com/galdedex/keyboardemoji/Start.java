/*
 * Opens the app through its launcher intent, then shows the keyboard on a new editor, drawing each
 * at 411 by 891 dp at xxhdpi.
 */
package com.galdedex.keyboardemoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galdedex.keyboardemoji.service.SoftKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (mvn -q test -Dtest=Start): opens the app as its launcher icon does, then its
 * keyboard on an editor, and writes what each shows to target/setup.png and target/keyboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent's component, so the screenshot follows
        // whatever the manifest launches.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // EXACTLY fills the whole screen height; the keyboard below uses AT_MOST to take only the
        // height it needs.
        shot(activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, "target/setup.png");

        SoftKeyboard keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
        EditText editText = new EditText(activity);
        EditorInfo info = new EditorInfo();
        // An empty EditorInfo gives a field with no action, so enter shows as a plain newline key.
        shot(TestHost.startInput(keyboard, editText, info), View.MeasureSpec.AT_MOST, "target/keyboard.png");
    }

    private static void shot(View view, int heightMode, String file) throws Exception {
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist.
        try (FileOutputStream out = new FileOutputStream(file)) {
            TestHost.draw(view, heightMode).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
