package mg;

/** Stand-in for a library's clock under a shrunk name, which app.media.MediaSupport implements: d() is the wall-clock time in ms. Nothing in the project calls it. */
public interface a_2 {
    long d();
}
