package com.fenriro.sdk.ve.flow

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.gallery4.GalleryFilter
import app.gallery4.TestGallery
import app.gallery4.next
import app.gallery4.openCameraGallery
import app.gallery4.page
import app.gallery4.pick
import app.gallery4.press
import app.ui.AppUi
import org.robolectric.RuntimeEnvironment
import trimmer.VideoTrimmerFragment
import android.view.MotionEvent
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import effects2.Effects
import com.circliva.circliva.R
import app.dialog.AlertDialogFragment
import android.view.View
import app.editor6.VideoEditorFragment
import app.timeline.TimelineEditorFragment
import app.editor9.EditorArgs
import app.effects7.VideoSourceType
import app.parcel.base.VideoRangeList
import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import app.di.VideoEditorModules
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Two one-second clips (64x48 H.264, with sound) that the test writes into the app's cache, as the camera's records are,
 * on a device with an AVC decoder (the clips' validation asks the codec list for one).
 */
fun twoClips(activity: VideoCreationActivity): VideoRangeList {
    withAvcDecoder()
    return VideoRangeList(listOf("/app/gallery4/tiny.mp4", "/app/export2/clip.mp4").mapIndexed { i, resource ->
        val clip = File(activity.cacheDir, "clip$i.mp4")
        EditorStartHolder::class.java.getResourceAsStream(resource)!!.use { input -> clip.outputStream().use { input.copyTo(it) } }
        VideoRecordRange(durationMs = 1000, speed = 1f, sourceUri = Uri.fromFile(clip), type = VideoSourceType.GALLERY,
            pipApplied = false, containsAudio = true)
    })
}

/**
 * Koin started anew at the program's next start, as a new process starts it: the definitions that the app makes once
 * (singles such as the effects catalogue, which the licence's post-processing effects fill) are made under this
 * test's licence, not under an earlier test's.
 */
fun koinAnewAtTheStart() {
    GlobalContext.stopKoin()
    VideoEditorModules::class.java.getDeclaredField("loaded").apply { isAccessible = true }.setBoolean(VideoEditorModules, false)
}

/**
 * The first editor opened on [clips] as the camera's records open it (VideoCreationActivity.openVideoEditor: drafts saved, no PiP),
 * once it is resumed; the click throttle's interval is let pass.
 */
fun openVideoEditor(activity: VideoCreationActivity, clips: VideoRangeList): VideoEditorFragment {
    activity.openVideoEditor(EditorArgs(clips, true, false, activity.recordingWithoutMask))
    idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment")?.isResumed == true }
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    return activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
}

/**
 * The second editor as the app opens it: [clips] kept as the session's editor videos, as the camera keeps its records
 * (SelectionHolder.setItems), then the session restored as a draft's opening restores it (loadLastSession), which puts
 * the editor over the camera; once it is resumed, the click throttle's interval is let pass.
 */
fun openEditorV2(activity: VideoCreationActivity, clips: VideoRangeList): app.editor7.EditorFragment {
    (activity.viewModel.selection as app.torridex.SessionEditor).saveEditorVideos(clips.ranges)
    activity.viewModel.loadLastSession(true, activity.recordingWithoutMask)
    idleUntil { activity.supportFragmentManager.fragments.any { it is app.editor7.EditorFragment && it.isResumed } }
    settle()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    return activity.supportFragmentManager.fragments.first { it is app.editor7.EditorFragment } as app.editor7.EditorFragment
}

val VideoEditorFragment.overlay: EditorOverlayView get() = binding!!.firstView as EditorOverlayView

/**
 * The first editor as a user reaches it from the start (the host asking for it): the camera's gallery button, [clips]
 * (app/gallery4 test resources) picked on its videos' page, its next and the trimmer's done; once it is resumed.
 */
fun firstEditorOfPickedClips(vararg clips: String): Pair<VideoCreationActivity, VideoEditorFragment> {
    val activity = startBehindTheLicence(*AppUi.mediaPermissions, intent = Intent(RuntimeEnvironment.getApplication(),
        VideoCreationActivity::class.java).putExtra("EXTRA_BUNDLE", Bundle().apply { putBoolean("EXTRA_USE_EDITOR_V2", false) }))
    val gallery = TestGallery(activity)
    val picked = clips.mapIndexed { i, resource -> gallery.clip("clip$i.mp4", resource) }
    val pager = activity.openCameraGallery()
    picked.forEach { pager.page(GalleryFilter.VIDEO).pick(it) }
    pager.next(activity, "VideoTrimmerFragment")
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val trimmer = activity.supportFragmentManager.findFragmentByTag("VideoTrimmerFragment") as VideoTrimmerFragment
    activity.press(trimmer.binding.trimmerDone, "VideoEditorFragment")
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    return activity to activity.supportFragmentManager.findFragmentByTag("VideoEditorFragment") as VideoEditorFragment
}

/**
 * A tap on the second editor's video away from its texts and stickers (the board's top left corner): the board deselects
 * the one selected, and the editor goes back to its default state, where the tools bar's tools open again.
 */
fun tapOutsideTheObjects(editor: app.editor7.EditorFragment) {
    val board = editor.binding.boardView
    check(board.isShown)
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(0L, 0L, action, 1f, 1f, 0)
        board.dispatchTouchEvent(event)
        event.recycle()
    }
    settle()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
}

