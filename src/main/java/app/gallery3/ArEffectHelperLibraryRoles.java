/*
 * Gathers static helpers and callback overrides around editing, loading and serialization.
 * toBundleBytes turns a container's items into Bundles and marshals them with a long into Parcel
 * bytes. retryDecision and retryDelayMs look at a failed load's IOException: the first picks a
 * fallback from its HTTP status, the second a delay from its cause chain and attempt count.
 * deleteSpansAround measures text around a collapsed cursor, in chars or in code points, then
 * widens the range to whole spans and deletes it. Most interface overrides do nothing or return a
 * constant; a few build a small object from their arguments.
 */
package app.gallery3;

// ArEffectHelper's ten callback interfaces and their overrides, and the static toBundleBytes, retryDecision,
// retryDelayMs, mapLibName, deleteSpansAround and mapCode, moved here verbatim: nothing calls them or hands the
// instance on as one of those interfaces, and they read app.engine.EngineFactory, app.host.HostFragment,
// app.hls.PlaylistLoader, app.loading.RetryDecision, app.network.HttpStatusException and app.audiomix, which exist
// nowhere. ArEffectHelper keeps the roles that the program creates. This file stays out of the build (README,
// not-compiled.txt).

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.Selection;
import app.audiomix.CombineAudioContinuation;
import app.bitmap.BitmapCallback;
import crypto.EngineWrapper;
import app.coroutines.CoroutineDispatcherProvider;
import app.decoding.AudioDecoderFactory;
import app.decoding.DecoderCallback;
import app.digest.DigestHandler;
import app.editor.EditorEffectsParams;
import app.engine.EngineFactory;
import app.firebase.Assertions;
import app.hls.DiBinding;
import app.hls.MediaPlaylist;
import app.hls.MultivariantPlaylist;
import app.hls.PlaylistLoader;
import app.host.HostFragment;
import app.input.RenderBlock;
import holder.IntentHolder;
import app.loading.AbstractEffectProvider;
import app.loading.FallbackOptions;
import app.loading.LoaderException;
import app.loading.RetryDecision;
import app.media.AnimatorHolder;
import app.network.HttpStatusException;
import app.network.RequestException;
import app.network.SourceException;
import app.notification.BundleReader;
import app.notification.BundleSource;
import app.render.RenderCallback;
import app.scroll.AutoScroller;
import app.text.CameraViewModel;
import app.wrapper.TaggedHolder;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

final class ArEffectHelperLibraryRoles {
/**
 * Of the overrides, only recycle, createStream, read, getInstance and createEmptyStream do work.
 * The rest are empty, return false or null, or throw.
 */
public final class ArEffectHelper implements EngineFactory, HostFragment, BitmapCallback, DecoderCallback, AutoScroller, EngineWrapper, BundleReader, PlaylistLoader, DigestHandler, EditorEffectsParams {

    /**
     * Each item goes through Assertions(26).apply and must come back as a Bundle. The Bundles are
     * stored under "c" and l under "d", and the outer Bundle is written to a pooled Parcel. The
     * bytes returned are the marshalled Parcel.
     */
    public static byte[] toBundleBytes(long l, CombineAudioContinuation combineAudioContinuation) {
        Assertions assertions = new Assertions(26);

        ArrayList list = new ArrayList(combineAudioContinuation.size());
        Iterator iterator = combineAudioContinuation.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            Bundle bundleApplied = (Bundle) assertions.apply(item);
            list.add(bundleApplied);
        }


        Bundle outBundle = new Bundle();
        outBundle.putParcelableArrayList("c", list);
        outBundle.putLong("d", l);

        // marshall runs before recycle, so the bytes are read out before the Parcel goes back to
        // the pool.
        Parcel obtain = Parcel.obtain();
        obtain.writeBundle(outBundle);
        byte[] resultBytes = obtain.marshall();
        obtain.recycle();

        return resultBytes;
    }

