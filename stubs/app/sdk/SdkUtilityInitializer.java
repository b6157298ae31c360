package app.sdk;

import android.app.Application;

import java.util.List;

/** Stand-in for the face-AR SDK's utility manager (the maker's native SDK, not served): initialize and release only track whether it is running. */
public final class SdkUtilityInitializer {
    public final Application application;
    public final ResourceExtractor resources;
    public final String token;
    public final List<String> resourcePaths;
    public boolean initialized;

    public SdkUtilityInitializer(Application application, ResourceExtractor resources, String token, List<String> resourcePaths) {
        this.application = application;
        this.resources = resources;
        this.token = token;
        this.resourcePaths = resourcePaths;
    }

    public void initialize() {
        initialized = true;
    }

    public void release() {
        initialized = false;
    }
}
