/*
 * Feeds the editor's effects menu and its selection state. getEffectItems turns the view model's
 * AR effects into menu Effects. The notify methods wrap either those effects or the holder's
 * effect list into a CheckableEffectsBundle, publish it through menuLiveData, and mark the entry
 * that matches the checked Uri. selectEffect publishes the current timeline item through a
 * LiveData that observers share. The companion's applyParams returns a repositioned copy of an
 * object effect.
 */
package app.editor9

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.decoder.EditorUtils
import app.editor4.MelleRelViewModel
import effects2.CheckableEffectsBundle
import effects2.TimelineItem as EffectTimelineItem
import effects2.TimelineItem
import effects3.BlurEffect
import effects3.DrawEffect
import effects3.LowerThirdEffect
import effects3.ObjectEffect
import effects3.StickerEffect
import effects3.TextEffect
import effects3.copy
import app.effectstate.isLocked
import app.utils.CommonUtils.Companion.drawShapeMask
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.circliva.circliva.R

abstract class BaseEffectsManager(
    protected val editorEffects_: EditorEffects,
    val context: Context,
    private val repository: MelleRelViewModel,
    private val effectsStore: EffectsHolder,
    protected val palManager: TextEffectRepository,
    protected val timelineState: EffectsRepository,
    protected val processor: ColorEffectFactory,
) {

    /**
     * Both fixed effects take their names from string resources, so the Context must be ready at
     * construction; their ids differ from each other.
     */
    protected val normalEffect = Effect(context.getString(R.string.effect_normal), 1000)
    val noneEffect = Effect(context.getString(R.string.effect_none), 1001)

    /** The AR effects view model: colour filters (colorEffects), masks and the effects reload. */
    protected val arEffects: MelleRelViewModel get() = repository

    /** The text effects' renderer, sizes, typefaces and style */
    val settings: TextEffectRepository get() = palManager

    @JvmField val initialEffects: EditableEffectBundle = palManager.state
    val menuLiveData = MutableLiveData<CheckableEffectsBundle>()

    private val selectedEffect_ = MutableLiveData<TimelineItem?>(null)
    val selectedEffect: TimelineItem? get() = selectedEffect_.value

    /** The selection as the editor view model observes it (selectedItemLive). */
    val selectedEffectLive: LiveData<TimelineItem?> get() = selectedEffect_

    fun getEffectItems(): List<Effect> {
        // A null arEffects value gives an empty list. An AR effect whose uri string fails to
        // parse, or parses to Uri.EMPTY, becomes null and is dropped by mapNotNull. Each remaining
        // effect keeps both the raw uri string and the parsed Uri, and its preview is parsed only
        // when present.
        return repository.arEffects.value?.map { effect ->
            val uri: Uri? = try {
                val uri = Uri.parse(effect.arEffect.uri)
                when (uri) {
                    Uri.EMPTY -> null
                    else -> uri
                }
            } catch (e: Throwable) {
                null
            }

            uri?.let {
                effect.arEffect.run {
                    Effect(
                        name,
                        typeId,
                        this.uri,
                        it,
                        preview?.let(Uri::parse))
                }
            }
        }?.mapNotNull { it } ?: emptyList()
    }

    fun notifyColorEffectsChanged(checked: Uri, selectedEffect: TimelineItem?) {
        Log.d("BaseEffectsManager", "notifyColorEffectsChanges checked = $checked")

        // normalEffect is always the first entry, ahead of the AR effects from getEffectItems.
        val items = listOf(normalEffect) + getEffectItems()
        val category = context.getString(R.string.menu_item_filter)

        val filters = EditorUtils.markSelectedEffects(items, checked)
        val effects =
            CheckableEffectsBundle(filters, category, selectedEffect)

        // This is setValue, so the call must run on the main thread.
        menuLiveData.value = effects

    }

    fun notifyEffectsChanged(checked: Uri, effectDescriptor: EffectTimelineItem?) {
        val category = context.getString(R.string.menu_item_effects)

        // An entry is checked only when its previewUri equals checked. A null holder value gives a
        // bundle with no entries.
        val effects = effectsStore.noneEffectLazy.value?.map { effect -> CheckableEffect(effect, effect.previewUri == checked, false) } ?: emptyList()
        val bundle = CheckableEffectsBundle(effects, category, effectDescriptor)

        menuLiveData.value = bundle
    }

    fun selectEffect(effectId: TimelineItem?, now: Boolean) {
        Log.d("BaseEffectsManager", "Select effect immediately = $now, ${effectId?.let(EditorUtils::describeEffect)}")
        val liveData = selectedEffect_
        // When now is true, setValue updates selectedEffect at once and must run on the main
        // thread. Otherwise postValue queues the change for the main thread, so selectedEffect can
        // still return the old item right after this call. If several posts are made before
        // dispatch, only the last is delivered.
        if (now) {
            liveData.value = effectId
        } else {
            liveData.postValue(effectId)
        }
    }

    companion object {
        @JvmStatic
        fun applyParams(effect: ObjectEffect, params: ObjectEffectCoordinatesParams): ObjectEffect? {
            // Each handled branch returns a copy stamped with the current time as its creation
            // timestamp. Any other ObjectEffect subtype returns null.
            return when (effect) {
                is TextEffect -> {
                    // Locked text effects pass their current coordinates and params through
                    // CoordinatesScaler.scale. Unlocked ones take params as given.
                    val params1 = if (effect.isLocked()) {
                        CoordinatesScaler.scale(effect, effect.coordinatesParams, params)
                    } else {
                        params
                    }
                    effect.copy(
                        coordinatesParams = params1,
                        creationTimestampMs = System.currentTimeMillis()
                    )
                }
                is DrawEffect -> effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
                is LowerThirdEffect -> effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
                is StickerEffect -> effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
                is BlurEffect -> {
                    // drawShapeMask is given the copy's own maskBitmap, new coordinates and type
                    // before the copy is returned.
                    val newEffect = effect.copy(coordinatesParams = params, creationTimestampMs = System.currentTimeMillis())
                    drawShapeMask(newEffect.maskBitmap,
                        newEffect.coordinatesParams, newEffect.type)

                    newEffect
                }

                else -> null
            }
        }
    }

}
