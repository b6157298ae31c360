/*
 * Reads sample service JSON through one Moshi instance, testing the catalogue track, the
 * generation-status response and the paging links. Each test builds a type's adapter, parses a
 * literal and checks how keys map to properties and which may be absent or null.
 */
package com.fenriro.sdk.garnerex

import com.fenriro.sdk.garnerex.api.FenriroMusicTrack
import com.fenriro.sdk.garnerex.mubert.TrackStatusResponse
import com.fenriro.sdk.garnerex.zalvaza.ZalvazaLinks
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class MusicApiJsonTest {
    // As the music services build theirs: generated adapters first, reflection for the rest.
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @Test
    fun catalogTrackReadsListsAndANullArtistButNeedsItsTitle() {
        val adapter = moshi.adapter(FenriroMusicTrack::class.java)
        // The extra "unknown" object must be skipped without failing, and the explicit null for
        // artistId must be accepted.
        val track = adapter.fromJson(
            """{"id":"t1","title":"Sun","subtitle":"Band","artistId":null,"downloadUrl":"u","imageUrl":"i",
               "duration":30000,"genre":[1,2],"moods":[],"styles":[3],"unknown":{"x":1}}"""
        )!!
        assertNull(track.artistId)
        assertEquals(listOf(1, 2), track.genre)
        assertEquals(listOf(3), track.styles)
        // This JSON has no "title" key, so parsing must throw JsonDataException rather than yield
        // a track without one.
        assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"id":"t1","subtitle":"","artistId":1,"downloadUrl":"","imageUrl":"","duration":1,"genre":[],"moods":[],"styles":[]}""")
        }
    }

    @Test
    fun generationStatusMapsTheServiceKeys() {
        // The snake_case keys task_id, task_status_code and download_link must land on taskId,
        // statusCode and url.
        val response = moshi.adapter(TrackStatusResponse::class.java).fromJson(
            """{"data":{"tasks":[{"task_id":"a","task_status_code":2,"task_status_text":"Done","download_link":"https://x/a.mp3"}]}}"""
        )!!
        val task = response.data!!.tasks.single()
        assertEquals("a", task.taskId)
        assertEquals(2, task.statusCode)
        assertEquals("https://x/a.mp3", task.url)
        // No "error" key is sent, so the property reads as null.
        assertNull(response.error)
    }

    @Test
    fun pagingLinksKeepTheTotalCount() {
        // The count comes from the nested meta.total_count, and the missing "prev" key reads as
        // null.
        val links = moshi.adapter(ZalvazaLinks::class.java)
            .fromJson("""{"self":"/s","next":"/n","meta":{"total_count":42}}""")!!
        assertEquals("/n", links.next)
        assertNull(links.prev)
        assertEquals(42, links.meta!!.count)
    }
}
