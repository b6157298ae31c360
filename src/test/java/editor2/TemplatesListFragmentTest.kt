package editor2

import app.store.markOnline
import app.store.TemplateStoreServer
import app.store.TemplatesConfig
import com.bumptech.glide.c_2
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The templates job: the store's templates are listed, and a tapped one opens in the template preview. */
@RunWith(RobolectricTestRunner::class)
class TemplatesListFragmentTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val store by lazy { TemplateStoreServer(folder.root) }

    @After
    fun stopStore() = store.stop()

    @Test
    fun listedTemplateOpensInThePreview() {
        val base = store.start()
        File(folder.root, "response.json").writeText(
            """{"categories":[{"name":"Travel","templates":[{"name":"Trip","duration":3000,"previewUrl":"${base}trip.jpg",""" +
                """"videoUrl":"${base}trip.mp4","audioUrl":"${base}trip.aac","clips":[1000,2000],"effects":[]}]}]}"""
        )
        val activity = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
        markOnline(activity)
        // The program's setting for the store's address, pointed at this machine.
        loadKoinModules(module { single { TemplatesConfig(base, null) } })
        val list = TemplatesListFragment()
        c_2.M(activity.supportFragmentManager, list, "TemplatesListFragment", R.id.videoCreationFragmentContainer, false)
        // No licence is set: the list's own check refuses; the test goes on behind it, with the list's load (its retry).
        assertThrows(IllegalArgumentException::class.java) { activity.supportFragmentManager.executePendingTransactions() }
        TemplateActionHandler(list, 1).invoke(list.binding.root)
        val deadline = System.currentTimeMillis() + 20000
        while ((list.viewModel.state.value as UiState).let { it.viewCells.isEmpty() && it.errorType == null } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val template = (list.viewModel.state.value as UiState).viewCells.filterIsInstance<Category2>().first().templates.first().item
        TemplateActionHandler(list, 2).invoke(template)
        // The preview opens; as it reports its opening, the licence is asked again and refuses: the job stops there.
        assertThrows(IllegalArgumentException::class.java) { ShadowLooper.idleMainLooper() }
        val preview = activity.supportFragmentManager.findFragmentByTag("TemplatePreviewFragment") as TemplatePreviewFragment
        assertEquals("Trip", preview.template.name)
        assertEquals(listOf(1000L, 2000L), preview.template.clips)
    }
}
