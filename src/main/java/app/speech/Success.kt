/*
 * A CaptionsLanguageSelection outcome that carries the resulting captions list.
 */
package app.speech

data class Success(val captions: ArrayList<Caption>) : CaptionsLanguageSelection()
