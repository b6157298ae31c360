/*
 * Holds fixed catalogues of effect classes, grouped as visual, speed, equalizer and transition
 * effects, each a map built from AssetPathUtils.effectId entries, and turns them into provider
 * objects for callers. The four maps, and allEffects and resourceIdentifiers derived from them,
 * are filled when the object is first used. getEffectId and getResourceIdentifier read them back
 * to map a class or a provider to its key or identifier. Visual, equalizer and speed providers are
 * built only for keys in the current license's postProcessingEffects, but transition providers are
 * built for every entry. gifDecoderProvider must be assigned before createGifSource is called.
 */
package app.effects3

import app.effects.render.BitmapEffect
import app.effects.render.VideoEffect as RenderVideoEffect
import app.callback.LicenseController
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.effects.QuadRenderParams
import com.fenriro.sdk.effects.ve.equalizer.BaritoneEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.EchoEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.ElfEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.EqualizerEffectProvider
import com.fenriro.sdk.effects.ve.equalizer.GiantEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.RobotEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.SquirrelEqualizerEffect
import com.fenriro.sdk.effects.ve.equalizer.VibratoEqualizerEffect
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProviderImpl
import com.fenriro.sdk.effects.ve.transitions.blink.BlinkTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.fade.FadeTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.fadingfromwhite.FadingFromWhiteTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.fromDark.FromDarkTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.infinityminus.InfinityMinusTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.infinityplus.InfinityPlusTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.intoDark.IntoDarkTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.retractionminus.RetractionMinusTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.retractionplus.RetractionPlusTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.rotationminus.RotationMinusTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.rotationplus.RotationPlusTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrolldown.ScrollDownTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrollleft.ScrollLeftTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrollmirroreddown.ScrollMirroredDownTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrollmirroredleft.ScrollMirroredLeftTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrollmirroredright.ScrollMirroredRightTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrollmirroredup.ScrollMirroredUpTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrollright.ScrollRightTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.scrollup.ScrollUpTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.spinright.SpinTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.stretching2.Stretching2TransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.stretchleft.StretchLeftTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.stretchright.StretchRightTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.whipdown.WhipDownTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.whipleft.WhipLeftTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.whipright.WhipRightTransitionDrawable
import com.fenriro.sdk.effects.ve.transitions.whipup.WhipUpTransitionDrawable
import com.fenriro.sdk.effects.ve.visual.FxEffectProvider
import com.fenriro.sdk.effects.ve.visual.acid.AcidDrawable
import com.fenriro.sdk.effects.ve.visual.blackwhiteflash.BlackWhiteFlashDrawable
import com.fenriro.sdk.effects.ve.visual.cathode.CathodeDrawable
import com.fenriro.sdk.effects.ve.visual.coloring.ColoringDrawable
import com.fenriro.sdk.effects.ve.visual.electricaldiagram.ElectricalDiagramDrawable
import com.fenriro.sdk.effects.ve.visual.film.FilmDrawable
import com.fenriro.sdk.effects.ve.visual.fireflies.FirefliesDrawable
import com.fenriro.sdk.effects.ve.visual.flash.FlashDrawable
import com.fenriro.sdk.effects.ve.visual.frames2.Frames2Drawable
import com.fenriro.sdk.effects.ve.visual.frames3.Frames3Drawable
import com.fenriro.sdk.effects.ve.visual.frames4.Frames4Drawable
import com.fenriro.sdk.effects.ve.visual.frames6.Frames6Drawable
import com.fenriro.sdk.effects.ve.visual.frames9.Frames9Drawable
import com.fenriro.sdk.effects.ve.visual.fromdark4.FromDark4Drawable
import com.fenriro.sdk.effects.ve.visual.glitch.Glitch2Drawable
import com.fenriro.sdk.effects.ve.visual.glitch.GlitchDrawable
import com.fenriro.sdk.effects.ve.visual.greyspin4.GreySpin4Drawable
import com.fenriro.sdk.effects.ve.visual.heatmap.HeatMapDrawable
import com.fenriro.sdk.effects.ve.visual.kaleidoscope.MosaicDrawable
import com.fenriro.sdk.effects.ve.visual.kaleidoscope.Reflect4Drawable
import com.fenriro.sdk.effects.ve.visual.lumiere.LumiereDrawable
import com.fenriro.sdk.effects.ve.visual.mirror.MirrorDrawable
import com.fenriro.sdk.effects.ve.visual.pendulum.PendulumDrawable
import com.fenriro.sdk.effects.ve.visual.pixel.PixelDynamicDrawable
import com.fenriro.sdk.effects.ve.visual.pixel.PixelStaticDrawable
import com.fenriro.sdk.effects.ve.visual.polaroid.PolaroidDrawable
import com.fenriro.sdk.effects.ve.visual.randommonochrome.RandomMonochromeDrawable
import com.fenriro.sdk.effects.ve.visual.rave.RaveDrawable
import com.fenriro.sdk.effects.ve.visual.revers2.Revers2Drawable
import com.fenriro.sdk.effects.ve.visual.soul.SoulDrawable
import com.fenriro.sdk.effects.ve.visual.stars.StarsDrawable
import com.fenriro.sdk.effects.ve.visual.threeframewb.ThreeFrameWBDrawable
import com.fenriro.sdk.effects.ve.visual.threelayermirror.ThreeLayerMirrorDrawable
import com.fenriro.sdk.effects.ve.visual.transition.Transition1Drawable
import com.fenriro.sdk.effects.ve.visual.transition.Transition4Drawable
import com.fenriro.sdk.effects.ve.visual.transition.TransitionDefocusDrawable
import com.fenriro.sdk.effects.ve.visual.transition.TransitionDiagonalDrawable
import com.fenriro.sdk.effects.ve.visual.transition.TransitionTunnelMirroredDrawable
import com.fenriro.sdk.effects.ve.visual.transition.TransitionTunnelVisionDrawable
import com.fenriro.sdk.effects.ve.visual.tvfoam.TVFoamDrawable
import com.fenriro.sdk.effects.ve.visual.twitch.TwitchDrawable
import com.fenriro.sdk.effects.ve.visual.vhs.DVCamDrawable
import com.fenriro.sdk.effects.ve.visual.vhs.VHS2Drawable
import com.fenriro.sdk.effects.ve.visual.vhs.VHSDrawable
import com.fenriro.sdk.effects.ve.visual.zoom.Zoom2Drawable
import com.fenriro.sdk.effects.ve.visual.zoom.ZoomDrawable
import com.fenriro.sdk.ve.media.GifDecoderProvider
import effects.LutEffect
import speed.EffectDescriptor
import speed.RapidEffect
import speed.SlowMotionEffect
import unnamed.AssetPathUtils
import java.io.FileInputStream
import java.util.UUID
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Size
import kotlin.properties.Delegates

