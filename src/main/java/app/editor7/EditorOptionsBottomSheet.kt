package app.editor7

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The editor's captions options sheet as the back-press dialog sees it (BackPressDialog kind 2): the owner
 * whose back press runs [handleCaptionsState]. app.editor7.CaptionsBottomSheet, which creates that dialog
 * with kind 2, stands on it, so the dialog's cast holds; its companion is the sheets' EditorFragmentFactory.
 */
abstract class EditorOptionsBottomSheet(contentLayoutId: Int) : BottomSheetDialogFragment(contentLayoutId) {

    /** Handles a back press or close request by the sheet's state. */
    abstract fun handleCaptionsState()

    companion object : EditorFragmentFactory
}
