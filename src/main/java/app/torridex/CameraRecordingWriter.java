package app.torridex;

import java.io.File;

import app.effects7.SerializableCameraRecording;
import recordings.RecordingList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The camera-recordings writer that SessionFileRepository.writeCameraRecordings hands to invokeSynchronized, one per
 * recording: app.editor7.EditorLambda2's kind 7, moved here verbatim so that the session file repository does not
 * wait on the editor's callbacks (EditorLambda2's kind 7 hands on to this class). It appends the recording to the
 * session JSON's "cameraRecordings" and writes the whole JSON back to the file.
 */
public final class CameraRecordingWriter implements Function1 {
    public final SerializableCameraRecording first;

    public final File second;

    /** The repository argument is not stored, as in EditorLambda2's kind 7 constructor. */
    public CameraRecordingWriter(SerializableCameraRecording recording, SessionFileRepository repository, File file) {
        this.first = recording;
        this.second = file;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any Throwable is rethrown unchanged (invokeSynchronized logs it), as in EditorLambda2.
        try {
                    SerializableCameraRecording serializableCamera = first;
                    File filesDir = second;
                    JSONObject json = (JSONObject) obj;
                    json.getClass();
                    JSONArray cameraList = json.optJSONArray("cameraRecordings");
                    JSONArray array;
                    // JSONArray.put mutates and returns the same array, so existing recordings are
                    // kept and the new one is appended last.
                    if (cameraList != null) {
                        serializableCamera.getClass();
                        array = cameraList.put(RecordingList.serialize(serializableCamera));
                        array.getClass();
                    } else {
                        serializableCamera.getClass();
                        array = new JSONArray(CollectionsKt.listOf(RecordingList.serialize(serializableCamera)));
                    }
                    json.put("cameraRecordings", array);
                    // The whole JSON object, with prior keys, is written back to the files
                    // directory.
                    SessionFileRepository.writeJsonFile(filesDir, json);
                    return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
