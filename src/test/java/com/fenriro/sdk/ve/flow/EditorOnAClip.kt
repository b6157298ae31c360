package com.fenriro.sdk.ve.flow

import android.net.Uri
import app.editor6.VideoEditorFragment
import app.editor9.EditorArgs
import app.effects7.VideoSourceType
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The first editor opened behind the licence check as the camera's records open it (VideoCreationActivity.openVideoEditor), on a
 * one-second clip (test resource tiny.mp4, 320x240), once it is resumed; the click throttle's interval has passed.
 */
fun openEditorOnAClip(): Pair<VideoCreationActivity, VideoEditorFragment> {
    licensed()
    val activity = startBehindTheLicence()
    val clip = File(activity.cacheDir, "clip.mp4")
    VideoCreationActivity::class.java.getResourceAsStream("/app/gallery4/tiny.mp4")!!.use { input -> clip.outputStream().use { input.copyTo(it) } }
    activity.openVideoEditor(EditorArgs(VideoRangeList(listOf(VideoRecordRange(durationMs = 1000, speed = 1f, sourceUri = Uri.fromFile(clip),
        type = VideoSourceType.GALLERY, pipApplied = false, containsAudio = true))), true, false, true))
    idleUntil { activity.supportFragmentManager.fragments.any { it is VideoEditorFragment && it.isResumed } }
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    return activity to activity.supportFragmentManager.fragments.single { it is VideoEditorFragment } as VideoEditorFragment
}

/** The first editor's tool buttons (the actions row of its overlay view). */
val VideoEditorFragment.tools get() = (binding!!.firstView as EditorOverlayView).binding.actions.binding
