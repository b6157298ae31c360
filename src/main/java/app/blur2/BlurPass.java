/*
 * A releasable render step taking a texture, a flag, ids and two matrices.
 */
package app.blur2;

import app.audio2.Releasable;

public interface BlurPass extends Releasable {

    public abstract void render(int textureId, boolean flag, int[] ids, float[] firstMatrix, float[] secondMatrix);
}
