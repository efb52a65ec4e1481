/*
 * Drives SoftKeyboard with real touch events on its MyKeyboardView and checks the text an EditText
 * receives. It also checks the enter key's action, the drawn theme colors, and how settings saved
 * by the screens change later presses. setUp creates a plain host activity and the service.
 * startOn then binds a new EditText through TestHost.startInput, which builds the input view and
 * waits for the theme load. Native graphics mode makes drawn pixels readable.
 */
package com.galdedex.keyboardemoji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.galdedex.keyboardemoji.custom.MyKeyboardView;
import com.galdedex.keyboardemoji.service.SoftKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
    /**
     * Multi-line text, used with IME_ACTION_NONE wherever enter is expected to insert a newline.
     */
    private static final int PLAIN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    private Activity activity;
    private SoftKeyboard keyboard;
    private EditText editText;
    private View input;
    private MyKeyboardView keyboardView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
    }

    /**
     * Each call replaces the editor, the input view and keyboardView, so keys are looked up in the
     * newest view.
     */
    private void startOn(int imeOptions, int inputType) throws Exception {
        editText = new EditText(activity);
        editText.setImeOptions(imeOptions);
        editText.setInputType(inputType);
        input = TestHost.startInput(keyboard, editText, new EditorInfo());
        keyboardView = input.findViewById(R.id.keyboard_view);
    }

    /**
     * Matches on each key's first code and searches only the layout now showing, so a tap must
     * follow any needed mode change.
     */
    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** A finger down and up on the key, as a user taps it. */
    private void tap(int code) {
        Keyboard.Key key = key(code);
        // Taps the key's center, so the touch resolves to that key.
        float x = key.x + key.width / 2f;
        float y = key.y + key.height / 2f;
        long now = SystemClock.uptimeMillis();
        keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void typesLettersDigitsAndEmoji() throws Exception {
        startOn(EditorInfo.IME_ACTION_NONE, PLAIN);
        // Shift applies only to the next letter, giving "Hi".
        tap(Keyboard.KEYCODE_SHIFT);
        tap('h');
        tap('i');
        tap(' ');
        // '2' exists only on the symbols layout.
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        tap('2');
        assertEquals("Hi 2", editText.getText().toString());
        // Deleting the '2' leaves "Hi ", and the mode change returns to the letters, where 'e' is
        // found.
        tap(Keyboard.KEYCODE_DELETE);
        tap(Keyboard.KEYCODE_MODE_CHANGE);
        // A long press on "e" offers the digit drawn on it.
        assertTrue((boolean) ReflectionHelpers.callInstanceMethod(keyboardView, "onLongPress", ClassParameter.from(Keyboard.Key.class, key('e'))));
        // mMiniKeyboard is KeyboardView's private field holding the popup keyboard view.
        KeyboardView popup = ReflectionHelpers.getField(keyboardView, "mMiniKeyboard");
        Keyboard.Key digit = popup.getKeyboard().getKeys().get(0);
        KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(popup, "getOnKeyboardActionListener");
        // The popup's first key goes through the popup's own listener, as a tap on it would; the
        // text returns to "Hi 2" only if it reaches the editor.
        listener.onKey(digit.codes[0], digit.codes);
        assertEquals("Hi 2", editText.getText().toString());

        tap(MyKeyboardView.KEYCODE_EMOJI);
        View panel = input.findViewById(R.id.ll_emoji);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Measuring and laying out lets the ViewPager create its first page, which findGrid then
        // searches.
        TestHost.draw(input, View.MeasureSpec.AT_MOST);
        GridView page = findGrid(panel);
        // Item 0 of the first page commits U+1F600.
        page.performItemClick(null, 0, 0);
        assertEquals("Hi 2\uD83D\uDE00", editText.getText().toString());
        input.findViewById(R.id.tv_abc).performClick();
        assertEquals(View.VISIBLE, keyboardView.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void longPressNeedsNoListener() {
        // A view with no listener and no KeyResult set; a long press on the space key must return
        // false rather than fail.
        keyboardView = new MyKeyboardView(activity, null);
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.qwerty));
        assertFalse((boolean) ReflectionHelpers.callInstanceMethod(keyboardView, "onLongPress", ClassParameter.from(Keyboard.Key.class, key(' '))));
    }

    @Test
    public void enterFollowsTheEditorAction() throws Exception {
        startOn(EditorInfo.IME_ACTION_GO, InputType.TYPE_CLASS_TEXT);
        final List<Integer> actions = new ArrayList<>();
        editText.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        // MyKeyBoard labels the enter key from the field's action.
        assertEquals("Go", key('\n').label.toString());
        tap('\n');
        assertEquals(List.of(EditorInfo.IME_ACTION_GO), actions);
        // An editor action commits no text.
        assertEquals("", editText.getText().toString());

        startOn(EditorInfo.IME_ACTION_NONE, PLAIN);
        tap('a');
        tap('\n');
        assertEquals("a\n", editText.getText().toString());
    }

    @Test
    public void drawsInTheSeededTheme() throws Exception {
        // MainActivity copies theme_default into external storage.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A new service is created so that its onCreate loads the theme that was just copied.
        keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
        startOn(EditorInfo.IME_ACTION_NONE, PLAIN);
        Bitmap bitmap = TestHost.draw(input, View.MeasureSpec.AT_MOST);
        Keyboard.Key a = key('a');
        // theme_default: key.png is #546E7A, bg_keyboard_color #263238 shows in the gap before "a".
        assertEquals(0xFF546E7A, bitmap.getPixel(a.x + a.width / 5, a.y + a.height * 4 / 5));
        // Halfway between the left edge and 'a', where only the keyboard background shows.
        assertEquals(0xFF263238, bitmap.getPixel(a.x / 2, a.y + a.height / 2));
    }

    @Test
    public void settingsScreensChangeWhatTheKeyboardDoesNext() throws Exception {
        startOn(EditorInfo.IME_ACTION_NONE, PLAIN);
        assertTrue(keyboardView.isPreviewEnabled());
        ActivityLayout layout = Robolectric.buildActivity(ActivityLayout.class).setup().get();
        layout.findViewById(R.id.ll_ena_preview).performClick();
        // Robolectric only records started services, so the intent the screen sent is handed to
        // onStartCommand here.
        keyboard.onStartCommand(sentTo(layout), 0, 1);
        assertFalse(keyboardView.isPreviewEnabled());

        keyboard.onPress('q');
        assertEquals((int) 'q', (int) ReflectionHelpers.getField(keyboardView, "code"));
        // Records -1000 so the next check can tell whether a later press was recorded.
        keyboard.onPress(-1000);
        layout.findViewById(R.id.im_enable_effect).performClick();
        keyboard.onStartCommand(sentTo(layout), 0, 1);
        keyboard.onPress('q');
        // With the effect off, the press on 'q' leaves -1000 recorded.
        assertEquals(-1000, (int) ReflectionHelpers.getField(keyboardView, "code"));

        // Gives every data source a 200 ms duration, so MediaPlayer.create succeeds for the chosen
        // sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        ActivitySound sound = Robolectric.buildActivity(ActivitySound.class).setup().get();
        GridView grid = sound.findViewById(R.id.gv_sound);
        grid.performItemClick(null, 3, 3);
        keyboard.onStartCommand(sentTo(sound), 0, 1);
        keyboard.onPress('q');
        android.media.MediaPlayer player = ReflectionHelpers.getField(keyboard, "mediaPlayer");
        assertTrue(player.isPlaying());
        player.pause();
        // No service command follows, because onPress reads the sound switch directly.
        sound.findViewById(R.id.ll_ena_sound).performClick();
        keyboard.onPress('q');
        assertFalse(player.isPlaying());
    }

    /**
     * Fails unless the activity's last started service is SoftKeyboard, then returns that intent
     * for onStartCommand.
     */
    static Intent sentTo(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(SoftKeyboard.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Searches depth-first and returns the first GridView found, or null.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
