/*
 * Compares list items for a DiffCallback, with separate rules for each kind. areItemsTheSame
 * decides whether two entries are the same item. areContentsTheSame decides whether the bound view
 * is still current. getChangePayload picks what to hand on for a partial rebind. Kinds with no
 * branch of their own fall back to equals, or, in areContentsTheSame, to the EditTool id. Apart
 * from kind 0, which returns false for non-ImageItem values, the casts are unchecked and throw on
 * the wrong type.
 */
package app.gallery

import app.tasks.DiffCallback
import app.gallery3.CheckableData
import app.gallery3.MediaSource2
import app.parcel.base.ThumbItem
import app.editor9.EditTool
import editor2.TemplateCell
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider

// kind selects which list's item type this callback compares
class ItemDiffCallback(val kind: Int) : DiffCallback() {

    override fun areItemsTheSame(o1: Any, o2: Any): Boolean {
        return when (kind) {
            // A change in album or validation result makes two different items, so the list gets a
            // remove and an insert rather than a change.
            0 -> {
                (o1 is ImageItem && o2 is ImageItem) && o1.data.album == o2.data.album && o1.data.sourceUri == o2.data.sourceUri && o1.data.validationResult == o2.data.validationResult
            }
            6 -> {
                o1 as MediaSource2
                o2 as MediaSource2
                // Title, video flag, duration and format together decide identity, so a changed
                // duration counts as a new item.
                o1.title == o2.title && o1.isVideo == o2.isVideo && o1.durationMs == o2.durationMs && o1.format == o2.format
            }
            12 -> {
                ((o1 as CheckableData<*>).data as TransitionEffectProvider).clazz == ((o2 as CheckableData<*>).data as TransitionEffectProvider).clazz
            }
            // Both values unbox to Int, so this compares numbers, not references.
            4 -> {
                (o1 as Int) == (o2 as Int)
            }
            else -> (o1 == o2)
        }
    }

    override fun areContentsTheSame(o1: Any, o2: Any): Boolean {
        return when (kind) {
            // Items that already match on sourceUri in areItemsTheSame always compare as the same
            // contents here.
            0 -> {
                (o1 is ImageItem && o2 is ImageItem) && o1.data.sourceUri == o2.data.sourceUri
            }
            // Kinds 1 and 9 compare references, so any new instance rebinds even if its fields are
            // equal.
            1 -> o1 === o2
            2 -> (o1 as TemplateCell).item.name == (o2 as TemplateCell).item.name
            6 -> (o1 as MediaSource2).sourceUri == (o2 as MediaSource2).sourceUri
            // Kind 12 items are the same provider by clazz, so contents tell a change of the
            // checked flag.
            12 -> (o1 as CheckableData<*>).checked == (o2 as CheckableData<*>).checked
            // Kind 7 compares data with equals, while kind 8 below requires the very same data
            // object.
            7 -> (o1 as CheckableData<*>).data == (o2 as CheckableData<*>).data
            9 -> o1 === o2
            8 -> (o1 as CheckableData<*>).data === (o2 as CheckableData<*>).data
            5, 3, 4, 10 -> o1 == o2
            11 -> {
                ((o1 as CheckableData<*>).data as ThumbItem).uri == ((o2 as CheckableData<*>).data as ThumbItem).uri
            }
            else -> {
                ((o1 as CheckableData<*>).data as EditTool).id == ((o2 as CheckableData<*>).data as EditTool).id
            }
        }
    }

    /**
     * A null return means no payload, so RecyclerView rebinds the whole view. Any other value is
     * passed to the partial bind.
     */
    override fun getChangePayload(o1: Any, o2: Any): Any? {
        return when (kind) {
            6 -> {
                if ((o1 as MediaSource2).format == (o2 as MediaSource2).format) {
                    null
                } else {
                    o2
                }
            }
            11 -> {
                // Kind 11 hands on the new item itself as the payload when the checked flag
                // differs.
                if ((o1 as CheckableData<*>).checked == (o2 as CheckableData<*>).checked) null else o2
            }
            7 -> {
                o1 as CheckableData<*>
                o2 as CheckableData<*>
                if (o1.checked != o2.checked) {
                    // Kinds 7 and 8 pass the marker true when only the checked flag needs
                    // updating.
                    true
                } else {
                    null
                }
            }
            8 -> {
                if ((o1 as CheckableData<*>).checked != (o2 as CheckableData<*>).checked) {
                    true
                } else {
                    null
                }
            }
            else -> {
                super.getChangePayload(o1, o2)
            }
        }
    }
}
