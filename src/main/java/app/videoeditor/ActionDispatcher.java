package app.videoeditor;

import java.io.File;

import app.editor.ui2.EffectListAdapter;
import app.mirefen.PhotoEditorActionEffect;
import app.torridex.SessionFileRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback whose behaviour is picked by kind. Kind 9, for SessionFileRepository.invokeSynchronized,
 * writes one section: it sets key to data in the session JSON it is handed, keeping the other
 * keys, and rewrites the file. Kind 4, the music library search view's cancel button, is
 * com.fenriro.sdk.garnerex.ui.musiclibrary.widget.MusicLibrarySearchCancel. Kind 7, the click on
 * an item of EffectListAdapter (item, adapter, effect), hands the item's effect to the adapter's
 * onEffectSelected.
 */
public final class ActionDispatcher implements Function1 {
    public final int kind;
    public final SessionFileRepository repository;
    public final JSONObject data;
    public final File file;
    public final String key;
    public final Object item;
    public final Object adapter;
    public final Object effect;

    public ActionDispatcher(int kind, SessionFileRepository repository, JSONObject data, File file, String key) {
        this.kind = kind;
        this.repository = repository;
        this.data = data;
        this.file = file;
        this.key = key;
        this.item = null;
        this.adapter = null;
        this.effect = null;
    }

    public ActionDispatcher(Object item, Object adapter, Object effect, int kind) {
        this.kind = kind;
        this.repository = null;
        this.data = null;
        this.file = null;
        this.key = null;
        this.item = item;
        this.adapter = adapter;
        this.effect = effect;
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
            case 7:
                // Unavailable items are clicked through as well; the editor decides what they do.
                ((EffectListAdapter) this.adapter).onEffectSelected.invoke((PhotoEditorActionEffect) this.effect);
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("ActionDispatcher kind " + this.kind);
        }
    }
}