/** The device's system fonts, which the text tool lists (Robolectric's legacy graphics leave the map empty). */
@Suppress("UNCHECKED_CAST")
fun systemFonts() =
    android.graphics.Typeface::class.java.getDeclaredField("sSystemFontMap").apply { isAccessible = true }.get(null) as MutableMap<String, android.graphics.Typeface>

/**
 * The first editor's object editor that [open] (a tool's button, tapped once the click throttle's interval passed) opens,
 * once resumed and its timeline shows the clip (its thumbs, the video's duration known).
 */
fun objectEditorOf(activity: VideoCreationActivity, open: () -> Unit): app.captions4.ObjectEffectEditorFragment {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    open()
    assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("ObjEffEditorFragment")?.isResumed == true })
    val objects = activity.supportFragmentManager.findFragmentByTag("ObjEffEditorFragment") as app.captions4.ObjectEffectEditorFragment
    assertTrue(idleUntil { objects.getViewModel().thumbnailData.value != null })
    return objects
}

/** Each of [typed] through the object editor's "Add" (its first action, once the click throttle's interval passed) and the text editor it opens, kept by closing the keyboard. */
fun typeTexts(activity: VideoCreationActivity, objects: app.captions4.ObjectEffectEditorFragment, vararg typed: String) {
    for (text in typed) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tap(objects.binding.timelineEffectEditorActionButtonsRecyclerView, 0)
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("TextEffectEditorFragment")?.isResumed == true })
        val input = (activity.supportFragmentManager.findFragmentByTag("TextEffectEditorFragment") as app.editor10.TextEffectEditorFragment).binding.editText
        input.setText(text)
        settle()
        input.onKeyPreIme(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("TextEffectEditorFragment") == null && objects.isResumed })
    }
}

/** Taps the shown list's row at [position] once it shows, the list laid out over a 1200 x 300 strip; gives the row's view. */
fun tap(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
    assertTrue(idleUntil {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1200, 300)
        list.isShown && list.findViewHolderForAdapterPosition(position) != null
    })
    return list.findViewHolderForAdapterPosition(position)!!.itemView.also { it.performClick() }
}

/** Runs the main looper a while, so that the player thread's reports reach it. */
fun settle() {
    repeat(20) {
        Thread.sleep(25)
        ShadowLooper.idleMainLooper()
    }
}

