/*
 * Decides, for each list kind identified by an integer itemType, whether two entries are the same
 * item, whether their contents match, and what change payload to send. areItemsTheSame uses plain
 * equality for every type. areContentsTheSame casts both items to the type expected for itemType
 * and compares chosen key fields. getChangePayload reports a checked, lock, selection or playback
 * change as true, as a Boolean list, or as null. The casts assume every item in a list matches its
 * itemType, and a mismatched item throws ClassCastException.
 */
package app.editor3

import prirenix.PrireNixTrackState
import app.prirenix.ClippingTheme
import app.camera.ar.PipAction
import app.editor6.IdUriPair
import app.editor9.InterestData
import app.mirefen.ActionUiItem
import app.mirefen.EffectCategory
import app.mirefen.PhotoEditorActionEffect
import app.mirefen.PhotoEditorActionEffectType
import app.equalizer.EqualizerEffectData
import app.gallery3.CheckableData
import app.gallery3.Draft
import app.interaction.QuizParams
import app.parcel.route.TrackItem
import app.stories.FrameParams
import app.tasks.DiffCallback
import camera.PhotoCaptureParams
import captions.CaptionsEditingData
import captions.ItemModel
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.effects.CheckableEffect
import com.fenriro.sdk.core.effects.Effect

/**
 * itemType is fixed at construction and selects one branch in each of the three methods below.
 * EditorItemAdapter passes 0, 7 and 21.
 */
internal class ItemDiffCallback(val itemType: Int) : DiffCallback() {

