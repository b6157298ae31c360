package zh;

/** Stand-in for Play services' task continuation (Continuation.then) under its shrunk name, which app.media.MediaSupport implements: l gives the next result from a finished task. Nothing in the project calls it. */
public interface a_2 {
    Object l(h_2 task) throws Exception;
}
