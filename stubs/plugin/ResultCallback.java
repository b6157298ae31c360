package plugin;

import gm.MethodResult;

/**
 * Stand-in for the Flutter permission handler plugin's request callback (the plugin is not
 * served): holds the method result that a permission request answers with its results map. Kind 5,
 * the permission request's answer, is the only role that the project creates.
 */
public final class ResultCallback {
    public final MethodResult result;
    public final int kind;

    public ResultCallback(MethodResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }
}
