package app.videoeditor;

import android.content.Context;
import android.widget.EditText;

import java.io.File;

import app.torridex.SessionFileRepository;
import app.ui.binding.EffectItemBinding;

import com.bumptech.glide.c_2;
import com.fenriro.sdk.garnerex.ui.musiclibrary.widget.MusicLibrarySearchView;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback whose behaviour is picked by kind. Kind 9, for SessionFileRepository.invokeSynchronized,
 * writes one section: it sets key to data in the session JSON it is handed, keeping the other
 * keys, and rewrites the file. Kind 4 is the music library search view's cancel button: like the
 * editor's search view it clears the query, drops the field's focus and hides itself, hides the
 * soft keyboard, and then tells the view's cancel listener.
 */
public final class ActionDispatcher implements Function1 {
    public final int kind;
    public final SessionFileRepository repository;
    public final JSONObject data;
    public final File file;
    public final String key;
    public final MusicLibrarySearchView searchView;
    public final EffectItemBinding views;
    public final Context context;

    public ActionDispatcher(int kind, SessionFileRepository repository, JSONObject data, File file, String key) {
        this.kind = kind;
        this.repository = repository;
        this.data = data;
        this.file = file;
        this.key = key;
        this.searchView = null;
        this.views = null;
        this.context = null;
    }

    public ActionDispatcher(MusicLibrarySearchView searchView, EffectItemBinding views, Context context, int kind) {
        this.kind = kind;
        this.repository = null;
        this.data = null;
        this.file = null;
        this.key = null;
        this.searchView = searchView;
        this.views = views;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 4:
                // The binding holds the cancel button as its root and the text field as its image.
                EditText editText = (EditText) this.views.effectActionImage;
                this.searchView.setText("");
                editText.clearFocus();
                c_2.z(this.context, editText);
                this.searchView.setCancelButtonVisibility(false);
                Function0 onCancel = this.searchView.getCancelButtonClickListener();
                if (onCancel != null) {
                    onCancel.invoke();
                }
                return Unit.INSTANCE;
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
