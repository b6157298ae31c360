/*
 * Handles the map of permission results for several requests made by the video creation activity;
 * caseId picks the gallery, camera, record-audio, camera-opening, storage-export or media flow.
 * Each case decides from the map whether access was granted and, where relevant, informs the
 * current fragment. On denial it shows an InfoAlertDialogFragment whose buttons are
 * VideoCreationCallback instances; their caseIds select what each button does. Granted flows
 * continue directly, by opening a template gallery, the camera, starting export or invoking
 * closeMediaSource.
 */
package app.handlers

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentManager
import app.stories.InfoAlertDialogFragment
import camera.CameraFragment
import core.GalleryPermissionsListener
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.circliva.circliva.R
import editorhost.EditorHostFragment
import navigation.findCurrentFragment
import navigation.findNavHostOrNull
import java.util.Objects

/** Handles permission request results for [activity]; [caseId] selects which request this is. */
class PermissionResultHandler(val activity: VideoCreationActivity, val caseId: Int) : ActivityResultCallback<Map<String, Boolean>> {

    /**
     * Each key is a permission name, and its value tells whether that permission was granted.
     */
    override fun onActivityResult(result: Map<String, Boolean>) {
        when (caseId) {
            0 -> {
                Objects.toString(result)
                // all is true on an empty map, so an empty result counts as granted here and in
                // cases 1 and 2.
                val granted = result.values.all { it }
                // The fragment is told the outcome either way; the safe cast skips any current
                // fragment that is not a gallery listener.
                val fragment = activity.findCurrentFragment() as? GalleryPermissionsListener
                fragment?.onGalleryPermissionsGranted(granted)
                if (!granted) {
                    InfoAlertDialogFragment.show(
                        activity.supportFragmentManager,
                        activity.getString(R.string.permission_gallery_description_message),
                        activity.getString(R.string.permission_dialog_settings),
                        VideoCreationCallback(activity, 13),
                        null
                    )
                }
                // The pending template is opened and then cleared only when access is granted, so
                // it cannot open twice; after a denial it stays stored.
                if (granted) {
                    val template = activity.pendingTemplate
                    if (template != null) {
                        activity.openTemplateGallery(template)
                    }
                    activity.pendingTemplate = null
                }
            }
            1 -> {
                val granted = result.values.all { it }
                val fragment = activity.findCurrentFragment() as? CameraFragment
                // The camera fragment gets the outcome whether or not access was granted.
                fragment?.startCameraIfGranted(granted)
                if (!granted) {
                    InfoAlertDialogFragment.show(
                        activity.supportFragmentManager,
                        activity.getString(R.string.permission_camera_description_message),
                        activity.getString(R.string.permission_dialog_settings),
                        VideoCreationCallback(activity, 19),
                        null
                    )
                }
            }
            2 -> {
                val granted = result.values.all { it }
                activity.findCurrentFragment()
                if (!granted) {
                    InfoAlertDialogFragment.show(
                        activity.supportFragmentManager,
                        activity.getString(R.string.permission_record_audio_description_message),
                        activity.getString(R.string.permission_dialog_settings),
                        VideoCreationCallback(activity, 20),
                        null
                    )
                }
            }
            3 -> {
                // An empty map contains no false, so it goes straight to openCamera.
                if (result.containsValue(false)) {
                    val denied = result.filterValues { !it }.keys.toTypedArray()
                    // The pop is inclusive, so the camera entry and everything above it leave the
                    // back stack; this is skipped when there is no nav host.
                    if (activity.findNavHostOrNull() != null) {
                        activity.supportFragmentManager.popBackStack("CameraFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                    // A permission without rationale was permanently denied: point the user to the settings
                    for (permission in denied) {
                        // The first denied permission with no rationale ends the handler after
                        // showing the settings dialog. For example, if two permissions are denied
                        // and only the second lacks rationale, the settings dialog still appears.
                        if (!activity.shouldShowRequestPermissionRationale(permission)) {
                            InfoAlertDialogFragment.show(
                                activity.supportFragmentManager,
                                activity.cameraPermissionMessage(),
                                activity.getString(R.string.permission_dialog_settings),
                                VideoCreationCallback(activity, 17),
                                VideoCreationCallback(activity, 18)
                            )
                            return
                        }
                    }
                    // This is reached only when every denied permission still has rationale, so
                    // the dialog offers to ask again.
                    InfoAlertDialogFragment.show(
                        activity.supportFragmentManager,
                        activity.cameraPermissionMessage(),
                        activity.getString(R.string.permission_dialog_allow),
                        VideoCreationCallback(activity, 14),
                        VideoCreationCallback(activity, 15)
                    )
                } else {
                    activity.openCamera()
                }
            }
            4 -> {
                // Only an explicit false counts as denied. A missing key gives null and goes to
                // startExport().
                if (result["android.permission.WRITE_EXTERNAL_STORAGE"] == false) {
                    val fragment = activity.findCurrentFragment() as? EditorHostFragment
                    // The denied flag is set only when the current fragment is the editor host.
                    fragment?.setPermissionDenied(true)
                } else {
                    activity.startExport()
                }
            }
            else -> {
                // Any single denial takes this path. An empty map calls closeMediaSource.
                if (result.containsValue(false)) {
                    activity.showMediaPermissionDialog()
                } else {
                    // This is reached when every value is true, including an empty map.
                    activity.closeMediaSource.invoke()
                }
            }
        }
    }
}
