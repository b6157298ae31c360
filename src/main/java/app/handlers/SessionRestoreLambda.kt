/*
 * Rebuilds the stack of screens for the last saved editing session and posts it to the view model.
 * It first settles the entry point, then pops each stored restore step and maps it to a fragment.
 * Editor steps map to the V2 or legacy editor, camera and trimmer steps map to their screens when
 * their conditions hold, and AI clipping or app start steps map to the entry screen. Steps that
 * yield null are dropped. The finished Stack, the force flag and the entry point go out together
 * through restoreSessionEvent.
 */
package app.handlers

import android.util.Log
import androidx.core.os.bundleOf
import app.editor9.EditorArgs
import app.editor9.EditorArgsV2
import camera.CameraFragment
import session.SessionType
import com.google.android.gms.internal.play_billing.AppHelpers
import app.editor2.EditorSessionProvider
import app.editor6.VideoEditorFragment
import app.editor7.EditorFragment
import prirenix.PrireNixFragmentFactory as EditorEntryFragment
import app.video.TrackUtils
import session.RestoreStepType
import java.util.Stack
import app.parcel.base.EditorType
import app.parcel.base.VideoRangeList
import app.torridex.SessionEditor
import drafts.DraftsManager
import drafts.RestoreSessionArgs
import app.stories.BaseStoriesFragment
import app.stories.ConsumableValue
import trimmer.VideoTrimmerFragment
import app.utils.CommonUtils

