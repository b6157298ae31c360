/*
 * One-argument handler that takes a Boolean popup flag and asks the view model to run a
 * ResultDispatcher once it is ready. Kind 0 schedules the path with no draft (dispatcher kind 1),
 * and every other kind schedules the draft-saving path (dispatcher kind 0). The range list and
 * callback are passed through unchanged.
 */
package app.editor6;

import app.parcel.base.VideoRangeList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class ToggleHandler implements Function1 {
    public final int kind;
    public final EditorV1ViewModel owner;
    public final Function2 callback;
    public final VideoRangeList request;

    public ToggleHandler(EditorV1ViewModel editorV1ViewModel, VideoRangeList videoRangeList, Function2 handler, int kind) {
        this.kind = kind;
        this.owner = editorV1ViewModel;
        this.request = videoRangeList;
        this.callback = handler;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Unboxing throws NullPointerException for a null argument before anything is scheduled.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (this.kind) {
            case 0:
                EditorV1ViewModel editorV1ViewModel = this.owner;
                editorV1ViewModel.runWhenReady(new ResultDispatcher(editorV1ViewModel, this.request, this.callback, booleanValue, 1));
                return Unit.INSTANCE;
            default:
                EditorV1ViewModel editorV1ViewModel2 = this.owner;
                editorV1ViewModel2.runWhenReady(new ResultDispatcher(editorV1ViewModel2, this.request, this.callback, booleanValue, 0));
                return Unit.INSTANCE;
        }
    }
}
