/*
 * A text input that passes the back key to its owning fragment before the soft keyboard handles
 * it, so the fragment can close the editor itself.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text tool's input field. Back while typing closes the field and the keyboard and leaves the
 * tool open.
 */
public class CustomEditText extends AppCompatEditText {

    private AddTextFragment dialogFragment;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this is set, back goes to the default handling.
     */
    public void setDialogFragment(AddTextFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Acts on key-up only, so the matching down event passes through; returning true stops the
        // keyboard from also using this back press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && dialogFragment != null) {
            dialogFragment.hideEditor(this);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
