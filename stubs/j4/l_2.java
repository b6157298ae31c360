package j4;

/** Stand-in for media3's subtitle parser (SubtitleParser) under its shrunk name: what j4.j.k gives. */
public interface l_2 {
}
