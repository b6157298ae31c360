package app.prirenix

data class PrireNixTrack(
    val id: String,
    @JvmField
    val trackName: String,
    val subtitle: String,
    @JvmField
    val artist: String,
    val trackUrl: String,
    @JvmField
    val imageUrl: String,
    val trackStart: Long,
    val trackEnd: Long,
    val trackDuration: Long,
    val isFromMusicLibrary: Boolean,
) {
    /**
     * A track about to be adjusted (PrireNixClickListener kind 12) must be one the sound list can load: it has its
     * address and a length to cut from.
     */
    fun ensureLoaded() {
        check(trackUrl.isNotEmpty() && trackDuration > 0L) { "Track is not loaded: ${summary()}" }
    }

    /** The track's address, under the name the sound list hands the loader. */
    val uri: String get() = trackUrl

    /**
     * Short log form with only name, start in ms, id and url.
     */
    fun summary(): String {
        return "[$trackName; start=$trackStart ms, $id, $trackUrl]"
    }
}
