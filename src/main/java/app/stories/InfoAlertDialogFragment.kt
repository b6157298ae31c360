/*
 * Shows a message with a single button. The companion show creates the dialog, sets its fields and
 * then shows it under a fixed tag. The fields and callbacks are plain properties, read in
 * onCreateDialog and onViewCreated, and are not saved in the arguments. After a recreation they
 * therefore hold their defaults: an empty message, no-op callbacks and a cancelable dialog.
 */
package app.stories

import app.camera.reset.BackAwareDialog
import app.camera.reset.BindingFactory
import app.ui.bindings.TitleBindings
import viewbinding.EmptyViewBindingCallback
import viewbinding.viewBinding
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.circliva.circliva.R

class InfoAlertDialogFragment : DialogFragment(R.layout.fragment_dialog_info_alert) {

    private val binding by viewBinding({ BindingFactory(1, 11)(this) as TitleBindings }, EmptyViewBindingCallback)

    var message = ""

    var onPositiveClick: () -> Unit = {}

    @JvmField
    var onNegativeClick: () -> Unit = {}

    var buttonText = ""

    var cancelableOnOutside = true

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
    ) {
        binding.run {
            // titleText holds the message and subtitleText serves as the button.
            titleText.setText(message)

            subtitleText.run {
                text = buttonText

                setOnClickListener {
                    // Dismissal is requested before the callback runs. dismissAllowingStateLoss
                    // does not throw if the host state is already saved.
                    dismissAllowingStateLoss()
                    onPositiveClick()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BackAwareDialog(this, requireActivity(), theme, 1).apply {
        setCanceledOnTouchOutside(cancelableOnOutside)

        window?.run {
            // The transparent window background leaves only the layout's own background visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // requestFeature must run before the dialog gets its content, which DialogFragment
            // sets after onCreateDialog returns.
            requestFeature(Window.FEATURE_NO_TITLE)
        }

        // DialogFragment applies this flag to the dialog once created, so it must match the
        // outside-touch setting above.
        this@InfoAlertDialogFragment.isCancelable = cancelableOnOutside
    }

    companion object {
        /**
         * Shows [message] with one button labelled [buttonText], which runs [onPositive]; back runs
         * [onNegative], or only closes the alert when there is none; a touch outside closes it
         * unless [cancelable] is false.
         */
        @JvmStatic @JvmOverloads
        fun show(manager: FragmentManager, message: String, buttonText: String, onPositive: () -> Any?, onNegative: (() -> Any?)?, cancelable: Boolean = true) {
            // The fields are assigned before show, because onCreateDialog and onViewCreated read
            // them later.
            InfoAlertDialogFragment().apply {
                this.message = message
                this.buttonText = buttonText
                cancelableOnOutside = cancelable
                // This wrapper drops the Any? result so the callback fits the () -> Unit property.
                onPositiveClick = { onPositive() }
                // A null onNegative becomes a lambda that does nothing.
                onNegativeClick = { onNegative?.invoke() }
            }.show(manager, "InfoAlertDialogFragment")
        }
    }
}
