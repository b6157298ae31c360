package app.editor6

import app.editor9.StickerEffectCreationParams
import java.nio.ByteBuffer

/*
 * The first editor's names for the sticker that the sticker sheet hands to onSelect
 * (SelectionListener gives a StickerEffectCreationParams): the sticker's bytes, which the
 * repository saves as the effect's file, and the address of its full-resolution content, which
 * the effect keeps as its hiResUrl and which StickerLoadJob loads into that file.
 */
val StickerEffectCreationParams.source: ByteBuffer get() = stickerBuffer
val StickerEffectCreationParams.contentId: String get() = hiResUrl
