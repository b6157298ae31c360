package gm;

import android.content.Context;

/** Stand-in for Firebase common's library-version extractor (firebase-common is not served): reads a version or form factor from the context. */
public interface FeatureChecker {
    String extract(Context context);
}
