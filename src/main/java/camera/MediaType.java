/*
 * Three fixed media types, each an int kind that toString maps to Photo, Story or Video; any kind
 * above 1 prints Video.
 */
package camera;

public final class MediaType extends EffectsState {
	public static final MediaType PHOTO = new MediaType(0);
	public static final MediaType STORY = new MediaType(1);
	public static final MediaType VIDEO = new MediaType(2);
	public final int kind;

	public MediaType(int kind) {
		super();
		this.kind = kind;
	}

	@Override
	public final String toString() {
		switch (kind) {
			case 0:
				return "Photo";
			case 1:
				return "Story";
			default:
				return "Video";
		}
	}
}
