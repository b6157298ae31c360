/*
 * Declares how callers add and remove consumers that receive the new Configuration when the
 * configuration changes.
 */
package compat;

import android.content.res.Configuration;

import androidx.core.util.Consumer;

public interface ConfigurationListenerRegistry {
    void addOnConfigurationChangedListener(Consumer<Configuration> listener);
    void removeOnConfigurationChangedListener(Consumer<Configuration> listener);
}
