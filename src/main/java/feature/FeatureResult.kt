package feature

import android.content.Intent

/**
 * What a feature launcher (the gallery, the track picker) answers when the editor asks it for its screen:
 * either a request still to be launched, whose result comes back later to the observer that the editor
 * registers for it, or the data at once.
 */
sealed class FeatureResult

/** The screen must be started with [request]; its result reaches the launcher's observer. */
class FeatureResultPending(val request: Intent) : FeatureResult()

/** The launcher answered at once with [data] (the gallery: the picked media). */
class FeatureResultReady(val data: Any?) : FeatureResult()
