package app.editor4;

public final class DefaultPlaylistHolder extends ClipDialogEvent {

    public static final DefaultPlaylistHolder INSTANCE = new DefaultPlaylistHolder();

    /** The one instance under the name that the editor's event observer matches it by (FragmentEventObserver). */
    public static final DefaultPlaylistHolder DefaultPlaylist = INSTANCE;
}
