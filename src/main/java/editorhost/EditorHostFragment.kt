package editorhost

import androidx.fragment.app.Fragment

/**
 * The editor's host screen as the storage permission's result (PermissionResultHandler kind 4) checks for it:
 * it holds the refusal that the handler sets.
 */
open class EditorHostFragment : Fragment() {

    private var permissionDenied = false

    fun setPermissionDenied(denied: Boolean) {
        permissionDenied = denied
    }
}
