package blur;

import app.blur2.BlurProgram;
import app.blur2.CopyRenderer;

/**
 * The GL passes that a recording's layers are drawn with: a copy and a blur pass each for 2D
 * textures (default) and for external OES textures (alternate). Set on the render thread; released
 * there, with the context current.
 */
public final class PassCache {
    public CopyRenderer defaultPass;
    public CopyRenderer alternatePass;
    public BlurProgram defaultBlit;
    public BlurProgram alternateBlit;

    public void release() {
        if (defaultPass != null) defaultPass.release();
        if (alternatePass != null) alternatePass.release();
        if (defaultBlit != null) defaultBlit.release();
        if (alternateBlit != null) alternateBlit.release();
        defaultPass = alternatePass = null;
        defaultBlit = alternateBlit = null;
    }
}
