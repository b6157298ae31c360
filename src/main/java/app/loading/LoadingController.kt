package app.loading

import androidx.fragment.app.FragmentManager
import app.editor9.ExportMode

/**
 * Shows the loading dialog of an import or an export, with its progress; its cancel control runs
 * the given action. One dialog at most: showing another first closes the one shown.
 */
class LoadingController {

    private var dialog: LoadingDialogFragment? = null

    fun show(manager: FragmentManager, mode: ExportMode, onCancel: () -> Any?) {
        hide()
        val loading = LoadingDialogFragment.newLoadingDialogFragment(mode)
        loading.onCancelAction = { onCancel() }
        loading.show(manager, TAG)
        dialog = loading
    }

    fun updateProgress(progress: Int) {
        dialog?.updateProgress(progress)
    }

    fun hide() {
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }

    private companion object {
        const val TAG = "LoadingDialogFragment"
    }
}
