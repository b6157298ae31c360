package app.handlers

// VideoCreationCallback's action 21, moved here verbatim: nothing creates it, and it reads
// VideoCreationViewModel.initialize and ImagesEditorFragment.viewModel, which exist nowhere. VideoCreationCallback
// keeps the roles that the program creates. This file stays out of the build (README, not-compiled.txt).

import app.editor6.ImagesEditorFragment
import app.extensions.findFragment

private object VideoCreationCallbackLibraryRoles {
class VideoCreationCallback(private val activity: VideoCreationActivity, private val action: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (action) {
            21 -> {
                // Re-initializes the view model and re-subscribes the observer, then refreshes the
                // images fragment only if it is attached.
                activity.viewModel.initialize(true)
                activity.viewModel.sessionEvents.removeObserver(activity.observer)
                findFragment(
                    activity,
                    "ImagesEditorFragment",
                    ImagesEditorFragment::class.java
                )?.viewModel?.refresh()


            }
        }
    }
}
}
