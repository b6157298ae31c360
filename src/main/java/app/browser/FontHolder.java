package app.browser;

import app.decoder.EditorUtils;

/**
 * Single shared instance that adds nothing to EditorUtils.
 */
public final class FontHolder {
    public static final FontHolder INSTANCE = new FontHolder();
}
