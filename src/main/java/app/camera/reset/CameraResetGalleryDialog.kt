/*
 * Shows a two-button dialog that the user can close only through its buttons. While attaching, it
 * finds a Callback, first in the parent fragment and then in the host context, and stores it for
 * ResetDialogClickListener. If neither the parent fragment nor the host context implements
 * Callback, it logs the problem and keeps the callback null. The buttons pass action codes 0 and 1
 * to that listener.
 */
package app.camera.reset

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import app.stories.BaseDialogFragment as BaseStoriesDialog
import app.ui.binding.CameraResetGalleryDialogBinding
import viewbinding.viewBinding
import com.circliva.circliva.R

class CameraResetGallerySessionDialogFragment :
    BaseStoriesDialog(R.layout.camera_reset_gallery_dialog) {

    /**
     * It declares no members and only marks a host that can receive this dialog's result.
     */
    interface Callback

    internal var callback: Callback? = null

    private val binding by viewBinding(CameraResetGalleryDialogBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null parent fragment fails the safe cast, so the lookup falls through to the context.
        callback = parentFragment.let {
            val dialogHostCallback = it as? Callback

            if (dialogHostCallback == null) {
                val hostContext = this.context
                if (hostContext is Callback) {
                    hostContext
                } else {
                    // A context that exists but is not a Callback only logs a warning. A null
                    // context means the fragment is detached and logs an error. In both cases the
                    // callback ends up null.
                    hostContext?.let {
                        Log.w(
                            CameraResetGallerySessionDialogFragment::class.java.simpleName,
                            "Can not get ${Callback::class.java.simpleName}" +
                                    " callback",
                            null
                        )
                    } ?: run {
                        Log.e(
                            CameraResetGallerySessionDialogFragment::class.java.simpleName,
                            "Fragment not attached to host",
                            null
                        )
                    }

                    null
                }
            } else {
                dialogHostCallback
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The second view performs the reset with code 0, and the first view only closes the
        // dialog with code 1.
        binding.secondTextView.setOnClickListener(ResetDialogClickListener(this, 0))
        binding.firstTextView.setOnClickListener(ResetDialogClickListener(this, 1))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {

        }.apply {
            setCancelable(false)
            // DialogFragment applies its own cancelable flag to the dialog after creating it, so
            // that flag is cleared too. Otherwise it would override the dialog setting made just
            // above.
            this@CameraResetGallerySessionDialogFragment.isCancelable = false
            setCanceledOnTouchOutside(false)
            window?.run {
                // Make the dialog window background transparent
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Set no title for the dialog
                requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
    }
}
