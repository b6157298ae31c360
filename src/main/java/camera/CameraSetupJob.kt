package camera

/** CameraFragment's setup job in the view model's scope: one of the fragment's view model jobs (ViewModelJobs kind 1). */
internal typealias CameraSetupJob = ViewModelJobs
