package prirenix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.stories.RequestUi
import app.stories.Screen
import app.stories.ScreenProvider
import java.lang.ref.WeakReference

// The music picker's steps (a ScreenProvider's) under the names the screen's pick (PrireNixClickListener kind 11)
// calls them: the host is handed in, the request resolved to a screen, and the found screen's intent launched.
internal fun ScreenProvider.attach(host: WeakReference<*>) = onStart(host)

internal fun ScreenProvider.resolve(context: Context, params: Bundle): Screen? = createScreen(context, params)

internal fun ScreenProvider.open(host: WeakReference<*>, entry: Intent, onResult: (Any?) -> Unit) =
    launch(host, entry, onResult)

internal val RequestUi.entry: Intent get() = intent
