package core

import app.stories.ContentItem
import app.stories.RequestUi

/**
 * The trimmer screen's names for what a screen provider's createScreen answers: an intent to
 * launch (the gallery's screen), or the picked data itself. The data carries no type of its own.
 */
typealias LaunchIntentResult = RequestUi

@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias DataResult<T> = ContentItem
