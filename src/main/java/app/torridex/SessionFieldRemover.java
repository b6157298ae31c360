/*
 * Clears chosen sections of a session JSON object and saves the result, as a one-argument callback
 * that receives the object. The variant fixed at construction picks the keys: 0 the two volume
 * sections, 1 the camera recordings, 2 the auto-cut themes and aspect, and any other value the
 * trimmer. The whole object is then written to the file.
 */
package app.torridex;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class SessionFieldRemover implements Function1 {
    public final int variant;
    public final SessionFileRepository repository;
    public final File file;

    public SessionFieldRemover(SessionFileRepository repository, File file, int variant) {
        this.variant = variant;
        this.repository = repository;
        this.file = file;
    }

    // Each variant clears its own session sections and then rewrites the session file
    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.variant) {
                case 0:
                    JSONObject volumeJson = (JSONObject) obj;
                    // Once both are gone, parseSession falls back to a volume of 1.0 for each.
                    volumeJson.remove("volume");
                    volumeJson.remove("additionalVolume");
                    SessionFileRepository.writeJsonFile(this.file, volumeJson);
                    return Unit.INSTANCE;
                case 1:
                    JSONObject recordingsJson = (JSONObject) obj;
                    // In org.json, putting a null value removes the key, so this acts like remove.
                    recordingsJson.put("cameraRecordings", null);
                    SessionFileRepository.writeJsonFile(this.file, recordingsJson);
                    return Unit.INSTANCE;
                case 2:
                    JSONObject themesJson = (JSONObject) obj;
                    // Without this key readAutoCutThemes returns null.
                    themesJson.put("autocutThemes", null);
                    themesJson.put("aspect", null);
                    SessionFileRepository.writeJsonFile(this.file, themesJson);
                    return Unit.INSTANCE;
                default:
                    JSONObject trimmerJson = (JSONObject) obj;
                    // Without this key readTrimmer returns null.
                    trimmerJson.remove("trimmer");
                    SessionFileRepository.writeJsonFile(this.file, trimmerJson);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the JSON calls or the write reach the caller unchecked.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
