/*
 * Flow collector that forwards each emitted value, chosen by mode, into one of the view model's
 * LiveData fields: 0 effect items, 1 clear-effects data, 2 look items, 3 a main-thread step, and
 * any other mode retouch items. postValue lets emits come from any thread, and the cast in each
 * branch throws ClassCastException if the flow emits another type.
 */
package app.editor5;

import app.mirefen.ClearEffectsData;

import coroutines.CoroutineLauncher;

import kotlinx.coroutines.flow.FlowCollector;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StateCollector implements FlowCollector {
    public final int mode;
    public final PhotoEditorViewModel viewModel;

    public StateCollector(PhotoEditorViewModel photoEditorViewModel, int mode) {
        this.mode = mode;
        this.viewModel = photoEditorViewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.mode) {
            case 0:
                this.viewModel.effectItemsLive.postValue((List) value);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.clearEffectsLive.postValue((ClearEffectsData) value);
                return Unit.INSTANCE;
            case 2:
                this.viewModel.lookItemsLive.postValue((List) value);
                return Unit.INSTANCE;
            case 3:
                // Mode 3 hands the tool bar's items (LaunchAction group 3) to androidx.lifecycle.SwitchedSuspendLambda kind 22 on the
                // main thread.
                List preloadedLooks = (List) value;
                PhotoEditorViewModel photoEditorViewModel = this.viewModel;
                Object s = CoroutineLauncher.withContext(kotlinx.coroutines.Dispatchers.getMain(), new androidx.lifecycle.SwitchedSuspendLambda(photoEditorViewModel, preloadedLooks, null, 22), continuation);
                // When withContext suspends, its COROUTINE_SUSPENDED marker is returned so the
                // caller suspends too; otherwise emit completes with Unit.
                return s != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : s;
            default:
                this.viewModel.retouchItemsLive.postValue((List) value);
                return Unit.INSTANCE;
        }
    }
}
