package app.stories

data class ContentItem(val content: Any?) : Screen() {
    /** The content under the name the music editor's picker result reads it by (MusicEditorCallback: the picked track). */
    @JvmField
    val item: Any? = content


    /**
     * Prints the label Content rather than the class name; a null list prints as null.
     */
    override fun toString(): String = "Content(content=$content)"
}
