package app.adapter

import com.google.android.exoplayer2.extractor.DummyTrackOutput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.TrackOutput

// ExoPlayer's extractor output types (exoplayer-extractor) under the names ApkHelper's extractor-output role uses.

typealias MissingAudioException = SeekMap
typealias ExtractVideoContinuation = TrackOutput
typealias ActivityHost = DummyTrackOutput

/** ExoPlayer's ExtractorOutput under its implementers' member names: seekMap is onMissingAudio, track is createTrack. */
interface GarneRexFragment : ExtractorOutput {
    fun onMissingAudio(missingAudioException: MissingAudioException?)

    fun createTrack(id: Int, type: Int): ExtractVideoContinuation

    override fun seekMap(seekMap: SeekMap) = onMissingAudio(seekMap)

    override fun track(id: Int, type: Int): TrackOutput = createTrack(id, type)
}
