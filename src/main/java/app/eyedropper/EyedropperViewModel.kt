package app.eyedropper

/**
 * The eyedropper's state shared by the controls bound to it (bindEyedropper): the colour it last picked over the
 * video, null until it has picked one.
 */
class EyedropperViewModel {
    var pickedColor: Int? = null
}
