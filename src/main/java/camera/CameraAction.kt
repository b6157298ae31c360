package camera

/**
 * The camera screen's bound actions under the name the delete-last-video alert (SwitchedCallback kind 25) gives
 * them: kind 6 removes the last recorded segment, 7 and 8 close the controls panel.
 */
typealias CameraAction = ArgumentThunk
