/*
 * Marker interface that adds nothing to CameraHost; implementers are CameraHost types.
 */
package camera;

import app.stories.CameraHost;

public interface ScreenContract extends CameraHost
{
}
