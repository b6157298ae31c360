package com.fenriro.sdk.renderer_common;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fenriro.sdk.types.FullImageData;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Exposes only static entry points, so no CppProxy instance is needed to morph an image.
 */
@Keep
public interface RendererCommon {
  /**
   * Function to morph mesh
   * @param input_image    Buffer of raw image data
   * @param face_landmarks 68 face landmarks with vectors equal to the number of faces e.g.
   *                       face1.x, face1.y, face2.x, face2.y, face3.x, face3.y
   * @param tri_nodes      nodes of mesh triangles
   * @param flags          face flags
   * @param occlusions     occlusion parameters
   */

  public static @NonNull FullImageData morphMesh(@NonNull FullImageData input_image,
                                      @NonNull ArrayList<Float> face_landmarks,
                                      @NonNull ArrayList<Float> tri_nodes,
                                      @NonNull ArrayList<Integer> flags,
                                      @NonNull ArrayList<Float> occlusions) {
    // face_landmarks holds x,y pairs. At 68 points that is 136 floats per face, or 272 for two
    // faces.
    return CppProxy.morphMesh(input_image, face_landmarks, tri_nodes, flags, occlusions);
  }

  /**
   * Function to morph mesh
   * @param input_image    Buffer of raw image data
   * @param face_scale 3D coefficients of the face scale with vectors equal to the number of faces
   * @param face_rotate 3D coefficients of the face rotation
   * (angles in radians) with vectors equal to the number of faces
   * @param landmarks_68   68 face landmarks with vectors equal to the number of faces e.g.
   *                       face1.x, face1.y, face2.x, face2.y, face3.x, face3.y
   * @param flags          face flags
   * @param occlusions     occlusion parameters
   */

  public static @NonNull BnbMorphResult morphMeshLandmarks(@NonNull FullImageData input_image,
                                                @NonNull ArrayList<Float> face_scale,
                                                @NonNull ArrayList<Float> face_rotate,
                                                @NonNull ArrayList<Float> landmarks_68,
                                                @NonNull ArrayList<Integer> flags,
                                                @NonNull ArrayList<Float> occlusions) {
    // face_scale and face_rotate each hold three values per face, so two faces take six floats in
    // each list. Rotation values are radians.
    return CppProxy.morphMeshLandmarks(input_image, face_scale, face_rotate, landmarks_68, flags, occlusions);
  }
  @Keep
  final static class CppProxy implements RendererCommon
  {

    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
        if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
        this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void _djinni_private_destroy()
    {
        if (!this.destroyed.getAndSet(true))
            nativeDestroy(this.nativeRef);
    }
    public void finalize() throws java.lang.Throwable
    {
        _djinni_private_destroy();
        super.finalize();
    }

    /**
     * The lists hold boxed Float and Integer values, so a large mesh costs one Java object per
     * number before it crosses to native code.
     */
    public static native FullImageData morphMesh(FullImageData input_image, ArrayList<Float> face_landmarks, ArrayList<Float> tri_nodes, ArrayList<Integer> flags, ArrayList<Float> occlusions);

    public static native BnbMorphResult morphMeshLandmarks(FullImageData input_image, ArrayList<Float> face_scale, ArrayList<Float> face_rotate, ArrayList<Float> landmarks_68, ArrayList<Integer> flags, ArrayList<Float> occlusions);
  }
}
