package app.files

import android.text.Editable
import android.text.TextWatcher
import app.audio.AudioSearchFragment
import app.ui.binding4.FragmentGarneRexV2SearchBinding

/**
 * The music search page's field watcher (AudioSearchFragment, kind 1): at each change it keeps the fragment's
 * searchText, which the retry searches again by (ScreenCallback kind 3), to the search field's text; the search
 * itself waits for the debounced watcher.
 */
class TextChangeWatcher(
    val kind: Int,
    private val fragment: AudioSearchFragment,
    private val binding: FragmentGarneRexV2SearchBinding,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        fragment.searchText = binding.searchView.text
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
