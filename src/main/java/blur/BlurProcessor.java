/*
 * Owns a RenderScript context made from the given Context, plus a blur script and input and output
 * allocations that stay null until set. release destroys whichever of those three exist and clears
 * their fields.
 */
package blur;

import android.content.Context;
import android.renderscript.Allocation;
import android.renderscript.BaseObj;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BlurProcessor implements BitmapCallback {
    public ScriptIntrinsicBlur blurScript;
    public final RenderScript renderScript;
    public Allocation inputAllocation;
    public Allocation outputAllocation;

    public BlurProcessor(Context context) {
        context.getClass();
        this.renderScript = RenderScript.create(context);
    }

    public final void release() {
        Allocation allocation = this.inputAllocation;
        if (allocation != null) {
            allocation.destroy();
        }
        Allocation allocation2 = this.outputAllocation;
        if (allocation2 != null) {
            allocation2.destroy();
        }
        BaseObj blurScript = this.blurScript;
        if (blurScript != null) {
            blurScript.destroy();
        }
        // Clearing the fields lets release run again without destroying the same object twice.
        this.inputAllocation = null;
        this.outputAllocation = null;
        this.blurScript = null;
    }
}
