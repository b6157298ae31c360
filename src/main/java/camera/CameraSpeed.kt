package camera

import app.stories.RecordingSpeed

/**
 * The camera's speed options, each standing for one [RecordingSpeed] ([speed], read from Java by
 * SessionFactory.fromValue); [DEFAULT] is normal speed, which fromValue falls back to.
 */
enum class CameraSpeed(@JvmField val speed: RecordingSpeed) {
    HALF(RecordingSpeed.X05),
    DEFAULT(RecordingSpeed.X1),
    DOUBLE(RecordingSpeed.X2),
    TRIPLE(RecordingSpeed.X3)
}
