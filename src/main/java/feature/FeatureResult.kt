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

/**
 * The launchers (EditorViewModel's galleryLauncher and trackLauncher) under the editor's names for the
 * first commit's ScreenProvider: the provider that a build without the feature gets, which answers no screen.
 */
typealias StubLauncher = app.stories.DisabledScreenProvider

/** Asks the launcher for its screen: a request to launch, or the data at once. */
fun app.stories.ScreenProvider.provide(context: android.content.Context, bundle: android.os.Bundle): FeatureResult =
    createScreen(context, bundle)

/** Hands the launcher its host, held weakly, when the editor's view is created. */
fun app.stories.ScreenProvider.attach(host: java.lang.ref.WeakReference<*>) = onStart(host)

/** Launches a pending request; its result reaches [onResult]. */
fun app.stories.ScreenProvider.observe(host: java.lang.ref.WeakReference<*>, request: Intent, onResult: Function1<*, *>) =
    launch(host, request, onResult)
