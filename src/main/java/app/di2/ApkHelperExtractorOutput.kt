package app.di2

// ApkHelper's extractor-output role, moved here verbatim: a copy of ExoPlayer's DummyExtractorOutput (seek maps
// ignored, every track a DummyTrackOutput that discards its samples) under other names: GarneRexFragment is
// ExtractorOutput, ExtractVideoContinuation TrackOutput, MissingAudioException SeekMap, ActivityHost
// DummyTrackOutput, exoplayer-extractor's own (app/adapter/ExtractorOutputNames.kt); nothing calls these on an
// ApkHelper.

import app.adapter.ActivityHost
import app.adapter.GarneRexFragment
import app.adapter.ExtractVideoContinuation
import app.adapter.MissingAudioException

internal interface ApkHelperExtractorOutput : GarneRexFragment {

    override fun onMissingAudio(missingAudioException: MissingAudioException?) {}

    override fun createTrack(id: Int, type: Int): ExtractVideoContinuation {
        return ActivityHost()
    }
}
