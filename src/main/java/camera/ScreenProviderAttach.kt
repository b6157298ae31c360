package camera

import app.stories.ScreenProvider
import java.lang.ref.WeakReference

/** Attaches the provider to its host screen: it registers the launchers its launch goes through (onStart). */
fun ScreenProvider.attach(host: WeakReference<*>) = onStart(host)
