package app.editor7

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.ParcelUuid
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.editor.ui.EffectsConstants
import app.drafts.DraftsFragment
import app.editor6.createDraft
import app.editor9.DecorAlignment
import app.editor9.LowerThirdData
import app.gallery3.CheckableData
import app.gallery3.Draft
import app.parcel.base.EditorType
import app.ui.AppUi
import com.circliva.circliva.R
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.ve.flow.failuresOnOtherThreads
import com.fenriro.sdk.ve.flow.forgetLicence
import com.fenriro.sdk.ve.flow.idleUntil
import com.fenriro.sdk.ve.flow.koinAnewAtTheStart
import com.fenriro.sdk.ve.flow.licensed
import com.fenriro.sdk.ve.flow.openEditorV2
import com.fenriro.sdk.ve.flow.settle
import com.fenriro.sdk.ve.flow.startBehindTheLicence
import com.fenriro.sdk.ve.flow.twoClips
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import drafts.DraftsManager
import effects3.LowerThirdEffect
import flutter.bridge.GeneratedPluginRegistrant
import gm.MethodChannel
import org.json.JSONObject
import plugin.HostEngine
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Job 18, lower thirds, as far as the first commit carries it: no editor button or menu makes a new lower third (the
 * second editor lists its tool only with a lower-third config, which the host's config makes, but its tap opens nothing),
 * so a lower third comes into the editor only with a draft that holds one. Here the second editor's session, on two
 * clips, gets a lower third (its label's two lines and its texture) and saves it as it saves every object; the session is kept as a draft of its
 * own, as the first editor's save copies it; then, from the host's drafts entry point in a new start, the drafts
 * screen's edit reopens it, and the second editor restores the lower third from the draft's files with its label and
 * texture. From the host's call, its config (the editorConfig block's supportsLowerThirds) lists the tool, which a tap
 * picks (README).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [app.egl.HostEGL14::class, app.egl.HostMediaCodec::class])
class LowerThirdDraftJobTest {
    @After
    fun forget() {
        forgetLicence()
        Thread.setDefaultUncaughtExceptionHandler(null)
        koinAnewAtTheStart()
    }

    @Test
    fun aDraftHoldingALowerThirdReopensInTheEditorWithItsLabel() {
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val activity = startBehindTheLicence()
        val editor = openEditorV2(activity, twoClips(activity))
        val manager = editor.viewModel.effectsManager

        val label = LowerThirdData("Jane Doe", R.color.white, 0, "Reporter", R.color.activeRed, 0, Color.BLUE, DecorAlignment.TOP)
        val texture = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val lowerThird = LowerThirdEffect(ParcelUuid(UUID.randomUUID()), 0, 1000, 0,
            ObjectEffectCoordinatesParams(0.1f, 0.7f, 0.8f, 0.2f, 1f, 0f), System.currentTimeMillis(), texture, label)
        runBlocking { manager.setEffect(lowerThird) }
        manager.setEffects(manager.buildEffectList(listOf(lowerThird), true), true)
        settle()
        val drafts = GlobalContext.get().get<DraftsManager>()
        val saved = drafts.createDraft(Bundle())
        activity.finish()

        // A new start from the host's drafts entry point: the drafts screen lists the draft, and its edit opens it.
        koinAnewAtTheStart()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, *AppUi.mediaPermissions)
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoCreationActivity::class.java)
            .putExtra("EXTRA_ENTRY_POINT", EditorType.DRAFTS)
        val again = Robolectric.buildActivity(VideoCreationActivity::class.java, intent).setup().get()
        assertTrue(idleUntil { again.supportFragmentManager.findFragmentByTag("DraftsFragment")?.isResumed == true })
        val screen = again.supportFragmentManager.findFragmentByTag("DraftsFragment") as DraftsFragment
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(idleUntil { screen.adapterLazy.value.currentList.any { (it as Draft).hasSameCreationTime(saved) } })
        val position = screen.adapterLazy.value.currentList.indexOfFirst { (it as Draft).hasSameCreationTime(saved) }
        assertTrue(idleUntil { screen.binding.rvContent.findViewHolderForAdapterPosition(position) != null })
        val card = screen.binding.rvContent.findViewHolderForAdapterPosition(position)!!.itemView
        card.findViewById<View>(R.id.draftOptionsButton).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.draftOptionsEditButton).performClick()
        assertTrue(idleUntil { again.supportFragmentManager.fragments.any { it is EditorFragment && it.isResumed } })
        val reopened = again.supportFragmentManager.fragments.first { it is EditorFragment } as EditorFragment
        assertTrue(idleUntil { reopened.viewModel.effectsManager.getEffectList(true).any { it is LowerThirdEffect } })
        settle()

        val restored = reopened.viewModel.effectsManager.getEffectList(true).filterIsInstance<LowerThirdEffect>().single()
        assertEquals(label, restored.data)
        assertEquals(lowerThird.uuid to (0L to 1000L), restored.uuid to (restored.startOnTimelineMs to restored.effectDurationMs))
        assertEquals(64 to 16, restored.bitmap.width to restored.bitmap.height)
        assertEquals(Color.BLUE, restored.bitmap.getPixel(32, 8))
        assertTrue(failures.toString(), failures.isEmpty())
    }

    @Test
    fun theHostsConfigListsTheLowerThirdToolInTheSecondEditor() {
        licensed()
        koinAnewAtTheStart()
        val failures = failuresOnOtherThreads()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val engine = HostEngine(host)
        GeneratedPluginRegistrant.registerWith(engine)
        engine.attachToActivity(host)
        val config = JSONObject().put("editorConfig", JSONObject().put("supportsVisualEffects", true).put("supportsLowerThirds", true))
        MethodChannel(engine.messenger, "video_editor").invokeMethod("startVideoEditor",
            mapOf("token" to "host-token", "config" to config.toString(), "extras" to emptyMap<String, Any>()), null)
        val activity = startBehindTheLicence(intent = shadowOf(host).nextStartedActivity)
        val editor = openEditorV2(activity, twoClips(activity))

        // The tools bar: the lower third tool last, after those that the block leaves on (no music: its audio editing is off).
        val tools = editor.binding.effectTypesList
        assertTrue(tools.isShown)
        tools.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        tools.layout(0, 0, 4000, 300)
        assertEquals(EffectsConstants.LOWER_THIRD, editor.viewModel.toolList.last())
        assertTrue(EffectsConstants.MUSIC !in editor.viewModel.toolList)
        val tool = tools.findViewHolderForAdapterPosition(editor.viewModel.toolList.lastIndex)!!.itemView
        assertEquals(activity.getString(R.string.editor_category_lower_third), tool.findViewById<TextView>(R.id.text).text.toString())
        assertTrue(tool.isShown)
        // A tap picks it (its row checked); the first commit opens nothing for it (README).
        tool.performClick()
        assertTrue(idleUntil { (editor.effectTypesAdapter!!.currentList.last() as CheckableData<*>).checked })
        assertTrue(failures.toString(), failures.isEmpty())
    }
}
