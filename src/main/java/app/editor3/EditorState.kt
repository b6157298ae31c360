package app.editor3

import com.circliva.circliva.R

/**
 * The player state that the editors follow: playing, paused, or held while the user drags the
 * timeline. iconRes is the theme attribute of the play button's icon in that state (pause while
 * playing, play while paused); tracking the timeline keeps the icon that is shown.
 */
enum class EditorState(val iconRes: Int?) {
    PLAYING(R.attr.trimmer_pause_icon),
    PAUSED(R.attr.trimmer_play_icon),
    USER_TRACKING_TIMELINE(null)
}
