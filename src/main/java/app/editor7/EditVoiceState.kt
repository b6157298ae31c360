/*
 * Edit action holding untyped items, whose toString always reports EditVoice.
 */
package app.editor7

data class EditVoiceState(val items: List<Any>) : EditAction() {

    override fun toString(): String {
        return "EditVoice"
    }

}
