/*
 * Answers callbacks from many unrelated interfaces in one class: loader and subtitle format
 * queries get fixed replies, profile-install results are logged, RPC task results are unwrapped,
 * ByteBuffer sources are attached to extractors and retrievers, and digests and executors are
 * built on request. The kind field only changes l, where kind 20 returns null at once. Static
 * helpers map picker types to MIME strings and read an effect's config JSON for its first text
 * area.
 */
package app.media;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.gallery3.MediaInfo;

public class MediaSupport implements i3.i_2, fg.ContextFactory, gm.MethodCallHandler, j4.j, mg.a_2, zh.a_2, xe.a0_2, y4.b_2, MediaInfo, yj.j {
    public final int kind;
    /**
     * 0x14 is 20, so nullCallback answers l with null without touching the task; rpcCallback, kind
     * 22, unwraps it.
     */
    public static final MediaSupport nullCallback = new MediaSupport(0x14);
    public static final MediaSupport rpcCallback = new MediaSupport(0x16);
    /** The class's companion; reading it, as the Koin definition that builds a MediaSupport does, initialises the class. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public MediaSupport(int kind) {
        this.kind = kind;
    }

    /**
     * The callback argument is ignored; only kind is kept.
     */
    public MediaSupport(Object callback, int kind) {
        this.kind = kind;
    }

    @Override
    public i3.h_2 b0(i3.k_2 loadable, long loadDurationMs, long elapsedMs, IOException error, int errorCount) {
        // Returns the same fixed value whatever the error or errorCount.
        return i3.n_2.x;
    }

    @Override
    public void D(i3.k_2 loadable, long loadDurationMs, long elapsedMs, boolean released) {
        // Nothing to do.
    }

    @Override
    public void u(i3.k_2 loadable, long loadDurationMs, long elapsedMs) {
        // Nothing to do.
    }

    @Override
    public int i(h2.p_2 format) {
        return 1;
    }

    @Override
    public Object get() {
        // Each call starts its own single-thread executor rather than sharing one.
        return new dg.p_2(Executors.newSingleThreadExecutor());
    }

    @Override
    public void w() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void y(int resultCode, Object extra) {
        String message;
        // Code 9 and any unlisted code fall to the default and log an empty message.
        switch (resultCode) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // For codes 6 to 8 extra is cast to Throwable and logged with the message, so it must be a
        // Throwable or null; other codes ignore extra.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", message, (Throwable) extra);
        } else {
            Log.d("ProfileInstaller", message);
        }
    }

    public Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no such package is installed; GET_SIGNATURES fills the
        // signatures array.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    @Override
    public void onMethodCall(gm.MethodCall call, gm.MethodResult result) {
    }

    @Override
    public boolean c(h2.p_2 format) {
        return false;
    }

    @Override
    public Object l(zh.h_2 task) throws IOException {
        Bundle rpcResponse;
        // Kind 20 skips the task entirely and returns null; otherwise task.f() chooses between
        // casting task.d() to a Bundle and throwing.
        if (this.kind != 20) {
            if (task.f()) {
                rpcResponse = (Bundle) task.d();
            } else {
                // This line appears only when debug logging is enabled for
                // "Rpc". The exception below is thrown either way, with the task's failure as its
                // cause.
                if (Log.isLoggable("Rpc", Log.DEBUG)) {
                    Log.d("Rpc", "Error making request: ".concat(String.valueOf(task.c())));
                }
                throw new IOException("SERVICE_NOT_AVAILABLE", task.c());
            }
        } else {
            rpcResponse = null;
        }
        return rpcResponse;
    }

    @Override
    public j4.l_2 k(h2.p_2 format) {
        // Every format is refused by throwing, matching c, which reports false for each.
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public void j(MediaMetadataRetriever retriever, Object source) {
        // source must be a ByteBuffer or the cast throws ClassCastException; g attaches the same
        // wrapper to a MediaExtractor.
        xe.z_2 dataSource = new xe.z_2((ByteBuffer) source, 0);
        retriever.setDataSource(dataSource);
    }

    @Override
    public long d() {
        return System.currentTimeMillis();
    }

    @Override
    public Object e(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider lets the platform pick the first registered provider offering the
        // algorithm; either path throws NoSuchAlgorithmException if none does.
        if (provider == null) {
            return MessageDigest.getInstance(algorithm);
        }
        return MessageDigest.getInstance(algorithm, provider);
    }

    @Override
    public void g(MediaExtractor extractor, Object source) throws IOException {
        xe.z_2 dataSource = new xe.z_2((ByteBuffer) source, 0);
        extractor.setDataSource(dataSource);
    }

    public static final String mimeTypeFor(String type) {
        String mimeType;
        switch (type) {
            case "custom":
            case "any":
                mimeType = "*/*";
                break;
            case "image":
                mimeType = "image/*";
                break;
            case "dir":
                mimeType = "dir";
                break;
            case "video":
                mimeType = "video/*";
                break;
            case "audio":
                mimeType = "audio/*";
                break;
            case "media":
                mimeType = "media";
                break;
            default:
                mimeType = null;
                break;
        }
        return mimeType;
    }

    public static String configUri(Uri src) {
        // Appends config.json as a new path segment, so a uri ending in /effect becomes
        // .../effect/config.json.
        String uriString = src.buildUpon().appendPath("config.json").build().toString();
        return uriString;
    }

    public static String readMaskTextArea(Uri src) {
        // Returns null when the file cannot be read, when userTextAreas is empty, or when the JSON
        // is malformed or lacks a key; only later entries than the first are ignored.
        String contents = readFileText(configUri(src));
        if (contents != null) {
            try {
                JSONArray userTextAreas = new JSONObject(contents).getJSONArray("userTextAreas");
                if (userTextAreas.length() > 0) {
                    return userTextAreas.getJSONObject(0).getString("area");
                }
            } catch (JSONException exception) {
                Log.w("EffectConfigParser", "Cannot extract mask text area from json = ".concat(contents), exception);
            }
        }
        return null;
    }

    public static String readFileText(String src) {
        try (FileInputStream fis = new FileInputStream(new File(src))) {
            // The buffer is sized by available() and filled by a single read, then decoded as
            // UTF-8.
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();
            Charset charset = Charset.forName("UTF-8");
            return new String(bytes, charset);
        } catch (IOException ioException) {
            // Any IOException, including a missing file, becomes a null result with a warning and
            // no stack trace.
            Log.w("EffectConfigParser", "Cannot load effect config from = " + src, null);
            return null;
        }
    }
}
