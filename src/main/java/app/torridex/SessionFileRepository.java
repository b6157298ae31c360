/*
 * Keeps a video-editing session in one JSON file and reads single sections of it back. Readers get
 * the file's JSON through readJsonObject under fileLock and pick out one section, turning missing
 * or unreadable data into null, defaults or empty lists. Writers go through invokeSynchronized,
 * which holds the same lock while a callback receives the current JSON, changes some sections and
 * rewrites the whole file with writeJsonFile. parseSession and fillSessionJson convert between the
 * whole object and SerializableEditorEffects, using the same section keys that
 * SessionEffectsWriter writes.
 */
package app.torridex;

import android.net.Uri;
import android.os.Looper;
import android.system.ErrnoException;
import android.util.Log;

import com.fenriro.sdk.veui.data.session.SerializablePrireNixTheme;
import com.fenriro.sdk.veui.data.session.SerializablePrireNixThemes;
import com.fenriro.sdk.veui.data.session.SerializableMusicEffect;
import com.fenriro.sdk.veui.data.session.SerializableTimedEffect;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import app.videoeditor.ActionDispatcher;
import app.effects7.SerializableCameraRecording;
import app.effects7.SerializableCameraTrack;
import app.files.FileUtils;
import app.files.UrlUtils;
import app.music.BitmapPixels;
import app.text.ApplicationContextHelper;
import recordings.RecordingList;
import app.util.AppUtils;
import app.utils.CommonUtils;
import app.util4.CoreUtils;

