package base

/**
 * A screen that names itself for the screen-open report (MusicEditorFragment): its title, as
 * BaseStoriesFragment.getTitle gives the name that its opening is reported under; null reports nothing.
 */
interface TitledScreen {
    fun getTitle(): String?
}
