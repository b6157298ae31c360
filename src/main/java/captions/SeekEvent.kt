@file:JvmName("SeekEvents")

package captions

/**
 * The seek that the captions sheet asks once its segments are (re)loaded (CaptionsLoadLambda mode 0): the position
 * in ms, as CaptionsViewModel's seekEvents carries it to the player's seekTo. A reload starts the preview over from
 * the timeline's start, as adding captions seeks to caption 0 (CaptionsUpdateLambda).
 */
@Suppress("FunctionName")
fun SeekEvent(): Int = 0
