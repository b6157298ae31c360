/*
 * Parses an MPEG-2 program stream by walking its start codes and handing each PES payload, with an
 * adjusted timestamp, to a per-stream reader. When the input length is known, read first runs a
 * duration pass spread over several calls: it asks for a seek to the last 20000 bytes to find the
 * last pack SCR, then to offset 0 for the first one, keeping progress in scrReader. After that it
 * emits a seek map once, then skips pack and system headers and creates a PES reader per new
 * audio, private-stream-1 or video id until track discovery ends. seek resets the shared timestamp
 * adjuster and each PES reader's state.
 */
package app.callback2;

import android.util.SparseArray;

import app.adapter.DefaultExtractorInput;
import app.adapter.Extractor;
import app.adapter.ExtractorInput;
import app.adapter.ExtractorOutput;
import app.adapter.UnseekableSeekMap;
import app.duration.DurationReader;
import app.files.PositionHolder;
import app.media.BitReader;
import app.media.BitReader2;
import app.media.TimestampAdjuster;
import app.seek.TimestampSeeker;
import app.timestamp.TimestampSearcher;

import java.io.IOException;

/** Extracts individual samples from an MPEG-2 PS stream. */
public final class PsExtractor implements Extractor {

    /**
     * Sentinel for an absent timestamp or duration, equal to Long.MIN_VALUE + 1 and compared by
     * equality throughout.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * read treats this length from getLength as unknown and then skips the duration pass entirely.
     */
    private static final long LENGTH_UNSET = -1;

    /**
     * Return codes of read: keep calling, seek to seekPosition.position before the next call, or
     * stop.
     */
    private static final int RESULT_CONTINUE = 0;
    private static final int RESULT_SEEK = 1;
    private static final int RESULT_END_OF_INPUT = -1;

    /**
     * Byte offset (1 MiB) past which track discovery ends unless both an audio and a video track
     * have been found.
     */
    private static final long MAX_SEARCH_LENGTH = 1048576;

    /**
     * Compared against the top 24 bits of a 4-byte start code, which are 0x000001 for every PES
     * packet.
     */
    private static final int PACKET_START_CODE_PREFIX = 1;

    /**
     * Start codes are compared as whole big-endian ints including the 0x000001 prefix, so 441, 442
     * and 443 are 0x000001B9, 0x000001BA and 0x000001BB.
     */
    private static final int MPEG_PROGRAM_END_CODE = 441;

    private static final int PACK_START_CODE = 442;

    private static final int SYSTEM_HEADER_START_CODE = 443;

    private static final int PRIVATE_STREAM_1 = 189;

    /**
     * With these masks, ids 0xE0–0xEF (224–239) are video and ids 0xC0–0xDF (192–223) are audio.
     */
    private static final int VIDEO_STREAM_MASK = 240;
    private static final int VIDEO_STREAM = 224;
    private static final int AUDIO_STREAM_MASK = 224;
    private static final int AUDIO_STREAM = 192;

    /**
     * Passed to every PesReader created here, so all streams map their timestamps through one
     * adjuster; seek may reset it.
     */
    public final TimestampAdjuster timestampAdjuster;
    /**
     * Scratch buffer for start codes and header bytes, sized to a whole PES packet while one is
     * parsed, then given back its full array length as limit.
     */
    public final BitReader2 packetBuffer;
    /**
     * PES readers keyed by stream id, the low byte of the start code.
     */
    public final SparseArray<PesReader> payloadReaders;
    /**
     * Holds the duration pass state: which SCR searches are done, the first and last SCR values,
     * its own adjuster and the computed durationUs.
     */
    public final ScrReader scrReader;
    /**
     * Set on the first maybeOutputSeekMap call so the seek map is sent only once.
     */
    public boolean seekMapOutput;

    /**
     * Created only when a duration is known; while it has pending seek params, read hands control
     * to it.
     */
    public TimestampSeeker timestampSeeker;

    public ExtractorOutput extractorOutput;

    /**
     * Once true, endTracks has been called and no new readers are made, so packets of ids not yet
     * seen are skipped.
     */
    public boolean tracksFinished;

    public boolean foundAudioTrack;

    public boolean foundVideoTrack;

    /**
     * Input position where the most recent new track was created; once both audio and video are
     * found, discovery ends 8192 bytes past it.
     */
    public long lastTrackPosition;