/** Collects what the app's other threads (the player's, the coroutines') throw uncaught, from here on. */
fun failuresOnOtherThreads(): List<Throwable> {
    val failures = Collections.synchronizedList(ArrayList<Throwable>())
    Thread.setDefaultUncaughtExceptionHandler { _, failure -> failures.add(failure) }
    return failures
}

private object EditorStartHolder

/**
 * A host's music track [name] (EXTRA_AUDIO_TRACK_DATA): the test's one-second song, written into the app's cache, its
 * audio track given to Robolectric's extractor as the device's reads it.
 */
fun hostTrack(name: String): app.gallery3.TrackData {
    val context = org.robolectric.RuntimeEnvironment.getApplication()
    val song = File(context.cacheDir, "$name.mp3")
    EditorStartHolder::class.java.getResourceAsStream("/app/audio/track.mp3")!!.use { input -> song.outputStream().use { input.copyTo(it) } }
    val format = com.fenriro.sdk.ve.media.FFmpegMediaExtractor.open(context, Uri.fromFile(song), false)!!.run { trackFormat.also { release() } }
    org.robolectric.shadows.ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(song.path), format, ByteArray(0))
    return app.gallery3.TrackData(java.util.UUID.randomUUID(), name, Uri.fromFile(song), "Band", 0, 1152)
}

/** The next button's export, the draft declined: the export's request (its ranges and effects), once the session is saved. */
fun exported(activity: VideoCreationActivity, editor: VideoEditorFragment): Effects {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    editor.tools.nextButton.performClick()
    ShadowLooper.idleMainLooper()
    (activity.supportFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as AlertDialogFragment)
        .requireView().findViewById<View>(R.id.alertNegativeButton).performClick()
    assertTrue(idleUntil { activity.viewModel.mediaHolder.media != null })
    val request = activity.viewModel.mediaHolder.media!!
    assertEquals(editor.videoRanges.ranges.map { it.sourceUri }, request.videoRanges.ranges.map { it.sourceUri })
    return request.effects
}

/** The first editor's next and the save question's save: the session file of the draft saved, once it is there. */
fun savedDraftSession(activity: VideoCreationActivity, editor: VideoEditorFragment): org.json.JSONObject {
    val drafts = GlobalContext.get().get<drafts.DraftsManager>()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    editor.tools.nextButton.performClick()
    ShadowLooper.idleMainLooper()
    (activity.supportFragmentManager.findFragmentByTag("EditorAlertDialogFragment") as AlertDialogFragment).requireView()
        .findViewById<View>(R.id.alertPositiveButton).performClick()
    assertTrue(idleUntil { drafts.draftsState.value.any { !it.hasSameCreationTime(drafts.currentDraft) } })
    val draft = drafts.draftsState.value.first { !it.hasSameCreationTime(drafts.currentDraft) }
    return org.json.JSONObject(draft.dir.walk().single { it.name == "session.txt" }.readText())
}

/** The first editor's blur button, once the click throttle's interval passed: the blur editor, once it is resumed. */
internal fun blurEditorOf(activity: VideoCreationActivity, editor: VideoEditorFragment): TimelineEditorFragment {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    assertTrue(editor.tools.blurEffectsBtn.isShown && editor.tools.blurEffectsBtn.performClick())
    assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("TimelineEditorFragment")?.isResumed == true })
    return activity.supportFragmentManager.findFragmentByTag("TimelineEditorFragment") as TimelineEditorFragment
}

/** Taps the blur editor's shape buttons at [positions], once its timeline shows the clip (its thumbs, the video's duration known), as a tap before is refused. */
internal fun addBlurs(blurEditor: TimelineEditorFragment, vararg positions: Int) {
    val buttons = blurEditor.binding.timelineEffectEditorActionButtonsRecyclerView
    assertTrue(idleUntil { blurEditor.editorSession.thumbnailData.value != null })
    for (position in positions) {
        assertTrue(idleUntil { buttons.findViewHolderForAdapterPosition(position)?.itemView?.isShown == true })
        buttons.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }
}
