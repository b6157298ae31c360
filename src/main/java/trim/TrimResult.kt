package trim

import app.effects7.Dimensions

/**
 * The trimmer screen's trim result as its dialog shows it (TrimmerFragment.trimResult): an alert that
 * AlertDialogHelper shows, with its title, icon, message and buttons.
 */
typealias TrimResult = Dimensions
