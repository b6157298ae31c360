/*
 * Declares no members of its own and only extends UiMarker.
 */
package app.camera.ar;

import app.gallery3.UiMarker;

public interface CameraControl extends UiMarker {
}
