/*
 * Decodes metadata samples in one of two layouts, chosen by kind. Kind 0 walks a table section
 * whose first byte must be 116 and reads each entry's control code and descriptor loop, producing
 * AitEntry objects from a URL base and a path. Any other kind reads a single record with
 * parseRecord and returns it as an EventMessage. Both readers start at index 0 of the buffer's
 * backing array and stop at its limit.
 */
package app.dvb.ait;

import androidx.media3.extractor.metadata.SimpleMetadataDecoder;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public final class AitDecoder extends SimpleMetadataDecoder {
    /**
     * Chooses the layout in decode: 0 for the table section, any other value for the single
     * record.
     */
    public final int kind;

    public AitDecoder(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * Reads two null-terminated strings, then two longs, and copies every remaining byte up to the
     * limit as the payload. The getClass() calls throw a NullPointerException if either string
     * comes back null.
     */
    public static EventMessage parseRecord(ParsableByteArray bitReader2) {
        String firstText = bitReader2.readNullTerminatedString();
        firstText.getClass();
        String secondText = bitReader2.readNullTerminatedString();
        secondText.getClass();
        long firstValue = bitReader2.readLong();
        long secondValue = bitReader2.readLong();
        byte[] payload = Arrays.copyOfRange(bitReader2.getData(), bitReader2.getPosition(), bitReader2.limit());
        return new EventMessage(firstText, secondText, firstValue, secondValue, payload);
    }

    @Override
    public final Metadata decode(MetadataInputBuffer timedSample, ByteBuffer byteBuffer) {
        Metadata decodedResult;
        switch (this.kind) {
            case 0:
                // get() moves the buffer's position, but the bit reader below starts at index 0.
                // Its first 12 skipped bits therefore cover this same byte plus four more bits
                // before the 12-bit section length.
                if (byteBuffer.get() != 116) {
                    return null;
                }
                byte[] bytes = byteBuffer.array();
                ParsableBitArray bitReader = new ParsableBitArray(bytes, byteBuffer.limit());
                bitReader.skipBits(12);
                int sectionLength = bitReader.readBits(12);
                // The length is counted from byte 3, where the length field ends, and the last
                // four bytes of the section are kept out of the entry loop. A section length of
                // 100 gives 3 + 100 - 4 = 99.
                int sectionEnd = (bitReader.getBytePosition() + sectionLength) - 4;
                bitReader.skipBits(44);
                // A 12-bit length is read and that many bytes are skipped; the following 16 bits
                // are then skipped, leaving the reader at the first entry.
                bitReader.skipBytes(bitReader.readBits(12));
                bitReader.skipBits(16);
                ArrayList arrayList = new ArrayList();
                while (bitReader.getBytePosition() < sectionEnd) {
                    // Each entry begins with 48 skipped bits, followed by the 8-bit control code
                    // kept in AitEntry and a 12-bit length for the entry's descriptors.
                    bitReader.skipBits(48);
                    int controlCode = bitReader.readBits(8);
                    bitReader.skipBits(4);
                    int descriptorsLength = bitReader.readBits(12);
                    int descriptorsEnd = bitReader.getBytePosition() + descriptorsLength;
                    String urlBase = null;
                    String urlPath = null;
                    // descriptor 2 holds the URL base, descriptor 21 the path appended to it
                    while (bitReader.getBytePosition() < descriptorsEnd) {
                        int descriptorTag = bitReader.readBits(8);
                        int descriptorLength = bitReader.readBits(8);
                        int descriptorEnd = bitReader.getBytePosition() + descriptorLength;
                        if (descriptorTag == 2) {
                            int protocolId = bitReader.readBits(16);
                            bitReader.skipBits(8);
                            // Only protocol 3 has its URL read. Each pass reads a length-prefixed
                            // ASCII base and then skips a counted list of length-prefixed
                            // extensions, so when there are several bases the last one is kept.
                            if (protocolId == 3) {
                                while (bitReader.getBytePosition() < descriptorEnd) {
                                    int urlBaseLength = bitReader.readBits(8);
                                    Charset charset = StandardCharsets.US_ASCII;
                                    byte[] urlBaseBytes = new byte[urlBaseLength];
                                    bitReader.readBytes(urlBaseBytes, 0, urlBaseLength);
                                    urlBase = new String(urlBaseBytes, charset);
                                    int extensionCount = bitReader.readBits(8);
                                    for (int i = 0; i < extensionCount; i++) {
                                        bitReader.skipBytes(bitReader.readBits(8));
                                    }
                                }
                            }
                        } else if (descriptorTag == 21) {
                            Charset charset2 = StandardCharsets.US_ASCII;
                            // The whole descriptor body is taken as the path; a later descriptor
                            // with the same tag replaces it.
                            byte[] urlPathBytes = new byte[descriptorLength];
                            bitReader.readBytes(urlPathBytes, 0, descriptorLength);
                            urlPath = new String(urlPathBytes, charset2);
                        }
                        // Jumping to descriptorEnd keeps the reader aligned however much was read,
                        // so unknown tags, other protocols and unread bytes are passed over.
                        bitReader.setPosition(descriptorEnd * 8);
                    }
                    bitReader.setPosition(descriptorsEnd * 8);
                    // An entry that lacks either part is dropped; a base "a/" with the path "b"
                    // gives the URL "a/b".
                    if (urlBase != null && urlPath != null) {
                        arrayList.add(new AitEntry(controlCode, urlBase.concat(urlPath)));
                    }
                }
                // A section with no complete entry returns null rather than empty Metadata.
                if (arrayList.isEmpty()) {
                    return null;
                }
                return new Metadata(arrayList);
            default:
                Metadata.Entry[] items = {parseRecord(new ParsableByteArray(byteBuffer.array(), byteBuffer.limit()))};
                decodedResult = new Metadata(items);
                break;
        }
        return decodedResult;
    }
}
