package app.editor9;

import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class UndoRedoManager {
    @NotNull
    public final Stack<UndoRedoPair> redoStack = new Stack<>();
    public boolean redoCleared;
    @NotNull
    public final Stack<UndoRedoPair> undoStack = new Stack<>();

    /**
     * An empty stack gives "\n\t[]". Otherwise there is one line per entry, and index 0 is the
     * bottom of the stack because Stack iterates in insertion order.
     */
    public static String describeStack(Stack stack) {
        if (stack.isEmpty()) {
            return "\n\t[]";
        }
        Iterable items = CollectionsKt.toList(stack);
        ArrayList lines = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        int index = 0;
        for (Object item : items) {
            int next = index + 1;
            // The index turns negative only after int overflow.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            lines.add("\n\t " + index + " -> " + (UndoRedoPair) item);
            index = next;
        }
        return CollectionsKt.joinToString(lines, ", ", "", "", -1, "...", null);
    }

    // Builds the stack descriptions; the results are not used
    public final void logStacks() {
        this.undoStack.size();
        describeStack(this.undoStack);
        this.redoStack.size();
        describeStack(this.redoStack);
    }

    /** The editor's name for logStacks (EditorViewModel.updateUndoRedoState calls it before it reads the stacks). */
    public final void refresh() {
        logStacks();
    }

    public final void clear() {
        Log.d("UndoRedoManager", "clear");
        this.undoStack.clear();
        this.redoStack.clear();
    }

    /**
     * At 11 or more entries the oldest entry of the undo stack is removed before the push, so the stack
     * never grows past 11 through this method.
     */
    public final void pushState(@NotNull UndoRedoPair current) {
        Intrinsics.checkNotNullParameter(current, "current");
        if (this.undoStack.size() > 10) {
            this.undoStack.remove(0);
            logStacks();
        }
        this.undoStack.push(current);
        // A set redoCleared empties the redo stack once, on the next push, and is then reset.
        // clear() leaves this flag as it is.
        if (this.redoCleared) {
            this.redoCleared = false;
            this.redoStack.clear();
        }
    }
}
