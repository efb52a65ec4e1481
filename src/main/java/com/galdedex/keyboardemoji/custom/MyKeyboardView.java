/*
 * Keyboard view that paints every key itself from theme bitmaps instead of calling the default
 * onDraw, and reports touch phases to a KeyResult listener. setTheme loads colors, a font and
 * bitmaps from files; until it runs, bmKey, bmKeyPress and bmShift are null and their drawing
 * steps are skipped. onPress stores the pressed key code so onDraw gives that key the pressed
 * background. onDraw casts the attached keyboard to MyKeyBoard to draw the enter icon.
 */
package com.galdedex.keyboardemoji.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodSubtype;

import com.galdedex.keyboardemoji.R;
import com.galdedex.keyboardemoji.theme.ThemeKeyBoard;

import java.util.List;

public class MyKeyboardView extends KeyboardView {
    /**
     * Custom code of the emoji key, matched in onDraw to draw the emoji bitmap.
     */
    public static final int KEYCODE_EMOJI = -19;
    private Bitmap bmKey, bmKeySpace, bmKeySpacePress, bmKeyPress, bmKeyShift, bmKeyShiftPress, bmShift, bmEmoji, bmSearch, bmEnter, bmDel;
    /**
     * code is the pressed key code, with -1000 meaning none; x and y hold where the last touch
     * went down.
     */
    private int code, x, y;
    private Paint paint, paintText;
    private Rect rect;
    private KeyResult keyResult;

    public void setKeyResult(KeyResult keyResult) {
        this.keyResult = keyResult;
    }

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * paint draws the small corner digit hints; paintText draws key labels and gets its size reset
     * for each key in onDraw.
     */
    private void init() {
        setPreviewEnabled(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28);
        paint.setColor(Color.LTGRAY);
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(Color.WHITE);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTextSize(getResources().getDimension(R.dimen.key_size));
        rect = new Rect();
    }

    public void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        invalidateAllKeys();
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Listener calls happen first, and the event always goes on to super.onTouchEvent so
        // KeyboardView still handles the key.
        if (this.keyResult != null) {
            switch (me.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) me.getX();
                    y = (int) me.getY();
                    keyResult.onDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag more than 40 px on either axis from the down point counts as a move:
                    // down at (100, 50), then (145, 60), fires since 45 > 40, and it fires again
                    // on each later move event while still beyond that distance.
                    if ((Math.abs(me.getX() - x) > 40) || (Math.abs(me.getY() - y) > 40)) {
                        this.keyResult.onMove();
                        this.code = -1000;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.keyResult.onUp();
                    this.code = -1000;
                    invalidate();
                    break;
            }
        }
        return super.onTouchEvent(me);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each key gets up to three layers in this order: a background bitmap stretched to its
        // rectangle, its label text, then an icon bitmap over the same rectangle.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (int i = 0; i < keys.size(); i++) {
            rect.set(keys.get(i).x, keys.get(i).y, keys.get(i).x + keys.get(i).width, keys.get(i).y + keys.get(i).height);
            // Keys other than the pressed one get a normal background: enter (10), delete, shift
            // and mode change share the shift-style bitmap, space has its own, and all others use
            // the plain key bitmap.
            if (code != keys.get(i).codes[0]) {
                if (bmKey != null) {
                    switch (keys.get(i).codes[0]) {
                        case 10:
                        case Keyboard.KEYCODE_DELETE:
                            canvas.drawBitmap(bmKeyShift, null, rect, null);
                            break;
                        case Keyboard.KEYCODE_MODE_CHANGE:
                        case Keyboard.KEYCODE_SHIFT:
                            canvas.drawBitmap(bmKeyShift, null, rect, null);
                            break;
                        case 32:
                            canvas.drawBitmap(bmKeySpace, null, rect, null);
                            break;
                        default:
                            canvas.drawBitmap(bmKey, null, rect, null);
                            break;
                    }
                }
            } else {
                // The pressed key uses the press variants of the same grouping, drawn only once
                // bmKeyPress has loaded.
                if (bmKeyPress != null) {
                    switch (code) {
                        case 10:
                        case Keyboard.KEYCODE_DELETE:
                            canvas.drawBitmap(bmKeyShiftPress, null, rect, null);
                            break;
                        case Keyboard.KEYCODE_MODE_CHANGE:
                        case Keyboard.KEYCODE_SHIFT:
                            canvas.drawBitmap(bmKeyShiftPress, null, rect, null);
                            break;
                        case 32:
                            canvas.drawBitmap(bmKeySpacePress, null, rect, null);
                            break;
                        default:
                            canvas.drawBitmap(bmKeyPress, null, rect, null);
                            break;
                    }
                }
            }
            Keyboard.Key k = keys.get(i);
            if (k.label != null) {
                // Digit hints in the top corner of the first letter row
                if (k.label.equals("q")) {
                    // Hints sit 2/9 of the width in from the right edge and 2/9 of the height
                    // down: a key at (0, 0) sized 90 by 117 puts the centered digit at (70, 26).
                    canvas.drawText("0", k.x + k.width - k.width * 2 / 9, k.y + k.height * 2 / 9, paint);
                } else if (k.label.equals("w")) {
                    canvas.drawText("1", k.x + k.width - k.width * 2 / 9, k.y + k.height * 2 / 9, paint);
                } else if (k.label.equals("e")) {
                    canvas.drawText("2", k.x + k.width - k.width * 2 / 9, k.y + k.height * 2 / 9, paint);
                } else if (k.label.equals("r")) {
                    canvas.drawText("3", k.x + k.width - k.width * 2 / 9, k.y + k.height * 2 / 9, paint);
                } else if (k.label.equals("t")) {
                    canvas.drawText("4", k.x + k.width - k.width * 2 / 9, k.y + k.height * 2 / 9, paint);
                } else if (k.label.equals("y")) {
                    canvas.drawText("5", k.x + k.width - k.width * 2 / 9, k.y + k.height * 2 / 9, paint);
                } else if (k.label.equals("u")) {
                    canvas.drawText("6", k.x + k.width - k.width * 2 / 9, k.y + k.height * 2 / 9, paint);
                } else if (k.label.equals("i")) {
                    canvas.drawText("7", k.x + k.width - k.width * 2 / 9, k.y + k.height * 2 / 9, paint);
                } else if (k.label.equals("o")) {
                    canvas.drawText("8", k.x + k.width - k.width * 2 / 9, k.y + k.height * 2 / 9, paint);
                } else if (k.label.equals("p")) {
                    canvas.drawText("9", k.x + k.width - k.width * 2 / 9, k.y + k.height * 2 / 9, paint);
                }

                // paintText is shared, so its size is set again for every key.
                if (k.label.equals("123") || k.label.equals("ABC") || k.label.equals("SPACE")) {
                    paintText.setTextSize(getResources().getDimension(R.dimen.key_size_space));
                } else {
                    paintText.setTextSize(getResources().getDimension(R.dimen.key_size));
                }

                String draw = String.valueOf(k.label);
                // While shifted, every label is upper-cased, multi-letter ones included.
                if (isShifted()) {
                    draw = draw.toUpperCase();
                }
                // x is the key's center, and the baseline sits a quarter of the negative ascent
                // below the center: ascent -40, key y 0 and height 100 give 50 + 10 = 60.
                canvas.drawText(draw, k.x + k.width / 2, k.y + k.height / 2 - paintText.ascent() / 4, paintText);
            }

