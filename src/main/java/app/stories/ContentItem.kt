package app.stories

data class ContentItem(val content: Any?) : Screen() {

    /**
     * Prints the label Content rather than the class name; a null list prints as null.
     */
    override fun toString(): String = "Content(content=$content)"
}
