package camera

/**
 * The view model's recording callback (CameraViewModel.recordingCallback), in the (view model, kind) form that the
 * view model builds it in (kind 1); nothing reads it or calls a member of it, so it holds only what it is built from.
 */
class CameraCallback(val viewModel: CameraViewModel, val kind: Int)