            // The theme bitmap covers whatever icon the key carries, and only once setTheme has
            // loaded bmShift.
            if (k.icon != null && bmShift != null)
                switch (k.codes[0]) {
                    case KEYCODE_EMOJI:
                        canvas.drawBitmap(bmEmoji, null, rect, null);
                        break;
                    case Keyboard.KEYCODE_DELETE:
                        canvas.drawBitmap(bmDel, null, rect, null);
                        break;
                    case 10:
                        // setImeOptions clears the enter icon for status 3, so only 0 (enter
                        // bitmap) and 2 (search bitmap) reach here.
                        MyKeyBoard myKeyboard = (MyKeyBoard) getKeyboard();
                        if (myKeyboard.getStatusKeyEnter() == 0) {
                            canvas.drawBitmap(bmEnter, null, rect, null);
                        } else if (myKeyboard.getStatusKeyEnter() == 2) {
                            canvas.drawBitmap(bmSearch, null, rect, null);
                        }
                        break;
                    case Keyboard.KEYCODE_SHIFT:
                        canvas.drawBitmap(bmShift, null, rect, null);
                        break;
                }
        }
    }

    /**
     * Marks a key code as pressed, so onDraw gives it the press background until touch up, cancel
     * or a far enough move resets code.
     */
    public void onPress(int code) {
        this.code = code;
        invalidate();
    }

    /**
     * onDown fires on first contact, onMove once a drag passes 40 px, onUp on release or cancel,
     * and onLong on a long press.
     */
    public interface KeyResult {
        void onUp();

        void onDown();

        void onMove();

        void onLong(Keyboard.Key key);
    }

    /**
     * Each asset path is baseUrl joined to the theme's name by plain concatenation, with no
     * separator added; Color.parseColor throws on a color string it can't parse.
     */
    public void setTheme(String baseUrl, ThemeKeyBoard theme) {
        paintText.setColor(Color.parseColor(theme.color_key));
        paint.setColor(Color.parseColor(theme.color_key_small));
        paintText.setTypeface(Typeface.createFromFile(baseUrl + theme.font_key));
        paint.setTypeface(Typeface.createFromFile(baseUrl + theme.font_key));
        bmShift = BitmapFactory.decodeFile(baseUrl + theme.im_shift);
        bmDel = BitmapFactory.decodeFile(baseUrl + theme.im_del);
        bmEmoji = BitmapFactory.decodeFile(baseUrl + theme.im_emoji);
        bmSearch = BitmapFactory.decodeFile(baseUrl + theme.im_search);
        bmEnter = BitmapFactory.decodeFile(baseUrl + theme.im_enter);
        bmKey = BitmapFactory.decodeFile(baseUrl + theme.bg_key);
        bmKeyPress = BitmapFactory.decodeFile(baseUrl + theme.bg_key_press);
        bmKeyShift = BitmapFactory.decodeFile(baseUrl + theme.bg_key_shift);
        bmKeyShiftPress = BitmapFactory.decodeFile(baseUrl + theme.bg_key_shift_press);
        bmKeySpace = BitmapFactory.decodeFile(baseUrl + theme.bg_key_space);
        bmKeySpacePress = BitmapFactory.decodeFile(baseUrl + theme.bg_key_space_press);
        invalidate();
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // The listener, if one is set, sees the key before the default long-press handling runs.
        if (keyResult != null) {
            keyResult.onLong(key);
        }
        return super.onLongPress(key);
    }
}
