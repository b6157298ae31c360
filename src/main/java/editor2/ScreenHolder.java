/*
 * Abstract base that keeps, as owner, the RenderBlock given to its constructor.
 */
package editor2;

public abstract class ScreenHolder {
    public final RenderBlock owner;

    public ScreenHolder(RenderBlock layer) {
        this.owner = layer;
    }
}
