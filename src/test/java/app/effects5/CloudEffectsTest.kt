package app.effects5

import app.store.markOnline
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import result.Result

/**
 * The camera's AR effects from the cloud, behind the launcher's licence check: the cloud effects repository, as the
 * effects module registers it ("backendArEffectsRepository", DefinitionFactory kind 24: the cloud client behind the
 * network check, the effect folders, the effects store), reads the effects downloaded on the device, then lists the
 * cloud's; the cloud's address is the licence's ("arEffectsCloudUrl" of the player module, EditorDefinitions kind 6),
 * so without a licence the list is refused there.
 */
@RunWith(RobolectricTestRunner::class)
class CloudEffectsTest {
    @Test
    fun cloudListAsksTheLicenceForTheCloudAddress() {
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        markOnline(activity)
        val repository = GlobalContext.get().get<EffectRepository>(named("backendArEffectsRepository"))

        val result = runBlocking { (repository as BackendEffectsRepository).loadEffects() }

        var cause: Throwable = (result as Result.Error).exception
        while (cause.cause != null) cause = cause.cause!!
        assertTrue(cause is IllegalArgumentException && cause.message!!.startsWith("SDK License is unknown!"))
    }
}
