/*
 * Shows a reset dialog built entirely from the Params stored in its arguments, and sizes its
 * window to a share of the screen width. It fills a title with an optional icon above it, an
 * optional description, a start-over button, a reset button and an optional cancel button. Each
 * button tap dismisses the dialog and then runs one of the lambda fields. Because the button
 * lambdas are read in onViewCreated, they must be assigned before the view is created.
 * onDismissClick is read only when back is pressed.
 */
package app.camera.reset

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.ui.binding.CameraResetDialogBinding
import viewbinding.viewBinding
import com.circliva.circliva.R

internal class CameraResetDialog : DialogFragment(R.layout.camera_reset_dialog) {

    internal var onStartOverClick: () -> Unit = {}

    internal var onResetClick: () -> Unit = {}

    internal var onCancelClick: () -> Unit = {}

    @JvmField internal var onDismissClick: () -> Unit = {}

    /**
     * Parsed once, on first use. It throws if the fragment has no arguments or if no Params is
     * stored under the key formed from the fully qualified Params class name.
     */
    private val params: Params by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(requireArguments().getParcelable<Params>(Params::class.java.name))
    }

    private val binding by viewBinding(CameraResetDialogBinding::bind)

    override fun onStart() {
        super.onStart()
        // The percent is divided as a float, because integer division would turn any value under
        // 100 into 0. For example, a 1080 px display at 80 percent gives 1080 * 0.8 = 864 px.
        // System resources give the whole display width, not the activity's.
        val width = Resources.getSystem().displayMetrics.widthPixels *
            (params.screenWidthPercent.toFloat() / 100)
        // The dialog window exists by onStart, so the width can be applied here; the height
        // follows the content.
        dialog?.window?.setLayout(
            width.toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        params.run {
            with(binding) {
                fifthTextView.text = titleData.title
                // A resource id of 0 means no icon, and the text is left without a drawable.
                titleData.iconResId.takeIf {
                    it != 0
                }?.let {
                    // The icon sits above the title text, in the top drawable slot.
                    fifthTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        resources.getDrawable(it),
                        null,
                        null
                    )
                }

                description.run {
                    secondTextView.text = this
                    // An empty description hides the view rather than leaving a blank gap.
                    secondTextView.isVisible = isNotEmpty()
                }

                // Each button dismisses the dialog and runs the action set when the view was created
                val startOverAction = onStartOverClick
                fourthTextView.text = startOverButtonText
                fourthTextView.setOnClickListener {
                    dismiss()
                    startOverAction()
                }
                val resetAction = onResetClick
                thirdTextView.text = resetButtonText
                thirdTextView.setOnClickListener {
                    dismiss()
                    resetAction()
                }

                // With a null cancel text, the first button is hidden and gets no listener.
                cancelButtonText?.let { text ->
                    val cancelAction = onCancelClick
                    firstTextView.text = text
                    firstTextView.setOnClickListener {
                        dismiss()
                        cancelAction()
                    }
                } ?: run {
                    firstTextView.isVisible = false
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses are routed through this subclass so they can also report to onDismissClick.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                this@CameraResetDialog.dismiss()
                // Runs after dismissal, using whatever lambda is assigned at the moment back is
                // pressed.
                onDismissClick()
            }
        }.apply {
            setCancelable(params.isCancelable)
            setCanceledOnTouchOutside(params.isCanceledOnTouchOutside)
            window?.run {
                // Make the dialog window background transparent
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Set no title for the dialog
                requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
    }

}
