package app.tracking

/**
 * What the user added in the editors, as analytics reports it (PlaybackViewModelBase.logEvent): the
 * event's "type" is the constant's name in lower case. EffectsEditorCallback picks the logged name by
 * position: COLOR (3) and TRANSITION (8) log the effect's resource id, MASK (5) its title and
 * VISUAL (6) its title in lower case.
 */
enum class AnalyticsType {
    MUSIC,
    TEXT,
    STICKER,
    COLOR,
    SPEED,
    MASK,
    VISUAL,
    TEXT_STYLE,
    TRANSITION,
    PIXELATION,
    LOWER_THIRD,
    CAPTIONS,
}
