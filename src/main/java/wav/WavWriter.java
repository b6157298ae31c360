package wav;

import android.os.ParcelUuid;

import app.audio.encode.AudioSink;
import app.audio2.SimpleAudioSamplesHolder;
import app.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * A recording's sound as a 16-bit PCM WAV file: the samples that reach the sink are appended to the
 * file, and the 44-byte header in front of them is written once the length is known
 * (RenderThread.finishRecording). write() saves a whole buffer as a WAV file at once.
 */
public class WavWriter implements AudioSink {
    public final RandomAccessFile file;
    public volatile boolean finished;

    /** Opens the file empty, with room for the header before the first samples. */
    public WavWriter(File output) throws IOException {
        file = new RandomAccessFile(output, "rw");
        file.setLength(0);
        file.seek(44);
    }

    @Override
    public void write(ParcelUuid uuid, SimpleAudioSamplesHolder samplesHolder) {
        // Samples that arrive after the header was written are dropped.
        if (finished) {
            return;
        }
        ByteBuffer buffer = samplesHolder.getBuffer().duplicate();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        try {
            file.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write audio samples", e);
        }
    }

    public static void write(File outputFile, byte[] data, int numChannels, int sampleRate) {
        CommonUtils.writeWavFile(outputFile, data, numChannels, sampleRate);
    }

    public static byte[] intLE(int value) {
        return CommonUtils.intToLittleEndianBytes(value);
    }

    public static byte[] shortLE(short value) {
        return CommonUtils.shortToLittleEndianBytes(value);
    }
}