object EffectRegistry {

    /**
     * Visual effects, kept in listed order because mapOf preserves insertion order, so both
     * resourceIdentifiers and createVisualProviders follow this order. An entry gets a provider
     * only when its key is in the license's postProcessingEffects.
     */
    val videoEffects: Map<Long, VideoEffect> = mapOf(
        AssetPathUtils.effectId(AcidDrawable::class.java, "acid_whip", 101L),
        AssetPathUtils.effectId(CathodeDrawable::class.java, "cathode", 102L),
        AssetPathUtils.effectId(FlashDrawable::class.java, "flash", 103L),
        AssetPathUtils.effectId(GlitchDrawable::class.java, "glitch", 104L),
        AssetPathUtils.effectId(Glitch2Drawable::class.java, "glitch2", 105L),
        AssetPathUtils.effectId(HeatMapDrawable::class.java, "heat_map", 107L),
        AssetPathUtils.effectId(MosaicDrawable::class.java, "dslr_kaleidoscope", 108L),
        AssetPathUtils.effectId(Reflect4Drawable::class.java, "kaleidoscope", 109L),
        AssetPathUtils.effectId(LumiereDrawable::class.java, "lumiere", 110L),
        AssetPathUtils.effectId(PixelDynamicDrawable::class.java, "pixel_dynamic", 111L),
        AssetPathUtils.effectId(PixelStaticDrawable::class.java, "pixel_static", 112L),
        AssetPathUtils.effectId(PolaroidDrawable::class.java, "polaroid", 113L),
        AssetPathUtils.effectId(RaveDrawable::class.java, "rave", 114L),
        AssetPathUtils.effectId(SoulDrawable::class.java, "soul", 115L),
        AssetPathUtils.effectId(StarsDrawable::class.java, "stars", 116L),
        AssetPathUtils.effectId(Transition1Drawable::class.java, "transition1", 117L),
        AssetPathUtils.effectId(Transition4Drawable::class.java, "transition4", 120L),
        AssetPathUtils.effectId(TVFoamDrawable::class.java, "tv_foam", 121L),
        AssetPathUtils.effectId(DVCamDrawable::class.java, "dv_cam", 122L),
        AssetPathUtils.effectId(VHSDrawable::class.java, "vhs", 123L),
        AssetPathUtils.effectId(VHS2Drawable::class.java, "vhs2", 124L),
        AssetPathUtils.effectId(ZoomDrawable::class.java, "zoom", 125L),
        AssetPathUtils.effectId(Zoom2Drawable::class.java, "zoom2", 126L),
        AssetPathUtils.effectId(TwitchDrawable::class.java, "twitch", 127L),
        AssetPathUtils.effectId(TransitionDefocusDrawable::class.java, "transition_defocus", 128L),
        AssetPathUtils.effectId(TransitionDiagonalDrawable::class.java, "transition_diagonal", 129L),
        AssetPathUtils.effectId(TransitionTunnelMirroredDrawable::class.java, "transition_tunnel_mirrored", 130L),
        AssetPathUtils.effectId(TransitionTunnelVisionDrawable::class.java, "transition_tunnel_vision", 131L),
        AssetPathUtils.effectId(ElectricalDiagramDrawable::class.java, "electricalDiagram", 132L),
        AssetPathUtils.effectId(Frames2Drawable::class.java, "frames2", 133L),
        AssetPathUtils.effectId(Frames3Drawable::class.java, "frames3", 134L),
        AssetPathUtils.effectId(Frames4Drawable::class.java, "frames4", 135L),
        AssetPathUtils.effectId(Frames6Drawable::class.java, "frames6", 136L),
        AssetPathUtils.effectId(Frames9Drawable::class.java, "frames9", 137L),
        AssetPathUtils.effectId(ThreeFrameWBDrawable::class.java, "threeFrameWB", 138L),
        AssetPathUtils.effectId(ThreeLayerMirrorDrawable::class.java, "threeLayerMirror", 139L),
        AssetPathUtils.effectId(PendulumDrawable::class.java, "pendulum", 140L),
        AssetPathUtils.effectId(Revers2Drawable::class.java, "revers2", 141L),
        AssetPathUtils.effectId(ColoringDrawable::class.java, "coloring", 142L),
        AssetPathUtils.effectId(FromDark4Drawable::class.java, "fromDark4", 143L),
        AssetPathUtils.effectId(GreySpin4Drawable::class.java, "greySpin4", 144L),
        AssetPathUtils.effectId(RandomMonochromeDrawable::class.java, "randomMonochrome", 145L),
        AssetPathUtils.effectId(FirefliesDrawable::class.java, "fireflies", 146L),
        AssetPathUtils.effectId(BlackWhiteFlashDrawable::class.java, "blackWhiteFlash", 147L),
        AssetPathUtils.effectId(FilmDrawable::class.java, "film", 148L),
        AssetPathUtils.effectId(MirrorDrawable::class.java, "mirror", 149L),
    )

