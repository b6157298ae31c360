package com.fenriro.sdk.veui.data.stickers

import app.captions.ApiException
import app.editor4.EditorTracks
import app.editor4.NoDataError
import app.editor4.NoEffectsError
import app.editor4.NoTrackError
import app.editor9.Sticker
import app.editor9.StickerBundle
import app.editor9.StickerPaginationResult
import app.alnemex.StickerApi
import retrofit2.HttpException
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody
import kotlin.io.copyTo

class StickerRepository(
    private val api: StickerApi,
    private val token: String,
) : EditorTracks {

    /**
     * Every call here maps errors the same way: ApiException becomes NoEffectsError, IOException
     * becomes NoDataError and HttpException becomes NoTrackError.
     */
    override suspend fun fetchStickers(language: String, offset: Int): StickerBundle {
        return try {
            api.getGifsByIds(token, language).toDomain()
        } catch(error: ApiException) {
            throw NoEffectsError.INSTANCE
        } catch(error: IOException) {
            throw NoDataError.INSTANCE
        } catch(error: HttpException) {
            throw NoTrackError.INSTANCE
        }
    }

    override suspend fun downloadFile(targetFile: File, fileUrl: String) {
        val response: ResponseBody = try {
            api.downloadFile(fileUrl)
        } catch(error: ApiException) {
            throw NoEffectsError.INSTANCE
        } catch(error: IOException) {
            throw NoDataError.INSTANCE
        } catch(error: HttpException) {
            throw NoTrackError.INSTANCE
        }

        // Write I/O failures are reported as NoDataError.
        runCatching {
            // bytes() buffers the whole response body in memory before anything is written, so
            // large files are held entirely in RAM.
            val inputStream = response.bytes().inputStream()
            val outputStream = targetFile.outputStream()

            // use closes the file stream even if copying fails; the input side is an in-memory
            // stream and needs no closing.
            outputStream.use { inputStream.copyTo(it) }
        }.onFailure { error ->
            if (error is IOException) throw NoDataError.INSTANCE
            // Any non-IO failure, such as a security error opening the file, propagates unchanged.
            throw error
        }
    }

    override suspend fun searchStickers(
        search: String,
        offset: Int
    ): StickerBundle {
        return try {
            // An empty query switches to the trending endpoint; both branches request pages of 50.
            val response: StickerResponse = if (search.isEmpty()) {
                api.getTrendingStickers(offset = offset, rating = token, limit = 50)
            } else {
                api.searchStickers(query = search, offset = offset, rating = token, limit = 50)
            }

            response.toDomain()
        } catch(error: ApiException) {
            throw NoEffectsError.INSTANCE
        } catch(error: IOException) {
            throw NoDataError.INSTANCE
        } catch(error: HttpException) {
            throw NoTrackError.INSTANCE
        }
    }

    companion object {
        private fun StickerResponse.toDomain(): StickerBundle {

            val stickers: ArrayList<Sticker> = ArrayList()
            // Entries lacking either URL are skipped, so a page of 3 with one null preview yields
            // 2 stickers, fewer than returnedCount may report.
            for (user in data) {
                val preview = user.images.preview?.url
                val original = user.images.original?.url
                if (preview != null && original != null)
                    stickers.add(Sticker(id = user.id, previewUrl = preview, originalUrl = original, title = user.title))
            }

            return StickerBundle(
                stickers = stickers,
                pagination = pagination?.let {
                    StickerPaginationResult(
                        it.offset,
                        it.totalCount,
                        it.returnedCount,
                    )
                },
            )
        }
    }
}
