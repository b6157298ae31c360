/*
 * Parses caption-job answers with a Moshi adapter for CaptionsResultResponse. A completed job
 * yields its timed words, a pending job yields a null transcription, and a segment without its
 * word must fail.
 */
package com.fenriro.sdk.veui.data.captions

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CaptionsResultParsingTest {
    private val adapter = Moshi.Builder().build().adapter(CaptionsResultResponse::class.java)

    @Test
    fun completedJobCarriesTimedWords() {
        val result = adapter.fromJson("""{"job_id":"j1","status":"completed","transcription":
            {"text":"hello world","segments":[{"start":0,"end":400,"word":"hello"},{"start":450,"end":900,"word":"world"}]}}""")!!
        assertEquals("j1", result.jobId)
        // The JSON has no transcription URL, so the field reads null instead of failing the parse.
        assertNull(result.transcriptionUrl)
        // The second segment keeps its JSON order and maps start 450, end 900 and word into
        // Segment in that order.
        assertEquals(Segment(450, 900, "world"), result.transcription!!.segments[1])
    }

    @Test
    fun pendingJobHasNoTranscription() {
        assertNull(adapter.fromJson("""{"job_id":"j1","status":"processing","transcription":null}""")!!.transcription)
    }

    @Test(expected = JsonDataException::class)
    fun segmentWithoutWordIsRejected() {
        adapter.fromJson("""{"job_id":"j1","status":"completed","transcription":{"text":"","segments":[{"start":0,"end":400}]}}""")
    }
}
