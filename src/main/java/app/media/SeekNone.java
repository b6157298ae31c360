/*
 * A singleton DecodedData variant meaning that no seek took place; use INSTANCE.
 */
package app.media;

public final class SeekNone extends DecodedData {

    public static final SeekNone INSTANCE = new SeekNone();
}