    /**
     * Speed effects; createSpeedProviders sorts them by resourceIdentifier, so their listed order
     * does not decide the output order.
     */
    val speedEffects: Map<Long, VideoEffect> = mapOf(
        AssetPathUtils.effectId(RapidEffect::class.java, "rapid", 201L),
        AssetPathUtils.effectId(SlowMotionEffect::class.java, "slow_motion", 202L),
    )

    /**
     * Equalizer effects; elf is listed first, and since mapOf preserves insertion order,
     * createEqualizerProviders puts the elf provider first when it is licensed, ahead of baritone.
     */
    val equalizerEffects: Map<Long, VideoEffect> = mapOf(
        AssetPathUtils.effectId(ElfEqualizerEffect::class.java, "elf", 303L),
        AssetPathUtils.effectId(BaritoneEqualizerEffect::class.java, "baritone", 301L),
        AssetPathUtils.effectId(EchoEqualizerEffect::class.java, "echo", 302L),
        AssetPathUtils.effectId(GiantEqualizerEffect::class.java, "giant", 304L),
        AssetPathUtils.effectId(RobotEqualizerEffect::class.java, "robot", 305L),
        AssetPathUtils.effectId(SquirrelEqualizerEffect::class.java, "squirrel", 306L),
        AssetPathUtils.effectId(VibratoEqualizerEffect::class.java, "vibrato", 307L),
    )

