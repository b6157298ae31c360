/*
 * Drives StickerRepository against a FakeApi that records each call as a string and answers every
 * call with one fixed StickerResponse. When it is given none, it throws IOException instead. The
 * first test checks the endpoint and arguments chosen for an empty and a non-empty query. It also
 * checks which gifs survive as Stickers and that the pagination passes through. The second test
 * checks that a network failure reaches the caller as the NoDataError singleton.
 */
package com.fenriro.sdk.veui.data.stickers

import app.alnemex.StickerApi
import app.editor4.NoDataError
import app.editor9.Sticker
import app.editor9.StickerPaginationResult
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.io.IOException

class StickerRepositoryTest {

    private class FakeApi(private val response: StickerResponse?) : StickerApi {
        val calls = mutableListOf<String>()
        override suspend fun searchStickers(query: String, offset: Int, rating: String, limit: Int): StickerResponse =
            reply("search $query $offset $rating $limit")
        override suspend fun getGifsByIds(rating: String, ids: String): StickerResponse = reply("ids $ids $rating")
        override suspend fun getTrendingStickers(offset: Int, rating: String, limit: Int): StickerResponse =
            reply("trending $offset $rating $limit")
        override suspend fun downloadFile(fileUrl: String): ResponseBody = throw IOException()
        private fun reply(call: String): StickerResponse {
            calls += call
            // A null response stands for being offline, so every endpoint then throws.
            return response ?: throw IOException("offline")
        }
    }

    private fun gif(id: String, preview: String?, original: String?) = StickerGifDTO(
        id, StickerGifDTO.Images(StickerGifDTO.GifData(preview), StickerGifDTO.GifData(original)), "title $id"
    )

    @Test
    fun emptySearchAsksForTrendingAndKeepsOnlyStickersWithBothUrls() = runBlocking {
        val api = FakeApi(StickerResponse(
            listOf(gif("a", "p", "o"), gif("b", null, "o"), gif("c", "p", null)),
            StickerPaginationDTO(offset = 50, totalCount = 120, returnedCount = 3),
        ))
        val bundle = StickerRepository(api, "g").searchStickers("", 50)

        // An empty query goes to trending. Offset 50 comes from the call and rating g from the
        // constructor; the trailing 50 is the limit the repository sets itself.
        assertEquals(listOf("trending 50 g 50"), api.calls)
        // Of gifs a, b and c, only a has both a preview and an original URL, so b and c are
        // dropped.
        assertEquals(listOf(Sticker("a", "p", "o", "title a")), bundle.stickers)
        assertEquals(StickerPaginationResult(50, 120, 3), bundle.pagination)
        StickerRepository(api, "g").searchStickers("cat", 0)
        // A non-empty query goes to search with offset 0 and the same rating and limit.
        assertEquals("search cat 0 g 50", api.calls.last())
    }

    @Test
    fun networkFailureBecomesNoDataError() = runBlocking {
        val error = runCatching { StickerRepository(FakeApi(null), "g").searchStickers("cat", 0) }.exceptionOrNull()
        assertSame(NoDataError.INSTANCE, error)
    }
}
