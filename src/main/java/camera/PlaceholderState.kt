package camera

/**
 * What the camera's gallery button shows: the newest gallery item (Content) or nothing
 * (EmptyPlaceholder). CameraSessionLambda mode 1 posts one when the camera starts, and
 * CameraStateObserver mode 5 draws it on the button.
 */
abstract class PlaceholderState
