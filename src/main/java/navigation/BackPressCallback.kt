package navigation

/** A screen's back-press handler, registered on the activity's OnBackPressedDispatcher. */
typealias BackPressCallback = androidx.activity.OnBackPressedCallback
