package app.captions3

import effects3.StickerEffect
import effects3.TextEffect

/**
 * The effect types that the first editor's overlay opens the object editor on (OverlayActionHandler actions 2, 12 and
 * 15, through VideoEditorFragment.openToolScreen; the object editor reads its EXTRA_EFFECT_TYPE as the class of the
 * effects it edits): the captions and the text tool edit texts, the effects tool stickers.
 */
typealias CaptionsFragment = TextEffect

typealias EffectsFragment = StickerEffect
