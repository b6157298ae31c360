package app.errors;

/**
 * Stand-in for a library's error that a selector or picker request gets when its UI can't be launched
 * (app.dispatch.TaskDispatcher kinds 22 and 24 hand it to the request's callback).
 */
public class SelectorLaunchException extends Exception {
    public SelectorLaunchException(String message) {
        super(message);
    }
}
