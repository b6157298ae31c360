package app.files

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Given to a text field as both its selection and its insertion action mode: no mode starts, so the
 * field shows no cut, copy or paste toolbar over the text being edited.
 */
class SelectionActionModeCallback : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode) = Unit
}
