/*
 * Top-level music payload holding tracks, popular track strings, three category lists and artists,
 * read through FenriroMusicResponseJsonAdapter.
 */
package com.fenriro.sdk.garnerex.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FenriroMusicResponse(
    val tracks: List<FenriroMusicTrack>,
    val popularTracks: List<String>,

    // categories
    val moods: List<FenriroMusicCategory>,
    val genres: List<FenriroMusicCategory>,
    val styles: List<FenriroMusicCategory>,

    val artists: List<FenriroMusicArtist>
)
