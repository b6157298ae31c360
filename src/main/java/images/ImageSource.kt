package images

/**
 * What a bitmap that the text effect editor renders was made from, as VideoEditorFragment.onImageReady receives it
 * (EffectActionListener: the bitmap, its text's look and the scale): the text effect's appearance.
 */
typealias ImageSource = font.TextMireFen
