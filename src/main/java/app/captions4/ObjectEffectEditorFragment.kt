package app.captions4

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Size
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import app.audio.ComponentGetter
import app.editor7.CaptionsBottomSheet
import app.di2.ApkHelper
import app.editor.bridge.EditorDispatcher
import app.editor3.ActionAdapter
import app.editor7.ProviderLambda
import app.editor9.EditorEffectsManager
import app.editor9.EffectRenderer
import app.effects7.ImageLoading
import app.parcel.base.VideoRangeList
import app.stories.BaseStoriesFragment
import app.torridex.SessionEditor
import app.timeline.TimelineStateObserver
import app.ui.binding2.TimelineEffectEditorBinding
import app.value.StringValue
import com.circliva.circliva.R
import org.koin.android.ext.android.get
import ui.media.LayoutChangeListener as SheetLayoutListener
import viewbinding.viewBinding

/**
 * Object effect editor screen: texts (and captions) or stickers over the video, as
 * EXTRA_EFFECT_TYPE says, edited on a timeline and a board. Its view model is the captions
 * processor; the callers' multi-kind helpers (EditorLambda, EditorObserver, EffectsListCallback,
 * EditorActionHandler, TimelineStateObserver kinds 6 to 10) do the work.
 */
class ObjectEffectEditorFragment : BaseStoriesFragment(R.layout.fragment_timeline_editor) {

    companion object Helpers {
        @JvmField
        internal val Companion = ApkHelper()

        @JvmField
        internal val APK_HELPER = Companion
    }

    @get:JvmName("getBinding32")
    val binding by viewBinding(TimelineEffectEditorBinding::bind)

    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ProviderLambda(20, this, ComponentGetter(this, 28)).invoke() as CaptionsProcessor
    }

    val effectClassLazy: Lazy<Class<*>> = lazy(LazyThreadSafetyMode.NONE) {
        EditorLambda(this, 6).invoke() as Class<*>
    }

    /** True when the screen was opened for captions: it then shows the captions sheet. */
    val standaloneLazy: Lazy<Boolean> = lazy(LazyThreadSafetyMode.NONE) {
        EditorLambda(this, 7).invoke() as Boolean
    }

    private val videoRanges by lazy(LazyThreadSafetyMode.NONE) {
        EditorLambda(this, 5).invoke() as VideoRangeList
    }

    @JvmField
    val adapterLazy: Lazy<ActionAdapter> = lazy(LazyThreadSafetyMode.NONE) {
        EditorLambda(this, 8).invoke() as ActionAdapter
    }

    private val boardActionCallback = EditorDispatcher(this, 1)

    /** A back press applies the edited effects; the screen closes once they are applied. */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            EditorLambda(this@ObjectEffectEditorFragment, 1).invoke()
        }
    }

    fun getViewModel(): CaptionsProcessor = viewModelLazy.value

    fun viewModel(): CaptionsProcessor = viewModelLazy.value

    /** Called once the effects are applied, possibly off the main thread. */
    fun onEffectsApplied() {
        val activity = activity ?: return
        activity.runOnUiThread {
            backPressedCallback.isEnabled = false
            activity.supportFragmentManager.popBackStack()
        }
    }

    /** Hides the video and the board while another editor opens over this one. */
    fun setPreviewVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.timelineEffectEditorSurfaceView.visibility = visibility
        binding.timelineEffectEditorBoardView.visibility = visibility
    }

    /** From the top of the timeline to the bottom of the screen: the sheets cover the timeline. */
    fun getSheetMaxHeight(): Int = heightBelow(binding.timelineEffectEditorVideoTimelineParentView)

    /** From the top of the video to the bottom of the screen. */
    fun getTimelineHeight(): Int = heightBelow(binding.timelineEffectEditorSurfaceView)

    private fun heightBelow(view: View): Int {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return Resources.getSystem().displayMetrics.heightPixels - location[1]
    }

    fun showCaptionsSheet() {
        getViewModel().setPlayState(false, false)
        // The sheet's captions go through the effects manager, which writes its whole session: it starts from the stored
        // one, whose playlist is this editor's clips (its default session's empty playlist would drop them from the draft).
        get<EditorEffectsManager>().run { (projectRepository as SessionEditor).loadEditorSessionV2()?.let { project = it } }
        val sheet = CaptionsBottomSheet()
        sheet.arguments = bundleOf(
            "PEEK_HEIGHT" to getSheetMaxHeight(),
            "MAX_HEIGHT" to getTimelineHeight()
        )
        sheet.show(requireActivity().supportFragmentManager, "CaptionsBottomSheet")
    }

    override fun getEmptyItems(): Sequence<View> {
        return sequenceOf(binding.timelineEffectEditorParentView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onPause() {
        super.onPause()
        getViewModel().setPlayState(false, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = getViewModel()
        viewModel.prepare(binding.timelineEffectEditorSurfaceView.holder, videoRanges.ranges.toList())

        with(binding.timelineEffectEditorVideoTimelineView) {
            // The clips' strip, as the blur editor's: its thumbs give the editor its duration.
            setActionCallback(ObjectEffectTimelineCallback(this@ObjectEffectEditorFragment))
            setVideoRanges(videoRanges.ranges, emptyList())
            setTimelineViewProvider(
                ProviderLambda(18, this@ObjectEffectEditorFragment, StringValue("objectEffectTimelineViewProvider"))
                    .invoke() as EffectRenderer
            )
            setTimelineCount(viewModel.captionIndex)
            updateScroll()
        }

        with(binding) {
            timelineEffectEditorActionButtonsRecyclerView.adapter = adapterLazy.value
            timelineEffectEditorBoardView.setImageLoader(
                ProviderLambda(19, this@ObjectEffectEditorFragment, EditorLambda(this@ObjectEffectEditorFragment, 4))
                    .invoke() as ImageLoading
            )
            timelineEffectEditorBoardView.onActionCallback = boardActionCallback
            timelineEffectEditorBoardView.visibility = View.VISIBLE
        }

        val owner = viewLifecycleOwner
        val binding = binding
        viewModel.playing.observe(owner) { TimelineStateObserver(binding, 6).invoke(it) }
        viewModel.timelineIndexData.observe(owner) { TimelineStateObserver(binding, 7).invoke(it) }
        viewModel.thumbnailData.observe(owner) { TimelineStateObserver(binding, 8).invoke(it) }
        viewModel.clipsData.observe(owner) {
            val effects = it.orEmpty()
            TimelineStateObserver(binding, 9).invoke(effects)
            EffectsListCallback(binding, this, 0).invoke(effects)
        }
        viewModel.selectedClip.observe(owner) { EffectsListCallback(binding, this, 1).invoke(it) }
        viewModel.viewportState.observe(owner) { TimelineStateObserver(binding, 10).invoke(it) }
        viewModel.errorData.observe(owner, EditorObserver(this, 0) as Observer<in Any?>)

        // The captions sheet follows the screen's bottom edge.
        view.addOnLayoutChangeListener(SheetLayoutListener(this, 1))
        EditorLambda(this, 3).invoke()
        if (standaloneLazy.value) {
            EditorLambda(this, 2).invoke()
        }
        // Before the first layout the timeline's size is read by a layout listener instead.
        if (!view.isLaidOut || view.isLayoutRequested) {
            view.addOnLayoutChangeListener(app.editor.LayoutChangeListener(this, 7))
        } else {
            // the timeline size is measured but not applied
            Size(binding.timelineEffectEditorVideoTimelineView.width, binding.timelineEffectEditorVideoTimelineView.height)
        }
    }
}
