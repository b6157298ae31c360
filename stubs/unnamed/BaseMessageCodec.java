package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messaging.MessageCodec;

/**
 * Stand-in for the Flutter engine's standard message codec: a type tag, then the value, little
 * endian; lists and maps nest. Subclasses add their own tags through writeValue and
 * readValueOfType.
 */
public class BaseMessageCodec implements MessageCodec {
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7,
            BYTES = 8, INTS = 9, LONGS = 10, DOUBLES = 11, LIST = 12, MAP = 13, FLOATS = 14;

    // The generated codecs pass the number of their pigeon file; the standard types don't depend on it.
    public BaseMessageCodec(int file) {
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, message);
        ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
        buffer.put(out.toByteArray());
        return buffer;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        message.rewind();
        message.order(ByteOrder.LITTLE_ENDIAN);
        Object value = readValue(message);
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    public void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            writeBytes(out, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(((Number) value).intValue()));
        } else if (value instanceof Long) {
            out.write(LONG);
            writeBytes(out, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong((Long) value));
        } else if (value instanceof Double || value instanceof Float) {
            // No padding comes before these eight bytes or before the typed-array payloads, while
            // Flutter's standard codec aligns doubles and typed arrays to their element size, so
            // its messages would be misread here.
            out.write(DOUBLE);
            writeBytes(out, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(((Number) value).doubleValue()));
        } else if (value instanceof CharSequence) {
            out.write(STRING);
            writeBlob(out, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(BYTES);
            writeBlob(out, (byte[]) value);
        } else if (value instanceof int[]) {
            int[] array = (int[]) value;
            out.write(INTS);
            ByteBuffer b = ByteBuffer.allocate(4 + 4 * array.length).order(ByteOrder.LITTLE_ENDIAN).putInt(array.length);
            for (int v : array) b.putInt(v);
            writeBytes(out, b);
        } else if (value instanceof long[]) {
            long[] array = (long[]) value;
            out.write(LONGS);
            ByteBuffer b = ByteBuffer.allocate(4 + 8 * array.length).order(ByteOrder.LITTLE_ENDIAN).putInt(array.length);
            for (long v : array) b.putLong(v);
            writeBytes(out, b);
        } else if (value instanceof double[]) {
            double[] array = (double[]) value;
            out.write(DOUBLES);
            ByteBuffer b = ByteBuffer.allocate(4 + 8 * array.length).order(ByteOrder.LITTLE_ENDIAN).putInt(array.length);
            for (double v : array) b.putDouble(v);
            writeBytes(out, b);
        } else if (value instanceof float[]) {
            float[] array = (float[]) value;
            out.write(FLOATS);
            ByteBuffer b = ByteBuffer.allocate(4 + 4 * array.length).order(ByteOrder.LITTLE_ENDIAN).putInt(array.length);
            for (float v : array) b.putFloat(v);
            writeBytes(out, b);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            out.write(LIST);
            writeSize(out, list.size());
            for (Object item : list) writeValue(out, item);
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.write(MAP);
            writeSize(out, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            // A BigInteger ends here, while Flutter's standard codec sends it under a tag of its
            // own as a hex string.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    public final Object readValue(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return readValueOfType(buffer.get(), buffer);
    }

    public Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case NULL: return null;
            case TRUE: return Boolean.TRUE;
            case FALSE: return Boolean.FALSE;
            case INT: return buffer.getInt();
            case LONG: return buffer.getLong();
            case DOUBLE: return buffer.getDouble();
            case STRING: return new String(readBlob(buffer), StandardCharsets.UTF_8);
            case BYTES: return readBlob(buffer);
            case INTS: { int[] a = new int[buffer.getInt()]; for (int i = 0; i < a.length; i++) a[i] = buffer.getInt(); return a; }
            case LONGS: { long[] a = new long[buffer.getInt()]; for (int i = 0; i < a.length; i++) a[i] = buffer.getLong(); return a; }
            case DOUBLES: { double[] a = new double[buffer.getInt()]; for (int i = 0; i < a.length; i++) a[i] = buffer.getDouble(); return a; }
            case FLOATS: { float[] a = new float[buffer.getInt()]; for (int i = 0; i < a.length; i++) a[i] = buffer.getFloat(); return a; }
            case LIST: {
                int size = buffer.getInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readValue(buffer));
                return list;
            }
            case MAP: {
                int size = buffer.getInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) map.put(readValue(buffer), readValue(buffer));
                return map;
            }
            default: throw new IllegalArgumentException("Message corrupted");
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, ByteBuffer b) {
        out.write(b.array(), 0, b.position());
    }

    /**
     * Every size here is a fixed four-byte int, while Flutter's standard codec writes small sizes
     * in a single byte and uses more bytes only for larger ones, so the bytes differ from
     * Flutter's for the same value.
     */
    private static void writeSize(ByteArrayOutputStream out, int size) {
        writeBytes(out, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(size));
    }

    private static void writeBlob(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] readBlob(ByteBuffer buffer) {
        // Reads the fixed four-byte length that writeSize writes, not Flutter's variable-length
        // size.
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return bytes;
    }
}
