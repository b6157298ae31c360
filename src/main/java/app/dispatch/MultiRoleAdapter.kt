package app.dispatch

/**
 * The music view model's callback that the track list keeps as its dispatcher: a kind-switched
 * callback whose bodies lie with its owner. The list's click handlers read [owner] back (the
 * GarneRexViewModel that created it) to stop loading and refresh the track list.
 */
class MultiRoleAdapter(@JvmField val owner: Any?, @JvmField val kind: Int)
