package com.fenriro.sdk.ve.flow

import android.media.MediaFormat
import android.net.Uri
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import java.io.File

/**
 * The device's AVC decoder, which the gallery's validator asks for; ExoPlayer's decoder list, which keeps what an
 * earlier test's codecs answered, is asked anew.
 */
fun withAvcDecoder() = MediaCodecUtil.clearDecoderInfoCache().also { ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.decoder")
    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setColorFormats(intArrayOf(21))
        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080).apply { setString("size-range", "16x16-1920x1088") })
        .build()).build()) }

/**
 * The clips made with ffmpeg for these jobs (src/test/resources/prirenix: clip3 and clip4, 3 s and 4 s of 32x24 video
 * with a tone), written into the app's files as the gallery's picks are on the device.
 */
fun pickedClips(activity: VideoCreationActivity, vararg names: String): List<Uri> = names.map { name ->
    val file = File(activity.filesDir, "$name.mp4")
    PickedClipsHolder::class.java.getResourceAsStream("/prirenix/$name.mp4")!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    Uri.fromFile(file)
}

private object PickedClipsHolder
