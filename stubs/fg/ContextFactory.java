package fg;

/** Stand-in for a library's provider interface under a shrunk name, which app.media.MediaSupport implements: get() gives a new instance. Nothing in the project calls it. */
public interface ContextFactory {
    Object get();
}