    public PsExtractor() {
        timestampAdjuster = new TimestampAdjuster(0);
        packetBuffer = new BitReader2(4096);
        payloadReaders = new SparseArray<>();
        scrReader = new ScrReader(0);
    }

    @Override
    public void seek(long position, long timeUs) {
        long firstSampleTimestampUs;
        synchronized (timestampAdjuster) {
            firstSampleTimestampUs = timestampAdjuster.firstSampleTimestampUs;
        }
        // Reset when no first sample timestamp is set, or when the last adjusted time is known,
        // non-zero and not the target. Seeking to 0 after a last adjusted 5000000 resets; seeking
        // to 5000000 keeps it.
        boolean resetTimestampAdjuster = firstSampleTimestampUs == TIME_UNSET;
        if (!resetTimestampAdjuster) {
            long lastAdjustedTimestampUs = timestampAdjuster.getLastAdjustedTimestampUs();
            resetTimestampAdjuster = lastAdjustedTimestampUs != TIME_UNSET
                    && lastAdjustedTimestampUs != 0
                    && lastAdjustedTimestampUs != timeUs;
        }
        if (resetTimestampAdjuster) {
            timestampAdjuster.reset(timeUs);
        }
        // Retargets any timestamp seek in progress to the new time.
        if (timestampSeeker != null) {
            timestampSeeker.setSeekTimeUs(timeUs);
        }
        // Clearing firstTimestampAdjusted lets this reader's next PES header that has a DTS feed
        // it to the adjuster again before its PTS.
        for (int i = 0; i < payloadReaders.size(); i++) {
            PesReader pesReader = payloadReaders.valueAt(i);
            pesReader.firstTimestampAdjusted = false;
            pesReader.payloadReader.seek();
        }
    }

    @Override
    public void release() {
        // Do nothing.
    }

