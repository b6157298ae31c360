/*
 * Wraps one EditorConfig in an immutable holder and rejects null at construction.
 */
package alvezo;

import app.editor4.EditorConfig;

import java.util.Objects;

public final class ConfigHolder {

    public final EditorConfig config;

    public ConfigHolder(EditorConfig config) {
        Objects.requireNonNull(config);
        this.config = config;
    }
}
