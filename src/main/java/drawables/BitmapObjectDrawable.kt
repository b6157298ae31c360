package drawables

/**
 * The editor's sticker drawable (EditorV1ViewModel, a stored sticker restored with variant 0): the still-image
 * effect, which reports type 10 for variant 0, one of the types the timeline's effects are filtered by.
 */
typealias BitmapObjectDrawable = app.effects.render.BitmapEffect
