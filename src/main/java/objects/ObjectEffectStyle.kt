package objects

/** How a stored image effect is drawn (EditorV1ViewModel's restore): a sticker, or another image. */
interface ObjectEffectStyle {
    val isSticker: Boolean
}
