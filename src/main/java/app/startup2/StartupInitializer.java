/*
 * Constructing it runs ServiceModules(26) against a new, empty Koin Module, which is then
 * discarded.
 */
package app.startup2;

import app.di.ServiceModules;
import org.koin.core.module.Module;

public final class StartupInitializer {
    public StartupInitializer() {
        ServiceModules initializer = new ServiceModules(26);
        Module errorHandler = new Module();
        initializer.invoke(errorHandler);
    }
}
