/*
 * A checked exception with a message and a cause, used around ffmpeg command execution.
 */
package app.media;

public final class CommandException extends Exception {

    public CommandException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
