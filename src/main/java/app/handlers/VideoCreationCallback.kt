/*
 * Maps an integer action code from VideoCreationActivity to one step: reading an intent extra,
 * launching a permission request, opening app settings, finishing the activity or stopping an
 * export. Codes that read extras return the value, which can be null when the extra is absent;
 * every other code returns Unit. The code is fixed at construction, so an instance performs the
 * same step each time it is invoked.
 */
package app.handlers

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import app.gallery3.Draft
import app.gallery3.TrackData
import app.parcel.base.EditorType
import app.editor9.LowerThirdData
import app.camera.ar.PipConfig
import app.export.StoppedState
import app.export2.ExportModule
import app.ui.AppUi
import app.files.ActivityHelper
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.fenriro.sdk.veui.data.templates.TemplateEffect

/**
 * Implements () -> Any?, so callers cast the result according to the code they passed.
 */
class VideoCreationCallback(private val activity: VideoCreationActivity, private val action: Int) : () -> Any? {

    /**
     * Any code outside 0..23 falls through to requesting gallery permissions (D).
     */
    override fun invoke(): Any? {
        // Code 21 has no branch either, so it also reaches the gallery permission request. Several
        // codes share a step: 0 and 14 request the required permissions, 9, 11, 12, 15 and 18
        // finish the activity, and 13, 17, 19 and 20 open app settings.
        when (action) {
            0 -> {
                activity.permissionLauncher.launch(activity.getRequiredPermissions())
            }
            1 -> {
                return activity.intent.getParcelableExtra<Parcelable>("EXTRA_ADDITIONAL_EXPORT_DATA")
            }
            2 -> {
                return activity.intent.getParcelableExtra<TrackData>("EXTRA_AUDIO_TRACK_DATA")
            }
            3 -> {
                return activity.intent.getParcelableExtra<TemplateEffect>("EXTRA_PREDEFINED_TEXT_EFFECT")
            }
            4 -> {
                return activity.intent.getParcelableExtra<LowerThirdData>("EXTRA_PREDEFINED_LOWER_THIRD_EFFECT")
            }
            5 -> {
                // A missing extra gives an empty array; each element is cast to Uri, so any other
                // Parcelable throws ClassCastException.
                return activity.intent.getParcelableArrayExtra("EXTRA_PREDEFINED_VIDEOS")?.map {
                    it as Uri
                }?.toTypedArray() ?: emptyArray<Uri>()
            }
            6 -> {
                // Without EXTRA_BUNDLE an empty Bundle is used, so the flag defaults to true, just
                // as when the bundle lacks the key.
                val bundle = activity.intent.extras?.getBundle("EXTRA_BUNDLE") ?: Bundle()
                return bundle.getBoolean("ENABLE_RECORDING_WITHOUT_MASK", true)
            }
            7 -> {
                return activity.intent.getParcelableExtra<PipConfig>("EXTRA_PICTURE_IN_PICTURE_CONFIG")
            }
            8 -> {
                return activity.intent.getParcelableExtra<Draft>("EXTRA_PREDEFINED_DRAFT")
            }
            9 -> {
                activity.finish()
            }
            10 -> {
                activity.cameraPermissionLauncher.launch(AppUi.cameraPermissions)
            }
            11 -> {
                activity.finish()
            }
            12 -> {
                activity.finish()
            }
            13 -> {
                ActivityHelper.openAppSettings(activity)
            }
            14 -> {
                activity.permissionLauncher.launch(activity.getRequiredPermissions())
            }
            15 -> {
                activity.finish()
            }
            16 -> {
                // The cast is to a non-null EditorType, so a missing extra throws instead of
                // returning null.
                return activity.intent.getSerializableExtra("EXTRA_ENTRY_POINT") as EditorType

            }
            17 -> {
                ActivityHelper.openAppSettings(activity)
            }
            18 -> {
                activity.finish()
            }
            19 -> {
                ActivityHelper.openAppSettings(activity)
            }
            20 -> {
                ActivityHelper.openAppSettings(activity)
            }
            22 -> {
                // The export's coroutine job is cancelled first; the active session, if any, is
                // then flagged cancelled before its current step is stopped and detached.
                // StoppedState is posted even when no session exists.
                val exportRequest = activity.viewModel.exportRequest
                exportRequest.job?.cancel(null)
                // store is cast to ExportModule, so any other store type throws
                // ClassCastException.
                val task = (exportRequest.store as ExportModule).exportTaskFactory.activeSession
                if (task != null) {
                    task.cancelled = true
                    task.currentStep?.onStop()
                    task.currentStep = null
                }
                exportRequest.lifecycleData.postValue(StoppedState())
            }
            23 -> {
                activity.audioPermissionLauncher.launch(AppUi.microphonePermissions)
            }
            else -> activity.requestGalleryPermissions()
        }
        // Reached only by branches that do not return a value themselves.
        return Unit
    }
}
