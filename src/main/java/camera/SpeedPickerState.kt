package camera

/**
 * While the speed picker is open; the overlay shows the picker and keeps the features expand toggle.
 */
class SpeedPickerState : CameraState()
