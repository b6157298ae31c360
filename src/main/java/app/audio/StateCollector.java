/*
 * Flow collectors for BrowserViewModel, one role per index: they either react to a new query
 * string or mirror each emitted PlayerState into the view model's playerState holder. The query
 * case reads the page of the current PlayerState and picks the reload that page needs. A
 * categories page reloads from the music repository with its category, and a tracks page loads
 * items for its category. The search page loads items with no category from the category
 * repository.
 */
package app.audio;

import android.util.Log;

import kotlinx.coroutines.flow.FlowCollector;
import app.crypto.legacy.ErrorReporter2;
import app.browser.CategoriesPage;
import app.browser.PlayerState;
import app.browser.SearchPage;
import app.browser.TracksPage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Collector chosen by index. 0 reloads for an emitted query according to the current page,
 * and any other index publishes the emitted PlayerState.
 */
public final class StateCollector implements FlowCollector {
    public final int index;
    public final BrowserViewModel owner;

    public StateCollector(BrowserViewModel browserViewModel, int index) {
        this.index = index;
        this.owner = browserViewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object content;
        switch (this.index) {
            case 0:
                String query = (String)value;
                BrowserViewModel owner = this.owner;
                // A missing player state leaves content null, which leads only to the warning
                // below.
                PlayerState currentState = owner.getPlayerState().getValue();
                if(currentState != null) {
                    content = currentState.getPage();
                }
                else {
                    content = null;
                }
                // Each known page restarts or reloads with the new query.
                if(content instanceof CategoriesPage) {
                    owner.loadCategories(((CategoriesPage)content).getCategory(), query, owner.getMusicRepository());
                }
                else if(content instanceof TracksPage) {
                    BrowserViewModel.Companion.loadItems(owner, query, ((TracksPage)content).getCategory(), owner.getMusicRepository(), 0);
                }
                else if(content instanceof SearchPage) {
                    BrowserViewModel.Companion.loadItems(owner, query, null, owner.getCategoryRepository(), 0);
                }
                else if(content != null) {
                    // Any other page type is reported, and emit then returns null instead of Unit.
                    ErrorReporter2.report();
                    return null;
                }
                else {
                    // There is no player state yet, so the query is dropped after logging.
                    Log.w("AudioBrowserV1", "Unhandled state - No content data!", null);
                }
                return Unit.INSTANCE;
            default:
                PlayerState state = (PlayerState)value;
                this.owner.getPlayerState().setValue(state);
                return Unit.INSTANCE;
        }
    }
}
