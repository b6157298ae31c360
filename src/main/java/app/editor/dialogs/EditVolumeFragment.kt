package app.editor.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.circliva.circliva.R
import app.audio.BottomSheetShowListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as Owner
import hi.SheetDialog
import app.util2.Defaults
import kotlin.LazyThreadSafetyMode
import app.camera.reset.BindingFactory
import app.ui.binding2.FragmentEditVolumeBinding
import app.util4.CoreUtils

class EditVolumeFragment : Owner(R.layout.fragment_edit_volume) {

    var callback: EditVolumeCallback? = null
    val binding: FragmentEditVolumeBinding by CoreUtils.viewBinding(
        this,
        BindingFactory(1, 8),
        Defaults.emptyCallback
    )
    /**
     * Each argument is read lazily on first access, without synchronization.
     */
    val firstArgument by lazy(LazyThreadSafetyMode.NONE, EditVolumeArgument(this, 0))
    val secondArgument by lazy(LazyThreadSafetyMode.NONE, EditVolumeArgument(this, 1))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is taken first from P, then from the context. It is null, with an error
        // logged, when there is no context or neither one implements EditVolumeCallback.
        val parent = P
        callback = when {
            parent is EditVolumeCallback -> parent
            getContext() is EditVolumeCallback -> getContext() as EditVolumeCallback
            getContext() == null -> null.also {
                Log.e(
                    EditVolumeFragment::class.java.simpleName,
                    "Fragment not attached to host",
                    null
                )
            }

            else -> null.also {
                Log.e(
                    EditVolumeFragment::class.java.simpleName,
                    "Can not get " + EditVolumeCallback::class.java.simpleName + " callback",
                    null
                )
            }
        }
    }

    /**
     * Drops the host reference before super.a0() runs.
     */
    override fun a0() {
        callback = null
        super.a0()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return SheetDialog(o0(), x0).apply {
            // Touching outside the sheet does not dismiss it.
            setCanceledOnTouchOutside(false)
            setOnShowListener(BottomSheetShowListener(this, this@EditVolumeFragment, 5))
        }
    }

    companion object
}
