package app.videoeditor;

import java.io.File;

import app.torridex.SessionFileRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback whose behaviour is picked by kind. Kind 9, for SessionFileRepository.invokeSynchronized,
 * writes one section: it sets key to data in the session JSON it is handed, keeping the other
 * keys, and rewrites the file. Kind 4, the music library search view's cancel button, is
 * com.fenriro.sdk.garnerex.ui.musiclibrary.widget.MusicLibrarySearchCancel.
 */
public final class ActionDispatcher implements Function1 {
    public final int kind;
    public final SessionFileRepository repository;
    public final JSONObject data;
    public final File file;
    public final String key;

    public ActionDispatcher(int kind, SessionFileRepository repository, JSONObject data, File file, String key) {
        this.kind = kind;
        this.repository = repository;
        this.data = data;
        this.file = file;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 9:
                JSONObject json = (JSONObject) obj;
                try {
                    json.put(this.key, this.data);
                    SessionFileRepository.writeJsonFile(this.file, json);
                } catch (JSONException error) {
                    // invokeSynchronized logs it.
                    throw new IllegalStateException(error);
                }
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("ActionDispatcher kind " + this.kind);
        }
    }
}
