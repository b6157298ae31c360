package e3;

import gm.FeatureChecker;

/** Stand-in for Firebase's version component factory (firebase-common is not served): the library name and the extractor that gives its version. */
public final class m0 {
    public final int a;
    public final String b;
    public final FeatureChecker c;

    public m0(int kind, String name, FeatureChecker extractor) {
        this.a = kind;
        this.b = name;
        this.c = extractor;
    }
}
