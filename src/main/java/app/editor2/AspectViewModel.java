/*
 * Loads the editor's aspect settings, the session's transitions and a drafts-entry flag into the
 * three state flows of an EffectNavigator. The constructor seeds the navigator with the source's
 * default aspect settings and then calls refresh. refresh can be called again at any time to
 * reload all three flows from the session editor's saved state.
 */
package app.editor2;

import aspects.AspectSource;
import app.torridex.SerializableVideoPlaylist;
import app.torridex.SessionEditor;
import app.torridex.TimelineEffect;
import kotlinx.coroutines.flow.MutableStateFlow;
import session.AppConfig;

import com.fenriro.sdk.ve.data.aspect.AspectSettings;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AspectViewModel extends android.support.v4.media.session.b_2 {

    public final AspectSource source;
    public final TimelineEffect editor;
    public final EffectNavigator stateHolder;

    /**
     * The getClass calls throw NullPointerException on a null argument. source must be an
     * EditorAspectSource and sessionEditor a SessionEditor, or the casts here and in refresh throw
     * ClassCastException.
     */
    public AspectViewModel(AppConfig appConfig, AspectSource source, TimelineEffect sessionEditor) {
        super(0);
        appConfig.getClass();
        source.getClass();
        sessionEditor.getClass();
        this.source = source;
        this.editor = sessionEditor;
        EffectNavigator state = new EffectNavigator(((com.fenriro.sdk.ve.data.EditorAspectSource) source).aspectsData().getDefault());
        this.stateHolder = state;
        refresh();
    }

    public final void refresh() {
        Boolean exists;
        AspectSettings java;
        EffectNavigator state = this.stateHolder;
        MutableStateFlow index = state.items;
        SessionEditor editor_ = (SessionEditor) this.editor;
        java = editor_.loadAspectSettings();
        // A session without saved aspect settings falls back to the source's default, the same
        // value the constructor seeded.
        if (java == null) {
            java = ((com.fenriro.sdk.ve.data.EditorAspectSource) this.source).aspectsData().getDefault();
        }
        index.setValue(java);
        MutableStateFlow index2 = state.index;
        SerializableVideoPlaylist video = editor_.jsonStorage.read(editor_.getSessionFile());
        List kluster;
        if (video == null || (kluster = video.transitions) == null) {
            kluster = CollectionsKt.emptyList();
        }
        index2.setValue(kluster);
        MutableStateFlow mutablState = state.flags;
        exists = AppHelpers.isEnteredFromDrafts(editor_.loadEntryPoint());
        mutablState.getClass();
        mutablState.setValue(exists);
    }

}