    /**
     * Transition effects, each turned into a provider by createTransitionProviders without any
     * license check, in the order listed here; the map type is inferred from what effectId
     * returns.
     */
    val transitionEffects = mapOf(
        AssetPathUtils.effectId(WhipUpTransitionDrawable::class.java, "whip_up", 401L),
        AssetPathUtils.effectId(WhipDownTransitionDrawable::class.java, "whip_down", 402L),
        AssetPathUtils.effectId(WhipLeftTransitionDrawable::class.java, "whip_left", 403L),
        AssetPathUtils.effectId(WhipRightTransitionDrawable::class.java, "whip_right", 404L),
        AssetPathUtils.effectId(ScrollUpTransitionDrawable::class.java, "scroll_up", 405L),
        AssetPathUtils.effectId(ScrollDownTransitionDrawable::class.java, "scroll_down", 406L),
        AssetPathUtils.effectId(ScrollLeftTransitionDrawable::class.java, "scroll_left", 407L),
        AssetPathUtils.effectId(ScrollRightTransitionDrawable::class.java, "scroll_right", 408L),
        AssetPathUtils.effectId(SpinTransitionDrawable::class.java, "spin", 409L),
        AssetPathUtils.effectId(FadeTransitionDrawable::class.java, "fade", 410L),
        AssetPathUtils.effectId(BlinkTransitionDrawable::class.java, "blink", 411L),
        AssetPathUtils.effectId(Stretching2TransitionDrawable::class.java, "stretching2", 412L),
        AssetPathUtils.effectId(InfinityPlusTransitionDrawable::class.java, "infinityPlus", 413L),
        AssetPathUtils.effectId(InfinityMinusTransitionDrawable::class.java, "infinityMinus", 414L),
        AssetPathUtils.effectId(RetractionPlusTransitionDrawable::class.java, "retractionPlus", 415L),
        AssetPathUtils.effectId(RetractionMinusTransitionDrawable::class.java, "retractionMinus", 416L),
        AssetPathUtils.effectId(StretchLeftTransitionDrawable::class.java, "stretchLeft", 417L),
        AssetPathUtils.effectId(StretchRightTransitionDrawable::class.java, "stretchRight", 418L),
        AssetPathUtils.effectId(RotationPlusTransitionDrawable::class.java, "rotationPlus", 419L),
        AssetPathUtils.effectId(RotationMinusTransitionDrawable::class.java, "rotationMinus", 420L),
        AssetPathUtils.effectId(ScrollMirroredDownTransitionDrawable::class.java, "scrollMirroredDown", 421L),
        AssetPathUtils.effectId(ScrollMirroredUpTransitionDrawable::class.java, "scrollMirroredUp", 422L),
        AssetPathUtils.effectId(ScrollMirroredRightTransitionDrawable::class.java, "scrollMirroredRight", 423L),
        AssetPathUtils.effectId(ScrollMirroredLeftTransitionDrawable::class.java, "scrollMirroredLeft", 424L),
        AssetPathUtils.effectId(FadingFromWhiteTransitionDrawable::class.java, "fadingFromWhite", 425L),
        AssetPathUtils.effectId(FromDarkTransitionDrawable::class.java, "fromDark", 426L),
        AssetPathUtils.effectId(IntoDarkTransitionDrawable::class.java, "intoDark", 427L),
    )

    /**
     * Union of the four catalogues, used for lookups by class. Map plus keeps the left map's order
     * and lets a later map's value replace an earlier one for a duplicate key. This must stay
     * below the four maps, because object properties are initialized top to bottom and an earlier
     * declaration would read them before they are set.
     */
    val allEffects: Map<Long, VideoEffect> =
        videoEffects + speedEffects + equalizerEffects + transitionEffects

    /**
     * Identifiers of visual effects only, in videoEffects order; speed, equalizer and transition
     * identifiers are absent. createVisualProviders drops any provider whose id is not in this
     * list.
     */
    val resourceIdentifiers = videoEffects.values.map { it.resourceIdentifier }.toCollection(ArrayList())

    /**
     * Delegates.notNull makes any read before the first assignment throw IllegalStateException, so
     * this must be set before createGifSource runs.
     */
    var gifDecoderProvider: GifDecoderProvider by Delegates.notNull()

    /**
     * Builds the render-side VideoEffect, imported as RenderVideoEffect because this package has
     * its own VideoEffect class; gifDecoderProvider is read at call time.
     */
    fun createGifSource(effectId: UUID, uri: Uri, activityHost: QuadRenderParams): RenderVideoEffect {
        return RenderVideoEffect(effectId, gifDecoderProvider, uri, activityHost)
    }

    /**
     * Loads an image file and wraps it, with its path and the requested size, in a LutEffect.
     */
    fun decodeBitmap(path: String, size: Size): LutEffect {
        // use closes the stream even when decoding throws. A missing file makes FileInputStream
        // throw FileNotFoundException, and a file BitmapFactory cannot decode yields null, which
        // the !! turns into a NullPointerException, so a failed load never returns a LutEffect
        // without a bitmap.
        val bitmap = FileInputStream(path).use { BitmapFactory.decodeStream(it) }!!
        return LutEffect(path, size, bitmap)
    }

