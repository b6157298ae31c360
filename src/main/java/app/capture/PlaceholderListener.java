/*
 * An empty CameraEvents implementation with no fields or methods of its own.
 */
package app.capture;

import app.camera.ar.CameraEvents;

public final class PlaceholderListener implements CameraEvents {}
