package app.captions4

import effects3.ObjectEffect

/**
 * What the object editor's processor may be given as its cameraRenderer: the class of effect that
 * it edits. Without one the processor takes TextEffect (its forbiddenClipClass).
 */
interface CameraRenderer {
    val effectClass: Class<out ObjectEffect>
}