import media.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionFileRepository {

    /**
     * One permit, so only one holder at a time. readJsonObject and invokeSynchronized both take
     * it. A Semaphore is not reentrant, so code running inside an invokeSynchronized callback must
     * not call readJsonObject, or it waits on itself forever.
     */
    public final Semaphore fileLock = new Semaphore(1);

    /**
     * Builds the editor state from a whole session object. Missing arrays become empty lists, a
     * missing or bad colour becomes null, and each volume is 1.0 unless its section holds a
     * readable "volume" number.
     */
    public static SerializableEditorEffects parseSession(JSONObject sessionJson) {
        JSONObject colorJson = sessionJson.optJSONObject("colorOnVideo");
        JSONObject volumeJson = sessionJson.optJSONObject("volume");
        JSONObject additionalVolumeJson = sessionJson.optJSONObject("additionalVolume");
        JSONArray listJSON = sessionJson.optJSONArray("textOnVideo");
        // An absent or non-array value gives an empty array, so each parser below always gets an
        // array.
        if (listJSON == null) {
            listJSON = new JSONArray();
        }
        ArrayList list = ApplicationContextHelper.fromJsonArray(listJSON);
        JSONArray listJSON2 = sessionJson.optJSONArray("drawOnVideo");
        if (listJSON2 == null) {
            listJSON2 = new JSONArray();
        }
        ArrayList list2 = AppUtils.parseEffectsFromJson(listJSON2);
        JSONArray listJSON3 = sessionJson.optJSONArray("lowerThirdOnVideo");
        if (listJSON3 == null) {
            listJSON3 = new JSONArray();
        }
        ArrayList list3 = CommonUtils.parseOverlayList(listJSON3);
        JSONArray listJSON4 = sessionJson.optJSONArray("gifOnVideo");
        if (listJSON4 == null) {
            listJSON4 = new JSONArray();
        }
        ArrayList list4 = app.util3.AppUtils.parseEffectsFromJson(listJSON4);
        JSONArray listJSON5 = sessionJson.optJSONArray("pixelateOnVideo");
        if (listJSON5 == null) {
            listJSON5 = new JSONArray();
        }
        ArrayList list5 = SessionJson.blurEffectsFromJson(listJSON5);
        JSONArray listJSON6 = sessionJson.optJSONArray("musicOnVideo");
        if (listJSON6 == null) {
            listJSON6 = new JSONArray();
        }
        ArrayList list6 = BitmapPixels.fromJsonArray(listJSON6);
        JSONArray listJSON7 = sessionJson.optJSONArray("timedEffectsOnVideo");
        if (listJSON7 == null) {
            listJSON7 = new JSONArray();
        }
        ArrayList list7 = CoreUtils.parseTimedEffects(listJSON7);
        Object result;
        // Defaults used when a volume section is missing or its number can't be read.
        float ratioA = 1.0f;
        SerializableColorV1Effect colorEffect;
        float ratioV = 1.0f;
        if (colorJson != null) {
            try {
                Result.Companion companion = Result.Companion;
                // getString throws when "title" is missing; that failure is caught below and ends
                // as a null colour rather than a failed parse.
                result = Result.constructor_impl(new SerializableColorV1Effect(colorJson.getString("title")));
            } catch (Throwable error) {
                result = Result.constructor_impl(ResultKt.createFailure(error));
            }
            colorEffect = (SerializableColorV1Effect) (Result.isFailure_impl(result) ? null : result);
        }
        else {
            colorEffect = null;
        }
        if (volumeJson != null) {
            try {
                Result.Companion companion = Result.Companion;
                // getDouble also throws for a non-numeric value, and that failure keeps ratioV at
                // 1.0. Example: {"volume":{"volume":0.4}} gives 0.4, while {"volume":{}} gives
                // 1.0.
                result = Result.constructor_impl((float) volumeJson.getDouble("volume"));
            } catch (Throwable error) {
                result = Result.constructor_impl(ResultKt.createFailure(error));
            }
            Float ratio = (Float) (Result.isFailure_impl(result) ? null : result);
            if (ratio != null) {
                ratioV = ratio;
            }
        }
        if (additionalVolumeJson != null) {
            try {
                Result.Companion companion = Result.Companion;
                // Same rule for the additional source: an unreadable value keeps ratioA at 1.0.
                result = Result.constructor_impl((float) additionalVolumeJson.getDouble("volume"));
            } catch (Throwable error) {
                result = Result.constructor_impl(ResultKt.createFailure(error));
            }
            Float ratio = (Float) (Result.isFailure_impl(result) ? null : result);
            if (ratio != null) {
                ratioA = ratio;
            }
        }
        // All overlay kinds go into one list in the order texts, stickers, pixelate effects,
        // draws, lower thirds. fillSessionJson splits them by type again, so only the order within
        // each kind round-trips.
        List filters = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(list, list4),
                                                                                        list5),
                                                                     list2),
                                                  list3);
        return new SerializableEditorEffects(colorEffect, ratioV, ratioA, list6, filters, list7);
    }

    /**
     * Logs whether the caller is on the main thread by comparing the current thread's id with the
     * main looper thread's id.
     */
    public static void logThreadInfo(String action) {
        Log.d("SessionFileRepository", action + ". isMainThread = " +(Thread.currentThread().getId() ==
                                                                       Looper.getMainLooper().getThread().getId()));
    }

    /**
     * Puts every section of session into sessionJson, the reverse of parseSession. The colour is
     * written only when present, so an earlier "colorOnVideo" already in the object stays when it
     * is null. Both volume sections and all seven arrays are always written, empty when there is
     * nothing to store.
     */
    public static void fillSessionJson(JSONObject sessionJson, SerializableEditorEffects session) throws JSONException {
        SerializableColorV1Effect colorEffect = session.colorV1;
        List overlays = session.objects;
        if (colorEffect != null) {
            sessionJson.put("colorOnVideo", new JSONObject(MapsKt.mapOf(TuplesKt.to("title", colorEffect.getTitle()))));
        }

        sessionJson.put("volume", new JSONObject(MapsKt.mapOf(TuplesKt.to("volume", Float.valueOf(session.videoVolume)))));

        sessionJson.put("additionalVolume", new JSONObject(MapsKt.mapOf(TuplesKt.to("volume", Float.valueOf(session.additionalSourceVolume)))));

        // Each filterIsInstance skips elements not of the named type, so an entry of another type
        // in a list is dropped without notice.
        Iterable<SerializableMusicEffect> listMusics = CollectionsKt.filterIsInstance(session.musics,
                                                                                      SerializableMusicEffect.class);
        JSONArray arrayMusics = new JSONArray();
        for (SerializableMusicEffect element : listMusics) {
            arrayMusics.put(BitmapPixels.toJson(element));
        }
        sessionJson.put("musicOnVideo", arrayMusics);
        Iterable<SerializableTextEffect> listTexts = CollectionsKt.filterIsInstance(overlays,
                                                                                    SerializableTextEffect.class);
        JSONArray arrayTexts = new JSONArray();
        for (SerializableTextEffect element : listTexts) {
            arrayTexts.put(ApplicationContextHelper.toJson(element));
        }
        sessionJson.put("textOnVideo", arrayTexts);
        Iterable<SerializableDrawEffect> listDraws = CollectionsKt.filterIsInstance(overlays,
                                                                                    SerializableDrawEffect.class);
        JSONArray arrayDraws = new JSONArray();
        for (SerializableDrawEffect element : listDraws) {
            arrayDraws.put(AppUtils.toJsonObject(element));
        }
        sessionJson.put("drawOnVideo", arrayDraws);
        Iterable<SerializableLowerThirdEffect> listLowerThirds = CollectionsKt.filterIsInstance(overlays,
                                                                                                SerializableLowerThirdEffect.class);
        JSONArray arrayLowerThirds = new JSONArray();
        for (SerializableLowerThirdEffect element : listLowerThirds) {
            arrayLowerThirds.put(CommonUtils.overlayToJson(element));
        }
        sessionJson.put("lowerThirdOnVideo", arrayLowerThirds);
        Iterable<SerializableStickerEffect> listStickers = CollectionsKt.filterIsInstance(overlays,
                                                                                          SerializableStickerEffect.class);
        JSONArray arrayStickers = new JSONArray();
        for (SerializableStickerEffect element : listStickers) {
            arrayStickers.put(app.util3.AppUtils.toJsonObject(element));
        }
        sessionJson.put("gifOnVideo", arrayStickers);
        Iterable<SerializableBlurEffect> listPixelateEffects = CollectionsKt.filterIsInstance(overlays,
                                                                                              SerializableBlurEffect.class);
        JSONArray arrayPixelates = new JSONArray();
        for (SerializableBlurEffect element : listPixelateEffects) {
            arrayPixelates.put(SessionJson.blurToJson(element));
        }
        sessionJson.put("pixelateOnVideo", arrayPixelates);
        Iterable<SerializableTimedEffect> listTimedEffects = CollectionsKt.filterIsInstance(session.effects,
                                                                                            SerializableTimedEffect.class);
        JSONArray timedEffectsJson = new JSONArray();
        for (SerializableTimedEffect element : listTimedEffects) {
            timedEffectsJson.put(CoreUtils.toJson(element));
        }
        sessionJson.put("timedEffectsOnVideo", timedEffectsJson);
    }

    /**
     * Replaces the file's content with the JSON text, indented by two spaces. I/O failures are
     * logged and swallowed, while a JSONException from toString propagates.
     */
    public static void writeJsonFile(File dest, JSONObject json) throws JSONException {
        try {
            RandomAccessFile file = new RandomAccessFile(dest, "rw");
            try {
                // Truncating first means a shorter new text leaves no tail of the old text behind,
                // which would break parsing on the next read.
                file.setLength(0L);
                String jsonText = json.toString(2);
                byte[] bytes = jsonText.getBytes(StandardCharsets.UTF_8);
                try {
                    file.write(bytes);
                } catch (Exception writeError) {
                    // Only errno failures of the write are logged, anything else propagates
                    if (!(writeError instanceof ErrnoException)) {
                        throw writeError;
                    }
                    Log.w("FileEx", "Can not write to file", writeError);
                }
            } catch (Throwable error) {
                // Any other failure closes the file with the error attached and is rethrown; if
                // that rethrow or the close is an IOException, it is logged and the method
                // returns.
                try {
                    CloseableKt.closeFinally(file, error);
                    throw error;
                } catch (IOException e) {
                    Log.e("SessionFileRepository", "Can not serialize session", e);
                    return;
                }
            }
            // Normal close; a close failure is an IOException, caught and logged below.
            CloseableKt.closeFinally(file, null);
        } catch (IOException e) {
            Log.e("SessionFileRepository", "Can not serialize session", e);
        }
    }

    /**
     * Returns null when "autocutThemes" or its "themes" array is missing. Each theme is parsed on
     * its own, and one that throws is skipped. Missing strings become "" and missing longs 0.
     */
    public final SerializablePrireNixThemes readAutoCutThemes(File file) {
        SessionFileRepository.logThreadInfo("deserializeAutoCutThemes");
        JSONObject sessionJson = readJsonObject(file);
        JSONObject themesJson = sessionJson.optJSONObject("autocutThemes");
        JSONArray musicJson = sessionJson.optJSONArray("musicOnVideo");
        if (themesJson != null) {
            // Defaults to 0 when absent and is kept as stored even when themes below are skipped.
            // Example: three stored themes with the second unreadable give a list of two, while
            // selectedIndex stays as written.
            int selectedForAutoCut = themesJson.optInt("selectedIndex");
            JSONArray autoCutThemesJson = themesJson.optJSONArray("themes");
            if (autoCutThemesJson != null) {
                ArrayList<SerializablePrireNixTheme> autocutThemes = new ArrayList<>();
                int count = autoCutThemesJson.length();
                for (int i = 0; i < count; i++) {
                    Object element;
                    try {
                        Result.Companion companion = Result.Companion;
                        // Throws when the element is not an object, which skips this theme; the
                        // fields below use defaults when absent.
                        JSONObject autoCutThemeJson = autoCutThemesJson.getJSONObject(i);
                        String trackId = autoCutThemeJson.optString("trackId");
                        String trackName = autoCutThemeJson.optString("trackName");
                        String trackArtist = autoCutThemeJson.optString("trackArtist");
                        String trackUrl = autoCutThemeJson.optString("trackUrl");
                        String trackCoverUrl = autoCutThemeJson.optString("trackCoverUrl");
                        long trackStartInMs = autoCutThemeJson.optLong("trackStart");
                        long trackEndInMs = autoCutThemeJson.optLong("trackEnd");
                        long trackDuration = autoCutThemeJson.optLong("trackDuration");
                        String subtitle = autoCutThemeJson.optString("subtitle");
                        JSONArray effectsJson = autoCutThemeJson.optJSONArray("effects");
                        if (effectsJson == null) {
                            effectsJson = new JSONArray();
                        }
                        ArrayList effects = CoreUtils.parseTimedEffects(effectsJson);
                        JSONArray sourcesJson = autoCutThemeJson.optJSONArray("sources");
                        if (sourcesJson == null) {
                            sourcesJson = new JSONArray();
                        }
                        element = Result.constructor_impl(new SerializablePrireNixTheme(trackId, trackName, trackArtist, trackUrl, trackCoverUrl, subtitle, trackStartInMs, trackEndInMs, trackDuration, effects, com.bumptech.glide.MiscUtils.parseVideoSources(sourcesJson)));
                    } catch (Throwable error) {
                        element = Result.constructor_impl(ResultKt.createFailure(error));
                    }
                    if (Result.isSuccess_impl(element)) {
                        autocutThemes.add((SerializablePrireNixTheme) element);
                    }
                }
                // The music is the first entry parsed from "musicOnVideo", or null when that array
                // is missing or parses to nothing.
                return new SerializablePrireNixThemes(selectedForAutoCut, autocutThemes, musicJson != null ? CollectionsKt.firstOrNull(BitmapPixels.fromJsonArray(musicJson)) : null);
            }
            return null;
        }
        return null;
    }

    /**
     * Reads the file under the lock and leaves the parsing of the whole object to RecordingList.
     */
    public final List<SerializableCameraRecording> readTrimmerSession(File file) {
        SessionFileRepository.logThreadInfo("deserializeTrimmerSession");
        JSONObject json = readJsonObject(file);
        return RecordingList.parse(json);
    }

    /**
     * Returns null when "cameraTrack" is absent or any required part fails: "id" must be a UUID
     * string, and "title" and "localUri" must be present.
     */
    public final SerializableCameraTrack readCameraTrack(File file) {
        SessionFileRepository.logThreadInfo("deserializeCameraTrack");
        JSONObject sessionJson = readJsonObject(file);
        JSONObject trackJson = sessionJson.optJSONObject("cameraTrack");
        if (trackJson != null) {
            Object element;
            try {
                Result.Companion companion = Result.Companion;
                UUID trackId = UUID.fromString(trackJson.getString("id"));
                String title = trackJson.getString("title");
                String artist = AppHelpers.getStringOrNull("artist", trackJson);
                Uri localUri = Uri.parse(trackJson.getString("localUri"));
                // Missing bounds default to 0; the start key is "fromMS", matching putCameraTrack.
                long fromMs = trackJson.optLong("fromMS", 0L);
                long toMs = trackJson.optLong("toMs", 0L);
                element = Result.constructor_impl(new SerializableCameraTrack(trackId, localUri, title, artist, fromMs, toMs, false, UrlUtils.parseNetworkUri(trackJson.optString("remoteUri"))));
            } catch (Throwable error) {
                element = Result.constructor_impl(ResultKt.createFailure(error));
            }
            return (SerializableCameraTrack) (Result.isFailure_impl(element) ? null : element);
        }
        return null;
    }

    /**
     * Puts track into sessionJson under "cameraTrack", with the keys readCameraTrack reads back
     * (fromMS spelled as it reads it), and writes the whole object to file. A null track removes
     * the entry, and a null artist or remote uri is left out.
     */
    public final void putCameraTrack(File file, JSONObject sessionJson, SerializableCameraTrack track) {
        try {
            JSONObject trackJson = null;
            if (track != null) {
                trackJson = new JSONObject();
                trackJson.put("id", track.getId().toString());
                trackJson.put("title", track.getTitle());
                trackJson.put("artist", track.getArtist());
                trackJson.put("localUri", track.getLocalUri().toString());
                trackJson.put("fromMS", track.getFromMs());
                trackJson.put("toMs", track.getToMs());
                if (track.getRemoteUri() != null) {
                    trackJson.put("remoteUri", track.getRemoteUri().toString());
                }
            }
            // Whatever else sessionJson holds replaces the file's content, because the whole
            // object is written; the method takes no fileLock itself.
            sessionJson.put("cameraTrack", trackJson);
            writeJsonFile(file, sessionJson);
        } catch (Throwable thrown) {
            // A JSONException from put reaches the caller as an unchecked throw.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The "name" string of "entryPoint", or null when the section or its name is missing.
     */
    public final String readEntryPoint(File file) {
        SessionFileRepository.logThreadInfo("deserializeEntryPoint");
        JSONObject sessionJson = readJsonObject(file);
        JSONObject entryPointJson = sessionJson.optJSONObject("entryPoint");
        if (entryPointJson != null) {
            Object element;
            try {
                Result.Companion companion = Result.Companion;
                element = Result.constructor_impl(entryPointJson.getString("name"));
            } catch (Throwable error) {
                element = Result.constructor_impl(ResultKt.createFailure(error));
            }
            return (String) (Result.isFailure_impl(element) ? null : element);
        }
        return null;
    }

    /** The trimmer playlist under the name AspectViewModel reads it by (readTrimmer). */
    public final SerializableVideoPlaylist read(File file) {
        return readTrimmer(file);
    }

    /**
     * All or nothing: returns null when "trimmer" is absent or when reading "sources",
     * "transitions" or any single source throws, so one bad source drops the whole playlist. The
     * keys are those writeTrimmer writes.
     */
    public final SerializableVideoPlaylist readTrimmer(File file) {
        SessionFileRepository.logThreadInfo("deserializeTrimmerSession");
        JSONObject sessionJson = readJsonObject(file);
        JSONObject trimmerJson = sessionJson.optJSONObject("trimmer");
        if (trimmerJson != null) {
            Object element;
            try {
                Result.Companion companion = Result.Companion;
                JSONArray sourcesJson = trimmerJson.getJSONArray("sources");
                ArrayList sources = new ArrayList<>();
                int count = sourcesJson.length();
                for (int i = 0; i < count; i++) {
                    sources.add(com.bumptech.glide.MiscUtils.parseVideoSource(sourcesJson.getJSONObject(i)));
                }
                JSONArray transitionsJson = trimmerJson.getJSONArray("transitions");
                ArrayList transitions = new ArrayList<>();
                int count2 = transitionsJson.length();
                for (int i2 = 0; i2 < count2; i2++) {
                    transitions.add(transitionsJson.getString(i2));
                }
                element = Result.constructor_impl(new SerializableVideoPlaylist(sources, transitions));
            } catch (Throwable error) {
                element = Result.constructor_impl(ResultKt.createFailure(error));
            }
            return (SerializableVideoPlaylist) (Result.isFailure_impl(element) ? null : element);
        }
        return null;
    }

    /**
     * Runs function1 on the file's current JSON while holding fileLock, so callbacks that read,
     * change and rewrite the file don't interleave.
     */
    public final void invokeSynchronized(File file, Function1 function1) {
        try {
            this.fileLock.acquire();
        } catch (InterruptedException error) {
            Log.w("SessionFileRepository", "invokeSynchronized", error);
            return;
        }
        try {
            try {
                // Reads through FileUtils rather than readJsonObject, which would try to take the
                // permit this thread already holds.
                function1.invoke(FileUtils.readJsonObject(file));
            } catch (Exception error) {
                // Callback exceptions are only logged. The release in finally runs either way, so
                // a failing callback doesn't leave the lock taken.
                Log.w("SessionFileRepository", "invokeSynchronized", error);
            }
        } finally {
            this.fileLock.release();
        }
    }

    /**
     * Does one locked read-change-write per recording, each through a CameraRecordingWriter, so n
     * recordings give n file rewrites; an empty list writes nothing.
     */
    public final void writeCameraRecordings(File file, List<SerializableCameraRecording> cameraRecordings) {
        SessionFileRepository.logThreadInfo("serializeCameraRecordings");
        for (SerializableCameraRecording recording : cameraRecordings) {
            SessionFileRepository.logThreadInfo("serializeCameraRecording");
            invokeSynchronized(file, new CameraRecordingWriter(recording, this, file));
        }
    }

    /**
     * Stores the playlist under "trimmer" as an array of source maps and an array of transition
     * names, the keys readTrimmer reads back.
     */
    public final void writeTrimmer(File file, SerializableVideoPlaylist trimmerSession) {
        SessionFileRepository.logThreadInfo("serializeTrimmerVideo");
        List<SerializableVideoSource> list = trimmerSession.sources;
        // Presized to the number of sources.
        ArrayList sources = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (SerializableVideoSource element : list) {
            sources.add(element.toMap());
        }
        Map map = MapsKt.mapOf(TuplesKt.to("sources", sources.toArray(new Map[0])),
                               TuplesKt.to("transitions", trimmerSession.transitions.toArray(new String[0])));
        writeJsonSection(file, "trimmer", new JSONObject(map));
    }

    /**
     * A missing or empty file gives an empty object, and so does text that is not valid JSON,
     * after a log entry. Other failures, such as an interrupted wait or a read error, are rethrown
     * unchecked.
     */
    public final JSONObject readJsonObject(File file) {
        try {
            this.fileLock.acquire();
            // The inner try starts after acquire, so the release in finally runs only when the
            // permit was actually taken.
            try {
                return file.exists() && file.length() > 0 ? new JSONObject(FilesKt.readText(file, kotlin.text.Charsets.UTF_8)) : new JSONObject();
            } catch (JSONException error) {
                Log.w("SessionFileRepository", "syncConvertToJsonObject", error);
                return new JSONObject();
            } finally {
                this.fileLock.release();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void writeJsonSection(File file, String key, JSONObject data) {
        SessionFileRepository.logThreadInfo("syncSerialize");
        // Hands the section data and its key to an ActionDispatcher, which runs under the lock
        // through invokeSynchronized.
        invokeSynchronized(file, new ActionDispatcher(9, this, data, file, key));
    }

    /**
     * Hands the file's current JSON to writer and writes the result back. Runs inside an
     * invokeSynchronized callback, so it reads without taking fileLock.
     */
    public final void editJson(File file, Function1<JSONObject, ?> writer) throws JSONException {
        JSONObject json = FileUtils.readJsonObject(file);
        // writer changes json in place; its return value is ignored.
        writer.invoke(json);
        writeJsonFile(file, json);
    }

    /**
     * Replaces the "musicOnVideo" array with the given effects, in parseSession's key layout.
     * Runs inside an invokeSynchronized callback, like editJson.
     */
    public final void putMusicEffects(File file, List<SerializableMusicEffect> effects) throws JSONException {
        // Only "musicOnVideo" is replaced, and other sections read from the file are written back
        // as they were. An empty list stores an empty array.
        JSONObject json = FileUtils.readJsonObject(file);
        JSONArray arrayMusics = new JSONArray();
        for (SerializableMusicEffect element : effects) {
            arrayMusics.put(BitmapPixels.toJson(element));
        }
        json.put("musicOnVideo", arrayMusics);
        writeJsonFile(file, json);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Lets checked exceptions out of methods that do not declare them; the return type only
        // lets callers write throw.
        throw (T) thrown;
    }

}
