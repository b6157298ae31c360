package camera

/**
 * The camera facings as FacingState, the view model's setFacing and the saved preference carry them
 * (kotlin.collections.Outlined.facingName names them, Outlined.lensFacing maps them to the lens facing).
 */
object CameraFacingSide {
    const val FRONT = 2
    const val BACK = 3
}