    @Override
    public void init(ExtractorOutput output) {
        extractorOutput = output;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        byte[] scratch = new byte[14];
        // The cast limits sniff to DefaultExtractorInput; any other input type throws
        // ClassCastException here.
        DefaultExtractorInput defaultInput = (DefaultExtractorInput) input;
        // 14 bytes cover the 4-byte pack start code and the 10 header bytes after it, up to the
        // stuffing length in byte 13.
        defaultInput.peekFully(scratch, 0, 14, false);
        // Verify PACK_START_CODE.
        if (PACK_START_CODE != ((scratch[0] & 0xFF) << 24 | (scratch[1] & 0xFF) << 16
                | (scratch[2] & 0xFF) << 8 | (scratch[3] & 0xFF))) {
            return false;
        }
        // Check marker bits.
        if ((scratch[4] & 0xC4) != 0x44 || (scratch[6] & 0x04) != 0x04
                || (scratch[8] & 0x04) != 0x04 || (scratch[9] & 0x01) != 0x01
                || (scratch[12] & 0x03) != 0x03) {
            // Fails when any masked byte differs; for instance scratch[4] & 0xC4 must be 0x44, so
            // a byte 0x44 passes and 0x04 fails.
            return false;
        }
        // Skip past the stuffing.
        int stuffingLength = scratch[13] & 0x07;
        // The low 3 bits allow 0–7 stuffing bytes past the 14 already peeked, so the next peek
        // lands on the following start code.
        defaultInput.advancePeekPosition(stuffingLength, false);
        // Check PACKET_START_CODE_PREFIX.
        defaultInput.peekFully(scratch, 0, 3, false);
        // True only when the three bytes after the pack header are 0x000001.
        return (1 == ((scratch[0] & 0xFF) << 16 | (scratch[1] & 0xFF) << 8
                | (scratch[2] & 0xFF)));
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition)
            throws IOException {
        // Throws NullPointerException when init has not supplied an output.
        extractorOutput.getClass();
        long inputLength = input.getLength();
        boolean inputLengthKnown = inputLength != LENGTH_UNSET;
        // The duration pass runs first when the length is known; each call does at most one search
        // step, returning after a seek request or a search so the caller can reposition.
        if (inputLengthKnown && !scrReader.durationReadFinished) {
            TimestampAdjuster scrTimestampAdjuster = scrReader.timestampAdjuster;
            BitReader2 scrPacketBuffer = scrReader.packetBuffer;
            if (!scrReader.lastScrValueRead) {
                // Search the end of the input for the last SCR value.
                long length = input.getLength();
                // Covers at most the last 20000 bytes: a 50000-byte input is searched from 30000,
                // a 12000-byte input from 0.
                int searchBytes = (int) Math.min(20000L, length);
                long searchStartPosition = length - searchBytes;
                // Asks the caller to move there; the next read re-enters this branch at the right
                // position.
                if (input.getPosition() != searchStartPosition) {
                    seekPosition.position = searchStartPosition;
                    return RESULT_SEEK;
                }
                scrPacketBuffer.reset(searchBytes);
                input.resetPeekPosition();
                // Bytes are peeked, not read, so the input position stays at searchStartPosition.
                input.peekFully(0, searchBytes, scrPacketBuffer.data);
                long lastScrValue = TIME_UNSET;
                int searchStartIndex = scrPacketBuffer.position;
                // Scans backward from the last offset with 4 bytes left, so the latest pack with a
                // usable SCR wins; packs whose SCR reads as TIME_UNSET are passed over.
                for (int searchPosition = scrPacketBuffer.limit - 4; searchPosition >= searchStartIndex;
                        searchPosition--) {
                    if (ScrReader.peekIntAtPosition(searchPosition, scrPacketBuffer.data) == PACK_START_CODE) {
                        scrPacketBuffer.setPosition(searchPosition + 4);
                        long scrValue = ScrReader.readScrValueFromPack(scrPacketBuffer);
                        if (scrValue != TIME_UNSET) {
                            lastScrValue = scrValue;
                            break;
                        }
                    }
                }
                // The step is marked done even when no SCR was found, leaving lastScrValue as
                // TIME_UNSET.
                scrReader.lastScrValue = lastScrValue;
                scrReader.lastScrValueRead = true;
                return RESULT_CONTINUE;
            }
            // With no last SCR no duration can be computed, so the pass is ended here.
            if (scrReader.lastScrValue == TIME_UNSET) {
                scrReader.finishReadDuration(input);
                return RESULT_CONTINUE;
            }
            if (!scrReader.firstScrValueRead) {
                // Search the start of the input for the first SCR value.
                int searchBytes = (int) Math.min(20000L, input.getLength());
                long position = input.getPosition();
                long searchStartPosition = 0;
                if (position != searchStartPosition) {
                    seekPosition.position = searchStartPosition;
                    return RESULT_SEEK;
                }
                scrPacketBuffer.reset(searchBytes);
                input.resetPeekPosition();
                input.peekFully(0, searchBytes, scrPacketBuffer.data);
                int searchPosition = scrPacketBuffer.position;
                int searchEndIndex = scrPacketBuffer.limit;
                long firstScrValue;
                while (true) {
                    // Gives up once fewer than 4 bytes remain for a start code; with a 20000-byte
                    // limit the last offset tried is 19996.
                    if (searchPosition >= searchEndIndex - 3) {
                        firstScrValue = TIME_UNSET;
                        break;
                    }
                    // Scans forward, so the earliest pack with a usable SCR wins.
                    if (ScrReader.peekIntAtPosition(searchPosition, scrPacketBuffer.data) == PACK_START_CODE) {
                        scrPacketBuffer.setPosition(searchPosition + 4);
                        firstScrValue = ScrReader.readScrValueFromPack(scrPacketBuffer);
                        if (firstScrValue != TIME_UNSET) {
                            break;
                        }
                    }
                    searchPosition++;
                }
                scrReader.firstScrValue = firstScrValue;
                scrReader.firstScrValueRead = true;
                return RESULT_CONTINUE;
            }
            long firstScrValue = scrReader.firstScrValue;
            if (firstScrValue == TIME_UNSET) {
                scrReader.finishReadDuration(input);
                return RESULT_CONTINUE;
            }
            // durationUs is the adjusted last SCR minus the adjusted first; adjusted values of
            // 1000000 and 61000000 give 60000000.
            long minScrPositionUs = scrTimestampAdjuster.adjustTsTimestamp(firstScrValue);
            scrReader.durationUs = scrTimestampAdjuster
                    .adjustTsTimestampGreaterThanPreviousTimestamp(scrReader.lastScrValue) - minScrPositionUs;
            scrReader.finishReadDuration(input);
            return RESULT_CONTINUE;
        } else {
            // Reached after the duration pass, or straight away when the length is unknown.
            maybeOutputSeekMap(inputLength);
            // While a timestamp seek is pending, packets are not parsed here.
            if (timestampSeeker != null && timestampSeeker.seekOperationParams != null) {
                return timestampSeeker.handlePendingSeek(input, seekPosition);
            }
            input.resetPeekPosition();
            // Bytes left from the peek position, which resetPeekPosition moved back to the read
            // position; fewer than 4 cannot hold a start code.
            long nextStartCodePosition =
                    inputLengthKnown ? inputLength - input.getPeekPosition() : LENGTH_UNSET;
            if (nextStartCodePosition != LENGTH_UNSET && nextStartCodePosition < 4) {
                // We're too close to the end of the file to do anything useful. Assume we've reached
                // the end of the file.
                return RESULT_END_OF_INPUT;
            }
            // A false result from this peek is taken as end of input.
            if (!input.peekFully(packetBuffer.data, 0, 4, true)) {
                return RESULT_END_OF_INPUT;
            }
            packetBuffer.setPosition(0);
            int nextStartCode = packetBuffer.readInt();
            if (nextStartCode == MPEG_PROGRAM_END_CODE) {
                return RESULT_END_OF_INPUT;
            } else if (nextStartCode == PACK_START_CODE) {
                // The peek position is already 4 bytes in, so buffer index 9 is pack byte 13; a
                // stuffing length of 2 skips 16 bytes in all.
                input.peekFully(0, 10, packetBuffer.data);
                packetBuffer.setPosition(9);
                int stuffingLength = packetBuffer.readUnsignedByte() & 0x07;
                // Skip past the stuffing.
                input.skipFully(stuffingLength + 14);
            } else if (nextStartCode == SYSTEM_HEADER_START_CODE) {
                input.peekFully(0, 2, packetBuffer.data);
                packetBuffer.setPosition(0);
                // The 2-byte length counts only the bytes after it, so 6 are added for the code
                // and the field; a length of 12 skips 18 bytes.
                int headerLength = packetBuffer.readUnsignedShort() + 6;
                input.skipFully(headerLength);
            } else if (((nextStartCode & 0xFFFFFF00) >> 8) != PACKET_START_CODE_PREFIX) {
                input.skipFully(1);
            } else {
                // The bytes are 0x000001 followed by a stream id.
                int streamId = nextStartCode & 0xFF;
                PesReader payloadReader = payloadReaders.get(streamId);
                // Ids outside the three ranges get no reader, so their packets are skipped below.
                if (!tracksFinished) {
                    // We have not seen all tracks. We need to create any that are unmapped.
                    if (payloadReader == null) {
                        ElementaryStreamReader elementaryStreamReader = null;
                        // Private stream 1 counts as audio when deciding whether discovery can end
                        // early.
                        if (streamId == PRIVATE_STREAM_1) {
                            elementaryStreamReader =
                                    new PrivateStreamReader("video/mp2p");
                            foundAudioTrack = true;
                            lastTrackPosition = input.getPosition();
                        } else if ((streamId & AUDIO_STREAM_MASK) == AUDIO_STREAM) {
                            elementaryStreamReader =
                                    new AudioStreamReader(null, 0, "video/mp2p");
                            foundAudioTrack = true;
                            lastTrackPosition = input.getPosition();
                        } else if ((streamId & VIDEO_STREAM_MASK) == VIDEO_STREAM) {
                            elementaryStreamReader =
                                    new VideoStreamReader(null, "video/mp2p");
                            foundVideoTrack = true;
                            lastTrackPosition = input.getPosition();
                        }
                        if (elementaryStreamReader != null) {
                            TrackIdGenerator trackIdGenerator = new TrackIdGenerator(streamId, 256);
                            elementaryStreamReader.createTracks(extractorOutput, trackIdGenerator);
                            payloadReader = new PesReader(elementaryStreamReader, timestampAdjuster);
                            payloadReaders.put(streamId, payloadReader);
                        }
                    }
                    // With both audio and video found and the last new track at 3000, discovery
                    // ends once the position passes 11192; otherwise it ends past 1048576.
                    boolean foundAllTracks = foundAudioTrack && foundVideoTrack;
                    long lastTrackDeclarationOffset =
                            (foundAllTracks)
                                    ? lastTrackPosition + 8192L : MAX_SEARCH_LENGTH;
                    if (input.getPosition() > lastTrackDeclarationOffset) {
                        tracksFinished = true;
                        // Called once, because tracksFinished keeps this block from running again.
                        extractorOutput.endTracks();
                    }
                }
                input.peekFully(0, 2, packetBuffer.data);
                packetBuffer.setPosition(0);
                // The PES length field leaves out the 6 bytes of code and length; a field of 2042
                // gives a 2048-byte packet.
                int packetLength = packetBuffer.readUnsignedShort() + 6;
                if (payloadReader == null) {
                    // Packets of streams without a reader are skipped whole.
                    input.skipFully(packetLength);
                } else {
                    // The whole packet is read into packetBuffer, and parsing starts after the
                    // 6-byte code and length.
                    packetBuffer.reset(packetLength);
                    input.readFully(packetBuffer.data, 0, packetLength);
                    packetBuffer.setPosition(6);
                    // Parse the PES header.
                    ElementaryStreamReader streamReader = payloadReader.payloadReader;
                    BitReader bitReader = payloadReader.bitReader;
                    // Bytes 6–8: the first is skipped, the second holds the PTS and DTS flags, and
                    // the third is the length of the optional header fields read next.
                    packetBuffer.readBytes(0, 3, bitReader.data);
                    bitReader.setPosition(0);
                    bitReader.skipBits(8);
                    payloadReader.ptsFlag = bitReader.readBit();
                    payloadReader.dtsFlag = bitReader.readBit();
                    bitReader.skipBits(6);
                    packetBuffer.readBytes(0, bitReader.readBits(8), bitReader.data);
                    bitReader.setPosition(0);
                    TimestampAdjuster pesTimestampAdjuster = payloadReader.timestampAdjuster;
                    payloadReader.timeUs = 0;
                    // The 33-bit PTS comes after a 4-bit prefix as 3, 15 and 15 bits, each part
                    // followed by a marker bit that is skipped.
                    if (payloadReader.ptsFlag) {
                        bitReader.skipBits(4);
                        // The 3-bit part is widened to long before shifting by 30, because an int
                        // shift would lose its top bit.
                        long pts = (long) bitReader.readBits(3) << 30;
                        bitReader.skipBits(1);
                        pts |= bitReader.readBits(15) << 15;
                        bitReader.skipBits(1);
                        pts |= bitReader.readBits(15);
                        bitReader.skipBits(1);
                        // Only the first DTS after creation or seek is used, and it is adjusted
                        // ahead of this reader's PTS.
                        if (!payloadReader.firstTimestampAdjusted && payloadReader.dtsFlag) {
                            bitReader.skipBits(4);
                            long dts = (long) bitReader.readBits(3) << 30;
                            bitReader.skipBits(1);
                            dts |= bitReader.readBits(15) << 15;
                            bitReader.skipBits(1);
                            dts |= bitReader.readBits(15);
                            bitReader.skipBits(1);
                            pesTimestampAdjuster.adjustTsTimestamp(dts);
                            payloadReader.firstTimestampAdjusted = true;
                        }
                        // timeUs stays 0 for packets without a PTS.
                        payloadReader.timeUs = pesTimestampAdjuster.adjustTsTimestamp(pts);
                    }
                    // Read the PES packet.
                    streamReader.packetStarted(4, payloadReader.timeUs);
                    streamReader.consume(packetBuffer);
                    streamReader.packetFinished(false);
                    // Undoes the packet-sized limit so later peeks into packetBuffer are not
                    // bounded by this packet.
                    packetBuffer.setLimit(packetBuffer.data.length);
                }
            }
            return RESULT_CONTINUE;
        }
    }

    private void maybeOutputSeekMap(long inputLength) {
        // Only the first call does anything; it picks a seekable or an unseekable map.
        if (!seekMapOutput) {
            seekMapOutput = true;

            long durationUs = scrReader.durationUs;
            // A known duration yields a TimestampSeeker over bytes 0 to inputLength; otherwise the
            // unseekable map carries durationUs as is.
            if (durationUs != TIME_UNSET) {
                DurationReader startPositionSeeker =
                        new DurationReader();
                TimestampSearcher timestampSearcher = new TimestampSearcher(scrReader.timestampAdjuster);
                timestampSeeker =
                        new TimestampSeeker(startPositionSeeker, timestampSearcher,
                                durationUs, durationUs + 1L,
                                0L, inputLength,
                                188L, 1000);
                extractorOutput.seekMap(timestampSeeker.seekMap);
            } else {
                extractorOutput.seekMap(new UnseekableSeekMap(durationUs));
            }
        }
    }
}
