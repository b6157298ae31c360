package logging;

import app.crypto.legacy.MessageLogger;

/**
 * The HTTP logger that LazyProvider builds for its other kinds (kind 20, BASIC): the captions
 * client's logcat logger under the name this caller gives it.
 */
public final class LineLogger extends MessageLogger {
    public LineLogger(int kind) {
        super(kind);
    }
}
