/*
 * Abstract base of the camera state objects, sharing one ItemDiffCallback constant.
 */
package camera;

import app.editor3.ItemDiffCallback;

public abstract class CameraState2 {
	public static final ItemDiffCallback DEFAULT_CONFIG = new ItemDiffCallback(14);
}