    /**
     * Wraps a bitmap the caller has already decoded in a BitmapEffect under the given id; this
     * method passes the caller's bitmap object straight through.
     */
    fun createBitmapSource(
        effectId: UUID,
        bitmap: Bitmap,
        activityHost: QuadRenderParams
    ): BitmapEffect {
        return BitmapEffect(effectId, bitmap, activityHost, 2)
    }

    /**
     * Reverse lookup from a class to its key in allEffects. Entries are scanned in insertion order
     * and the first key whose clazz equals the argument is returned; a subclass or superclass does
     * not match. With no match the result is -1, which callers must treat as not found. Each call
     * is a linear scan over all four catalogues.
     */
    fun getEffectId(clazz: Class<*>): Long {
        return allEffects.firstNotNullOfOrNull { (id, videoEffect) ->
            id.takeIf { videoEffect.clazz == clazz }
        } ?: -1
    }

    /**
     * Finds the resource identifier behind an effect's provider. Each branch smart-casts pr to its
     * type so its effect can be read; any other provider type gives null.
     */
    fun getResourceIdentifier(effect: Effect): String? {
        return when (val pr = effect.provider) {
            is FxEffectProvider -> {
                pr.effect.resourceIdentifier
            }

            is TransitionEffectProviderImpl -> {
                pr.effect.resourceIdentifier
            }

            else -> {
                null
            }
        }
    }

    @JvmStatic
    fun createTransitionProviders(context: Context): ArrayList<TransitionEffectProviderImpl> {
        return transitionEffects.map {
            TransitionEffectProviderImpl(
                context,
                // duration of 500 ms, in seconds
                (500L / 1000.0).toFloat(),
                it.value
            )
        }.toCollection(ArrayList())
    }

    /**
     * Filters twice: first by the license's keys, then by resourceIdentifiers. For example, if
     * postProcessingEffects holds the keys of just two videoEffects entries, at most two
     * FxEffectProvider objects are built, and each is kept only if its id is in
     * resourceIdentifiers.
     */
    @JvmStatic
    fun createVisualProviders(context: Context): ArrayList<FxEffectProvider> {

        // A null license falls back to the empty set, which leaves every filter below with nothing
        // to keep.
        val ids = LicenseController.license?.postProcessingEffects ?: emptySet()

        // Filtering a map tests only the key here and keeps the original entry order.
        val filteredVideoEffects = videoEffects.filter { videoEffect ->
            ids.contains(videoEffect.key)
        }
        val providers = filteredVideoEffects.map { (_, effect) ->
            FxEffectProvider(context, effect)
        }.toCollection(ArrayList())
        // Keeps a provider only when its EffectInfo2 id is one of resourceIdentifiers; each check
        // is a linear search of that list.
        @Suppress("USELESS_CAST")
        return providers.filter { effect ->
            resourceIdentifiers.contains((effect as EffectInfo2).id)
        } as ArrayList<FxEffectProvider>
    }

    /**
     * Builds equalizer providers only for licensed keys, in equalizerEffects order, so elf comes
     * first when licensed. Unlike the visual path, there is no second check against
     * resourceIdentifiers.
     */
    @JvmStatic
    fun createEqualizerProviders(context: Context): ArrayList<EqualizerEffectProvider> {
        val ids = LicenseController.license?.postProcessingEffects ?: emptySet()
        // run { values } then drops the keys, leaving the licensed VideoEffect values in map
        // order.
        return equalizerEffects.filter { videoEffect ->
            ids.contains(videoEffect.key)
        }.run {
            values
        }.map {
            EqualizerEffectProvider(context, it)
        }.toCollection(ArrayList())
    }

    /**
     * Returns an empty list when there is no license or no speed key is licensed.
     */
    @JvmStatic
    fun createSpeedProviders(context: Context): ArrayList<EffectDescriptor> {
        val ids = LicenseController.license?.postProcessingEffects ?: emptySet()
        // The license filter is applied first, then the licensed values are sorted by their
        // identifier. The descriptors are built in that sorted order.
        return speedEffects.filter { videoEffect ->
            ids.contains(videoEffect.key)
        }.run {
            // compareBy on strings uses natural String order, which is case-sensitive with
            // uppercase before lowercase; sortedWith is stable, so equal identifiers keep their
            // map order.
            values
        }.sortedWith(
            compareBy { it.resourceIdentifier }
        ).mapTo(ArrayList()) {
            // mapTo fills the new ArrayList directly, so the declared return type needs no cast.
            EffectDescriptor(context, it)
        }
    }
}
