package com.fenriro.sdk.garnerex.ui.musiclibrary.widget

import android.view.View

/**
 * The music library search view's delete button (app.editor3.ClickListener's kind 1, which hands on here, so that
 * the view does not wait on the editor's shared listener): it clears the query, then tells the view's delete
 * listener. MusicLibrarySearchView imports it under ClickListener's name.
 */
class MusicLibrarySearchDelete(
    private val target: MusicLibrarySearchView,
    @Suppress("UNUSED_PARAMETER") action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
                with(target) {
                    text = ""
                    deleteButtonClickListener?.invoke()
                }
    }
}
