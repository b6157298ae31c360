package com.fenriro.sdk.ve.thumbs

import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelUuid
import com.fenriro.sdk.core.Rotation
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The trimmer's thumbnails, as its view model asks them (TrimmerFragment.updateThumbs): a ThumbCollectorThread's
 * handler gets the request params for a clip and collects every range; the native collector decodes them from
 * the one-second 64x48 clip.
 */
@RunWith(RobolectricTestRunner::class)
class ThumbCollectorThreadTest {
    @Test
    fun collectsTheClipsThumbnails() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.filesDir, "clip.mp4").apply {
            writeBytes(ThumbCollectorThreadTest::class.java.getResourceAsStream("/app/gallery4/tiny.mp4")!!.readBytes())
        }
        var thumbs: Map<*, *> = emptyMap<Any, Any>()
        val callback = object : ThumbsCallback {
            override fun onItems(items: ResultVideoThumbsMeta) = Unit
            override fun onResult(result: Map<*, *>) { thumbs = result }
            override fun onError(error: Throwable) = throw error
        }
        val handler = ThumbCollectorThread("TrimmerThumbs").getHandler() as ThumbHandler
        handler.setWorkerHandler(EventHandler(callback))
        val uuid = ParcelUuid(UUID.randomUUID())
        // Four thumbs 48 high over the clip's whole second, as a screen of four shows it.
        val request = ThumbRequestParams(ThumbsConfig(64, 48, 4, 1000L, true),
            arrayListOf(ThumbVideoRequestParams(uuid, Uri.fromFile(file), 0L..1000L, Rotation.ROTATION_0)))
        handler.submitParams(context, request)
        ThumbHandler.resetCollect(handler)
        val deadline = System.currentTimeMillis() + 10000
        while ((thumbs[uuid] as List<*>?)?.all { it != null } != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val collected = thumbs[uuid] as List<*>
        assertEquals(4, collected.size)
        collected.forEach { assertEquals(listOf(64, 48), listOf((it as Bitmap).width, it.height)) }
        // The frames at 0 and 750 ms of the moving test pattern differ.
        assertFalse((collected[0] as Bitmap).sameAs(collected[3] as Bitmap))
        handler.release()
    }
}
