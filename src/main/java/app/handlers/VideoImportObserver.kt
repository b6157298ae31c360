/*
 * Routes LiveData emissions for four kinds of owner through one Observer: kind picks both how the
 * emitted data is read and what the owner does with it. Kind 0 drives video import on a
 * VideoCreationActivity, turning each consumed ImportState into an editor state update, then
 * opening the editor that matches the layout mode held in value, or cleaning up after a failure.
 * Kind 1 shows a track download error snackbar, kind 2 registers a one-time merged effects source,
 * and the remaining kinds rebuild the masks list. Value and owner are cast per kind, so each must
 * match the kind it was constructed with.
 */
package app.handlers

import actions.RetryImportAction
import prirenix.PrireNixFragmentFactory
import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.LambdaObserver
import billing.BillingHelper
import connectivity.ApplicationContextHelper as BundleFactory
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.data.templates.Template
import com.bumptech.glide.CommonHelpers
import com.circliva.circliva.R
import app.tasks.AreaComparator
import app.editor.ui.EffectsConstants
import app.layout.TwoViewBinding
import app.effects7.CameraLayoutType
import app.effects7.ActivityPermissionCallback as MediaAccessChecker
import app.decoder.EditorUtils
import effectlist.EffectListMerger
import app.stories.ConsumableValue as Event
import filters.PathFilter
import effects2.CheckableEffectsBundle
import app.editor4.MediaIOException
import app.bitmap.BitmapPixels
import app.torridex.SessionEditor
import app.torridex.SessionFileRepository as SessionSerializer
import tasks.SerializeTask
import editor2.TemplateEditorFragment
import alerttypes.AlertType
import ui.EffectItemMapper
import app.editor9.EditorEffectsManager as MasksViewModel
import app.ui.AppUi
import app.ui.FileUtils
import app.parcel.base.TimedVideoItem
import app.editor6.EditorV1ViewModel as EditorEffectsViewModel
import videoeditor.EffectOrderComparator
import videoeditor.EffectsUpdateHandler
import app.editor6.VideoEditorFragment
import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.dialog.AlertDialogHelper
import app.effects7.Dimensions
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class VideoImportObserver : Observer<Any?> {
    /**
     * Selects the onChanged branch: 0 import, 1 download error, 2 effects merge, and 3 or any
     * other number the masks rebuild.
     */
    val kind: Int
    /**
     * Per-kind extra input: the CameraLayoutType mode for kind 0, a TwoViewBinding for kind 1, the
     * MediatorLiveData to detach from for kind 2, and the selected Uri otherwise. Kind 0 leaves it
     * null until the mode is assigned from outside.
     */
    var value: Any? = null
    /**
     * The object each branch acts on, cast to VideoCreationActivity, VideoEditorFragment,
     * EditorEffectsViewModel or MasksViewModel according to kind.
     */
    val owner: Any?

    /** The masks list's selected uri (kind 3's value), which the effects manager sets before each rebuild. */
    var selectedUri: Any?
        get() = value
        set(uri) {
            value = uri
        }

    constructor(owner: MasksViewModel) {
        this.kind = 3
        this.owner = owner
        // Starting at Uri.EMPTY lets the masks branch's non-null Uri cast succeed before any mask
        // has been selected.
        this.value = Uri.EMPTY
    }

    constructor(owner: VideoCreationActivity) {
        // No mode is set here; a success or failure that arrives before value holds a
        // CameraLayoutType throws UninitializedPropertyAccessException.
        this.kind = 0
        this.owner = owner
    }

    /**
     * Takes any kind with its value and owner as given; nothing here checks that they match the
     * casts onChanged makes for that kind.
     */
    constructor(kind: Int, value: Any?, owner: Any?) {
        this.kind = kind
        this.value = value
        this.owner = owner
    }

    override fun onChanged(data: Any?) {
        when (this.kind) {
            0 -> {
                val owner = owner as VideoCreationActivity
                // The Event wrapper is consumed here; a null content matches none of the state
                // checks below and ends in the unhandled-state warning.
                val getOrNull = (data as Event<ImportState>).consume()
                if (getOrNull is InProgress) {
                    ImportVideo(getOrNull.progress).also { owner.updateEditorState(it) }
                } else if (getOrNull is ImportSuccess) {
                    // Success and failure both first pass Cancelled.INSTANCE to updateEditorState
                    // before any mode-specific work, so that update happens even if the mode
                    // lookup below then throws.
                    Cancelled.INSTANCE.also { owner.updateEditorState(it) }
                    val importSuccess = getOrNull
                    val rangeList = importSuccess.ranges
                    val source_videos = importSuccess.bundle
                    val local_mode = value as CameraLayoutType?
                        ?: throw UninitializedPropertyAccessException("lateinit property mode has not been initialized")
                    val ranges = rangeList.ranges
                    // With no ranges, every mode branch is skipped, but the owner still receives
                    // Cancelled above.
                    if (ranges.isNotEmpty()) {
                        // Dispatch is on the mode's ordinal: 1 does nothing and any ordinal above
                        // 5 throws NoWhenBranchMatchedException through unsupported().
                        when (local_mode.ordinal) {
                            0 -> {
                                val accessChecker = owner.mediaAccessChecker.value as MediaAccessChecker
                                // the view model has to be set before the sources are collected
                                owner.viewModel
                                // Mode 0 asks the activity's permission callback about every
                                // picked media uri, each range's source uri followed by its image
                                // source uri when it has one; the trimmer opens only if that check
                                // returns true, with the range list and the camera track currently
                                // stored in the camera track view model.
                                val clipsList = accessChecker.hasAccess(
                                    owner,
                                    ArrayList<Uri>().apply {
                                        for (clip in ranges) {
                                            add(clip.sourceUri)
                                            clip.imageSourceUri?.let { add(it) }
                                        }
                                    }
                                )

                                if (clipsList) {
                                    owner.openTrimmer(rangeList, owner.viewModel.cameraTrackViewModel.readTrack(), null)
                                }
                            }

                            1 -> {}
                            2 -> {
                                // Mode 2 appends the ranges to an already shown clips fragment;
                                // when findClipsFragment returns null the ranges are dropped.
                                BitmapPixels.findClipsFragment(owner)?.addClips(ranges)
                            }

                            3 -> {
                                val viewModel = owner.viewModel
                                val flags = BillingHelper.state()
                                if (
                                        flags.isEnabled &&
                                        (flags.isPurchased || flags.isTrial) &&
                                        viewModel.canUseClipping()
                                    ) {
                                    viewModel.clippingState
                                }
                                // The clipping fragment receives the ranges whenever
                                // findClippingFragment finds one.
                                BitmapPixels.findClippingFragment(owner)?.addClips(ranges)
                            }

                            // The session is reset and given the default aspect settings before
                            // the AI clipping fragment opens on it; its entry point is AI clipping,
                            // which the session restore reads (CameraSessionStore).
                            4 -> {
                                (owner.viewModel.sessionEditor as SessionEditor).reset()
                                owner.viewModel.sessionManager.saveEntryPoint(app.parcel.base.EditorType.AI_CLIPPING)
                                val can_be_empty_def = EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_SETTINGS
                                (owner.viewModel.sessionEditor as SessionEditor).setAspectSettings(can_be_empty_def)
                                val supportFragmentManager = owner.supportFragmentManager
                                CommonHelpers.replaceFragment(
                                    supportFragmentManager,
                                    PrireNixFragmentFactory.newInstance(rangeList, false),
                                    "PrireNixFragment",
                                    R.id.videoCreationFragmentContainer,
                                    false
                                )
                            }

                            5 -> {
                                val parcelable: Template? =
                                    source_videos.getParcelable("template")
                                // Template editing needs both the Template parcelable and the
                                // selected durations list from the success bundle; if either is
                                // missing only a warning is logged and no fragment opens.
                                val arrayList = source_videos.getIntegerArrayList("templateSelectedDurations")
                                if (parcelable == null || arrayList == null) {
                                    Log.w("VideoCreationActivity", "Cannot start template editing: null", null)
                                } else {
                                    val viewModel2 = owner.viewModel
                                    val can_be_empty_def = EditorAspectSettings.EDITOR_V2_DEFAULT_ASPECT_SETTINGS
                                    (viewModel2.sessionEditor as SessionEditor).setAspectSettings(can_be_empty_def)

                                    val newArrayList = ArrayList<TimedVideoItem>(
                                        minOf(
                                            ranges.size,
                                            arrayList.size
                                        )
                                    )
                                    val iterator =
                                        ranges.iterator()
                                    val it2 = arrayList.iterator()
                                    // Ranges and durations are paired by position and the loop
                                    // stops at the shorter list. With three ranges and durations
                                    // [1500, 2500], two items are built: the first range copied
                                    // with durationMs 1500 and positionMs 1500, the second with
                                    // 2500 for both, and the third range is dropped.
                                    while (iterator.hasNext()) {
                                        if (!it2.hasNext()) {
                                            break
                                        }
                                        val duration_on_play = iterator.next()
                                        val duration = it2.next().toLong()
                                        newArrayList.add(
                                            TimedVideoItem(
                                                positionMs = duration,
                                                item = duration_on_play.copy(durationMs = duration)
                                            )
                                        )
                                    }
                                    val supportFragmentManager = owner.supportFragmentManager
                                    val fragment = TemplateEditorFragment()
                                    // The template editor reads the paired items under ARG_VIDEOS
                                    // and the template under ARG_TEMPLATE.
                                    fragment.setArguments(
                                        BundleFactory.bundleOf(
                                            "ARG_VIDEOS" to newArrayList,
                                            "ARG_TEMPLATE" to parcelable
                                        )
                                    )
                                    CommonHelpers.replaceFragment(
                                        supportFragmentManager,
                                        fragment,
                                        "TemplateEditorFragment",
                                        R.id.videoCreationFragmentContainer,
                                        false
                                    )
                                }
                            }

                            else -> EffectsConstants.unsupported()
                        }
                    }
                } else if (getOrNull is ImportFailure) {
                    // Failure handling runs in three steps: editor state, user message, then
                    // mode-specific cleanup; the mode is required here as for success.
                    Cancelled.INSTANCE.also { owner.updateEditorState(it) }
                    val importFailure = getOrNull
                    val importMode = value as CameraLayoutType?
                        ?: throw UninitializedPropertyAccessException("lateinit property mode has not been initialized")
                    val imageGalleryContent = importFailure.cause

                    if (imageGalleryContent != null) {
                        // A failure with a cause always shows a snackbar, the no-space-left
                        // message for MediaIOException and the generic video creation error for
                        // anything else.
                        val message = if (imageGalleryContent is MediaIOException) R.string.err_no_space_left else R.string.err_video_creation
                        AppUi.showSnackbar(message, owner.binding.container)
                    } else if (!importFailure.cancelled) {
                        // Without a cause, a cancelled import shows nothing; otherwise the
                        // IMPORT_FAILED alert offers a RetryImportAction bound to this activity
                        // and mode.
                        val alertHelper = owner.viewModel.alertHelper
                        // The alert helper receives the activity only through a WeakReference, so
                        // it does not keep the activity reachable.
                        var weak_context = WeakReference<Context?>(owner)
                        val fragmentManager = owner.supportFragmentManager
                        alertHelper.show(
                            weak_context,
                            fragmentManager,
                            AlertType.IMPORT_FAILED,
                            RetryImportAction(13, owner, importMode)
                        )
                    }

                    // Cleanup runs whatever message was shown, and only for modes 0 and 2; every
                    // other mode leaves its files as they are.
                    when (importMode.ordinal) {
                        0 -> {
                            val session_editor = owner.viewModel.sessionEditor as SessionEditor
                            session_editor.sessionFileRepository.also { file_repo_wrapper ->
                                Log.d("SessionEditor", "Clear movies")
                                // The stored camera track is read from the session file before the
                                // movies directory is emptied and the editor invalidated, and that
                                // same track is then serialized back, so clearing the recorded
                                // movies keeps the session's camera track.
                                file_repo_wrapper.readCameraTrack(
                                    session_editor.getSessionFile()
                                ).also {
                                    val dir = session_editor.appStorage.directories().moviesDir
                                    // mkdirs makes sure a missing movies directory exists before
                                    // clearDirectory runs on it.
                                    if (!dir.exists()) {
                                        dir.mkdirs()
                                    }
                                    FileUtils.clearDirectory(dir)
                                    session_editor.invalidate()
                                    val file = session_editor.getSessionFile()
                                    SessionSerializer.logThreadInfo("serializeCameraTrack")
                                    file_repo_wrapper.invokeSynchronized(
                                        file,
                                        SerializeTask(it, file_repo_wrapper, file, 16)
                                    )
                                }
                            }
                        }

                        2 -> {
                            // Mode 2 cleanup needs the clips fragment; the paths of the uris its
                            // clips view model still lists are given as a PathFilter, with the
                            // import directory's files, to filterInvalidFiles.
                            BitmapPixels.findClipsFragment(owner)?.let {
                                val clipsViewModel = it.clipsViewModel()
                                val iterable = clipsViewModel.ranges()
                                val file_strings = iterable.map { range -> range.uri.path }
                                val session_editor = clipsViewModel.sessionEditor as SessionEditor
                                val file_temp = session_editor.appStorage.directories().importDir
                                // listFiles returns null when the directory cannot be listed, in
                                // which case no filtering happens.
                                if (!file_temp.exists()) {
                                    file_temp.mkdirs()
                                }
                                file_temp.listFiles()?.let { file_temp_list ->
                                    FileUtils.filterInvalidFiles(
                                        file_temp_list,
                                        PathFilter(file_strings, 8)
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Reached for states other than progress, success and failure, including a
                    // null from consume().
                    Log.w("VideoCreationActivity", "Unhandled video import state - $getOrNull", null)
                }
            }

            1 -> {
                val event = data as Event<Unit>?
                if (event != null) {
                    // The snackbar shows only when consume() yields content; a null Event or null
                    // content is ignored.
                    val content = event.consume()
                    if (content != null) {
                        // value must be the TwoViewBinding whose container is a FrameLayout, and
                        // owner the VideoEditorFragment supplying the download error text.
                        val one_side_ads_view = (value as TwoViewBinding).container as FrameLayout
                        val message = (owner as VideoEditorFragment).getString(R.string.err_download_track)
                        AppUi.createSnackbar(one_side_ads_view, message)
                    }
                }
            }

            2 -> {
                (value as MediatorLiveData<*>).removeObserver(this)
                val sortedWith =
                    (data as List<Effect>).sortedWith(
                        EffectOrderComparator(1)
                    )
                val identifiers = sortedWith.map { it.title }
                // The flag starts true and is shared by reference with EffectsUpdateHandler, which
                // receives it together with the view model and the titles of the effects in
                // comparator order.
                val delay_ms = Ref.BooleanRef()
                delay_ms.element = true
                val viewModel = owner as EditorEffectsViewModel
                val mergedEffects =
                    viewModel.mergedEffects
                val lifecycle =
                    viewModel.repository.effectsData
                // From here on, each emission of the repository's effects data reaches the handler
                // through mergedEffects.
                mergedEffects.addSource(
                    lifecycle,
                    LambdaObserver(
                        14,
                        EffectsUpdateHandler(
                            viewModel,
                            identifiers,
                            delay_ms
                        )
                    )
                )
            }

            else -> {
                val effects = data as List<Effect>
                val owner = owner as MasksViewModel
                val sortedWith = effects.sortedWith(
                    AreaComparator(21)
                )
                val source_video = sortedWith.map { it.title }
                // The masks list always starts with the owner's empty effect, followed by the
                // merged effect items built from the effects and their sorted titles.
                val ids = listOf(owner.emptyEffect) +
                    EffectListMerger.merge(
                        effects,
                        source_video,
                        true,
                        EffectItemMapper(0)
                    )
                val selectedUri = value as Uri
                val effectsData = owner.effectsData
                val context = owner.context
                val title = context.getString(R.string.menu_item_masks)
                // The selected uri marks which entries are checked and picks the selection; all
                // three, with the masks menu title, replace effectsData's value in one bundle.
                val checkedEffects = EditorUtils.markSelectedEffects(ids, selectedUri)
                val selection = owner.selectionFor(selectedUri)
                effectsData.setValue(
                    CheckableEffectsBundle(
                        checkedEffects,
                        title,
                        selection
                    )
                )
            }
        }
    }
}

/** The media access check (the activity's ActivityPermissionCallback): whether the picked media may be used. */
private fun MediaAccessChecker.hasAccess(activity: Activity, uris: ArrayList<Uri>): Boolean = onPermissionResult(activity, uris)

/** The exhaustive when's missing branch: an import mode past the known ones. */
private fun EffectsConstants.Companion.unsupported(): Nothing = throw NoWhenBranchMatchedException()

/**
 * The import failure alert: the retry as its positive action, the helper's default negative and neutral
 * actions (showWithDefaults' 0x20 and 0x40 bits).
 */
private fun AlertDialogHelper.show(context: WeakReference<Context?>, fm: FragmentManager, type: Dimensions, onRetry: () -> Unit) =
    AlertDialogHelper.showWithDefaults(this, context, fm, type, onRetry, null, null, 0x60)
