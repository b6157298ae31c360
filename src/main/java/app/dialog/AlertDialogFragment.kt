/*
 * Shows a configurable alert dialog built from an AlertDialogParams parcel stored in the fragment
 * arguments. onCreateDialog sets the cancel behaviour and a transparent, untitled window.
 * onViewCreated fills in the title, description and buttons and wires their clicks. onStart sizes
 * the window to a share of the screen width. Callers must set the action fields before the view is
 * created, because each click listener captures the action's value at that moment.
 */
package app.dialog

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.fenriro.sdk.core.ui.databinding.FragmentDialogAlertBinding
import com.circliva.circliva.R
import viewbinding.viewBinding

class AlertDialogFragment : DialogFragment(R.layout.fragment_dialog_alert) {

    companion object {
        private const val KEY_ALERT_DIALOG_PARAMS = "EXTRA_ALERT_PARAMS"
    }

    /**
     * Read lazily on first use, without synchronization; throws if the arguments are missing or
     * hold no parcel under the key.
     */
    private val params by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(requireArguments().getParcelable<Params>(KEY_ALERT_DIALOG_PARAMS))
    }

    var positiveAction: () -> Unit = { }
    var negativeAction: () -> Unit = { }
    var neutralAction: () -> Unit = { }

    private val binding by viewBinding(FragmentDialogAlertBinding::bind)

    override fun onResume() {
        super.onResume()

        // Clears the fields once the fragment resumes; the buttons keep the actions they captured
        // in onViewCreated.
        positiveAction = { }
        negativeAction = { }
        neutralAction = { }
    }

    override fun onStart() {
        super.onStart()

        // Uses a percentage of the full display width, e.g. 80 percent of 1080 px gives 864 px;
        // the height wraps the content.
        val width =
            ((params.screenWidthPercent.toFloat() / 100) * Resources.getSystem().displayMetrics.widthPixels).toInt()
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {

            params.bgResId?.let {
                backgroundView.apply {
                    setBackgroundResource(it)
                }
            }

            // Null or empty negative text selects single-button mode.
            val doubleButtonMode = params.negativeButtonText?.isNotEmpty() ?: false

            title.apply {
                text = params.titleData.title

                run {
                    // An icon id of 0 means no icon; otherwise the drawable is placed above the
                    // title text.
                    params.titleData.iconResId
                        .takeIf { it != 0 }
                        ?.let { iconResId ->
                            val drawable = requireContext().getDrawable(iconResId)
                            setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                        }
                }

                params.titleStyleResId?.let {
                    setTextAppearance(it)
                }
            }

            description.apply {
                // Hidden when the description is empty, so it takes up no space.
                visibility =
                    if (this@AlertDialogFragment.params.description.isNotEmpty()) View.VISIBLE
                    else View.GONE
                text = this@AlertDialogFragment.params.description
            }

            run {
                // Captured now, so the listener runs this value even if the field is replaced
                // later.
                val clickListener = positiveAction
                positiveButton.apply {
                    text = this@AlertDialogFragment.params.positiveButtonText
                    // Runs the action, then closes the dialog
                    setOnClickListener {
                        clickListener()
                        dismiss()
                    }

                    params.positiveTextStyleResId?.let {
                        setTextAppearance(it)
                    }
                    params.bgPositiveTextResId?.let {
                        setBackgroundResource(it)
                    }
                }
            }

            // The styles are applied even in single-button mode, where this button is hidden
            // afterwards.
            negativeButton.apply {
                params.negativeTextStyleResId?.let {
                    setTextAppearance(it)
                }
                params.bgNegativeTextResId?.let {
                    setBackgroundResource(it)
                }
            }

            if (doubleButtonMode) {
                negativeButton.apply {
                    val clickListener = negativeAction
                    text = this@AlertDialogFragment.params.negativeButtonText
                    setOnClickListener {
                        clickListener()
                        dismiss()
                    }
                }
            } else {
                // Both paired buttons are hidden; the single button shows the positive text and
                // runs the positive action.
                negativeButton.visibility = View.GONE
                positiveButton.visibility = View.GONE

                singleButton.visibility = View.VISIBLE
                val clickListener = positiveAction
                singleButton.apply {
                    text = this@AlertDialogFragment.params.positiveButtonText
                    setOnClickListener {
                        clickListener()
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireActivity(), theme) {
            @Suppress("DEPRECATION")
            override fun onBackPressed() {
                // Dismisses through the fragment on back press even when isCancelable is false,
                // since this override skips the dialog's own cancelable check.
                this@AlertDialogFragment.dismiss()
            }
        }.apply {
            setCancelable(params.isCancelable)
            setCanceledOnTouchOutside(params.isCanceledOnTouchOutside)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // requestFeature must run before the dialog's content is set, and that happens
                // later when the fragment attaches its view.
                requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
}
