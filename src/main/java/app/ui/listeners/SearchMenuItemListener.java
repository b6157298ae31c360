/*
 * Menu-item click handler that copies a stored suggestion into a search view, with mode deciding
 * the view's type. Mode 0 casts to MusicLibrarySearchView and sets the whole text. Any other mode
 * casts to EditorSearchView and first cuts the text to its maxLength. Both paths return true,
 * marking the click as consumed, and a view of the wrong type throws ClassCastException.
 */
package app.ui.listeners;

import android.view.MenuItem;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenriro.sdk.garnerex.ui.musiclibrary.widget.MusicLibrarySearchView;
import com.fenriro.sdk.core.ui.widget.EditorSearchView;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class SearchMenuItemListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final CharSequence text;
    public final ConstraintLayout view;

    public SearchMenuItemListener(CharSequence charSequence, ConstraintLayout constraintLayout, int mode) {
        this.mode = mode;
        this.text = charSequence;
        this.view = constraintLayout;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int currentMode = this.mode;
        ConstraintLayout constraintLayout = this.view;
        // Both branches call toString() on text, so a null text throws NullPointerException in
        // either mode.
        CharSequence charSequence = this.text;
        switch (currentMode) {
            case 0:
                ((MusicLibrarySearchView) constraintLayout).setText(charSequence.toString());
                return true;
            default:
                // Only this branch limits the length; mode 0 sets text of any length, and a query
                // exactly maxLength long is set unchanged.
                String query = charSequence.toString();
                // Trim the suggestion to the view's maximum length
                if (query.length() > ((EditorSearchView) constraintLayout).maxLength) {
                    // Example: with maxLength of 5, "sunset" becomes "sunse"; until(0, length) is the
                    // half-open range 0 to 4.
                    int length = ((EditorSearchView) constraintLayout).maxLength;
                    ((EditorSearchView) constraintLayout).setText(StringsKt.substring(query, RangesKt.until(0, length)));
                } else {
                    ((EditorSearchView) constraintLayout).setText(query);
                }
                return true;
        }
    }
}
