/*
 * Stateless marker subtype of CameraState2 exposed through one shared INSTANCE.
 */
package camera;

public final class ModeDone extends CameraState2 {
	public static final ModeDone INSTANCE = new ModeDone();

	public ModeDone() {
	}
}
