package j4;

import h2.p_2;

/**
 * Stand-in for media3's subtitle parser factory (SubtitleParser.Factory; media3 isn't served) under its shrunk
 * name and members, which app.media.MediaSupport implements: c whether a format is supported, i its cue
 * replacement behaviour, k the parser for it. Nothing in the project calls them.
 */
public interface j {
    boolean c(p_2 format);

    int i(p_2 format);

    l_2 k(p_2 format);
}
