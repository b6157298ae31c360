/*
 * Field-less CameraState2 subtype offered as one shared INSTANCE object.
 */
package camera;

public final class ModeLoading extends CameraState2 {
	public static final ModeLoading INSTANCE = new ModeLoading();

	public ModeLoading() {
	}
}
