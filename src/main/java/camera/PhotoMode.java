package camera;

/**
 * The photo mode as the recorder's messages compare the current mode with it: the same instance
 * as MediaType.PHOTO, since MediaType's equality is identity.
 */
public final class PhotoMode {
	public static final MediaType INSTANCE = MediaType.PHOTO;

	private PhotoMode() {
	}
}
