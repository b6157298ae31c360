/*
 * One shared MediaException instance, reused through INSTANCE instead of constructed anew.
 */
package app.editor4;

public final class EmptyPlaylistError extends MediaException {

    public static final EmptyPlaylistError INSTANCE = new EmptyPlaylistError();
}
