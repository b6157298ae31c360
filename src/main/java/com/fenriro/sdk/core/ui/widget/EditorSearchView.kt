package com.fenriro.sdk.core.ui.widget

import android.content.ClipboardManager
import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.Menu
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import app.editor.MultiActionClickListener
import app.editor3.ClickListener
import app.layout.LayoutBinding
import app.ui.binding.EffectItemBinding
import app.ui.listeners.EditorActionListener
import app.ui.listeners.SearchMenuItemListener
import app.ui.widget.SearchFocusListener

import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers

/**
 * The editor's search field (the stickers search): a text field with a delete button that clears
 * the text and a cancel button, shown while the field has focus, that clears it and drops focus.
 * Written from its callers: the listeners' EditorSearchView modes (EditorActionListener 1,
 * SearchMenuItemListener 1, SearchFocusListener, MultiActionClickListener 20, ClickListener's last
 * branch), and BottomSheetShowListener, which reads the text field as binding.editorSearchTextView.
 */
class EditorSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @JvmField
    val binding: LayoutBinding

    /** The text field's maximum length (its length filter), or Int.MAX_VALUE with none; a pasted suggestion is cut to it. */
    @JvmField
    val maxLength: Int

    init {
        inflate(context, R.layout.view_editor_search, this)
        val cancelButton = AppHelpers.findChildViewById(R.id.editorSearchCancelButton, this) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.editorSearchCancelButton)
            )
        val searchTextView = AppHelpers.findChildViewById(R.id.editorSearchTextView, this) as EditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.editorSearchTextView)
            )
        val deleteButton = AppHelpers.findChildViewById(R.id.searchDeleteButton, this) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.searchDeleteButton)
            )
        binding = LayoutBinding(searchTextView)
        maxLength = searchTextView.filters.filterIsInstance<InputFilter.LengthFilter>()
            .minOfOrNull { it.max } ?: Int.MAX_VALUE

        // The cancel button shows only while the field has focus.
        cancelButton.visibility = GONE
        searchTextView.onFocusChangeListener =
            SearchFocusListener(EffectItemBinding(cancelButton, searchTextView, deleteButton))
        cancelButton.setOnClickListener(MultiActionClickListener(20, this, binding))
        deleteButton.setOnClickListener(ClickListener(this, 13))
    }

    fun setText(text: String) {
        binding.editorSearchTextView.setText(text)
        // Moves the caret to the end of the new text.
        binding.editorSearchTextView.setSelection(text.length)
    }

    fun setOnDoneActionListener(doneListener: () -> Boolean) {
        binding.editorSearchTextView.setOnEditorActionListener(EditorActionListener(1, doneListener))
    }

    /** Offers to paste the clipboard's first item, cut to maxLength by SearchMenuItemListener. */
    override fun onCreateContextMenu(menu: ContextMenu?) {
        val clipBoard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copiedItem = clipBoard.primaryClip?.getItemAt(0)?.coerceToText(context)
        if (copiedItem != null && copiedItem.isNotEmpty()) {
            menu?.add(Menu.NONE, R.id.menuItemPaste, Menu.NONE, context.getString(R.string.menu_item_paste))
                ?.setOnMenuItemClickListener(SearchMenuItemListener(copiedItem, this, 1))
        }
    }
}
