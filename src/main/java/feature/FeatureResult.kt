package feature

import android.content.Intent
import app.stories.ContentItem
import app.stories.RequestUi
import app.stories.Screen

/**
 * The editor's names for what a feature launcher (the gallery, the track picker) answers when the
 * editor asks it for its screen: the launchers' own Screen pair. A request still to be launched
 * (RequestUi), whose result comes back later to the observer that the editor registers for it, or
 * the data at once (ContentItem; the gallery: the picked media).
 */
typealias FeatureResult = Screen

typealias FeatureResultPending = RequestUi

typealias FeatureResultReady = ContentItem

/** The screen to start; its result reaches the launcher's observer. */
val RequestUi.request: Intent get() = intent

/** What the launcher answered at once. */
val ContentItem.data: Any? get() = content
