package app.startup2;

import app.di.ServiceModules;
import app.errors.ErrorHandler;

/**
 * Constructing this runs initializer.invoke once with a new ErrorHandler and keeps nothing.
 */
public final class StartupInitializer {
    public StartupInitializer() {
        ServiceModules initializer = new ServiceModules(26);
        ErrorHandler errorHandler = new ErrorHandler();
        initializer.invoke(errorHandler);
    }
}
