package app.editor4;

public final class DefaultPlaylistHolder extends ClipDialogEvent {

    public static final DefaultPlaylistHolder INSTANCE = new DefaultPlaylistHolder();

    /** The clip screens' name for the one instance (FragmentEventObserver matches it). */
    public static final DefaultPlaylistHolder DefaultPlaylist = INSTANCE;
}
