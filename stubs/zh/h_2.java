package zh;

/** Stand-in for Play services' Task under its shrunk members (app.media.MediaSupport, dispatch.EventDispatcher read them): f() whether it succeeded, d() its result, c() its failure. */
public interface h_2 {
    boolean f();

    Object d();

    Exception c();
}
