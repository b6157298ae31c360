package app.di2

// ApkHelper's extractor-output role, moved here verbatim: a copy of ExoPlayer's DummyExtractorOutput (seek maps
// ignored, every track a DummyTrackOutput that discards its samples); nothing calls these on an ApkHelper.

import com.google.android.exoplayer2.extractor.DummyTrackOutput
import com.google.android.exoplayer2.extractor.ExtractorOutput
import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.TrackOutput

internal interface ApkHelperExtractorOutput : ExtractorOutput {

    override fun seekMap(seekMap: SeekMap) {}

    override fun track(id: Int, type: Int): TrackOutput {
        return DummyTrackOutput()
    }
}
