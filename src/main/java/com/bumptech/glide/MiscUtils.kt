/*
 * Collects unrelated helpers on the companion object of an abstract class, each marked @JvmStatic.
 * The groups are: deep equality and hashing over arrays, lists, maps and floating-point values;
 * checked integer arithmetic; reading a PCR from an MPEG transport stream packet; audio format
 * fitting, video duration and key frame scanning; JSON parsing of video sources and playlists;
 * downloading audio to local files; and fragment, back-press, keystore, display and device checks.
 * The helpers share no fields, and each works only on its arguments plus platform globals such as
 * Build. deepEquals and deepHash must change together, because values that deepEquals calls equal
 * must hash alike, while contentDeepEquals follows its own rules for zeros, NaN and map keys.
 */
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.Display
import android.view.RoundedCorner
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.activity.addCallback
import androidx.lifecycle.LambdaObserver
import audio.AudioFormatInfo
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import messaging.MethodChannelImpl
import com.fenriro.sdk.core.Rotation
import com.fenriro.sdk.ve.media.FFmpegMediaExtractor
import com.google.android.gms.internal.play_billing.AppHelpers
import contracts.ListConsumer
import credentials.CredentialRequestType
import display.RoundedCornerInfo
import app.effects7.VideoSourceType
import failures.UnknownCredentialException
import app.browser.DataSuccess
import app.browser.FailureResult
import app.browser.RemoteFileFetcher
import app.handlers.TransferCallbackNotifier
import app.ui.LifecycleValue
import app.util3.AppUtils
import messaging.BinaryMessenger
import messaging.MessageCodec
import app.dispatch.DispatchingListener
import app.firebase.CompositeDispatcher
import app.geocode.ReverseGeocodeTask
import drafts.DraftsManager
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import com.google.android.exoplayer2.util.ParsableByteArray
import app.parcel.base.VideoRecordRange
import responses.MockResponseBody
import app.torridex.SerializableCropSettings
import app.torridex.SerializableVideoPlaylist
import app.torridex.SerializableVideoSource
import app.firebase.Assertions
import app.parcel.route.DurationTrackData as AudioSource
import tracks.AudioTrack
import app.parcel.route.TrackSource
import unnamed.BaseMessageCodec as GeocodeMessageCodec
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import javax.crypto.KeyGenerator
import kotlin.math.roundToInt

/**
 * The class itself declares one abstract member, J. Every helper sits in the companion, so Java
 * callers reach them as static methods of MiscUtils without an instance.
 */
abstract class MiscUtils : ListConsumer {

