/*
 * Text watcher whose mode selects both the target type and the reaction to edits. Mode 0 and modes
 * 2 and above treat the target as an EffectItemBinding and, after each edit, show its clear icon
 * or clear button only while the text is non-empty. Mode 1 treats the target as an
 * AutoSizeEditText: unless resetPending is set, it saves the old text as placeholderText before an
 * edit and calls updateTextSize during it.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;

import app.ui.binding.EffectItemBinding;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final Object target;

    public SearchTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int currentMode = this.mode;
        Object boundTarget = this.target;
        switch (currentMode) {
            case 0:
                ((AppCompatImageView) ((EffectItemBinding) boundTarget).clearIcon).setVisibility(editable != null && editable.length() != 0 ? View.VISIBLE : View.GONE);
                return;
            case 1:
                return;
            default:
                // visible ends true only for a non-null, non-empty editable, the same rule as mode
                // 0 but applied to clearButton.
                boolean hasText = true;
                boolean visible = false;
                AppCompatImageButton clearButton = (AppCompatImageButton) ((EffectItemBinding) boundTarget).clearButton;
                if (editable == null || editable.length() == 0) {
                    hasText = false;
                }
                if (hasText) {
                    visible = true;
                }
                clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int currentMode = this.mode;
        Object boundTarget = this.target;
        switch (currentMode) {
            case 0:
                return;
            case 1:
                AutoSizeEditText autoSizeEditText = (AutoSizeEditText) boundTarget;
                // Android calls beforeTextChanged, then onTextChanged, then afterTextChanged for
                // each edit, so the resetPending read here is the value onTextChanged will also
                // see.
                if (!autoSizeEditText.resetPending) {
                    // String.valueOf turns a null sequence into the text "null" instead of
                    // throwing.
                    autoSizeEditText.placeholderText = String.valueOf(charSequence);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int currentMode = this.mode;
        Object boundTarget = this.target;
        switch (currentMode) {
            case 0:
                return;
            case 1:
                AutoSizeEditText autoSizeEditText = (AutoSizeEditText) boundTarget;
                if (!autoSizeEditText.resetPending) {
                    autoSizeEditText.updateTextSize();
                }
                // Cleared whether or not it was set, so one setting of resetPending skips exactly
                // one edit.
                autoSizeEditText.resetPending = false;
                return;
            default:
                return;
        }
    }

}
