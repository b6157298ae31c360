package dialogs

import app.camera.reset.CameraResetGallerySessionDialogFragment

/**
 * The host that the camera's gallery-session reset dialog looks for on its parent fragment
 * (CameraFragment): the dialog's own Callback marker, under the name the camera screen implements.
 */
typealias AlertDialogHost = CameraResetGallerySessionDialogFragment.Callback
