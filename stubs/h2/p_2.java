package h2;

/** Stand-in for the media format (Format) under its shrunk name, as a subtitle parser factory is asked about it (j4.j); no member is read. */
public interface p_2 {
}
