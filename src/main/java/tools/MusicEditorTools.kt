package tools

// The music editor's tool bar under the names MusicEditorFragment builds it by (onUpdateVideoList): the
// music editor's own actions, which MusicEditorCallback 1 runs and FragmentBindingHandler enables for the
// selected track. The first, added only while the editor's config lets external music in (isSpeedEnabled),
// adds a music track; the equalizer, listed only while voice presets exist, is the selected recording's.

typealias Speed = app.music.AddTrack

typealias Volume = actions.EditVolumeAction

typealias SoundTracks = app.music.SecondaryMusicAction

typealias Equalizer = app.music.OptionalMusicAction

typealias AR = app.music.AddVoiceRecording

typealias CYR = app.music.CommonMusicAction
