package mode

/**
 * The open type that fragments' companion objects are held as (PipLayoutFunction holds
 * PipSettingsFragment.Companion, ViewEventHandler2 AudioSearchFragment.companion) and that
 * ViewDelegate kind 10 creates with no arguments. No caller reads a member of it.
 */
open class ModeItem
