package app.editor7

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.sdk.core.effects.CheckableEffect

/** The effects list's item comparison (EffectsAdapter): one row per effect uri; a row rebinds when its checked state or effect changes. */
object ApiHolder {
    @JvmField
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            (oldItem as CheckableEffect).effect.effectUri == (newItem as CheckableEffect).effect.effectUri &&
                oldItem.effect.typeId == newItem.effect.typeId

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}

/** Loads [uri] into [view] with the given placeholder and error images, as the effects list's previews are shown. */
internal fun app.effects7.ImageLoading.loadImage(view: android.widget.ImageView, uri: android.net.Uri, placeholder: Int, error: Int) =
    app.effects7.ImageLoading.loadInto(this, view, uri, placeholder, error, null, null, 0x180)

