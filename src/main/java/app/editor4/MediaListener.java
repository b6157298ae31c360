/*
 * Marker interface that only extends CameraHost and declares no methods.
 */
package app.editor4;

import app.stories.CameraHost;

public interface MediaListener extends CameraHost {
}
