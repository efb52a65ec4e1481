package com.galdedex.keyboardemoji;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.galdedex.keyboardemoji.service.SoftKeyboard;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What Android does around the app in the tests: background work and the keyboard's start. */
final class TestHost {
    /** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
    static void settle() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
        latch.await(20, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    /** Lays the view out on the screen's width, with the height spec's mode, and draws it. */
    static Bitmap draw(View view, int heightMode) {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, heightMode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Shows the keyboard's input view, in the editor's window, on the editor, as the system does
     * when the editor gets focus.
     */
    static View startInput(SoftKeyboard keyboard, EditText editText, EditorInfo info) throws InterruptedException {
        View view = keyboard.onCreateInputView();
        ((Activity) editText.getContext()).addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        InputConnection connection = editText.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, keyboard, "doStartInput",
                ClassParameter.from(InputConnection.class, connection), ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        keyboard.onStartInputView(info, false);
        settle();
        return view;
    }
}
