package app.editor7;

/**
 * Takes a yes/no outcome: BooleanCallback binds one handler once for each outcome and hands it
 * false (kind 0) or true.
 */
public interface BooleanResultHandler {
    void invoke(Boolean result);
}
