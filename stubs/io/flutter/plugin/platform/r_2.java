package io.flutter.plugin.platform;

/**
 * Stand-in for the Flutter engine's (not served) platform member that app.dispatch.TaskDispatcher's last branch
 * calls with false. Nothing in the project creates a TaskDispatcher kind that reaches that branch.
 */
public interface r_2 {
    void e(boolean enabled);
}
