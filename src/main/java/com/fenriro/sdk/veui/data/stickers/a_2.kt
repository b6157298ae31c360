package com.fenriro.sdk.veui.data.stickers

import app.alnemex.StickerApi
import app.editor4.EditorTracks
import java.io.File

/**
 * The sticker service under the name that its DI definition (di3.ServiceFactory kind 8, over the GIF API and the
 * "giphyRating" setting) builds and that the hi-res GIF loaders (editor6.EditorLoadCoroutine) cast to: the
 * [StickerRepository] itself, with [b] as its sticker file download.
 */
class a_2(api: StickerApi, token: String) : EditorTracks by StickerRepository(api, token) {

    /** Downloads the sticker at [fileUrl] into [targetFile] ([StickerRepository.downloadFile]). */
    suspend fun b(targetFile: File, fileUrl: String) = downloadFile(targetFile, fileUrl)
}
