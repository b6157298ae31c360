/*
 * Models the editor's choice of output aspect ratio as a sealed hierarchy of Parcelable settings,
 * each exposing an AspectRatio and an export string. Six singleton objects hold fixed ratios, and
 * Custom wraps a ratio supplied by the caller. Original and Free start from a Koin-injected
 * default ratio that can be replaced later. Original replaces it by reading the first video's
 * dimensions and rotation through MediaMetadataRetriever, while Free takes a ratio directly
 * through setAspect. Each subtype supplies its own Parcelable.Creator through a JvmField CREATOR,
 * and the companion names 9:16 as the editor's default.
 */
package com.fenriro.sdk.ve.data

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import org.koin.core.component.KoinComponent
import app.effects7.AspectRatioProvider
import app.gallery3.MetadataRetrieverWrapper
import app.parcel.base.VideoRecordRange
import com.fenriro.sdk.core.AspectRatio
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import org.koin.core.component.inject

@Keep
sealed class EditorAspectSettings : AspectSettings {
    /**
     * Free is the only subtype shown that returns null here; the others return fixed strings such
     * as "1x1" or "custom".
     */
    abstract val exportValue: String?

    @Keep
    class Original : EditorAspectSettings, KoinComponent {

        // Both dependencies are resolved lazily from Koin under a synchronized lock, so Koin must
        // be started before they are first read.
        private val appContext: Context by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
        private val defaultAspectRatioProvider: AspectRatioProvider by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

        // This initializer reads the provider during construction, so every constructor asks Koin
        // for the default ratio, even one that is given a ratio.
        override var aspectRatio: AspectRatio = defaultAspectRatioProvider.createAspectRatio()
            private set
        override val exportValue: String
            get() = "original"

        constructor()

        // Delegating to this() runs the default initializer first, and the given ratio then
        // overwrites it.
        constructor(aspectRatio: AspectRatio) : this() {
            this.aspectRatio = aspectRatio
        }

        fun setVideoRanges(videoRanges: List<VideoRecordRange>) {
            val uri = videoRanges.firstOrNull()?.sourceUri ?: Uri.EMPTY
            val context = appContext
            // If setDataSource throws, the inner block releases the retriever and rethrows. The
            // outer runCatching turns that into null, and the method returns with aspectRatio
            // unchanged. On success, use closes the wrapper after the dimensions are read.
            runCatching { MetadataRetrieverWrapper(MediaMetadataRetriever().apply { runCatching { setDataSource(context, uri) }.onFailure { release() }.getOrThrow() }) }
                .getOrNull()
                ?.use {
                    // Dimensions are swapped for videos rotated by a quarter turn
                    val rotation = it.rotation
                    if (rotation == 90 || rotation == 270) {
                        it.width to it.height
                    } else {
                        it.height to it.width
                    }
                }?.run {
                    // Example: width 1920, height 1080, rotation 0 gives 1920/1080 ≈ 1.78, while
                    // rotation 90 gives 1080/1920 = 0.5625.
                    val aspectValue = second.toDouble() / first
                    // A zero dimension yields Infinity or NaN, which this check skips so the
                    // previous ratio stays.
                    if (aspectValue.isFinite()) {
                        aspectRatio = AspectRatio(aspectValue)
                    }
                }
        }

        override fun toString(): String = "Original($aspectRatio)"
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the int 1 is written; aspectRatio itself is not put in the parcel.
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Original> = Aspect0x0Creator()
        }
    }

    @Keep
    object _1_1 : EditorAspectSettings() {

        /**
         * The ratio is width over height, matching setVideoRanges, so 1.0 is square.
         */
        override val aspectRatio: AspectRatio = AspectRatio(1.0)
        override val exportValue: String
            get() = "1x1"

        override fun toString(): String = "1/1"
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        /**
         * JvmField makes CREATOR a static field on the object's class, where Android's Parcelable
         * lookup expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<_1_1> = Aspect1x1Creator()

    }

    @Keep
    object _9_16 : EditorAspectSettings() {

        /**
         * The 16.0 literal forces floating-point division: 9 / 16.0 = 0.5625, whereas 9 / 16 in
         * Int would be 0.
         */
        override val aspectRatio: AspectRatio = AspectRatio(9 / 16.0)
        override val exportValue: String
            get() = "9x16"

        override fun toString(): String = "9/16"
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<_9_16> = Aspect9x16Creator()
    }

    @Keep
    object _3_4 : EditorAspectSettings() {

        override val aspectRatio: AspectRatio = AspectRatio(3 / 4.0)
        override val exportValue: String
            get() = "3x4"

        override fun toString(): String = "3/4"
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<_3_4> = Aspect3x4Creator()
    }

    @Keep
    object _16_9 : EditorAspectSettings() {

        /**
         * 16 / 9.0 is about 1.78, the landscape counterpart of 9:16.
         */
        override val aspectRatio: AspectRatio = AspectRatio(16 / 9.0)
        override val exportValue: String
            get() = "16x9"

        override fun toString(): String = "16/9"
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<_16_9> = Aspect16x9Creator()
    }

    @Keep
    object _4_3 : EditorAspectSettings() {

        override val aspectRatio: AspectRatio = AspectRatio(4 / 3.0)
        override val exportValue: String
            get() = "4x3"

        override fun toString(): String = "4/3"
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<_4_3> = Aspect4x3Creator()
    }

    @Keep
    object _4_5 : EditorAspectSettings() {

        override val aspectRatio: AspectRatio = AspectRatio(4 / 5.0)
        override val exportValue: String
            get() = "4x5"

        override fun toString(): String = "4/5"
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<_4_5> = Aspect4x5Creator()
    }

    /**
     * As a data class, two Custom instances are equal when their aspect values are equal; toString
     * is overridden to print only aspect.aspect.
     */
    @Keep
    data class Custom(val aspect: AspectRatio) : EditorAspectSettings() {
        override val aspectRatio: AspectRatio = aspect

        override val exportValue: String
            get() = "custom"

        override fun toString(): String = "Custom(${aspect.aspect})"
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Unlike the other subtypes, this writes its ratio, so AspectRatio must itself be
            // Parcelable.
            dest.writeParcelable(aspect, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Custom> = CustomAspectCreator()
        }

    }

    @Keep
    class Free : EditorAspectSettings, KoinComponent {

        private val defaultAspectRatioProvider: AspectRatioProvider by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
        /**
         * Like Original, the default comes from the injected provider at construction time.
         */
        override var aspectRatio: AspectRatio = defaultAspectRatioProvider.createAspectRatio()
            private set

        override val exportValue: String?
            get() = null

        constructor()

        /**
         * Without an explicit this(), this constructor delegates to the superclass. The property
         * initializer above still runs before the body, so the given ratio replaces the default.
         */
        constructor(aspectRatio: AspectRatio) {
            this.aspectRatio = aspectRatio
        }

        /**
         * This method and the constructor are the only writers of aspectRatio, since the setter is
         * private.
         */
        fun setAspect(aspectRatio: AspectRatio) {
            this.aspectRatio = aspectRatio
        }

        override fun toString(): String = "Free($aspectRatio)"
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Free> = FreeAspectCreator()
        }
    }

    companion object {

        @JvmField
        val EDITOR_V2_DEFAULT_ASPECT_SETTINGS: _9_16 = _9_16

        @JvmField
        val EDITOR_V2_DEFAULT_ASPECT_RATIO = EDITOR_V2_DEFAULT_ASPECT_SETTINGS.aspectRatio
    }
}
