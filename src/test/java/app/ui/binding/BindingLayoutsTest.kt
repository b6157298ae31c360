package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding2.CaptionsListBinding
import app.ui.binding2.FragmentDraftsBinding
import app.ui.binding2.FragmentEditVolumeBinding
import app.ui.binding4.GarneRexBinding
import com.circliva.circliva.R
import com.fenriro.sdk.cameraui.databinding.FragmentLayoutsDialogBinding
import com.fenriro.sdk.core.ui.databinding.FragmentDialogAlertBinding
import com.fenriro.sdk.gallery.databinding.FragmentPreviewBinding
import com.fenriro.sdk.garnerex.databinding.FragmentGarneRexV2BottomSheetBinding
import com.fenriro.sdk.garnerex.databinding.FragmentGarneRexV2CategoriesBinding
import com.fenriro.sdk.garnerex.databinding.FragmentGarneRexV2ErrorBinding
import com.fenriro.sdk.garnerex.databinding.FragmentGarneRexV2MainBinding
import com.fenriro.sdk.veui.databinding.CaptionsDeleteDialogFragmentBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Each binding class of the app finds every view that it requires in the layout it binds. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Circliva)
    private val inflater = LayoutInflater.from(context)
    private val parent = FrameLayout(context)

    private fun inflate(layout: Int): View = inflater.inflate(layout, parent, false)

    @Test
    fun everyBindingFindsTheViewsOfItsLayout() {
        ShadowLog.clear()
        assertNotNull(EffectItemBinding.inflate(inflater, parent))
        assertNotNull(EffectItemBinding.inflateCheckableEffect(inflater, ConstraintLayout(context)))
        assertNotNull(EffectItemBinding.bind(inflate(R.layout.item_photo_editor_action_button)))

        val templates = inflate(R.layout.fragment_templates_list)
        assertNotNull(HeaderBinding.bindNavBar(templates.findViewById(R.id.topContainer)))
        assertNotNull(HeaderBinding.bindErrorView(templates.findViewById(R.id.errorView)))

        assertNotNull(CaptionsListBinding.bind(inflate(R.layout.captions_editing_bottom_sheet)))
        assertNotNull(CameraResetDialogBinding.bind(inflate(R.layout.camera_reset_dialog)))
        assertNotNull(CameraResetGalleryDialogBinding.bind(inflate(R.layout.camera_reset_gallery_dialog)))
        assertNotNull(FragmentDraftsBinding.bind(inflate(R.layout.fragment_drafts)))
        assertNotNull(FragmentEditVolumeBinding.bind(inflate(R.layout.fragment_edit_volume)))
        assertNotNull(GarneRexBinding.bind(inflate(R.layout.fragment_audio_browser)))
        assertNotNull(FragmentLayoutsDialogBinding.bind(inflate(R.layout.fragment_layouts_dialog)))
        assertNotNull(FragmentDialogAlertBinding.bind(inflate(R.layout.fragment_dialog_alert)))
        assertNotNull(FragmentPreviewBinding.bind(inflate(R.layout.fragment_preview)))
        assertNotNull(FragmentGarneRexV2BottomSheetBinding.bind(inflate(R.layout.fragment_audio_browser_v2_bottom_sheet)))
        assertNotNull(FragmentGarneRexV2CategoriesBinding.bind(inflate(R.layout.fragment_audio_browser_v2_categories)))
        assertNotNull(FragmentGarneRexV2ErrorBinding.bind(inflate(R.layout.fragment_audio_browser_v2_error)))
        assertNotNull(FragmentGarneRexV2MainBinding.bind(inflate(R.layout.fragment_audio_browser_v2_main)))
        assertNotNull(CaptionsDeleteDialogFragmentBinding.bind(inflate(R.layout.captions_delete_dialog_fragment)))

        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").joinToString { it.msg }, ShadowLog.getLogsForTag("ErrorReporter").isEmpty())
    }
}
