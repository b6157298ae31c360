/*
 * Holds the GPU resources for a multi-level blur: one or two blur programs, a copy pass, and
 * render targets kept in pairs. Each successive pair is half the size of the previous one. Targets
 * are created on first request by index and reused until release frees them together with the
 * programs.
 */
package app.blur2;

import app.audio2.Releasable;
import app.firebase.Assertions;
import gl.RenderTarget;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BlurRenderer implements Releasable {

    /**
     * ceil(5.0) is 5, giving five levels and ten buffers.
     */
    public static final int LEVEL_COUNT = (int) (float) Math.ceil(5.0F);

    public final RenderTarget[] buffers;

    public final List passes;

    public final CopyRenderer extraPass;

    public final float[] scratch;

    public final int width;

    public final int height;

    public BlurRenderer(boolean externalOes, int width, int height) {
        this.width = width;
        this.height = height;

        BlurProgram blurProgram = null;
        if (externalOes) {
            blurProgram = new BlurProgram(true);
        }
        // listOfNotNull drops the null, so the list holds only the 2D program when externalOes is
        // false. Otherwise it holds the OES program first, then the 2D one.
        this.passes = CollectionsKt.listOfNotNull(
                blurProgram, new BlurProgram(false)
        );
        this.extraPass = new CopyRenderer(false);

        this.buffers = new RenderTarget[LEVEL_COUNT * 2];
        this.scratch = new float[2];
    }

    /**
     * index must be between 0 and 9. Indices 0 and 1 use scale 2, and 4 and 5 use scale 8, so a
     * width of 1920 gives 240. Integer division truncates, so a width of 1001 at scale 2 gives
     * 500. A stored target whose size differs is released and replaced.
     */
    public final RenderTarget getBuffer(int index) {
        RenderTarget[] buffers = this.buffers;
        RenderTarget renderTarget = buffers[index];

        // Every pair of buffers is downscaled by a further power of two.
        int scale = (int) Math.pow(2.0d, (index / 2) + 1);

        int targetWidth = this.width / scale;
        int targetHeight = this.height / scale;
        if (renderTarget == null || renderTarget.width != targetWidth || renderTarget.height != targetHeight) {
            if (renderTarget != null) {
                renderTarget.release();
            }
            buffers[index] = RenderTarget.create(targetWidth, targetHeight, false);
        }
        RenderTarget result = buffers[index];
        if (result != null) {
            return result;
        }

        Assertions.throwIllegalArgumentMessage("Required value was null.");
        return null;
    }

    @Override
    public final void release() {
        RenderTarget[] targets = this.buffers;
        for (RenderTarget renderTarget : targets) {
            if (renderTarget != null) {
                renderTarget.release();
            }
        }
        // Clearing the slots makes a later getBuffer create fresh targets instead of returning
        // released ones.
        Arrays.fill((Object[]) targets, (Object) null);
        Iterator it = this.passes.iterator();
        while (it.hasNext()) {
            ((BlurProgram) it.next()).release();
        }
        this.extraPass.release();
    }

    public static final LinkedHashMap cache = new LinkedHashMap();
}