    companion object {

        /**
         * Maps [int] into the unsigned 16-bit range 0..65535.
         */
        @JvmStatic
        fun toUnsignedShort(int: Int): Int {
            // Kotlin's % keeps the sign of the dividend, so a negative input leaves a negative
            // remainder, which is then moved up by 65536. Examples: -1 gives -1 and then 65535;
            // 70000 gives 4464; 65536 gives 0; -65536 gives 0, which is returned at once.
            val a = int % 65536
            if (a >= 0) {
                return a
            }
            return a + 65536
        }

        /**
         * Builds a new LifecycleValue and registers lifecycle as its source through addSource.
         * Which updates reach it depends on the TransferCallbackNotifier wrapped in the
         * LambdaObserver. Each call returns a separate LifecycleValue, and it receives updates
         * only while it is itself observed, as with any LiveData mediator.
         */
        @JvmStatic
        fun <T> nonNullValues(lifecycle: androidx.lifecycle.LiveData<T>): LifecycleValue<T> {
            val c = LifecycleValue<T>()
            val observer = TransferCallbackNotifier(c, 1)
            c.addSource(lifecycle, LambdaObserver(26, observer))
            return c
        }

        /**
         * The identity check also covers two nulls, and a single null is unequal to anything.
         * Byte, int and long arrays compare by content. DoubleArray and Double go through
         * doubleEquals, and lists compare element by element in order. Maps compare regardless of
         * order. Everything else, Array<*> included, falls through to ==, so object arrays match
         * here only when they are the same instance.
         */
        @JvmStatic
        fun deepEquals(a: Any?, b: Any?): Boolean {
            if (a === b) {
                return true
            }
            if (a == null || b == null) {
                return false
            }
            if (a is ByteArray && b is ByteArray) {
                return a.contentEquals(b)
            }
            if (a is IntArray && b is IntArray) {
                return a.contentEquals(b)
            }
            if (a is LongArray && b is LongArray) {
                return a.contentEquals(b)
            }
            if (a is DoubleArray && b is DoubleArray) {
                if (a.size != b.size) {
                    return false
                }
                for (i in a.indices) {
                    if (!doubleEquals(a[i], b[i])) {
                        return false
                    }
                }
                return true
            }
            if (a is List<*> && b is List<*>) {
                if (a.size != b.size) {
                    return false
                }
                for (i in a.indices) {
                    if (!deepEquals(a[i], b[i])) {
                        return false
                    }
                }
                return true
            }
            if (a is Map<*, *> && b is Map<*, *>) {
                if (a.size != b.size) {
                    return false
                }
                // Keys are matched with deepEquals rather than the map's own equals, so array keys compare
                // by content. This costs a scan of b for every key of a. Once a matching key is
                // found, a differing value fails the whole comparison at once.
                for ((k1, v1) in a.entries) {
                    var found = false
                    for ((k2, v2) in b.entries) {
                        if (deepEquals(k1, k2)) {
                            if (deepEquals(v1, v2)) {
                                found = true
                                break
                            }
                            return false
                        }
                    }
                    if (!found) {
                        return false
                    }
                }
                return true
            }
            if (a is Double && b is Double) {
                return doubleEquals(a, b)
            }
            if (a is Float && b is Float) {
                val aNorm = if (a.toDouble() == 0.0) 0.0f else a
                val bNorm = if (b.toDouble() == 0.0) 0.0f else b
                return aNorm == bNorm || a.isNaN() && b.isNaN()
            }
            return a == b
        }

        /**
         * Examples: 0.0 against -0.0 normalizes both sides to 0.0 and returns true. NaN against
         * NaN fails the first test and passes the second. NaN against 1.0 returns false.
         */
        @JvmStatic
        fun doubleEquals(a: Double, b: Double): Boolean {
            // Zeros of either sign count as equal and NaN equals NaN, so this is usable as a total
            // equality for deep comparison, matching deepHash's hashing.
            val aNorm = if (a == 0.0) 0.0 else a
            val bNorm = if (b == 0.0) 0.0 else b
            return aNorm == bNorm || a.isNaN() && b.isNaN()
        }

        /**
         * Produces hashes that agree with deepEquals. null hashes to 0, and primitive arrays use
         * their content hash. DoubleArray, lists and object arrays fold their elements as 31 *
         * result + element, starting from 1, so order matters. Maps add up per-entry hashes, so
         * order does not matter. Any other value uses its own hashCode.
         */
        @JvmStatic
        fun deepHash(value: Any?): Int {
            if (value == null) {
                return 0
            }
            if (value is ByteArray) {
                return value.contentHashCode()
            }
            if (value is IntArray) {
                return value.contentHashCode()
            }
            if (value is LongArray) {
                return value.contentHashCode()
            }
            if (value is DoubleArray) {
                var result = 1
                for (element in value) {
                    // Both signed zeros become 0.0 before hashing, so values that deepEquals calls equal
                    // get the same hash. doubleToLongBits also maps every NaN to one bit pattern,
                    // matching deepEquals' NaN == NaN rule.
                    val normalized = if (element == 0.0) 0.0 else element
                    val bits = java.lang.Double.doubleToLongBits(normalized)
                    // XOR-ing the high and low 32 bits and truncating gives the same folding as
                    // Double.hashCode. Example: 1.0 has bits 0x3FF0000000000000, the high half is
                    // 0x3FF00000, and the result is 1072693248.
                    val bitsHash = (bits xor (bits ushr 32)).toInt()
                    result = 31 * result + bitsHash
                }
                return result
            }
            if (value is List<*>) {
                var result = 1
                for (element in value) {
                    result = 31 * result + deepHash(element)
                }
                return result
            }
            if (value is Map<*, *>) {
                var result = 0
                for ((key, value1) in value.entries) {
                    // Addition is commutative, so two maps with the same entries in different
                    // iteration orders get the same sum. This matches deepEquals, which pairs
                    // entries without regard to order. Multiplying the key hash by 31 keeps an
                    // entry (k, v) from hashing the same as (v, k).
                    result += (deepHash(key) * 31) xor deepHash(value1)
                }
                return result
            }
            if (value is Array<*>) {
                var result = 1
                for (element in value) {
                    result = 31 * result + deepHash(element)
                }
                return result
            }
            if (value is Double) {
                // A scalar Double is normalized and folded the same way as a DoubleArray element,
                // so 0.0 and -0.0 hash alike, as doubleEquals requires.
                val normalized = if (value == 0.0) 0.0 else value
                val bits = java.lang.Double.doubleToLongBits(normalized)
                return (bits xor (bits ushr 32)).toInt()
            }
            if (value is Float) {
                // floatToIntBits returns one canonical bit pattern for every NaN, and zeros are
                // normalized first. Both rules mirror the Float branch of deepEquals.
                val normalized = if (value == 0.0f) 0.0f else value
                return java.lang.Float.floatToIntBits(normalized)
            }
            return value.hashCode()
        }

        /**
         * Reads the PCR of the transport stream packet at [offset] if the packet belongs to [pid].
         * @return
         * the PCR base bits read from the adaptation field
         * -9223372036854775807L - any problem occurred
         */
        @JvmStatic
        fun readPcrFromPacket(reader: ParsableByteArray, offset: Int, pid: Int): Long {
            // Moves the reader to offset and leaves it past whatever bytes were read, whether the
            // call succeeds or fails. At least 5 bytes are needed: the 4-byte header and the
            // adaptation field length byte. Every failure returns the same sentinel value.
            reader.setPosition(offset)
            if (reader.bytesLeft() < 5) {
                return -9223372036854775807L
            }

            // Read the indicators.
            val syncByte = reader.readInt()
            // The 4 header bytes are read as one big-endian int. The first byte, the sync byte, is
            // not checked. Bit 0x800000 is the transport error indicator, mask 0x1FFF00 holds the
            // 13-bit PID, and 0x20 marks an adaptation field. Example: header 47 41 00 30 gives
            // PID 256 with an adaptation field present.
            if ((syncByte and 0x800000) != 0 /* transport error indicator */) {
                return -9223372036854775807L
            }
            if (((syncByte and 0x1FFF00) shr 8) != pid) {
                return -9223372036854775807L
            }
            if ((syncByte and 0x20) != 0 /* adaptationFieldExists */) {
                val adaptationFieldLength: Int = reader.readUnsignedByte()
                // The adaptation field must be at least 7 bytes long, one flags byte plus six PCR
                // bytes, and 7 bytes must remain. Because && short-circuits, the flags byte is
                // consumed only when both checks pass. When the PCR flag is clear, control falls
                // through to the sentinel return.
                if (adaptationFieldLength >= 7
                    && reader.bytesLeft() >= 7
                    && (reader.readUnsignedByte() and 0x10) == 0x10 // PCR flag
                ) {
                    // PCR
                    val pcrBytes = ByteArray(6)
                    reader.readBytes(pcrBytes, 0, 6)
                    // Builds the 33-bit PCR base from the 32 bits of the first four bytes shifted
                    // left by one, plus the top bit of the fifth byte. The rest of byte five and
                    // the sixth byte, which hold the reserved bits and the extension, are
                    // discarded. Example: bytes 00 00 00 01 80 give 3.
                    return ((pcrBytes[0].toLong() and 0xFF) shl 25) or // from 25 to 32 bits
                            ((pcrBytes[1].toLong() and 0xFF) shl 17) or// from 17 to 24 bits
                            ((pcrBytes[2].toLong() and 0xFF) shl 9) or // from 9 to 16 bits
                            ((pcrBytes[3].toLong() and 0xFF) shl 1) or // from 1 to 8 bits
                            ((pcrBytes[4].toLong() and 0xFF) shr 7)    // first bit
                }
            }
            return -9223372036854775807L
        }

        /**
         * Does nothing at all once the FragmentManager has saved its state, because popping then
         * is not allowed. Otherwise it pops synchronously. If the pop throws
         * IllegalStateException, the failure is logged and a retry is scheduled.
         */
        @JvmStatic
        fun popBackStackSafely(activity: FragmentActivity) {
            val fm = activity.supportFragmentManager
            if (!fm.isStateSaved) {
                try {
                    fm.popBackStackImmediate()
                } catch (ise: IllegalStateException) {
                    Log.w("FragmentEx", "Cannot 'popBackStackImmediate' safely", ise)
                    // The retry is posted to the first fragment's view and checks isStateSaved
                    // again, because state may be saved before the message runs. When there is no
                    // fragment or no view, the retry is silently dropped. An exception thrown by
                    // the posted retry is not caught here.
                    fm.fragments.firstOrNull()?.view?.post { if (!fm.isStateSaved) fm.popBackStackImmediate() }
                }
            }
        }

        /** Sets up an instance of `GeocodeListener` to handle messages through the `binaryMessenger`.  */
        @JvmStatic
        fun setUpGeocodeListener(binaryMessenger: BinaryMessenger, geocodeListener: ReverseGeocodeTask?) {
            // Uses the codec of the listener's result handler when a listener is given, and
            // otherwise a fresh codec, so the channel can be built even when only the handler is
            // being cleared.
            val codec: MessageCodec = if (geocodeListener != null) {
                geocodeListener.resultHandler.codec
            } else {
                GeocodeMessageCodec(1)
            }
            // Both branches open a channel under the same fixed name. On API 33 and above the
            // handler wraps geocodeListener. On older releases it is a CompositeDispatcher that is
            // not given the listener. In both branches a null listener sets a null handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MethodChannelImpl(
                        binaryMessenger,
                        "dev.flutter.pigeon.geocoding_android.GeocodeListener.pigeon_defaultConstructor",
                        codec,
                        null,
                ).also { channel ->
                    if (geocodeListener != null) {
                        channel.setMessageHandler(DispatchingListener(geocodeListener, 13))
                    } else {
                        channel.setMessageHandler(null)
                    }
                }
            } else {
                MethodChannelImpl(binaryMessenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.pigeon_defaultConstructor", codec, null).run {
                    if (geocodeListener != null) {
                        setMessageHandler(CompositeDispatcher(18))
                    } else {
                        setMessageHandler(null)
                    }
                }
            }
        }

        @JvmStatic
        fun stripBody(response: Response): Response {
            // newBuilder carries over the status, headers and request, and only the body is
            // replaced by a MockResponseBody that carries just the content type and length. A
            // response without a body throws NullPointerException at the !! assertion.
            val builder = response.newBuilder()
            val body = response.body
            builder.body(MockResponseBody(body!!.contentType(), body.contentLength()))
            return builder.build()
        }


        @JvmStatic
        fun wrapError(exception: Throwable): ArrayList<Any?> {
            // Returns a three-item list in a fixed order: the exception's toString, its simple
            // class name, and a string joining the cause with the full stack trace. Any reader of
            // the list has to index it by these positions.
            return arrayListOf(
                    exception.toString(),
                    exception::class.java.simpleName,
                    "Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}",
            )
        }

        @JvmStatic
        fun compareAndSet(updater: AtomicReferenceFieldUpdater<Any, Any?>, holder: Any, expected: Any?, update: Any?): Boolean {
            // Keeps retrying the field update for as long as the field still holds expected,
            // compared by identity. It returns true on the first successful swap and false as soon
            // as the field holds something else. Example: if the field holds X and expected is E,
            // one attempt fails, the loop condition is false, and the method returns false.
            do {
                if (updater.compareAndSet(holder, expected, update)) {
                    return true
                }
            } while (updater.get(holder) === expected || updater.get(holder) === expected)
            return false
        }


        /**
         * Convert credential manager plugin native exception back to dart side public api exception
         *
         * They expect [e] to be one of create or get credential exception types.
         * Otherwise, it'll be thrown back to client as an unknown exception.
         */
        @JvmStatic
        fun convertException(requestType: CredentialRequestType, requestMethod: String, e: Exception)
                : Exception {
            // Rebuilds the exception for the two handled kinds. A DOM exception gets a type string
            // made of a fixed prefix and requestType.typeName. Any other
            // CredentialRequestException is recreated from requestType and requestMethod. Neither
            // copies the original message or cause.
            return when (e) {
                is c1.CreatePublicKeyCredentialDomException -> {
                    val type = "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/" +
                            requestType.typeName
                    val exception = c1.CreatePublicKeyCredentialDomException(
                            type,
                            requestMethod
                    )
                    if (type.length <= 0) {
                        Assertions.throwIllegalArgumentMessage("type must not be empty")
                        throw NullPointerException()
                    }
                    exception
                }

                is c1.CredentialRequestException -> {
                    c1.CredentialRequestException(
                            requestType,
                            requestMethod,
                    )
                }

                else -> {
                    // An unrecognised exception is thrown rather than returned, so callers of
                    // convertException must expect it to throw as well.
                    throw UnknownCredentialException()
                }
            }
        }

        @JvmStatic
        fun scaleToPreview(sensorSize: Size, pointOnOverlay: PointF, previewSize: Size) {
            // Rescales the point in place with float arithmetic, so nothing is truncated. Example:
            // a 4000x3000 sensor, a 2000x1500 preview and the point (400, 300) give (200, 150). A
            // zero sensor dimension yields Infinity or NaN rather than an exception.
            pointOnOverlay.set(
                    pointOnOverlay.x * previewSize.width / sensorSize.width,
                    pointOnOverlay.y * previewSize.height / sensorSize.height
            )
        }

        /**
         * The returned callback is discarded and no lifecycle owner is passed, so the callback
         * stays registered and enabled until function itself disables or removes it through its
         * receiver. The cast is not checked when it is made. A function with the wrong receiver
         * type fails only when a back press invokes it.
         */
        @JvmStatic
        fun addBackCallback(host: OnBackPressedDispatcher, function: Function1<*, *>) {
            // The library's addCallback makes the back-press callback that runs function with it.
            @Suppress("UNCHECKED_CAST")
            host.addCallback(onBackPressed = function as (OnBackPressedCallback.() -> Unit))
        }

        /**
         * Adjusts the audio format to match the device's supported capabilities.
         *
         * @param capabilities The codec capabilities to check against.
         * @param formatParameters Receives the accepted sample rate, channel count and bitrate.
         * @param receiver The MediaFormat to be adjusted.
         * @return True if the format is supported after adjusting, false otherwise.
         */
        @JvmStatic
        fun fitAudioFormat(capabilities: MediaCodecInfo.CodecCapabilities, formatParameters: AudioFormatInfo, receiver: MediaFormat): Boolean {
            // The format is changed only when the codec rejects it as given. An already supported
            // format is left untouched, and its values are copied into formatParameters.
            var isFormatSupported = capabilities.isFormatSupported(receiver)
            if (!isFormatSupported) {
                // When audioCapabilities is null, nothing is adjusted and the second check sees
                // the same format. The literal keys "bitrate", "sample-rate" and "channel-count"
                // are the same strings as the MediaFormat constants read further down. The sample
                // rate must be present, because getInteger throws when it is missing.
                capabilities.audioCapabilities?.let {
                    if (receiver.containsKey("bitrate")) {
                        val min = clamp(it.bitrateRange, receiver.getInteger("bitrate"))
                        receiver.setInteger("bitrate", min)
                    }
                    if (it.supportedSampleRates != null) {
                        receiver.setInteger(
                                "sample-rate",
                                AppHelpers.nearestSampleRate(receiver.getInteger("sample-rate"), it.supportedSampleRates),
                        )
                    }
                    // Example: a requested channel count of 6 on a codec with maxInputChannelCount
                    // 2 becomes 2, and a count of 0 becomes 1.
                    receiver.setInteger("channel-count", clamp(Range(1, it.maxInputChannelCount), receiver.getInteger("channel-count")))
                }

                isFormatSupported = capabilities.isFormatSupported(receiver)
            }

            // receiver stays mutated even when the adjusted format is still rejected, but
            // formatParameters is written only on success. Its bitrate keeps its old value when
            // the format has no bitrate key.
            if (isFormatSupported) {
                formatParameters.sampleRate = receiver.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                formatParameters.channelCount = receiver.getInteger(MediaFormat.KEY_CHANNEL_COUNT)

                if (receiver.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    formatParameters.bitrate = receiver.getInteger(MediaFormat.KEY_BIT_RATE)
                }
            }
            return isFormatSupported
        }

        /**
         * Clamp [value] within a given range.
         * @return clamped value between [range]
         */
        @JvmStatic
        fun clamp(range: Range<Int>, value: Int): Int {
            // Examples with range 1..2: a value of 6 gives 2, 0 gives 1, and 2 stays 2. Both
            // bounds are inclusive.
            return when {
                range.lower > value -> range.lower
                range.upper < value -> range.upper
                else -> value
            }
        }

        @JvmStatic
        fun toSerializableSources(cl: List<VideoRecordRange>): ArrayList<SerializableVideoSource> {
            // Keeps the input order and copies each field as it is. Crop settings are converted
            // only when present, otherwise they become null. The uuid is taken from mediaId.
            return cl.mapTo(arrayListOf()) { i ->
                val cs = i.cropSettings
                SerializableVideoSource(
                        sourceUri = i.sourceUri,
                        fromPositionMs = i.playFromMs,
                        toPositionMs = i.playToMs,
                        durationMs = i.durationMs,
                        rotation = i.getRotation(),
                        fileMetaRotation = i.fileMetaRotation,
                        type = i.type,
                        pipApplied = i.pipApplied,
                        additionalAudioSourceUri = i.additionalAudioSourceUri,
                        containsAudio = i.containsAudio,
                        uuid = i.mediaId.uuid,
                        speed = i.speed,
                        canChangeSpeed = i.canChangeSpeed,
                        cropSettings = cs?.let { SerializableCropSettings(aspectValue = it.aspectRatio, rect = it.cropRect, className = it.className) }
                )
            }
        }

        /**
         * The session file's playlist section: its sources, and its transitions when stored (the
         * editor's section keeps sources only); null when a source fails to parse.
         */
        @JvmStatic
        fun parsePlaylist(json: JSONObject): SerializableVideoPlaylist? = runCatching {
            // Any exception, whether from a missing "sources" array or from any single source that
            // fails parseVideoSource, turns the whole result into null. A missing "transitions"
            // array gives an empty list, and a transition entry that is not a string fails the
            // whole parse.
            val sources = json.getJSONArray("sources")
            val transitions = json.optJSONArray("transitions")
            SerializableVideoPlaylist(
                List(sources.length()) { parseVideoSource(sources.getJSONObject(it)) },
                List(transitions?.length() ?: 0) { transitions!!.getString(it) }
            )
        }.getOrNull()

        //mapping to SerializableVideoSource
        @JvmStatic
        fun parseVideoSource(obj: JSONObject): SerializableVideoSource {
            // Backslashes are removed so that escaped slashes in stored URIs parse. The keys uri,
            // from, to, duration, rotation and type are required: getString and getLong throw when
            // they are missing, and valueOf throws on an unknown enum name. fileMetaRotation,
            // speed, pipApplied and canChangeSpeed have defaults.
            val uri = Uri.parse(obj.getString("uri").replace("\\", ""))
            val from = obj.getLong("from")
            val to = obj.getLong("to")
            val durationMs = obj.getLong("duration")
            val rotation = Rotation.valueOf(obj.getString("rotation"))
            val fileMetaRotation = Rotation.valueOf(obj.optString("fileMetaRotation", "ROTATION_0"))
            val speed = AppHelpers.getDoubleOrNull("speed", obj)?.toFloat() ?: 1f
            val type = VideoSourceType.valueOf(obj.getString("type"))
            val isPip = obj.optBoolean("pipApplied", false)
            val additionalAudioSource = Uri.parse(obj.optString("additional_audio_source_uri")
                    .replace("\\", ""))
            val containsAudio = obj.optBoolean("containsAudio")
            // A missing or malformed uuid falls back to a random one, so such an entry gets a
            // different id each time it is parsed.
            val uuid = runCatching { UUID.fromString(obj.optString("uuid", "")) }
                    .getOrElse { UUID.randomUUID() }
            val canChangeSpeed = obj.optBoolean("canChangeSpeed", true)

            val cropSettingsObj = obj.optJSONObject("cropSettings")
            val serializableCropSettings = if (cropSettingsObj != null) {

                val cropValue = cropSettingsObj.optDouble("aspectValue", 0.0)

                val cropRectArray = cropSettingsObj.optJSONArray("rect")
                // The rect is used only when it has exactly four entries, read in left, top,
                // right, bottom order, with 0 for any entry that is not a number. Any other length
                // gives an all-zero RectF.
                val cropRect = when {
                    cropRectArray != null && cropRectArray.length() == 4 -> {
                        RectF(
                                cropRectArray.optDouble(0, 0.0).toFloat(),
                                cropRectArray.optDouble(1, 0.0).toFloat(),
                                cropRectArray.optDouble(2, 0.0).toFloat(),
                                cropRectArray.optDouble(3, 0.0).toFloat()
                        )
                    }
                    else -> RectF(0f, 0f, 0f, 0f)
                }

                // When "class_name" is absent, the literal string "javaClass" is stored as the
                // class name.
                val className = cropSettingsObj.optString("class_name", "javaClass")

                SerializableCropSettings(cropValue, cropRect, className)
            } else {
                null
            }

            return SerializableVideoSource(
                    sourceUri = uri,
                    fromPositionMs = from,
                    toPositionMs = to,
                    durationMs = durationMs,
                    rotation = rotation,
                    fileMetaRotation = fileMetaRotation,
                    type = type,
                    pipApplied = isPip,
                    additionalAudioSourceUri = additionalAudioSource,
                    containsAudio = containsAudio,
                    uuid = uuid,
                    speed = speed,
                    canChangeSpeed = canChangeSpeed,
                    cropSettings = serializableCropSettings
            )

        }

        @JvmStatic
        fun toPercent(fraction: Float): Int {
            // Example: 0.256 gives 25.6, which rounds to 26, and 0.005 gives 1. roundToInt throws
            // IllegalArgumentException for NaN.
            return (fraction * 100).roundToInt()
        }

        /**
         * Blurs bitmap, reuses original instance
         */
        @JvmStatic
        fun blur(context: Context, bitmap: Bitmap) {
            // Blurs in place: the result is copied back into bitmap, so the bitmap must be
            // mutable. Because the Allocation uses U8_4 elements, it should hold 4-byte pixels
            // such as ARGB_8888. Every resource created is destroyed on both the success and the
            // failure path.
            var rsInput: Allocation? = null
            var rsOutput: Allocation? = null
            var renderScript: RenderScript? = null
            var theIntrinsic: ScriptIntrinsicBlur? = null

            try {
                // 1. Create a RenderScript context.
                renderScript = RenderScript.create(context)
                renderScript.messageHandler = RenderScript.RSMessageHandler()

                // 2. Create an Allocation for input.
                rsInput = Allocation.createFromBitmap(
                        renderScript,
                        bitmap,
                        Allocation.MipmapControl.MIPMAP_NONE,
                        Allocation.USAGE_SCRIPT
                )

                // 3. Create an Allocation for output.
                rsOutput = Allocation.createTyped(
                        renderScript,
                        rsInput.type
                )

                // 4: Create an intrinsic blur script.
                theIntrinsic = ScriptIntrinsicBlur.create(
                        renderScript,
                        Element.U8_4(renderScript)
                )

                // 5. Set the radius for blur
                theIntrinsic.setInput(rsInput)
                // 25 is the largest radius ScriptIntrinsicBlur accepts, so this is the strongest
                // single-pass blur it can give.
                theIntrinsic.setRadius(25f)

                // 6. Launch the intrinsic blur.
                theIntrinsic.forEach(rsOutput)

                // 7. Copy the output to the result Bitmap.
                rsOutput.copyTo(bitmap)

                // releaseAllContexts releases every RenderScript context in the process, not only
                // the one created here.
                RenderScript.releaseAllContexts()

                rsInput.destroy()
                rsOutput.destroy()

                theIntrinsic.destroy()
            } catch (e: Throwable) {
                if (renderScript != null) {
                    RenderScript.releaseAllContexts()
                }

                rsInput?.destroy()
                rsOutput?.destroy()
                theIntrinsic?.destroy()
                // The original Throwable is rethrown after cleanup, so callers still see the
                // failure.
                throw e
            }
        }

        /**
         * Returns the sum of {@code a} and {@code b} unless it would overflow or underflow in which case an
         * {@code ArithmeticException} is thrown.
         *
         *
         * @throws ArithmeticException if {@code a + b} overflows in signed {@code int} arithmetic
         */
        @JvmStatic
        fun checkedAdd(a: Int, b: Int): Int {
            // The sum is computed in Long, so it cannot wrap, and it is then compared with its Int
            // truncation. Example: Int.MAX_VALUE + 1 gives 2147483648L, which truncates to
            // -2147483648, so the method throws. 3 + 4 gives 7 and returns it.
            val result = a.toLong() + b
            if (result != result.toInt().toLong()) {
                throw ArithmeticException("overflow: checkedAdd($a, $b)")
            }
            return result.toInt()
        }

        /**
         * Returns `true` if `a` and `b` are equal to each other or if both are `null`.
         * Note that arrays are checked deeply.
         */

        @JvmStatic
        fun contentDeepEquals(a: Any?, b: Any?): Boolean = when {
            // Two nulls are equal through the final == branch. Unlike deepEquals, object arrays
            // are compared element by element here. Scalar Double and Float values go to ==, which
            // for boxed values uses their bit-based equals, so 0.0 and -0.0 differ.
            a is ByteArray && b is ByteArray -> a.contentEquals(b)
            a is IntArray && b is IntArray -> a.contentEquals(b)
            a is LongArray && b is LongArray -> a.contentEquals(b)
            // contentEquals compares doubles by their bit patterns, so here 0.0 and -0.0 differ
            // and NaN equals NaN, unlike doubleEquals, which deepEquals uses.
            a is DoubleArray && b is DoubleArray -> a.contentEquals(b)
            a is Array<*> && b is Array<*> -> a.size == b.size && a.indices.all { contentDeepEquals(a[it], b[it]) }
            a is List<*> && b is List<*> -> a.size == b.size && a.indices.all { contentDeepEquals(a[it], b[it]) }
            // Keys are looked up through b's own containsKey and get, so array keys match only by
            // identity, unlike deepEquals. containsKey tells a missing key apart from a key mapped
            // to null.
            a is Map<*, *> && b is Map<*, *> -> a.size == b.size && a.entries.all { entry -> b.containsKey(entry.key) && contentDeepEquals(entry.value, b[entry.key]) }
            else -> a == b
        }

        /**
         * Returns the [ceiling][java.math.RoundingMode.CEILING] of the quotient of {@code p} and {@code q}.
         *
         * @throws ArithmeticException if {@code q == 0}
         */
        @JvmStatic
        fun ceilDiv(p: Int, q: Int): Int {
            if (q == 0) {
                throw ArithmeticException("/ by zero")
            }
            // Integer division truncates toward zero, so it is raised by one only when the
            // remainder is nonzero and the exact quotient is positive. Examples: 7 and 2 give 3
            // with remainder 1 and return 4. -7 and 2 give -3 with remainder -1 and a signum of
            // -1, so -3 is returned.
            val div = p / q
            val rem = p - q * div // equal to p % q
            if (rem != 0) {
                // signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise
                val signum = 1 or ((p shr Int.SIZE_BITS - 1) xor (q shr Int.SIZE_BITS - 1))
                return div + if (signum > 0) 1 else 0
            }
            return div
        }

        /**
         * Fetches [track] to a local file and reports the track pointing to the local copy.
         */
        @JvmStatic
        suspend fun fetchTrack(
                fetcher: RemoteFileFetcher,
                track: AudioTrack,
                onSuccess: (AudioTrack) -> Unit,
                onFailure: (Any?) -> Unit,
        ) {
            // Suspends while fetcher downloads track.uri under the track's title. A failure passes
            // its exception to onFailure. A result that is neither DataSuccess nor FailureResult
            // calls neither callback.
            val title = track.title
            val result = fetcher.fetch(track.uri, title)
            when (result) {
                is DataSuccess -> {
                    var updated = track
                    val data = result.data
                    // When the fetch yields Uri.EMPTY, onSuccess gets the original track
                    // unchanged. Otherwise it gets a copy that points at the local URI and is
                    // marked TrackSource.LOCAL. The cast throws ClassCastException when data is
                    // not a Uri.
                    if (data != Uri.EMPTY) {
                        updated = AudioTrack(
                                track.id,
                                title,
                                data as Uri,
                                track.durationMs,
                                track.artist,
                                track.imageUrl,
                                track.isExplicit,
                                TrackSource.LOCAL,
                                track.trimStartMs,
                                track.trimEndMs,
                                track.genre,
                                track.bpm,
                                track.tags,
                                track.moods,
                                track.instruments,
                                track.licenseInfo,
                        )
                    }
                    onSuccess(updated)
                }

                is FailureResult -> onFailure(result.exception)
            }
        }

        /**
         * Fetches [source] to a local file named after [prefix] or the source's title and artist,
         * and reports the source pointing to the local copy.
         */
        @JvmStatic
        suspend fun fetchSource(
                fetcher: RemoteFileFetcher,
                source: AudioSource,
                prefix: String?,
                onSuccess: (AudioSource) -> Unit,
                onFailure: (Any?) -> Unit,
        ) {
            // Examples: prefix "intro" and title "Song" give "intro_Song". With no prefix and
            // artist "Band" the name is "Song - Band". With no prefix and a null or empty artist
            // it is just "Song".
            val name = if (prefix != null) {
                "${prefix}_${source.title}"
            } else {
                val artist = source.artist
                if (artist != null && artist.length != 0) {
                    "${source.title} - ${source.artist}"
                } else {
                    source.title
                }
            }
            val result = fetcher.fetch(source.uri, name)
            when (result) {
                is DataSuccess -> {
                    var updated = source
                    val data = result.data
                    if (data != Uri.EMPTY) {
                        // Only a prefixed name becomes the new title. The "title - artist" form is
                        // used only for the download and leaves the title as it was.
                        val title = if (prefix == null) source.title else name
                        updated = AudioSource(
                                source.id,
                                title,
                                data as Uri,
                                source.durationMs,
                                TrackSource.LOCAL,
                                source.artist,
                                source.fromMs,
                                source.toMs,
                        )
                    }
                    onSuccess(updated)
                }

                is FailureResult -> onFailure(result.exception)
            }
        }

        /**
         * Reads the duration in milliseconds of the first video track of [path],
         * or returns [defaultDurationMs] when it can't be read.
         */
        @JvmStatic
        fun videoDurationMs(defaultDurationMs: Long, path: String): Long {
            // Uses the first track whose mime type starts with "video/". Any failure returns
            // defaultDurationMs: a bad path, no video track, or a track without a mime string. So
            // does a track format without a duration. The extractor is released in every case.
            var extractor: MediaExtractor? = null
            try {
                extractor = MediaExtractor()
                extractor.setDataSource(path)
                val trackCount = extractor.trackCount
                var index = -1
                for (track in 0 until trackCount) {
                    if (extractor.getTrackFormat(track).getString("mime").startsWith("video/")) {
                        index = track
                        break
                    }
                }
                if (index == -1) {
                    throw IllegalArgumentException("No tracks found for mime type VIDEO")
                }
                extractor.selectTrack(index)
                val trackFormat = extractor.getTrackFormat(index)
                if (trackFormat.containsKey("durationUs")) {
                    // The duration in microseconds is divided by 1000.0 and rounded to the nearest
                    // millisecond. Example: 1234567 µs gives 1235 ms.
                    return Math.round(trackFormat.getLong("durationUs") / 1000.0)
                }
                return defaultDurationMs
            } catch (e: Exception) {
                e.printStackTrace()
                return defaultDurationMs
            } finally {
                extractor?.release()
            }
        }

        @JvmStatic
        fun parseVideoSources(array: JSONArray): ArrayList<SerializableVideoSource> {
            // Each entry is parsed on its own, and an entry that throws is silently skipped, so
            // the result can be shorter than the array. Unlike parseVideoSource, containsAudio is
            // required here. PiP, the extra audio URI, speed and crop always get fixed defaults.
            val clips = arrayListOf<SerializableVideoSource>()

            for (i in 0 until array.length()) {
                runCatching {
                    val clip = array.getJSONObject(i)

                    val uri = Uri.parse(clip.getString("uri").replace("\\", ""))
                    val from = clip.getLong("from")
                    val to = clip.getLong("to")
                    val duration = clip.getLong("duration")
                    val rotation = Rotation.valueOf(clip.getString("rotation"))
                    // A missing key makes optString return an empty name, which valueOf rejects,
                    // so both a missing and an unknown rotation fall back to ROTATION_0.
                    val fileMetaRotation = runCatching { Rotation.valueOf(clip.optString("fileMetaRotation")) }
                            .getOrElse { Rotation.ROTATION_0 }
                    val type = VideoSourceType.valueOf(clip.getString("type"))
                    val isPip = false
                    val additionalAudioSource = Uri.EMPTY
                    val containsAudio = clip.getBoolean("containsAudio")
                    val uuid = runCatching { UUID.fromString(clip.optString("uuid", "")) }
                            .getOrElse { UUID.randomUUID() }

                    clips += SerializableVideoSource(
                            sourceUri = uri,
                            fromPositionMs = from,
                            toPositionMs = to,
                            durationMs = duration,
                            rotation = rotation,
                            fileMetaRotation = fileMetaRotation,
                            type = type,
                            pipApplied = isPip,
                            additionalAudioSourceUri = additionalAudioSource,
                            containsAudio = containsAudio,
                            uuid = uuid,
                            speed = 1f,
                            canChangeSpeed = true,
                            cropSettings = null
                    )
                }

            }

            return clips
        }

        @JvmStatic
        @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
        fun r(tokenId: String) {

            // Generates a 256-bit AES key inside AndroidKeyStore under the alias tokenId, for
            // encryption and decryption in GCM mode without padding. The key material stays in the
            // keystore, and nothing is returned, so later use must load it again by alias.
            val spec = KeyGenParameterSpec.Builder(tokenId, KeyProperties.PURPOSE_ENCRYPT.or(KeyProperties.PURPOSE_DECRYPT))
                    .setKeySize(256)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()

            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            keyGenerator.init(spec)
            keyGenerator.generateKey()

        }

        /**
         * The list of key frame timestamps, starting with 0
         */
        @JvmStatic
        fun keyFrameTimestamps(extractor: FFmpegMediaExtractor): List<Long> {
            // The set starts with 0 and keeps insertion order, so 0 comes first and repeated
            // sample times appear once. The values come from sampleTimeUs as the extractor reports
            // them.
            val keyFrameMs = kotlin.runCatching {
                mutableSetOf<Long>(
                        0L
                ).apply {
                    extractor.seekTo(Long.MIN_VALUE)
                    while (extractor.advance()) {
                        if (extractor.isKeyFrame()) {
                            add(extractor.sampleTimeUs)
                        }
                    }
                    // Seeking back to the start after the scan leaves the extractor where a fresh
                    // reader expects it. On failure this line is skipped.
                    extractor.seekTo(Long.MIN_VALUE)
                }.toList()
            }.getOrElse {
                // Any exception during the scan gives an empty list, without even the leading 0.
                listOf()
            }
            return keyFrameMs
        }

        @JvmStatic
        fun fileBaseName(path: String): String {
            // Takes the text between the last "/" and the last ".". Example:
            // "/data/clips/take1.mp4" gives "take1". A path without a dot, or whose last dot comes
            // before its last slash, makes substring throw StringIndexOutOfBoundsException.
            return path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."))
        }

        /**
         * Get the corners rounding radius information
         */
        @JvmStatic
        fun roundedCornerInfo(display: Display, position: Int): RoundedCornerInfo? {
            // Returns null below API 31 and when the display reports no corner at position.
            // position is expected to be one of the RoundedCorner.POSITION_* constants.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val roundedCorner = display.getRoundedCorner(position)

                if (roundedCorner != null) {
                    // Renumbers the corners clockwise from top-left as 0 to 3. Any other value is
                    // passed to Assertions.throwIllegalArgumentMessage, and null is returned if
                    // that call returns.
                    val pos = when (roundedCorner.position) {
                        RoundedCorner.POSITION_TOP_LEFT -> 0
                        RoundedCorner.POSITION_TOP_RIGHT -> 1
                        RoundedCorner.POSITION_BOTTOM_RIGHT -> 2
                        RoundedCorner.POSITION_BOTTOM_LEFT -> 3
                        else -> {
                            Assertions.throwIllegalArgumentMessage("Invalid position: ${roundedCorner.position}")
                            return null
                        }
                    }
                    val radius = roundedCorner.radius
                    val center = roundedCorner.center

                    return RoundedCornerInfo(pos, radius, center)
                }
            }

            return null
        }

        /**
         * Gets the top of the visible display frame of the fragment's window.
         *
         * @param fragment The Fragment instance.
         * @return The top of the visible frame in pixels, or 0 if it cannot be determined.
         */
        @JvmStatic
        fun visibleFrameTop(fragment: Fragment): Int {
            // If the fragment is detached or has no window, the frame is never filled in, and the
            // new Rect's top of 0 is returned.
            val rect = Rect()
            fragment.activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
            return rect.top
        }


        @JvmStatic
        fun isDeviceBrand(name: String): Boolean {
            val manufacturer = Build.MANUFACTURER
            val brand = Build.BRAND

            // Only manufacturer and brand are lowercased, so name must already be lowercase to
            // match, and a substring is enough. Example: "sam" matches a brand of "Samsung". A
            // null field counts as no match.
            val containsManufacturer: Boolean = manufacturer?.lowercase(Locale.ENGLISH)?.contains(name) == true
            val containsBrand: Boolean = brand?.lowercase(Locale.ENGLISH)?.contains(name) == true

            return containsManufacturer || containsBrand
        }

        /**
         * @return whether the current draft state has a parent
         */
        @JvmStatic
        fun hasParentDraft(draftsManager: DraftsManager): Boolean {
            // Reads the current draft state's value once, at call time, so later state changes are
            // not reflected in the returned result.
            return draftsManager.currentDraftState.value.parent != null
        }

        /**
         * Linear interpolator
         * @param a left bound
         * @param b right bound
         * @param fraction value to change from left to right bound
         * @return result of linear interpolation
         */
        @JvmStatic
        fun lerp(a: Float, b: Float, fraction: Float): Float {
            // This form returns exactly a at fraction 0 and exactly b at fraction 1. Example: a =
            // 10, b = 20 and fraction 0.25 give 7.5 + 5 = 12.5. A fraction outside 0..1
            // extrapolates beyond the bounds.
            return (a * (1f - fraction)) + (b * fraction)
        }

        /**
         * Returns `log<sub>2</sub>(x)` for a positive power of two {@code x}.
         */
        @JvmStatic
        fun log2(x: Int): Int {
            // ((x - 1) and x) == 0 holds only for powers of two, and that flag is passed to
            // AppUtils.checkRoundingNecessary. The exponent is the index of the highest set bit.
            // Example: 8 has 28 leading zeros, giving 3. For x <= 0 the message goes to
            // Assertions.throwIllegalArgumentMessage, and 0 is returned if that call returns.
            return if (x > 0) {
                AppUtils.checkRoundingNecessary(((x - 1) and x == 0))
                31 - Integer.numberOfLeadingZeros(x)
            } else {
                Assertions.throwIllegalArgumentMessage("x ($x) must be > 0")
                0
            }
        }

    }

    abstract fun J(p0: ArrayList<*>)

}