    /**
     * Only an HttpStatusException with status 403, 404, 410, 416, 500 or 503 yields a decision.
     * Fallback 1 is preferred, with 300000 ms, then fallback 2 with 60000 ms. Example: a 404 where
     * only fallback 2 is available gives RetryDecision(2, 60000). Any other exception or status,
     * or no available fallback, returns null.
     */
    public static RetryDecision retryDecision(final FallbackOptions fallbackOptions, final TaggedHolder th) {
        IOException ioException = (IOException) th.value;
        if (ioException instanceof HttpStatusException) {
            final int statusCode = ((HttpStatusException) ioException).statusCode;
            if (statusCode == 403 || statusCode == 404 || statusCode == 410 || statusCode == 416 || statusCode == 500 || statusCode == 503) {
                if (fallbackOptions.isAvailable(1)) {
                    return new RetryDecision(1, 300000L);
                }
                if (fallbackOptions.isAvailable(2)) {
                    return new RetryDecision(2, 60000L);
                }
            }
        }
        return null;
    }

    /**
     * Walks the whole cause chain from th.value. Any link of the listed types, or a
     * SourceException with reason 2008, returns -9223372036854775807 (Long.MIN_VALUE + 1) at once.
     */
    public static long retryDelayMs(final TaggedHolder th) {
        for (Throwable current = (IOException) th.value; current != null; current = current.getCause()) {
            if ((current instanceof AnimatorHolder) || (current instanceof FileNotFoundException) || (current instanceof RequestException) || (current instanceof LoaderException) || ((current instanceof SourceException) && ((SourceException) current).reason == 2008)) {
                return -9223372036854775807L;
            }
        }
        // Otherwise the delay grows 1000 ms per attempt after the first and is capped at 5000.
        // Count 1 gives 0, count 3 gives 2000, and count 7 gives 6000, capped to 5000.
        return Math.min((th.count - 1) * 1000, 5000);
    }

    public static String mapLibName(final String libName) {
        // A name must both start with "lib" and end with ".so" to pass unchanged. "foo" becomes
        // "libfoo.so" on Android, and "libfoo" becomes "liblibfoo.so".
        if (!libName.startsWith("lib") || !libName.endsWith(".so")) {
            return System.mapLibraryName(libName);
        }
        return libName;
    }

