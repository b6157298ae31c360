package tasks;











import java.util.List;




















import app.editor7.CaptionsBottomSheet;

import app.gallery3.CheckableData;


/**
 * Runs one of many small jobs chosen by kind. task and owner are cast per kind, so they must have
 * the types that case expects, or run throws ClassCastException. Any kind without its own case is
 * handled as a track change report; kinds 10, 11 and 12 are kept in TaskRunnerLibraryRoles.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object task;
    public final Object owner;

    public TaskRunner(int operation, Object task, Object owner) {
        this.kind = operation;
        this.task = task;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Defaults shared by the cases that use these locals.
        int operation = this.kind;
        int index = -1;
        int num = 0;
        boolean changed = true;
        switch (operation) {
            case 28: {
                final List captions = (List) task;
                final CaptionsBottomSheet fragment = (CaptionsBottomSheet) owner;
                // An empty list leaves the scroll position unchanged.
                if (captions.isEmpty()) return;

                // Scroll to the first checked caption, or to -1 when none is checked
                for (CheckableData caption : (List<CheckableData>) captions) {
                    if (caption.checked) {
                        index = num;
                        break;
                    }
                    num++;
                }

                fragment.getBinding().captionsTextTypefaceList.scrollToPosition(index);
                return;
            }
        }
    }
}
