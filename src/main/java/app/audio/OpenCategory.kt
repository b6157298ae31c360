package app.audio

import app.music.CategoryType

/**
 * open the category page.
 */
internal data class OpenCategory(
    val data: CategoryType,
    val replaceExisting: Boolean
) : Action()
