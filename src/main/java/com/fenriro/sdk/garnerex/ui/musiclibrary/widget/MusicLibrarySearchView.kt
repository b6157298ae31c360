/*
 * Search bar that inflates a layout holding a cancel button, a text field and a delete button into
 * this ConstraintLayout and wraps the three in one binding. The init block styles them from XML
 * attributes and attaches the text watcher and both click handlers. Outside code then drives the
 * field through text, setHint, the forwarded focus listener and setActivated, which turns editing
 * on or off. Cancel and delete callbacks sit in properties with private setters, and a Paste entry
 * is offered only when the clipboard holds text.
 */
package com.fenriro.sdk.garnerex.ui.musiclibrary.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.ClipboardManager
import android.os.Build
import android.text.InputType
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import app.ui.binding.EffectItemBinding
import com.fenriro.sdk.garnerex.ui.musiclibrary.widget.MusicLibrarySearchDelete as ClickListener
import com.fenriro.sdk.garnerex.ui.musiclibrary.widget.MusicLibrarySearchCancel as ActionDispatcher
import app.ui.listeners.EditorActionListener
import app.ui.listeners.SearchMenuItemListener
import app.ui.listeners.SearchTextWatcher
import app.stories.StyleableAttrs

import com.circliva.circliva.R
import com.google.android.gms.internal.play_billing.AppHelpers

class MusicLibrarySearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val views: EffectItemBinding

    // The binding holds the cancel button as its root, the text field as its image and the delete
    // button as its text; these read the latter two as what they are.
    private val EffectItemBinding.imageView: EditText get() = effectActionImage as EditText
    private val EffectItemBinding.subtitle: View get() = effectActionText as View
    /**
     * Readable from outside but assigned only through setCancelButtonClickListener; null until
     * then, as is the delete counterpart.
     */
    var cancelButtonClickListener: (() -> Unit)? = null
        private set
    var deleteButtonClickListener: (() -> Unit)? = null
        private set

    val editText: EditText
        get() = views.imageView

    init {
        inflate(context, R.layout.view_music_library_search, this)
        // Each lookup throws NullPointerException naming the missing id, so the inflated layout
        // must contain all three views; a view of another type fails the cast instead.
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
        views = EffectItemBinding(cancelButton, searchTextView, deleteButton)

        // init attrs
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SLIDER_ATTRS)
        // Index 7 gives the field's start drawable; a missing attribute yields 0, which sets no
        // drawable.
        views.imageView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            typedArray.getResourceId(
                7,
                0
            ), 0, 0, 0
        )
        views.imageView.backgroundTintList = ColorStateList.valueOf(
            typedArray.getColor(
                1,
                0
            )
        )

        // Index 4 is applied as the cursor drawable only when it names a resource; 0 keeps the
        // platform cursor.
        typedArray.getResourceId(4, 0)
            .takeIf { it != 0 }
            ?.let(this::setCursorDrawable)

        (views.rootView as TextView).setTextAppearance(
            typedArray.getResourceId(
                3,
                R.style.TextWhite17
            )
        )
        // Recycled only after the last read, including the cancel button's text appearance from
        // index 3.
        typedArray.recycle()

        views.imageView.addTextChangedListener(SearchTextWatcher(views, 0))
        views.subtitle.setOnClickListener(ClickListener(this, 1))
        AppHelpers.setOnClickListener(views.rootView, ActionDispatcher(this, views, context, 4))
    }

    private fun setCursorDrawable(@DrawableRes drawableRes: Int) {
        // older Android versions only allow setting the cursor drawable via reflection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            views.imageView.setTextCursorDrawable(drawableRes)
        } else kotlin.runCatching {
            // Any failure of the reflective write, such as the private field being absent or
            // inaccessible, is swallowed by runCatching and leaves the default cursor.
            val fFieldCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            fFieldCursorDrawableRes.setAccessible(true)
            fFieldCursorDrawableRes.set(views.imageView, drawableRes)
        }
    }

    /**
     * Focus listeners given to this container go to the inner text field, so they fire on the
     * field's focus changes.
     */
    override fun getOnFocusChangeListener(): OnFocusChangeListener? = views.imageView.onFocusChangeListener
    override fun setOnFocusChangeListener(onFocusChangeListener: OnFocusChangeListener?) {
        views.imageView.onFocusChangeListener = onFocusChangeListener
    }

    override fun onCreateContextMenu(menu: ContextMenu?) {
        val clipBoard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipBoard.primaryClip
        // Only the first clip item is used, coerced to text; with no clip, copiedItem is null and
        // no Paste item is added.
        val copiedItem = clipData?.getItemAt(0)?.coerceToText(context)

        if (copiedItem != null && copiedItem.isNotEmpty()) {
            menu?.add(Menu.NONE, R.id.menuItemPaste, Menu.NONE, context.getString(R.string.menu_item_paste))
                ?.setOnMenuItemClickListener(SearchMenuItemListener(copiedItem, this, 0))
        }
    }

    /**
     * Activation doubles as the edit switch: true makes the container focusable and gives the
     * field plain-text input, false removes focusability and sets TYPE_NULL input.
     */
    override fun setActivated(focused: Boolean) {
        super.setActivated(focused)
        isFocusable = focused
        isFocusableInTouchMode = focused
        views.imageView.inputType = if (focused) InputType.TYPE_CLASS_TEXT else InputType.TYPE_NULL
    }

    fun setCancelButtonClickListener(cancelButtonClickListener: () -> Unit) {
        this.cancelButtonClickListener = cancelButtonClickListener
    }

    fun setCancelButtonVisibility(isVisible: Boolean) {
        views.rootView.isVisible = isVisible
    }

    fun setDeleteButtonClickListener(deleteButtonClickListener: () -> Unit) {
        this.deleteButtonClickListener = deleteButtonClickListener
    }

    fun setHint(hint: String) {
        views.imageView.hint = hint
    }

    var text: String
        get() = views.imageView.text?.toString() ?: ""
        set(text) {
            views.imageView.setText(text)
            // Moves the cursor to the end of the new text, so setting "jazz" places it at index 4.
            views.imageView.setSelection(text.length)
        }

    fun setOnDoneActionListener(doneListener: () -> Boolean) {
        views.imageView.setOnEditorActionListener(EditorActionListener(0, doneListener))
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
