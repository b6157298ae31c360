package app.audio;

import android.util.Log;

import app.clip.FlowCollector;
import app.content.ContentData;
import app.crypto.legacy.ErrorReporter2;
import app.browser.MediaItemInfo;
import app.browser.CategoryItem;
import app.browser.FontHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Collector chosen by index. 0 reloads for an emitted query according to the current content type,
 * and any other index publishes the emitted PlayerState.
 */
public final class StateCollector implements FlowCollector {
    public final int index;
    public final BrowserViewModel owner;

    public StateCollector(BrowserViewModel browserViewModel, int i) {
        this.index = i;
        this.owner = browserViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ContentData content;
        switch (this.index) {
            case 0:
                String query = (String)obj;
                BrowserViewModel owner = this.owner;
                PlayerState currentState = (PlayerState)owner.loadingLive.d();
                // With no current state, content is null, which falls through to the warning
                // below.
                if(currentState != null) {
                    content = currentState.content;
                }
                else {
                    content = null;
                }
                // Each known content type restarts or reloads with the new query.
                if(content instanceof MediaItemInfo) {
                    owner.restartLoad(((MediaItemInfo)content).data, query, owner.prefs);
                }
                else if(content instanceof CategoryItem) {
                    BrowserViewModel.loadItems(owner, query, ((CategoryItem)content).category, owner.prefs, 0, 24);
                }
                else if(content instanceof FontHolder) {
                    BrowserViewModel.loadItems(owner, query, null, owner.lifecycleSource, 0, 26);
                }
                else if(content != null) {
                    ErrorReporter2.report();
                    return null;
                }
                else {
                    // Missing content is only logged; emit still completes with Unit.
                    Log.w("AudioBrowserV1", "Unhandled state - No content data!", null);
                }
                return Unit.INSTANCE;
            default:
                PlayerState state = (PlayerState)obj;
                this.owner.loadingLive.l(state);
                return Unit.INSTANCE;
        }
    }
}
