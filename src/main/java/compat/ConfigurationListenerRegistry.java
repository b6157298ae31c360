package compat;

import listeners.ConfigurationListener;

/**
 * Callers pair each add with a remove of the same listener instance.
 */
public interface ConfigurationListenerRegistry {
    void addOnConfigurationChangedListener(ConfigurationListener listener);
    void removeOnConfigurationChangedListener(ConfigurationListener listener);
}
