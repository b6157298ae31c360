/*
 * Interfaces for the audio screen's view model: its tracks and a selected item go through
 * AudioStateMapper.buildState to give AudioControls, and the music session exposes track data and
 * the current effect's volume.
 */
package audio

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import state.AudioControlsState

/** The audio screen's view model as EditorSuspendLambda kind 3 reads it (no creation site shows one). */
interface AudioTrackViewModel {
    val stateMapper: AudioStateMapper
    val tracks: List<Any?>
    val musicSession: AudioMusicSession
    /**
     * Mutable, unlike titleState, so holders can publish a new controls state into it.
     */
    val uiState: MutableStateFlow<AudioControlsState>
    val titleState: StateFlow<AudioTitleState>
}

interface AudioStateMapper {
    fun buildState(tracks: List<Any?>, selected: Any?): AudioControls
}

interface AudioControls {
    val itemCount: Int
    val isAvailable: Boolean
}

interface AudioMusicSession {
    val trackData: Any?
    fun currentMusicEffect(): AudioVolumeEffect?
}

interface AudioVolumeEffect {
    val volume: Float
}

interface AudioTitleState {
    val selectedName: String?
}
