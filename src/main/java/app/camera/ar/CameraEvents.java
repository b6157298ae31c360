/*
 * Declares no members, so implementors take on no methods from it.
 */
package app.camera.ar;

public interface CameraEvents {
}
