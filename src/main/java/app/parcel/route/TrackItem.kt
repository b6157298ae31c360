package app.parcel.route

/**
 * A track row of the music library: accepted while it is the picked track, downloading while its
 * file is fetched.
 */
data class TrackItem(
    @JvmField val source: AudioSource,
    @JvmField val accepted: Boolean,
    @JvmField val downloading: Boolean
) {
    /** The row's track, as the track rows' diff (ItemDiffCallback kind 3) and TrackListScrollAction read it. */
    val track: AudioSource
        get() = source

    /** Whether the row is the picked track, as ItemDiffCallback kind 3 reads it. */
    val isSelected: Boolean
        get() = accepted

    /** The same, as a field for the Java readers (ItemUpdateCallback, ViewEventHandler). */
    @JvmField
    val selected: Boolean = accepted

    /**
     * The track and the download flag (the row's third state) as fields, under the names that the rows' log line
     * reads (ModuleRegistrar kind 6: uri/selected/playing).
     */
    @JvmField
    val trackData: AudioSource = source

    @JvmField
    val playing: Boolean = downloading
}
