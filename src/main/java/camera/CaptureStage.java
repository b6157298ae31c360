/*
 * Three fixed capture stages, told apart by an int kind that toString maps to a name.
 */
package camera;

public final class CaptureStage extends CameraState2 {
	public static final CaptureStage CAPTURE = new CaptureStage(0);
	public static final CaptureStage COUNTDOWN = new CaptureStage(1);
	public static final CaptureStage IDLE = new CaptureStage(2);
	public final int kind;

	public CaptureStage(int kind) {
		super();
		this.kind = kind;
	}

	@Override
	public final String toString() {
		switch (kind) {
			case 0:
				return "Capture";
			case 1:
				return "Countdown";
			// Any kind other than 0 or 1, including 2, prints as Idle.
			default:
				return "Idle";
		}
	}
}
