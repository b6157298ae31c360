package app.export

import app.bitmap.BitmapHolder
import app.bitmap.StaticImageEffect
import effects2.Effects
import effects2.VisualTimedEffect
import transform.Change

/**
 * The export's watermark (the image that ExportFileNamer's provider gives): a copy of [effects]
 * whose visual stack gets the image on top, placed by [alignment]. Without a bitmap the copy stays
 * unmarked.
 */
internal fun watermarked(effects: Effects, watermark: BitmapHolder, alignment: Change): Effects {
    val marked = effects.copy()
    val bitmap = watermark.bitmapSource.bitmap
    if (bitmap != null) {
        marked.visualStack.push(VisualTimedEffect(StaticImageEffect(bitmap, alignment)))
    }
    return marked
}
