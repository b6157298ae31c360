package musicpicker

/**
 * The music picker's answer that a picker screen was found: the request for the screen (its intent), as the
 * screen providers answer createScreen.
 */
typealias PickerFound = app.stories.RequestUi
