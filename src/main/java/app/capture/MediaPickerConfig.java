/*
 * Implements CameraControl and holds one mutable CountdownView reference, which starts null.
 */
package app.capture;

import androidx.annotation.Nullable;

import app.camera.ar.CameraControl;
import app.stories.CountdownView;

public final class MediaPickerConfig implements CameraControl {
    @Nullable
    public CountdownView options;
}
