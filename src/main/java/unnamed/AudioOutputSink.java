package unnamed;

/**
 * The wakelock API that the generated handlers serve; they call the plugin behind it directly.
 */
public interface AudioOutputSink {
}
