package transform;

/**
 * Where a static image (the watermark) sits on the frame: each kind (app.bitmap's NoChange for the
 * centre, RadiusChange, AlphaChange, ScaleChange and OffsetChange for the corners) carries its own
 * inset from the edges. StaticImageEffect works out the image's corners from it.
 */
public abstract class Change {
}
