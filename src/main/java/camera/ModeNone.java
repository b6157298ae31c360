/*
 * Marker CameraState2 with no fields, reached through its shared INSTANCE.
 */
package camera;

public final class ModeNone extends CameraState2 {
	public static final ModeNone INSTANCE = new ModeNone();

	public ModeNone() {
		super();
	}
}
