/*
 * Reapplies a volume change for the stored video index and flag when a snapshot is undone or
 * redone, then restarts the ticker. Both modes do the same work and differ only in the result:
 * mode 0 returns Unit, any other mode returns Boolean true.
 */
package app.editor7;

import editor.EditorViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.editor9.Snapshot;

public final class VideoTrimLambda implements Function1<Object, Object> {
    public final int mode;
    public final EditorViewModel editor;
    public final boolean flag;

    /**
     * Boxed to an Integer on each call to handleVolumeChange.
     */
    public final int index;

    public VideoTrimLambda(EditorViewModel editor, int index, boolean flag, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.index = index;
        this.flag = flag;
    }
    @Override
    public final Object invoke(Object o) {
        switch (this.mode) {
            case 0: {
                Snapshot snapshot = (Snapshot) o;
                snapshot.getClass();
                editor.handleVolumeChange(Integer.valueOf(this.index), this.flag);
                // The ticker restarts only after the volume change has been applied.
                editor.startTicker();
                return Unit.INSTANCE;
            }
            default: {
                Snapshot snapshot = (Snapshot) o;
                snapshot.getClass();
                editor.handleVolumeChange(Integer.valueOf(this.index), this.flag);
                editor.startTicker();
                return true;
            }
        }
    }
}
