/*
 * Checks an id against the string forms of two fixed values.
 */
package effects3

fun isAddAudioButtonEffect(id: String): Boolean {
    return id == com.fenriro.sdk.veui.domain.effects.a_2.a.toString()
}

fun isCaptionsButtonEffect(id: String): Boolean {
    return id == com.fenriro.sdk.veui.domain.effects.b_2.a.toString()
}
