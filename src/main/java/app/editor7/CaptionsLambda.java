/*
 * Callback for the captions editing sheet, with the behavior chosen by mode. Mode 0 takes a new
 * caption list, hands it to the adapter and, on the first list after the sheet is shown, scrolls
 * to the current segment. Any other mode takes the caption being edited, stops preview and
 * playback, seeks to the caption's start and selects it.
 */
package app.editor7;

import android.util.Log;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.editor.ui.CaptionsViewModel;
import app.speech.Caption;
import app.ui.binding2.CaptionsListBinding;
import captions.CaptionsEditingData;
import captions.PlayableSegment;

public final class CaptionsLambda implements Function1<Object, Object> {

    public final int mode;
    /**
     * Holds the sheet itself, not a view model; the sheet's own getViewModel gives the captions
     * view model.
     */
    public final CaptionsEditingSheet viewModel;

    public CaptionsLambda(CaptionsEditingSheet captionsEditingSheet, int mode) {
        this.mode = mode;
        this.viewModel = captionsEditingSheet;
    }
    @Override
    public final Object invoke(Object p0) {
        switch (this.mode) {
            case 0: {
                List list = (List)p0;
                viewModel.getCaptionsAdapter().getValue().submitList(list);
                // The flag is cleared before the scroll, so only the first list after showing
                // scrolls. It is also cleared when there is no current segment, in which case no
                // scroll happens at all.
                if (viewModel.expandOnShow) {
                    viewModel.expandOnShow = false;
                    PlayableSegment playableSegment = viewModel.getViewModel().getCurrentSegmentIndex().getValue();
                    if (playableSegment != null) {
                        int n = playableSegment.index;
                        viewModel.getListBinding().captionsList.scrollToPosition(n);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                CaptionsEditingData captionsEditingData = (CaptionsEditingData)p0;
                captionsEditingData.getClass();
                CaptionsViewModel captionsViewModel = viewModel.getViewModel();
                Caption caption = captionsEditingData.captionsData;
                captionsViewModel.getClass();
                caption.getClass();
                Log.d("CaptionsVM", "Seek to editing caption = " + caption);
                captionsViewModel.setCaptionsPreviewEnabled(false);
                captionsViewModel.currentCaption = caption;
                captionsViewModel.setPlaying(false);
                // The long startMs is narrowed by an int cast; for example, 1500 ms seeks to 1500.
                captionsViewModel.seekToCaption((int)caption.startMs);
                viewModel.getViewModel().selectCaption(caption);
                return Unit.INSTANCE;
            }
        }
    }
}
