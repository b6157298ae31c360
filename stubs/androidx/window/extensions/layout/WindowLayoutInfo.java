package androidx.window.extensions.layout;

/**
 * Stand-in for the device's window extensions library (androidx.window.extensions, which the
 * device supplies and no registry serves): the layout info that window.WindowLayoutForwarder
 * hands on. Nothing reads it here.
 */
public class WindowLayoutInfo {
}