class SessionRestoreLambda(
    private val creationViewModel: VideoCreationViewModel,
    private val force: Boolean,
    private val enableRecordingWithoutMask: Boolean
) {

    /**
     * Runs without suspending and returns Unit on its one exit path.
     */
    fun invokeSuspend(): Unit? {
        val viewModel = creationViewModel
        val sessionManager = viewModel.sessionManager

        val bundle = viewModel.arguments
        val sessionProvider: EditorSessionProvider = sessionManager.sessionRepository
        val draftsManager: DraftsManager = sessionManager.sessionController
        val sessionEditor: SessionEditor = sessionManager.entryPointStorage as SessionEditor

        val entryPoint: EditorType = sessionEditor.loadEntryPoint()
        val defaultEntryPoint1: EditorType = EditorType.DEFAULT
        // A loaded DEFAULT entry point is saved back and the session provider refreshed; any other
        // value is kept as is. Either result becomes the manager's entry point and is read back as
        // currentEntryPoint for the step checks.
        val newEntryPoint = if (entryPoint == defaultEntryPoint1) {
            Log.d("SessionManager", "Serialize entry point = $defaultEntryPoint1")
            sessionEditor.saveEntryPoint(defaultEntryPoint1)
            sessionProvider.refreshState()
            defaultEntryPoint1
        } else {
            entryPoint
        }

        sessionManager.entryPoint = newEntryPoint
        // Editor V2 is used unless the arguments turn it off
        val supportsV2 = bundle.getBoolean("EXTRA_USE_EDITOR_V2", true)

        Log.d("SessionManager", "loadLastSession force = $force, supportsV2 = $supportsV2")

        // Steps are popped from data, so the first one popped ends up at the bottom of result and
        // the last one popped becomes its top.
        val data = sessionManager.appConfig.getLastSessions(supportsV2)
        val currentEntryPoint = sessionManager.entryPoint

        val result = Stack<BaseStoriesFragment>()

        while (data.isNotEmpty()) {
            val session = data.pop()

            val sessionType = session.type
            val sessionSource = session.musicTrack
            val sessionSources = session.videoRecords

            var baseStoriesFragment: BaseStoriesFragment? = null

            when (sessionType) {
                RestoreStepType.EDITOR -> {
                    val supportedEntryPoints = sessionManager.toEntryPoints(sessionSources)
                    // Only the result of AppHelpers.isEnteredFromDrafts decides isDrafts. That value gates the
                    // parent-draft step here and the camera and trim checks below.
                    val isDrafts = AppHelpers.isEnteredFromDrafts(currentEntryPoint)
                    val supportsEditorV2 = bundle.getBoolean("EXTRA_USE_EDITOR_V2", true)

                    Log.d("SessionManager", "restoreEditorSession: isDrafts = $isDrafts, supportsEditorV2 = $supportsEditorV2, count ranges = ${supportedEntryPoints.size}")

                    // With no entry points from the stored records, no editor screen is made, and
                    // the refresh and draft work are skipped.
                    if (supportedEntryPoints.isEmpty()) {
                        baseStoriesFragment = null
                    } else {
                        sessionProvider.refreshState()

                        if (isDrafts) {
                            val draft = draftsManager.currentDraftState.value
                            // With a parent draft, the parent is opened first, its editor effects
                            // are loaded into the active session's settingsFlow, and then the
                            // current draft is reopened. The effects are read between the two
                            // opens. Without a parent, nothing is opened here.
                            draft.parent?.let {
                                DraftsManager.openDraft(draftsManager, it, false, bundle, 6)
                                val activeSession = sessionProvider.state
                                activeSession.settingsFlow.value = (sessionProvider.source as SessionEditor).loadEditorEffects()
                                DraftsManager.openDraft(draftsManager, draft, false, bundle, 6)
                            }
                        }

                        if (supportsEditorV2) {
                            val editorSessionV2 = sessionEditor.loadEditorSessionV2()
                            if (editorSessionV2 != null) {
                                val timelineClips = editorSessionV2.playlist.toSourceInfos()
                                var isVideoSourceMissingOrBroken = false

                                // One unavailable clip source is enough to stop the V2 restore.
                                // This editor step then yields nothing rather than falling back to
                                // the legacy editor.
                                if (timelineClips.isNotEmpty()) {
                                    for (clip in timelineClips) {
                                        if (!CommonUtils.isSourceUriAvailable(clip, sessionManager.context)) {
                                            isVideoSourceMissingOrBroken = true
                                            break
                                        }
                                    }
                                }

                                if (isVideoSourceMissingOrBroken) {
                                    Log.e("SessionManager", "Cannot restore Editor V2: video sources are missing or broken!", null)
                                    baseStoriesFragment = null
                                } else {
                                    // The V2 launcher is prepared before the fragment is built.
                                    // The fragment's arguments carry only the saved session and
                                    // the recording flag.
                                    sessionManager.editorV2Launcher.prepare()
                                    val editorArgsV2 = EditorArgsV2(editorSessionV2, enableRecordingWithoutMask, null, null, null)
                                    val editorV2Fragment = EditorFragment()
                                    editorV2Fragment.arguments = bundleOf("EXTRA_EDITOR_ARGS" to editorArgsV2)
                                    baseStoriesFragment = editorV2Fragment
                                }
                            } else {
                                baseStoriesFragment = null
                            }
                        } else {
                            // The legacy editor gets the ranges wrapped in a VideoRangeList and
                            // the track check on those ranges.
                            val videoRangeList = VideoRangeList(supportedEntryPoints)
                            val videoSourceType = TrackUtils.hasSelectedTrack(videoRangeList.ranges)
                            val editorArgs = EditorArgs(videoRangeList, true, videoSourceType, enableRecordingWithoutMask)
                            val videoEditorFragment = VideoEditorFragment()
                            videoEditorFragment.arguments = bundleOf("EXTRA_EDITOR_ARGS" to editorArgs)
                            baseStoriesFragment = videoEditorFragment
                        }
                    }
                }
                RestoreStepType.CAMERA -> {
                    val isEmpty1 = sessionSources.isEmpty()
                    val isEmpty2 = result.isEmpty()
                    val supportsEditorV2 = bundle.getBoolean("EXTRA_USE_EDITOR_V2", true)
                    val isDrafts = AppHelpers.isEnteredFromDrafts(currentEntryPoint)

                    // && binds tighter than ||, so the camera is skipped when entered from drafts,
                    // or when there are no video records and either nothing is restored yet or the
                    // entry point is not CAMERA. Example: no records, an editor already in result,
                    // and entry point CAMERA evaluates to false || (true && (false || false)),
                    // which is false, so the camera is restored.
                    if (isDrafts || isEmpty1 && (isEmpty2 || currentEntryPoint != EditorType.CAMERA)) {
                        Log.d("SessionManager", "Cannot restore camera session: empty")
                        baseStoriesFragment = null
                    } else {
                        Log.d("SessionManager", "Restore camera session")
                        val sessionType1 = SessionType.RESTORED_SESSION
                        val arguments = bundleOf(
                            "ENABLE_RECORDING_WITHOUT_MASK" to enableRecordingWithoutMask,
                            "EXTRA_USE_EDITOR_V2" to supportsEditorV2
                        )
                        baseStoriesFragment = camera.SessionFactory.newInstance(sessionSource, null, sessionType1, arguments)
                    }
                }
                RestoreStepType.TRIMMER -> {
                    val supportedEntryPoints = sessionManager.toEntryPoints(sessionSources)
                    val isEmpty = result.isEmpty()
                    val isDrafts1 = AppHelpers.isEnteredFromDrafts(currentEntryPoint)

                    // Skipped when there are no entry points, or when a screen is already restored
                    // and the session came from drafts. Entered from drafts with an empty result,
                    // the trimmer is still restored.
                    if (supportedEntryPoints.isEmpty() || !isEmpty && isDrafts1) {
                        Log.d("SessionManager", "Cannot restore trimmer session")
                        baseStoriesFragment = null
                    } else {
                        Log.d("SessionManager", "Restore trimmer session: isDrafts = $isDrafts1")
                        sessionManager.analytics.refresh()
                        baseStoriesFragment = VideoTrimmerFragment.newInstance(VideoRangeList(supportedEntryPoints), sessionSource, true, null, enableRecordingWithoutMask)
                    }
                }
                // The AI clipping step (the session store's AI_CLIPPING) always yields the clipping screen,
                // opened not from the editor, even with no entry points.
                RestoreStepType.AI_CLIPPING, RestoreStepType.APP_START -> {
                    // APP_START steps take this same path, so they also produce the entry screen
                    // from whatever ranges the records give.
                    val supportedEntryPoints1 = sessionManager.toEntryPoints(sessionSources)
                    baseStoriesFragment = EditorEntryFragment.newInstance(VideoRangeList(supportedEntryPoints1), false)
                }
            }

            // Null results are never pushed, so result holds only created fragments and may be
            // empty.
            if (baseStoriesFragment != null) {
                result.push(baseStoriesFragment)
            }
        }

        // The entry point is read from the manager again at posting time instead of reusing
        // currentEntryPoint.
        val entryPoint2 = sessionManager.entryPoint
        val isForceRestore = force
        viewModel.restoreSessionEvent.postValue(ConsumableValue(RestoreSessionArgs(result, isForceRestore, entryPoint2)))

        return Unit
    }
}
