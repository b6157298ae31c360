/*
 * An IOException subtype that declares no fields or constructors of its own.
 */
package app.hls;

import java.io.IOException;

@SuppressWarnings("all")
public final class PlaylistResetException extends IOException {}