    // Deletes the text around the cursor together with any spans it touches; with codePoints
    // the lengths count code points and a broken surrogate pair cancels the deletion.
    public static boolean deleteSpansAround(final RenderBlock renderBlock, final Editable editable, final int spanBefore, final int spanAfter, final boolean codePoints) {
        // A null editable or a negative count returns false without touching the text.
        if (editable != null && spanBefore >= 0 && spanAfter >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Runs only for a collapsed selection, a plain cursor. A range selection or no
            // selection returns false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                if (codePoints) {
                    int remainingBefore = Math.max(spanBefore, 0);
                    int length = editable.length();
                    backward:
                    {
                        // Steps backward one char at a time. A non-surrogate counts as one. A low
                        // surrogate sets pendingLow, and the char before it must be a high
                        // surrogate; the pair then counts as one. For "a😀b" with the cursor at 3
                        // and spanBefore 1, index 2 sets pendingLow, index 1 completes the pair,
                        // and selectionStart ends at 1.
                        if (selectionStart >= 0 && length >= selectionStart && remainingBefore >= 0) {
                            invalidBefore:
                            while (true) {
                                boolean pendingLow = false;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break backward;
                                    }
                                    // Running off the start clamps to 0 and keeps the count
                                    // reached, unless half a pair is pending, which invalidates.
                                    if (--selectionStart < 0) {
                                        if (pendingLow) {
                                            break invalidBefore;
                                        }
                                        selectionStart = 0;
                                        break backward;
                                    }
                                    final char charAt = editable.charAt(selectionStart);
                                    if (pendingLow) {
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidBefore;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidBefore;
                                    }
                                    pendingLow = true;
                                }
                            }
                        }
                        // Reached through invalidBefore or a failed bounds check. The -1 makes the
                        // check further down return false.
                        selectionStart = -1;
                    }
                    int remainingAfter = Math.max(spanAfter, 0);
                    end = editable.length();
                    forward:
                    {
                        // Mirrors the backward scan: a high surrogate must be followed by a low
                        // surrogate, and a lone low surrogate invalidates. Reaching the text end
                        // leaves end at the text length unless a high surrogate is still
                        // unmatched.
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidAfter:
                            while (true) {
                                boolean pendingHigh = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        // Once the count is met, end moves from the text length to
                                        // the scanned position.
                                        end = selectionEnd;
                                        break forward;
                                    }
                                    if (selectionEnd >= end) {
                                        if (pendingHigh) {
                                            break invalidAfter;
                                        }
                                        break forward;
                                    }
                                    final char charAt = editable.charAt(selectionEnd);
                                    if (pendingHigh) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidAfter;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidAfter;
                                    }
                                    selectionEnd++;
                                    pendingHigh = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // A broken pair on either side cancels the whole deletion.
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // Char counts are clamped to the text. With the cursor at 8, spanAfter 4 and
                    // length 10, end is 10; with the cursor at 2 and spanBefore 5, start is 0.
                    selectionStart = Math.max(selectionStart - spanBefore, 0);
                    end = Math.min(selectionEnd + spanAfter, editable.length());
                }
                // Every CameraViewModel span overlapping the range pulls start down to its start
                // and end up to its end. Without such a span nothing is deleted and false is
                // returned.
                final CameraViewModel[] array = editable.getSpans(selectionStart, end, CameraViewModel.class);
                if (array != null && array.length > 0) {
                    for (final CameraViewModel span : array) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    // Clamped again, since span bounds widened the range after the first clamp.
                    final int min = Math.max(selectionStart, 0);
                    final int min2 = Math.min(end, editable.length());
                    // The single delete is bracketed by beginBatchEdit and endBatchEdit on
                    // renderBlock.
                    renderBlock.beginBatchEdit();
                    editable.delete(min, min2);
                    renderBlock.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void clear() {
    }

    /**
     * The argument must be a List; it is emptied, not discarded.
     */
    @Override
    public void recycle(final Object o) {
        ((List<?>) o).clear();
    }

    /**
     * Only 7 maps to 6; every other code, including 6 itself, maps to 3.
     */
    public int mapCode(int code) {
        if (code == 7) {
            code = 6;
        } else {
            code = 3;
        }
        return code;
    }

    @Override
    public File getFile(final AudioDecoderFactory audioDecoderFactory) {
        return null;
    }

    /**
     * Both position getters always throw NoSuchElementException.
     */
    @Override
    public long getStartPosition() {
        throw new NoSuchElementException();
    }

    @Override
    public long getEndPosition() {
        throw new NoSuchElementException();
    }

    /**
     * Wraps both playlists, unchanged, in a DiBinding.
     */
    @Override
    public AbstractEffectProvider createStream(final MultivariantPlaylist multivariantPlaylist, final MediaPlaylist mediaPlaylist) {
        return new DiBinding(multivariantPlaylist, mediaPlaylist);
    }

    @Override
    public boolean next() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void onBitmapReady(final Bitmap bitmap, final RenderCallback renderCallback) {
    }

    @Override
    public void bind(final AudioDecoderFactory audioDecoderFactory, final CoroutineDispatcherProvider coroutineDispatcherProvider) {
    }

    /**
     * Reads the "notification_data" Intent from the source's data, which must be a Bundle. It
     * returns an IntentHolder around it, or null when the key is absent.
     */
    @Override
    public Object read(final BundleSource source) {
        final Bundle data = (Bundle) source.getData();
        final Intent intent = (Intent) data.getParcelable("notification_data");
        if (intent != null) {
            return new IntentHolder(intent);
        }
        return null;
    }

    /**
     * A null provider uses the default provider lookup. Either path throws
     * NoSuchAlgorithmException for an unsupported algorithm.
     */
    @Override
    public Object getInstance(final String algorithm, final Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return KeyPairGenerator.getInstance(algorithm);
        }
        return KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public void digest(byte[] input, final Object o, final MessageDigest messageDigest) {
    }

    /**
     * Same as createStream but with MultivariantPlaylist.EMPTY and no media playlist.
     */
    @Override
    public AbstractEffectProvider createEmptyStream() {
        return new DiBinding(MultivariantPlaylist.EMPTY, null);
    }
}
}
