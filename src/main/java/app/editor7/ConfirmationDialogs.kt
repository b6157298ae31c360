package app.editor7

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialog.AlertDialogHelper
import app.effects7.Dimensions
import java.lang.ref.WeakReference

/**
 * The editor's confirmation dialogs (the view model's confirmationDialogs) in the form EditorFragment
 * shows them: a dialog type (CaptionsDialogType, ClipConfirmation), the accept action, and a decline
 * action that, when not given, is the helper's own default negative action. No neutral button.
 */
fun AlertDialogHelper.show(
    context: WeakReference<out Context>,
    fm: FragmentManager,
    type: Dimensions,
    onAccept: Function0<*>,
    onDecline: Function0<*>? = null
) {
    // showWithDefaults' mask: 0x20 puts in the default negative action, 0x40 the default neutral one.
    val mask = if (onDecline == null) 0x60 else 0x40
    AlertDialogHelper.showWithDefaults(this, context, fm, type, onAccept, onDecline, null, mask)
}
