package app.editor4

import app.editor9.StickerBundle
import java.io.File

/**
 * Where the sticker sheet gets its stickers (StickerRepository, over the GIF service): a page of
 * the given ids or of a search (trending for an empty query) from offset, and a sticker's file.
 * Failures come as NoEffectsError, NoDataError or NoTrackError.
 */
interface EditorTracks {

    suspend fun fetchStickers(ids: String, offset: Int): StickerBundle

    suspend fun downloadFile(targetFile: File, fileUrl: String)

    suspend fun searchStickers(search: String, offset: Int): StickerBundle
}
