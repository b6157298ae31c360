package app.audio2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The kind of media an item or a gallery filter stands for. Parcelled by name, as
 * app.audio.ParcelCreator's kind 10 reads it.
 */
@Parcelize
enum class CropMode : Parcelable {
    Video,
    Image,
    All
}
