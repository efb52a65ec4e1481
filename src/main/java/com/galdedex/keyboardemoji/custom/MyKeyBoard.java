/*
 * Keyboard that remembers its enter key (first code 10) and space key (first code 32) while keys
 * are parsed from XML. setImeOptions then relabels or re-icons the enter key to fit the editor's
 * action, and setSpaceIcon swaps the space icon. setImeOptions also records a status number that
 * MyKeyboardView reads through getStatusKeyEnter to pick the enter bitmap. Before any enter key is
 * parsed, setImeOptions does nothing and status stays 0.
 */
package com.galdedex.keyboardemoji.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.galdedex.keyboardemoji.R;

public class MyKeyBoard extends Keyboard {

    /**
     * Both stay null when the layout has no key with a matching first code.
     */
    private Key mEnterKey, mSpaceKey;
    private int status;

    public MyKeyBoard(Context context, int layoutTemplateResId) {
        super(context, layoutTemplateResId);
    }

    public MyKeyBoard(Context context, int layoutTemplateResId,
                      int columns, int horizontalPadding,
                      int verticalPadding) {
        super(context, layoutTemplateResId, columns, horizontalPadding, verticalPadding);
    }

    public MyKeyBoard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = new Key(res, parent, x, y, parser);
        // Only a key's first code is checked; if several keys share code 10 or 32, the last one
        // parsed is kept.
        if (key.codes[0] == 10) {
            mEnterKey = key;
        } else if (key.codes[0] == 32) {
            mSpaceKey = key;
        }
        return key;
    }

    public void setImeOptions(Resources res, int options) {
        if (mEnterKey == null) {
            return;
        }
        // The mask keeps the action bits plus the no-enter-action flag, so a field with
        // IME_FLAG_NO_ENTER_ACTION set matches no case and falls to default: the plain enter icon
        // with status 0.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_go_key);
                status = 3;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_next_key);
                status = 3;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.icon = res.getDrawable(R.drawable.ic_search);
                mEnterKey.label = null;
                // Status 3 means a text label with the icon cleared, 2 the search icon, and 0 the
                // plain enter icon.
                status = 2;
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.iconPreview = null;
                mEnterKey.icon = null;
                mEnterKey.label = res.getText(R.string.label_send_key);
                status = 3;
                break;
            default:
                mEnterKey.icon = res.getDrawable(R.drawable.ic_ent);
                mEnterKey.label = null;
                status = 0;
                break;
        }
    }

    /**
     * Does nothing when the layout had no space key.
     */
    void setSpaceIcon(final Drawable icon) {
        if (mSpaceKey != null) {
            mSpaceKey.icon = icon;
        }
    }

    public int getStatusKeyEnter() {
        return status;
    }
}
