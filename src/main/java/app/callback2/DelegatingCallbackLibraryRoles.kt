package app.callback2

// DelegatingCallback's roles that nothing in the project creates, moved here verbatim: the project creates only
// DelegatingCallback(PoolTimeoutAction, 10), the licence listener that VideoPlayer hands to
// LicenseController.fetchLicenseState, and DelegatingCallback(VideoPlayerThread, 11), which GLEffectsDrawer reads its
// player thread back through. The rest are copies of library internals: ExoPlayer's SEI and user-data readers' message
// consumers (kinds 0 and 1: the caption data handed on to CEA-608/708 parsing), Firebase tasks' completion listeners
// (kind 3 finishes a messaging intent, kind 4 completes a task source, the rest cancel a timeout's ScheduledFuture) and
// a view filter that matches a view against an array of classes. Their interfaces and types exist nowhere, so this
// file stays out of the build (README, not-compiled.txt).

import android.content.Intent
import android.view.View
import app.adapter.DoneCallback
import bits.BitReader2
import keys.KeyProvider
import layout.LayoutHelper
import loader.ApiClient
import loader.ImageLoaderCallback
import media.AnimatorHolder
import media.CombineAudioContinuation
import session.AnalyticsSession
import java.util.concurrent.ScheduledFuture

internal class DelegatingCallbackLibraryRoles(
    private val target: Any,
    private val kind: Int,
) : LayoutHelper, ImageLoaderCallback, KeyProvider, AnalyticsSession {

    override fun dispatch(
        remoteId: Long,
        response: BitReader2,
    ) {
        val source = target as MissingAudioException
        // Kind 0 goes to the primary path, and every other value goes to the secondary one.
        when (kind) {
            0 -> DoneCallback.dispatchPrimary(remoteId, response, source.kind)
            else -> DoneCallback.dispatchSecondary(remoteId, response, source.kind)
        }
    }

    override fun isInstanceOfAny(view: View): Boolean {
        val targets = target as Array<Class<*>>
        for (clazz in targets) {
            if (clazz.isInstance(view)) return true
        }
        // An empty array matches nothing.
        return false
    }

    override fun cancelTask(task: ApiClient) {
        when (kind) {
            3 -> AnimatorHolder.completeIntent(target as Intent)
            4 -> (target as CombineAudioContinuation).completion.complete(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }
}
