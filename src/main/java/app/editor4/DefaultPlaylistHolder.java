package app.editor4;

public final class DefaultPlaylistHolder extends ClipDialogEvent {

    public static final DefaultPlaylistHolder INSTANCE = new DefaultPlaylistHolder();
}
