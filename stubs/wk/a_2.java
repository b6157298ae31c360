package wk;

/** Stand-in for Firebase's library version (firebase-common is not served): a library's name and version. */
public final class a_2 {
    public final String a;
    public final String b;

    public a_2(String name, String version) {
        this.a = name;
        this.b = version;
    }
}
