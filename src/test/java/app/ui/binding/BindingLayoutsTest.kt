/*
 * Checks, under Robolectric, that the app's binding classes bind their layouts: each layout is
 * inflated in one of three ways and handed to its binding, whose result must be non-null. Plain
 * layouts go through inflate, layouts with a merge root through merged, and bindings that take a
 * fragment through fragment, which shows the layout inside the activity built as host. The log is
 * cleared before the calls and checked after them, so any entry under the ErrorReporter tag
 * written while binding fails the test.
 */
package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.camera.reset.BindingFactory
import app.databinding.FragmentTrackCutBottomSheetBinding
import app.ui.binding2.CaptionsEditorBinding
import app.ui.binding2.EditVolumeV2BottomSheetBinding
import app.ui.binding2.FragmentVideoPreviewBinding
import app.ui.binding2.ImageOnlyBinding
import app.ui.binding2.ImagesPagerHolder
import app.ui.binding2.TimelineEffectEditorBinding
import app.ui.binding2.VideoEditorBinding
import app.ui.binding3.ListLayoutBinding
import app.ui.binding4.FragmentGarneRexV2SearchBinding
import app.ui.binding4.ListGroupBinding
import app.ui.bindings.ColorPickerBindings
import bindings.TimelineContainerBinding
import bindings.TimelineV2Binding
import com.fenriro.sdk.veui.databinding.DialogEditEqualizerEffectsBinding
import com.fenriro.sdk.veui.databinding.DrawV2BottomSheetBinding
import com.fenriro.sdk.veui.databinding.EffectsV2BottomSheetBinding
import com.fenriro.sdk.veui.databinding.FragmentAdjustAudioV2Binding
import com.fenriro.sdk.veui.databinding.FragmentCropVideoV2Binding
import com.fenriro.sdk.veui.databinding.SpeedV2BottomSheetBinding
import com.fenriro.sdk.veui.databinding.TextStyleBottomSheetBinding
import com.fenriro.sdk.veui.databinding.VideoDragDropV2BottomSheetBinding
import com.fenriro.sdk.veui.databinding.VideoTrimV2BottomSheetBinding
import databinding.FragmentEditorV2Binding
import delegates.BindingFunction
import lambdas.BindingFactories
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
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.databinding.CaptionsDeleteDialogFragmentBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Each binding class of the app finds every view that it requires in the layout it binds. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    /**
     * The application context is wrapped in Theme_Circliva so that theme attributes used by the
     * layouts resolve against the app's theme.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Circliva)
    private val inflater = LayoutInflater.from(context)
    private val parent = FrameLayout(context)

    /**
     * With attachToRoot false the layout's own root view is returned, not parent; parent only
     * supplies layout params and gains no children, so one parent serves every call.
     */
    private fun inflate(layout: Int): View = inflater.inflate(layout, parent, false)

    /** A layout whose root is a merge, inflated into its view as the view's constructor does. */
    private fun merged(layout: Int): View = FrameLayout(context).also { inflater.inflate(layout, it, true) }

    /**
     * The program's activity: it starts the editor's Koin modules, which views such as the second timeline read as
     * they are made, and hosts a fragment showing each layout, as the screens that bind through BindingFactory show theirs.
     */
    private val host = Robolectric.buildActivity(VideoCreationActivity::class.java).setup().get()
    /**
     * The Fragment constructor taking a layout inflates that layout when its view is created, and
     * commitNow runs the add at once, so the fragment already has its view when a factory reads
     * it. Fragments go into android.R.id.content and are never removed, so each call adds one more
     * to host.
     */
    private fun fragment(layout: Int): Fragment =
        Fragment(layout).also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }

    @Test
    fun everyBindingFindsTheViewsOfItsLayout() {
        // host is built with the test instance, before this method runs; clearing here drops
        // whatever it logged, so the last check sees only entries from the binding calls below.
        ShadowLog.clear()
        // One binding class is checked through three entry points: inflate into the shared parent,
        // inflateCheckableEffect into a fresh ConstraintLayout, and bind on a view inflated from
        // another layout.
        assertNotNull(EffectItemBinding.inflate(inflater, parent))
        assertNotNull(EffectItemBinding.inflateCheckableEffect(inflater, ConstraintLayout(context)))
        assertNotNull(EffectItemBinding.bind(inflate(R.layout.item_photo_editor_action_button)))

        // One inflated templates layout feeds two HeaderBinding entry points, each bound to a
        // sub-view looked up by id instead of the layout's root.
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
        assertNotNull(FragmentTrackCutBottomSheetBinding.bind(inflate(R.layout.fragment_track_cut_bottom_sheet)))
        assertNotNull(VideoTrimBinding.bind(inflate(R.layout.fragment_hands_free)))
        assertNotNull(CaptionsEditorBinding.bind(inflate(R.layout.captions_bottom_sheet)))
        assertNotNull(EditVolumeV2BottomSheetBinding.bind(inflate(R.layout.edit_volume_v2_bottom_sheet)))
        assertNotNull(FragmentVideoPreviewBinding.bind(inflate(R.layout.fragment_video_preview_v2)))
        // view_editor_board has a merge root, so it is inflated into a new FrameLayout and that
        // container is bound; view_video_editor below is handled the same way.
        assertNotNull(ImageOnlyBinding.bind(merged(R.layout.view_editor_board)))
        assertNotNull(ImagesPagerHolder.bind(inflate(R.layout.fragment_images_editor)))
        assertNotNull(TimelineEffectEditorBinding.bind(inflate(R.layout.fragment_timeline_editor)))
        assertNotNull(ListLayoutBinding.bind(inflate(R.layout.fragment_gallery)))
        assertNotNull(FragmentGarneRexV2SearchBinding.bind(inflate(R.layout.fragment_audio_browser_v2_search)))
        assertNotNull(ListGroupBinding.bind(inflate(R.layout.fragment_audio_browser_v2_tracks)))
        assertNotNull(ColorPickerBindings.bind(inflate(R.layout.color_picker_bottom_sheet)))
        assertNotNull(DialogEditEqualizerEffectsBinding.bind(inflate(R.layout.dialog_edit_equalizer_effects)))
        assertNotNull(DrawV2BottomSheetBinding.bind(inflate(R.layout.draw_v2_bottom_sheet)))
        assertNotNull(EffectsV2BottomSheetBinding.bind(inflate(R.layout.effects_v2_bottom_sheet)))
        assertNotNull(FragmentAdjustAudioV2Binding.bind(inflate(R.layout.fragment_adjust_audio_v2)))
        assertNotNull(FragmentCropVideoV2Binding.bind(inflate(R.layout.fragment_crop_video_v2)))
        assertNotNull(SpeedV2BottomSheetBinding.bind(inflate(R.layout.speed_v2_bottom_sheet)))
        assertNotNull(TextStyleBottomSheetBinding.bind(inflate(R.layout.text_style_bottom_sheet)))
        assertNotNull(VideoDragDropV2BottomSheetBinding.bind(inflate(R.layout.video_drag_drop_v2_bottom_sheet)))
        assertNotNull(VideoTrimV2BottomSheetBinding.bind(inflate(R.layout.video_trim_v2_bottom_sheet)))
        assertNotNull(FragmentEditorV2Binding.bind(inflate(R.layout.fragment_editor_v2)))
        assertNotNull(VideoEditorBinding.bind(merged(R.layout.view_video_editor)))
        // These two bindings inflate their own layouts, each into a fresh FrameLayout instead of
        // the shared parent.
        assertNotNull(TimelineContainerBinding.inflate(inflater, FrameLayout(context)))
        assertNotNull(TimelineV2Binding.inflate(inflater, FrameLayout(context)))
        // BindingFactories is invoked with a plainly inflated view, whereas BindingFunction and
        // the BindingFactory calls below are invoked with a fragment from fragment(), whose view
        // is already created inside host.
        assertNotNull(BindingFactories(1, 15)(inflate(R.layout.fragment_camera)))
        assertNotNull(BindingFunction(1, 8)(fragment(R.layout.fragment_ai_clipping)))
        assertNotNull(BindingFactory(1, 2)(fragment(R.layout.fragment_editor_interactions)))
        assertNotNull(BindingFactory(1, 3)(fragment(R.layout.fragment_editor_interaction_on_video)))
        assertNotNull(BindingFactory(1, 4)(fragment(R.layout.fragment_pip_settings)))
        assertNotNull(BindingFactory(1, 5)(fragment(R.layout.fragment_loading)))
        assertNotNull(BindingFactory(1, 7)(fragment(R.layout.dialog_edit_track)))
        assertNotNull(BindingFactory(1, 11)(fragment(R.layout.fragment_dialog_info_alert)))
        assertNotNull(BindingFactory(1, 14)(fragment(R.layout.fragment_editor_stickers)))
        assertNotNull(BindingFactory(1, 15)(fragment(R.layout.fragment_template_editor)))
        assertNotNull(BindingFactory(1, 16)(fragment(R.layout.fragment_template_preview)))
        // fragment_templates_list is checked twice: its sub-views earlier through HeaderBinding,
        // and here as a whole through a fragment.
        assertNotNull(BindingFactory(1, 17)(fragment(R.layout.fragment_templates_list)))
        assertNotNull(BindingFactory(1, 18)(fragment(R.layout.fragment_editor_text)))
        assertNotNull(BindingFactory(1, 22)(fragment(R.layout.fragment_video_trimmer)))

        // The failure message joins every ErrorReporter entry, so a failing run shows what was
        // logged; a binding that logged there fails the test even though it returned non-null
        // above.
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").joinToString { it.msg }, ShadowLog.getLogsForTag("ErrorReporter").isEmpty())
    }
}
