package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the wakelock_plus plugin's generated message codec (not served): the standard codec
 * plus its two messages, each sent as a tag and then the list of its fields.
 */
public class PigeonCodec extends BaseMessageCodec {
    private static final byte IS_ENABLED = (byte) 128, TOGGLE = (byte) 129;

    public PigeonCodec(int file) {
        super(file);
    }

    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
        if (type == IS_ENABLED) {
            return new IsEnabledMessage((Boolean) ((List<?>) readValue(buffer)).get(0));
        } else if (type == TOGGLE) {
            return new ToggleMessage((Boolean) ((List<?>) readValue(buffer)).get(0));
        }
        return super.readValueOfType(type, buffer);
    }

    @Override
    public void writeValue(ByteArrayOutputStream out, Object value) {
        if (value instanceof IsEnabledMessage) {
            out.write(IS_ENABLED);
            writeValue(out, Collections.singletonList(((IsEnabledMessage) value).enabled));
        } else if (value instanceof ToggleMessage) {
            out.write(TOGGLE);
            writeValue(out, Collections.singletonList(((ToggleMessage) value).enable));
        } else {
            super.writeValue(out, value);
        }
    }
}
