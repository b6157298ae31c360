package i3;

/** Stand-in for ExoPlayer's loadable (Loader.Loadable) under its shrunk name: what a loader callback is told about. */
public interface k_2 {
}
