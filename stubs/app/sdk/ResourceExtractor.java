package app.sdk;

import android.content.res.AssetManager;

import java.io.File;

/** Stand-in for the face-AR SDK's resource extractor (the maker's native SDK, not served): holds where the SDK's resources would be unpacked. */
public final class ResourceExtractor {
    public final AssetManager assets;
    public final File targetDir;
    public final boolean extractExternalResources;

    public ResourceExtractor(AssetManager assets, File targetDir, boolean extractExternalResources) {
        this.assets = assets;
        this.targetDir = targetDir;
        this.extractExternalResources = extractExternalResources;
    }
}
