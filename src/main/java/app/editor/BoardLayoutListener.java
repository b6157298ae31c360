/*
 * Builds a board's effect views once, on the first layout change after registration, then
 * unregisters itself. It stores the effect set on the board. When the board has a screen viewport,
 * it passes the items to BoardView.f and sends each effect by type to BoardView.h, j, i or g. It
 * then sets each effect view's Z in creation-time order using MultiComparator kind 0, and finally
 * seeks to the optional position.
 */
package app.editor;

import android.view.View;

import app.crypto.legacy.BranchFailure;
import effects3.BlurEffect;
import app.effects.DrawingEffect;
import app.effects.GifEffect;
import app.effects.ImageEffect;
import effects3.ObjectEffect;
import effects3.StickerEffect;
import effects3.TextEffect;
import app.views.ChildViewSequence;

import com.fenriro.sdk.veui.ui.widget.BoardView;

import java.util.Iterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

public final class BoardLayoutListener implements View.OnLayoutChangeListener {
    public final BoardView board;
    public final Set items;
    /**
     * Position handed to board.setPosition after the views are built; null leaves the board's
     * position as it is.
     */
    public final Long position;

    public BoardLayoutListener(Set set, BoardView boardView, Long l) {
        this.items = set;
        this.board = boardView;
        this.position = l;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so that this setup runs for a single layout pass; later layouts of the
        // view do not repeat it.
        view.removeOnLayoutChangeListener(this);
        Set items = this.items;
        items.size();
        // The board receives the set built by CollectionsKt.toSet, while the loops below iterate
        // the original items.
        Set set = CollectionsKt.toSet(items);
        BoardView board = this.board;
        // board.currentEffects is assigned before the viewport check, so it is set even when no views are
        // built.
        board.setCurrentEffects(set);
        if (board.getScreenViewport() != null) {
            BoardView.f(board, new ChildViewSequence(board, 0), items);
            for (ObjectEffect effect : (Set<ObjectEffect>) items) {
                // Text, image and blur effects all go to BoardView.h; stickers, GIFs and drawings
                // each have their own helper.
                if (!(effect instanceof TextEffect) && !(effect instanceof ImageEffect) && !(effect instanceof BlurEffect)) {
                    if (effect instanceof StickerEffect) {
                        BoardView.j(board, (StickerEffect) effect);
                        continue;
                    }
                    if (effect instanceof GifEffect) {
                        BoardView.i(board, (GifEffect) effect);
                        continue;
                    }
                    if (effect instanceof DrawingEffect) {
                        BoardView.g(board, (DrawingEffect) effect);
                        continue;
                    }
                    // Any other effect type ends the pass after BranchFailure.unmatched(), so
                    // z-ordering and positioning are skipped for this layout.
                    BranchFailure.unmatched();
                    return;
                }
                BoardView.h(board, effect);
            }
            // stack the effect views by creation time
            float f = 0.0f;
            // Views are sorted by their effect's creation timestamp and views without an effect
            // get no Z. For example, effect views created at 5, 2 and 9 ms receive Z 1, 0 and 2.
            for (Iterator iterator = SequencesKt.u(new ChildViewSequence(board, 0), new MultiComparator(board, 0)).iterator(); iterator.hasNext();) {
                View view2 = (View) iterator.next();
                if (BoardView.effectOf(view2) != null) {
                    view2.setZ(f);
                    f++;
                }
            }
            Long l = this.position;
            if (l != null) {
                board.setPosition(l.longValue());
            }
        }
    }
}
