package app.mirefen

/**
 * Item group of the photo editor. The view model keeps one item list per group and picks it by
 * ordinal: RETOUCH 0, FILTERS 1, LOOKS 2, LIPS 3, EYES 4, BACKDROP 5, OVERLAYS 6, HAIR 7, ADJUST 8.
 */
enum class EditorCategory {
    RETOUCH,
    FILTERS,
    LOOKS,
    LIPS,
    EYES,
    BACKDROP,
    OVERLAYS,
    HAIR,
    ADJUST
}
