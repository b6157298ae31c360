package camera

/** The screen that the camera shows (CameraViewModel.screenState); CameraFragment's back press compares it with RECORDING. */
enum class ScreenState {
    RECORDING
}
