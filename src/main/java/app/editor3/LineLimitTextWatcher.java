/*
 * Undoes any edit that takes an EditText past maxLines by restoring the text captured just before
 * it. The field is held only weakly, so the watcher does not keep it alive.
 */
package app.editor3;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class LineLimitTextWatcher implements TextWatcher {

    public final int maxLines;
    public final WeakReference<EditText> textRef;
    public String previousText;

    public LineLimitTextWatcher(EditText editText, int maxLines) {
        if (editText == null) {
            throw null;
        }
        this.maxLines = maxLines;
        this.previousText = "";
        this.textRef = new WeakReference<>(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Runs before every change, including the restore below, so it holds the text from just
        // before the latest edit.
        this.previousText = String.valueOf(charSequence);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditText editText = this.textRef.get();
        if (editText == null) {
            // WeakReference's referent was garbage collected
            return;
        }
        int lineCount = editText.getLineCount();
        if (lineCount > this.maxLines) {
            // Too many lines: restore the text from before the change
            int cursor = editText.getSelectionStart() - 1;
            char[] charArray = this.previousText.toCharArray();
            if (charArray == null) {
                throw null;
            }
            // setText runs this watcher's callbacks again while it is still attached.
            editText.setText(charArray, 0, this.previousText.length());
            editText.setSelection(cursor >= editText.length() ? editText.length() : cursor);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
