/*
 * Face panel handler for any EditText; faceNames must line up with the panel's cells, since index
 * picks the text that is inserted.
 */
package com.mirizo.winbei.view;

import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Inserts the face at the cursor of an input; the delete cell deletes like backspace.
 */
class FaceInputListener implements com.mirizo.winbei.emoji.FaceItemClickListener {
    private final EditText input;
    private final String[] faceNames;

    FaceInputListener(EditText input, String[] faceNames) {
        this.input = input;
        this.faceNames = faceNames;
    }

    @Override
    public void onFaceClick(int index) {
        int start = input.getSelectionStart();
        input.getText().insert(start, faceNames[index]);
    }

    @Override
    public void onDeleteClick() {
        // Only the key-down is sent, and the EditText handles it as one backspace at the cursor.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
