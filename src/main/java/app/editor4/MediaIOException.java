/*
 * A checked IOException subtype that adds no state of its own.
 */
package app.editor4;

import java.io.IOException;

public final class MediaIOException extends IOException {
}
