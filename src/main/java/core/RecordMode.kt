package core

/** The camera's record mode (PHOTO, STORY, VIDEO), which the editor opens the gallery for. */
typealias RecordMode = camera.MediaType

/** A record mode's id, as the gallery's arguments carry it: its kind. */
val RecordMode.id: Int get() = kind
