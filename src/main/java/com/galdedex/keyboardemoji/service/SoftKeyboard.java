/*
 * Runs an input method whose view holds a MyKeyboardView with two layouts and an emoji pager, and
 * commits key codes and emoji code points to the current InputConnection. Preview, effect, sound
 * and theme name are stored in ShareUntil. onCreate reads them all, and onStartCommand rereads one
 * group per action, so changes take effect without restarting the service. The theme loads in the
 * background through ReadTheme and is applied only when both it and the view exist, so whichever
 * of the two arrives second triggers applyTheme. onCreateInputView must run before
 * onStartInputView and the key callbacks, which use keyboardView and llEmoji without null checks.
 */
package com.galdedex.keyboardemoji.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodSubtype;

import com.galdedex.keyboardemoji.R;
import com.galdedex.keyboardemoji.adapter.AdapterViewPager;
import com.galdedex.keyboardemoji.adapter.EmojiResult;
import com.galdedex.keyboardemoji.custom.MyKeyBoard;
import com.galdedex.keyboardemoji.custom.MyKeyboardView;
import com.galdedex.keyboardemoji.theme.ReadTheme;
import com.galdedex.keyboardemoji.theme.ThemeKeyBoard;
import com.galdedex.keyboardemoji.until.MyConst;
import com.galdedex.keyboardemoji.until.ShareUntil;

