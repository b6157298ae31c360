/*
 * Shows a confirmation dialog with three choices: delete the selected captions, delete all
 * captions, or cancel. The delete choices go to a Callback that is resolved once, when the dialog
 * attaches.
 */
package app.captions2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import app.stories.BaseDialogFragment
import viewbinding.viewBinding
import com.fenriro.sdk.veui.databinding.CaptionsDeleteDialogFragmentBinding
import com.circliva.circliva.R

internal class CaptionsDeleteDialog : BaseDialogFragment(R.layout.captions_delete_dialog_fragment) {
    interface Callback {
        fun deleteSelectedCaptions()

        fun deleteAllCaptions()
    }

    private val binding by viewBinding(CaptionsDeleteDialogFragmentBinding::bind)

    private var callback: Callback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context. If neither implements Callback,
        // only an error is logged and callback stays null, so both delete buttons do nothing.
        callback = when {
            parentFragment is Callback -> parentFragment as Callback
            getContext() is Callback -> getContext() as Callback
            else -> {
                if (getContext() == null) {
                    Log.e(CaptionsDeleteDialog::class.java.simpleName, "Fragment not attached to host", null)
                } else {
                    Log.e(
                        CaptionsDeleteDialog::class.java.simpleName,
                        "Can not get ${Callback::class.java.simpleName} callback",
                        null,
                    )
                }
                null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // The delete buttons leave dismissal to the callback; only cancelButton closes the dialog
            // directly.
            deleteAllCaptionsButton.setOnClickListener {
                callback?.deleteAllCaptions()
            }
            deleteSelectedCaptionButton.setOnClickListener {
                callback?.deleteSelectedCaptions()
            }
            cancelButton.setOnClickListener {
                dismiss()
            }
        }
    }
}
