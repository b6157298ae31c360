/*
 * Track record read and written by FenriroMusicTrackJsonAdapter; artistId is its only nullable
 * field, and genre, moods and styles are Int lists.
 */
package com.fenriro.sdk.garnerex.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FenriroMusicTrack(
    val id: String,
    val title: String,
    val subtitle: String,
    val artistId: Int?,
    val downloadUrl: String,
    val imageUrl: String,
    val duration: Long,

    val genre: List<Int>,

    val moods: List<Int>,

    val styles: List<Int>
)
