/*
 * Rebuilds the CaptionsViewModel's mergedSources list, wrapping each caption in
 * CaptionsEditingData with a highlight flag. Kind 0 is called with a new list of CheckableData
 * captions; any other kind is called with a Boolean and rebuilds the list already held in
 * mergedSources. Both keep each caption and its checked state, and each publishes a new list
 * rather than changing the old one. A checked caption's highlight is the view model's current
 * playheadPosition value, and an unchecked one is never highlighted.
 */
package app.editor.ui;

import java.util.ArrayList;
import java.util.List;

import captions.CaptionsEditingData;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import app.gallery3.CheckableData;
import app.speech.Caption;

public final class MusicEffectsUpdater implements Function1 {
    public final CaptionsViewModel viewModel;
    /**
     * Selects the branch of invoke: 0 for a fresh caption list, any other value to refresh the
     * list already published.
     */
    public final int kind;

    public MusicEffectsUpdater(CaptionsViewModel captionsViewModel, int kind) {
        this.kind = kind;
        this.viewModel = captionsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    Iterable captions = (List) obj;
                    CaptionsViewModel viewModel = this.viewModel;
                    androidx.lifecycle.MediatorLiveData mergedSources = viewModel.mergedSources;
                    ArrayList updated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(captions, 10));
                    // Example: [A checked, B unchecked] while playheadPosition holds true gives [A
                    // highlighted, B not], each keeping its checked flag.
                    for (CheckableData item : (Iterable<CheckableData>) captions) {
                        boolean checked = item.checked;
                        Caption caption = (Caption) item.data;
                        boolean highlighted = false;
                        if (checked) {
                            // playheadPosition is read as a Boolean; when it holds null,
                            // highlighted stays false.
                            Boolean playing = (Boolean) viewModel.playheadPosition.getValue();
                            if (playing != null) {
                                highlighted = playing;
                            }
                        }
                        CaptionsEditingData editingData = new CaptionsEditingData(caption, highlighted);
                        updated.add(new CheckableData(editingData, checked));
                    }
                    // LiveData.setValue must run on the main thread, so this kind has to be
                    // invoked there.
                    mergedSources.setValue(updated);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Boolean value = (Boolean) obj;
                    CaptionsViewModel viewModel = this.viewModel;
                    androidx.lifecycle.MediatorLiveData mergedSources = viewModel.mergedSources;
                    Iterable current = (List) mergedSources.getValue();
                    List list;
                    if (current != null) {
                        ArrayList updated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(current, 10));
                        list = updated;
                        for (CheckableData item : (Iterable<CheckableData>) current) {
                            boolean checked = item.checked;
                            // Existing items already hold CaptionsEditingData, so the caption is
                            // unwrapped and wrapped again with a fresh highlight.
                            Caption caption = ((CaptionsEditingData) item.data).captionsData;
                            boolean highlighted = false;
                            if (checked) {
                                Boolean playing = (Boolean) viewModel.playheadPosition.getValue();
                                if (playing != null) {
                                    highlighted = playing;
                                }
                            }
                            CaptionsEditingData editingData = new CaptionsEditingData(caption, highlighted);
                            updated.add(new CheckableData(editingData, checked));
                        }
                    } else {
                        // Before anything has been published, an empty list goes out instead of
                        // null.
                        list = CollectionsKt.emptyList();
                    }
                    mergedSources.setValue(list);
                    return Unit.INSTANCE;
                }
        }
    }
}
