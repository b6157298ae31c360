/*
 * Stateless CameraState2 subtype whose shared INSTANCE stands for this mode.
 */
package camera;

public final class ModeReady extends CameraState2 {
	public static final ModeReady INSTANCE = new ModeReady();

	public ModeReady() {
	}
}