    /**
     * Every branch, including else, uses equals, so the result does not depend on itemType. For
     * classes that do not override equals, this is reference identity.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (itemType) {
            0 -> oldItem == newItem
            1 -> oldItem == newItem
            2 -> oldItem == newItem
            3 -> oldItem == newItem
            4 -> oldItem == newItem
            5 -> oldItem == newItem
            6 -> oldItem == newItem
            7 -> oldItem == newItem
            8 -> oldItem == newItem
            9 -> oldItem == newItem
            10 -> oldItem == newItem
            11 -> oldItem == newItem
            12 -> oldItem == newItem
            13 -> oldItem == newItem
            14 -> oldItem == newItem
            15 -> oldItem == newItem
            16 -> oldItem == newItem
            17 -> oldItem == newItem
            18 -> oldItem == newItem
            19 -> oldItem == newItem
            20 -> oldItem == newItem
            21 -> oldItem == newItem
            22 -> oldItem == newItem
            23 -> oldItem == newItem
            24 -> oldItem == newItem
            25 -> oldItem == newItem
            26 -> oldItem == newItem
            27 -> oldItem == newItem
            28 -> oldItem == newItem
            else -> oldItem == newItem
        }
    }

    /**
     * Compares only the fields named in each branch, so a difference in any other field counts as
     * equal content. A type without a branch falls back to reference identity.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (itemType) {
            0 -> {
                val oldItem2 = oldItem as FrameParams
                val newItem2 = newItem as FrameParams
                // Only height is compared, so a change in isLocked alone leaves the contents
                // equal.
                oldItem2.height == newItem2.height
            }
            1 -> {
                val oldItem3 = oldItem as Effect
                val newItem3 = newItem as Effect
                // Path and title must both match.
                oldItem3.path == newItem3.path && oldItem3.title == newItem3.title
            }
            2 -> {
                val oldItem4 = oldItem as InterestData
                val newItem4 = newItem as InterestData
                oldItem4 == newItem4
            }
            3 -> {
                val oldItem5 = oldItem as TrackItem
                val newItem5 = newItem as TrackItem
                // Compares the track name only.
                oldItem5.track.name == newItem5.track.name
            }
            4 -> {
                val oldItem6 = oldItem as PrireNixTrackState
                val newItem6 = newItem as PrireNixTrackState
                oldItem6.track.trackName == newItem6.track.trackName
            }
            5 -> {
                val oldItem7 = oldItem as CheckableData<*>
                val newItem7 = newItem as CheckableData<*>
                // The checked flag and the theme's trackUrl must both match, and data must be a
                // ClippingTheme.
                oldItem7.checked == newItem7.checked &&
                    (oldItem7.data as ClippingTheme).trackUrl ==
                    (newItem7.data as ClippingTheme).trackUrl
            }
            6 -> {
                val oldItem8 = oldItem as CheckableData<*>
                val newItem8 = newItem as CheckableData<*>
                (oldItem8.data as CaptionsEditingData).captionsData.uuid ==
                    (newItem8.data as CaptionsEditingData).captionsData.uuid
            }
            7 -> {
                val oldItem9 = oldItem as ItemModel
                val newItem9 = newItem as ItemModel
                // Uses identity, so two equal but distinct language objects count as different
                // contents.
                oldItem9.language === newItem9.language
            }
            8 -> {
                val oldItem10 = oldItem as CheckableData<*>
                val newItem10 = newItem as CheckableData<*>
                // Compares the wrapped data with equals and ignores the checked flag; type 9 does
                // the same.
                oldItem10.data == newItem10.data
            }
            9 -> {
                val oldItem11 = oldItem as CheckableData<*>
                val newItem11 = newItem as CheckableData<*>
                oldItem11.data == newItem11.data
            }
            10 -> {
                val oldItem12 = oldItem as Draft
                val newItem12 = newItem as Draft
                // Two drafts match when their creation timestamps match.
                oldItem12.creationTimestampMs == newItem12.creationTimestampMs
            }
            11 -> {
                val oldItem13 = oldItem as Number
                val newItem13 = newItem as Number
                // Compared after toInt, so 2 and 2.9 are equal but 2 and 3 are not. Type 15 does
                // the same.
                oldItem13.toInt() == newItem13.toInt()
            }
            12 -> {
                val oldItem14 = oldItem as CheckableData<*>
                val newItem14 = newItem as CheckableData<*>
                // The whole wrapper is compared with equals, as in types 20 and 26.
                oldItem14 == newItem14
            }
            13 -> {
                val oldItem15 = oldItem as IdUriPair
                val newItem15 = newItem as IdUriPair
                // Compares the id only.
                oldItem15.id == newItem15.id
            }
            14 -> {
                val oldItem16 = oldItem as PhotoCaptureParams
                val newItem16 = newItem as PhotoCaptureParams
                // Compares the corner only.
                oldItem16.corner == newItem16.corner
            }
            15 -> {
                val oldItem17 = oldItem as Number
                val newItem17 = newItem as Number
                oldItem17.toInt() == newItem17.toInt()
            }
            16 -> {
                // Types 16 and 18 share this effectId comparison; both require the data to be a
                // PhotoEditorActionEffect.
                val oldItem18 = oldItem as ActionUiItem
                val newItem18 = newItem as ActionUiItem
                (oldItem18.data as PhotoEditorActionEffect).effectId ==
                    (newItem18.data as PhotoEditorActionEffect).effectId
            }
            17 -> {
                // Compares the category id only.
                val oldItem19 = oldItem as ActionUiItem
                val newItem19 = newItem as ActionUiItem
                (oldItem19.data as EffectCategory).categoryId ==
                    (newItem19.data as EffectCategory).categoryId
            }
            18 -> {
                val oldItem20 = oldItem as ActionUiItem
                val newItem20 = newItem as ActionUiItem
                (oldItem20.data as PhotoEditorActionEffect).effectId ==
                    (newItem20.data as PhotoEditorActionEffect).effectId
            }
            19 -> {
                // Compares the effect type only.
                val oldItem21 = oldItem as ActionUiItem
                val newItem21 = newItem as ActionUiItem
                (oldItem21.data as PhotoEditorActionEffectType).effectType ==
                    (newItem21.data as PhotoEditorActionEffectType).effectType
            }
            20 -> {
                val oldItem22 = oldItem as CheckableData<*>
                val newItem22 = newItem as CheckableData<*>
                oldItem22 == newItem22
            }
            21 -> {
                val oldItem23 = oldItem as CheckableData<*>
                val newItem23 = newItem as CheckableData<*>
                (oldItem23.data as Number).toInt() == (newItem23.data as Number).toInt()
            }
            22 -> {
                val oldItem24 = oldItem as CheckableData<*>
                val newItem24 = newItem as CheckableData<*>
                oldItem24.data == newItem24.data
            }
            23 -> {
                val oldItem25 = oldItem as CheckableEffect
                val newItem25 = newItem as CheckableEffect
                // The effect's title and effectUri must both match.
                oldItem25.effect.title == newItem25.effect.title &&
                    oldItem25.effect.effectUri == newItem25.effect.effectUri
            }
            24 -> {
                val oldItem26 = oldItem as QuizParams
                val newItem26 = newItem as QuizParams
                // Compares the quiz id only.
                oldItem26.id == newItem26.id
            }
            25 -> {
                val oldItem27 = oldItem as PipAction
                val newItem27 = newItem as PipAction
                oldItem27 == newItem27
            }
            26 -> {
                val oldItem28 = oldItem as CheckableData<*>
                val newItem28 = newItem as CheckableData<*>
                oldItem28 == newItem28
            }
            27 -> {
                val oldItem29 = oldItem as EqualizerEffectData
                val newItem29 = newItem as EqualizerEffectData
                // Compares the nested effect's path and title.
                oldItem29.effect.effect.path == newItem29.effect.effect.path &&
                    oldItem29.effect.effect.title == newItem29.effect.effect.title
            }
            28 -> {
                val oldItem30 = oldItem as CheckableArEffect
                val newItem30 = newItem as CheckableArEffect
                // The AR effect's name and id must both match.
                oldItem30.arEffect.name == newItem30.arEffect.name &&
                    oldItem30.arEffect.id == newItem30.arEffect.id
            }
            else -> oldItem === newItem
        }
    }

    /**
     * Most listed types return true when their tracked flag differs and null otherwise. Types 4
     * and 6 always return a two-element Boolean list instead. EditorItemAdapter's payload bind
     * acts only on a first payload of true.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        return when (itemType) {
            0 -> {
                val oldParams = oldItem as FrameParams
                val newParams = newItem as FrameParams
                // EditorItemAdapter uses this true to enable or disable the icon and label without
                // a full bind.
                if (oldParams.isLocked != newParams.isLocked)
                    true
                else
                    null
            }
            3 -> {
                val trackItem = oldItem as TrackItem
                val newTrackItem = newItem as TrackItem
                // Signals a change in the track's isSelected flag.
                if (trackItem.isSelected != newTrackItem.isSelected)
                    true
                else
                    null
            }
            4 -> {
                val item = oldItem as PrireNixTrackState
                val anotherItem = newItem as PrireNixTrackState
                // Returns [playing changed, download state changed]. A track that starts playing
                // with an unchanged download state gives [true, false]. The list is returned even
                // when both are false.
                listOf(
                    item.isPlaying != anotherItem.isPlaying,
                    item.downloadState != anotherItem.downloadState
                )
            }
            6 -> {
                val item5 = oldItem as CheckableData<*>
                val anotherItem5 = newItem as CheckableData<*>
                // Gives [true, false] when checked differs and [false, false] otherwise.
                if (item5.checked != anotherItem5.checked)
                    listOf(true, false)
                else {
                    val isPlaying = (item5.data as CaptionsEditingData).isPlaying
                    listOf(false, false)
                }
            }
            7 -> {
                val languageData = oldItem as ItemModel
                val anotherLanguageData = newItem as ItemModel
                // For EditorItemAdapter's language rows, this true goes to ItemListAdapter's
                // payload bind, because that adapter has no type-1 payload branch.
                if (languageData.checked != anotherLanguageData.checked)
                    true
                else
                    null
            }
            8 -> {
                val textStyle = oldItem as CheckableData<*>
                val anotherTextStyle = newItem as CheckableData<*>
                // Signals a checked change only; a data change alone gives null.
                if (textStyle.checked != anotherTextStyle.checked)
                    true
                else
                    null
            }
            9 -> {
                val textStyleType = oldItem as CheckableData<*>
                val anotherTextStyleType = newItem as CheckableData<*>
                // Same rule as type 8: true only when the checked flags differ.
                if (textStyleType.checked != anotherTextStyleType.checked)
                    true
                else
                    null
            }
            16 -> {
                val actionUiItem = oldItem as ActionUiItem
                val anotherActionUiItem = newItem as ActionUiItem
                // Compares the ActionUiItem's own checked flag, not anything inside its data.
                if (actionUiItem.checked != anotherActionUiItem.checked)
                    true
                else
                    null
            }
            21 -> {
                val data = oldItem as CheckableData<*>
                val anotherData = newItem as CheckableData<*>
                // Drives EditorItemAdapter's swatch rows, where true triggers only showSelection.
                if (data.checked != anotherData.checked)
                    true
                else
                    null
            }
            22 -> {
                val data = oldItem as CheckableData<*>
                val anotherData = newItem as CheckableData<*>
                // True only when the checked flags differ; other changes give null.
                if (data.checked != anotherData.checked)
                    true
                else
                    null
            }
            else -> super.getChangePayload(oldItem, newItem)
        }
    }
}

// A language row is checked when its ItemModel is the selected language (EditorItemAdapter reads it alike).
private val ItemModel.checked: Boolean get() = isSelected