/**
 * The keyboard. Letters and symbols are MyKeyBoard layouts drawn by MyKeyboardView in the stored
 * theme, and the emoji panel is a ViewPager filled by AdapterViewPager. The settings screens send
 * the MyConst actions here as service intents.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener, MyKeyboardView.KeyResult, EmojiResult {

    private ShareUntil shareUntil;
    private MyKeyboardView keyboardView;
    private View llEmoji;
    /**
     * Both layouts are rebuilt with each input view, and onKey tells them apart by reference, not
     * by content.
     */
    private MyKeyBoard qwertyKeyboard;
    private MyKeyBoard symbolsKeyboard;
    /**
     * Null while the stored sound is -1, or when MediaPlayer.create gives nothing; onPress then
     * falls back to the system click.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set together with themePath in loadTheme's callback, so applyTheme always reads files from
     * the folder the theme came from.
     */
    private ThemeKeyBoard theme;
    private String themePath;
    /**
     * Cached copies of the ShareUntil flags, refreshed only by readSetting.
     */
    private boolean enaPreview;
    private boolean enaEffect;

    @Override
    public void onCreate() {
        super.onCreate();
        shareUntil = new ShareUntil(this);
        // No view exists yet at this point, so readSetting only fills the cached flags.
        readSetting();
        loadSound();
        // The load finishes later; if it finishes before onCreateInputView, applyTheme returns
        // early and the view's own applyTheme call picks the theme up.
        loadTheme();
    }

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.input, null);
        keyboardView = view.findViewById(R.id.keyboard_view);
        llEmoji = view.findViewById(R.id.ll_emoji);
        qwertyKeyboard = new MyKeyBoard(this, R.xml.qwerty);
        symbolsKeyboard = new MyKeyBoard(this, R.xml.symbols);
        // Each new view starts on the letters.
        keyboardView.setKeyboard(qwertyKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setKeyResult(this);
        ((ViewPager) view.findViewById(R.id.vp_emoji)).setAdapter(new AdapterViewPager(this, this));
        view.findViewById(R.id.tv_abc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmoji(false);
            }
        });
        // Applies a theme that finished loading before this view existed; if the load is still
        // running, its callback applies it instead.
        applyTheme();
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Each field starts on the letters with the emoji panel hidden, even if the panel was open
        // in the previous field.
        showEmoji(false);
        keyboardView.setKeyboard(qwertyKeyboard);
        // Both layouts get the field's options, so the enter key matches the field whichever
        // layout is showing when it is pressed.
        qwertyKeyboard.setImeOptions(getResources(), info.imeOptions);
        symbolsKeyboard.setImeOptions(getResources(), info.imeOptions);
        // readSetting touches the view only when it exists, so the cached flag is applied again
        // each time a field starts.
        keyboardView.setPreviewEnabled(enaPreview);
    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        // The subtype can change before any input view has been created.
        if (keyboardView != null) {
            keyboardView.setSubtypeOnSpaceKey(subtype);
        }
    }

    /**
     * Takes the actions that ActivityLayout, ActivitySound and ActivityTheme send after saving a
     * change, whether or not the input view exists yet.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is read as a null action, which matches none of the branches.
        String action = intent == null ? null : intent.getAction();
        // Both actions share readSetting because it rereads both flags at once.
        if (MyConst.ENA_PREVIEW.equals(action) || MyConst.ENA_EFFECT.equals(action)) {
            readSetting();
        } else if (MyConst.SOUND_CHANGE.equals(action)) {
            loadSound();
        } else if (MyConst.UPDATE_THEME.equals(action)) {
            loadTheme();
        }
        // With START_NOT_STICKY, the system does not recreate the service just to redeliver a
        // command.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    private void readSetting() {
        enaPreview = shareUntil.isEnaPreview();
        enaEffect = shareUntil.isEnaEffect();
        if (keyboardView != null) {
            keyboardView.setPreviewEnabled(enaPreview);
        }
    }

    // -1 stands for the system click, which needs no player.
    private void loadSound() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Any value other than -1 is used as a raw resource id. MediaPlayer.create returns null if
        // it fails, and onPress handles that case.
        mediaPlayer = shareUntil.getSound() == -1 ? null : MediaPlayer.create(this, shareUntil.getSound());
    }

    // Reads the stored theme from the folder that MainActivity seeds and ActivityTheme lists.
    private void loadTheme() {
        // For the theme name Ocean this gives <external
        // storage>/Android/data/<package>/.theme/Ocean/. The trailing slash lets applyTheme append
        // the theme's file names directly.
        final String path = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/.theme/" + shareUntil.getNameTheme() + "/";
        // onPostExecute runs on the main thread, so the theme fields are only written there.
        new ReadTheme() {
            @Override
            protected void onPostExecute(ThemeKeyBoard themeKeyBoard) {
                theme = themeKeyBoard;
                themePath = path;
                applyTheme();
            }
        }.execute(path);
    }

    private void applyTheme() {
        // Returns quietly while either the theme or the view is missing; the other path calls this
        // again once it is ready.
        if (theme == null || keyboardView == null) {
            return;
        }
        keyboardView.setTheme(themePath, theme);
        View root = (View) keyboardView.getParent();
        // decodeFile returns null when the file is missing or cannot be decoded, so the theme's
        // color is used instead. With neither an image nor a color, the background stays as it
        // was.
        Bitmap background = BitmapFactory.decodeFile(themePath + theme.bg_keyboard);
        if (background != null) {
            root.setBackground(new BitmapDrawable(getResources(), background));
        } else if (theme.bg_keyboard_color != null) {
            root.setBackgroundColor(Color.parseColor(theme.bg_keyboard_color));
        }
    }

    private void showEmoji(boolean show) {
        // The keys become INVISIBLE and keep their place in the layout. The hidden panel becomes
        // GONE and takes no space.
        keyboardView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        llEmoji.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void commit(CharSequence text) {
        // Null when no editor is bound; the text is then dropped.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Cursor position 1 leaves the cursor just after the committed text.
            ic.commitText(text, 1);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                if (ic != null) {
                    // Removes one code point before the cursor, so a surrogate-pair emoji is
                    // deleted with a single press.
                    ic.deleteSurroundingTextInCodePoints(1, 0);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                keyboardView.setShifted(!keyboardView.isShifted());
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Any keyboard other than the qwerty object switches back to qwerty.
                keyboardView.setKeyboard(keyboardView.getKeyboard() == qwertyKeyboard ? symbolsKeyboard : qwertyKeyboard);
                break;
            case MyKeyboardView.KEYCODE_EMOJI:
                showEmoji(true);
                break;
            // Code 10 is the '\n' character, which the enter key sends.
            case 10:
                // Go, Next, Send and Search fields, which MyKeyBoard gives a label or the search icon
                // (status other than 0), get their action; every other field a newline.
                if (ic != null && ((MyKeyBoard) keyboardView.getKeyboard()).getStatusKeyEnter() != 0) {
                    // Only the action bits of imeOptions are passed on, so a Go field sends
                    // IME_ACTION_GO without any flag bits.
                    ic.performEditorAction(getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION);
                } else {
                    commit("\n");
                }
                break;
            default:
                // Shift holds for one letter only.
                String text = String.valueOf((char) primaryCode);
                if (keyboardView.isShifted()) {
                    text = text.toUpperCase();
                    keyboardView.setShifted(false);
                }
                commit(text);
                break;
        }
    }

    @Override
    public void onEmojiClick(int emoji) {
        commit(new String(Character.toChars(emoji)));
    }

    @Override
    public void onText(CharSequence text) {
        commit(text);
    }

    @Override
    public void onPress(int primaryCode) {
        // The sound switch is read on every press rather than cached, so turning it off works
        // without a service command.
        if (shareUntil.isEnableSound()) {
            if (shareUntil.getSound() == -1 || mediaPlayer == null) {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.8f);
            } else {
                // Rewinding first means a fast second press restarts the clip instead of being
                // ignored while the first is still playing.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }
        if (enaEffect) {
            // MyKeyboardView records the pressed code. When the effect is off, the code from the
            // last recorded press stays.
            keyboardView.onPress(primaryCode);
        }
    }

    /**
     * Release and swipes are ignored; keys are handled in onKey and sounds in onPress.
     */
    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    // MyKeyboardView clears its own highlight on up, move and cancel, so these need nothing more.
    @Override
    public void onUp() {
    }

    @Override
    public void onDown() {
    }

    @Override
    public void onMove() {
    }

    /**
     * The long-pressed key is reported here, but the service takes no action on it.
     */
    @Override
    public void onLong(Keyboard.Key key) {
    }
}
