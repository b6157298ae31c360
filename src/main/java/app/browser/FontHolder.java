/*
 * Singleton with no state or behaviour beyond its shared INSTANCE.
 */
package app.browser;

import app.decoder.EditorUtils;

public final class FontHolder {
    public static final FontHolder INSTANCE = new FontHolder();
}
