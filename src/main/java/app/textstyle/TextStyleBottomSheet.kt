/*
 * Bottom sheet for picking a text style and a font. Two item lists fill the sheet, a toolbar or
 * the top buttons act on it, and every outcome goes to a Callback found on attach, from the parent
 * fragment or else the host context. onAttach picks the callback, onViewCreated sizes the sheet
 * and wires the lists and buttons, and onDetach drops the callback, so clicks after detach reach
 * no one. Closing always reports to the callback before dismissing, with the applied flag turned
 * into a cancelled flag. The hide_secondary argument chooses between showing the toolbar and
 * showing the top container.
 */
package app.textstyle

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import app.audio.BackPressDialog
import app.audio.BottomSheetShowListener
import app.captions2.TouchListener
import app.editor3.EditorItemAdapter
import app.util2.Defaults
import app.util4.CoreUtils
import viewbinding.viewBinding
import com.fenriro.sdk.veui.databinding.TextStyleBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import listeners.BitmapExporter
import feature.TextStyleItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TextStyleBottomSheet : BottomSheetDialogFragment(
    com.circliva.circliva.R.layout.text_style_bottom_sheet,
) {
    /**
     * Set in onAttach and cleared in onDetach. Every call on it is null-safe, so a sheet with no
     * matching host reports nothing.
     */
    var callback: Callback? = null

    private val binding: TextStyleBottomSheetBinding by viewBinding(
        TextStyleBottomSheetBinding::bind
    )

    @JvmField
    val styleAdapter = EditorItemAdapter(
        4,
        ItemClickListener(this, 0)
    )

    /**
     * Shown in the three-column grid that onViewCreated gives textStyleList.
     */
    @JvmField
    val fontAdapter = EditorItemAdapter(
        3,
        ItemClickListener(this, 1)
    )


    /**
     * Equal to the screen width and used as the container's height, so the preview area is as tall
     * as the screen is wide. It reads resources, so its first access must come after attach.
     */
    private val previewHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.displayMetrics.widthPixels
    }

    /**
     * Sixty percent of the screen height, used as the sheet's peek height: a 2400 px tall screen
     * gives 1440.
     */
    internal val collapsedHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        (resources.displayMetrics.heightPixels * 0.60).toInt()
    }

    /**
     * False when the arguments are missing or lack the key.
     */
    private val hideSecondary: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getBoolean("hide_secondary") == true
    }

    /**
     * Reports first, then dismisses. The flag is inverted: closeSheet(true) sends cancelled =
     * false, and the back-press path updateCallbackState(true) calls closeSheet(false), which
     * sends cancelled = true.
     */
    fun closeSheet(applied: Boolean) {
        callback?.onTextStyleClosed(!applied)
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment wins over the host context when both implement Callback. When
        // neither does, the failure is logged and callback stays null.
        callback = when {
            parentFragment != null && parentFragment is Callback -> parentFragment as Callback
            this.context != null && this.context is Callback -> this.context as Callback

            this.context == null -> {
                Log.e(
                    TextStyleBottomSheet::class.java.simpleName,
                    "Fragment not attached to host",
                    null
                )
                null
            }

            else -> {
                Log.e(
                    TextStyleBottomSheet::class.java.simpleName,
                    "Can not get ${Callback::class.java.simpleName} callback",
                    null
                )
                null
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this flag the screen behind the sheet is not darkened.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        with(binding) {
            (dialog?.findViewById(com.circliva.circliva.R.id.design_bottom_sheet) as View?)?.let {
                val bsb = BottomSheetBehavior.from(it)
                bsb.peekHeight = collapsedHeight
            }

            val toolbar = bottomActionsView

            ViewCompat.setOnApplyWindowInsetsListener(
                container,
                BitmapExporter(22, this@TextStyleBottomSheet, this)
            )

            container.apply {
                updateLayoutParams<ViewGroup.LayoutParams> {
                    height = previewHeight
                }
                setOnTouchListener(
                    TouchListener(7)
                )
            }

            textStyleGroupList.adapter = styleAdapter

            textStyleList.layoutManager = GridLayoutManager(requireContext(), 3)
            textStyleList.adapter = fontAdapter

            // v1TopContainer and toolbar.rootView have opposite visibility, both driven by hideSecondary.
            v1TopContainer.isVisible = !hideSecondary

            toolbar.titleView.text = getString(com.circliva.circliva.R.string.action_style)
            toolbar.cancelView.setOnClickListener {
                closeSheet(false)
            }
            toolbar.doneView.setOnClickListener {
                closeSheet(true)
            }

            toolbar.rootView.isVisible = hideSecondary

            // These top buttons do not close the sheet. They hand an ElementState function to the
            // host, which applies it.
            doneButton.setOnClickListener {
                callback?.updateState(ElementState::setVisible)
            }
            closeButton.setOnClickListener {
                callback?.updateState(ElementState::show)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = BackPressDialog(this, requireContext(), theme, 4)
        dialog.setOnShowListener(BottomSheetShowListener(dialog, this, 8))
        return dialog
    }

    /**
     * The screen that opened the sheet: told of each style picked, and when the sheet closes whether
     * its changes were cancelled.
     */
    interface Callback {
        fun onTextStyleSelected(style: TextStyleItem)
        fun onTextStyleClosed(cancelled: Boolean)

        /** The sheet's top buttons' update of the views it covers. */
        fun updateState(update: (ElementState) -> Unit)
    }

    /** The back press's close (BackPressDialog kind 4): the sheet closes with its changes cancelled when [cancelled]. */
    fun updateCallbackState(cancelled: Boolean) = closeSheet(!cancelled)

    companion object {
        // The fragment factory the back press reads (BackPressDialog kind 4), an ApkHelper as the Java line types it.
        @JvmField
        internal val FRAGMENT_FACTORY = app.di2.ApkHelper()
    }
}
