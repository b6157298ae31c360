/*
 * A bottom sheet for editing volume, inflated from fragment_edit_volume and bound lazily. It looks
 * up a VolumeChangeListener host in onAttach and clears it in onDetach, so callback is non-null
 * only between those calls and only when a host implements the interface. Two argument values are
 * exposed as lazies built by ArgumentProvider. Its dialog is a BottomSheetDialog that taps outside
 * do not cancel.
 */
package app.editor.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.circliva.circliva.R
import app.audio.BottomSheetShowListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.LazyThreadSafetyMode
import app.ui.binding2.FragmentEditVolumeBinding
import viewbinding.viewBinding

class EditVolumeFragment : BottomSheetDialogFragment(R.layout.fragment_edit_volume) {

    @JvmField
    var callback: VolumeChangeListener? = null
    val binding: FragmentEditVolumeBinding by viewBinding(FragmentEditVolumeBinding::bind)
    @JvmField
    val firstArgument = lazy(LazyThreadSafetyMode.NONE, ArgumentProvider(this, 0))
    @JvmField
    val secondArgument = lazy(LazyThreadSafetyMode.NONE, ArgumentProvider(this, 1))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is taken first from the parent fragment, then from the context. It is null,
        // with an error logged, when there is no context or neither one implements
        // VolumeChangeListener.
        val parent = parentFragment
        callback = when {
            // The parent fragment is checked before the context, so a listening parent wins over a
            // listening activity.
            parent is VolumeChangeListener -> parent
            getContext() is VolumeChangeListener -> getContext() as VolumeChangeListener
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
                    "Can not get " + VolumeChangeListener::class.java.simpleName + " callback",
                    null
                )
            }
        }
    }

    /**
     * Drops the host reference before super.onDetach() runs.
     */
    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built directly with the fragment's theme rather than through super.
        return BottomSheetDialog(requireContext(), theme).apply {
            setCanceledOnTouchOutside(false)
            setOnShowListener(BottomSheetShowListener(this, this@EditVolumeFragment, 5))
        }
    }

    companion object
}
