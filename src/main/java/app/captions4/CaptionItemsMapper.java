/*
 * Turns caption lists into editing rows that carry a per-row playing flag, and publishes them to
 * the view model's captionsMerger. A kind value fixed at construction picks one of two paths. Kind
 * 0 builds rows from a fresh list of checked captions. Any other kind rebuilds the rows already in
 * captionsMerger so their flags follow the view model's playing state. Both paths read playing the
 * same way, so a row is marked playing only when it is checked and playing is true.
 */
package app.captions4;

import androidx.lifecycle.MediatorLiveData;

import app.gallery3.CheckableData;
import app.speech.Caption;
import captions.CaptionsEditingData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class CaptionItemsMapper implements Function1 {
    public final int kind;
    public final CaptionsProcessor viewModel;

    public CaptionItemsMapper(CaptionsProcessor viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p) {
        switch(this.kind) {
            // kind 0: a new captions list arrived
            case 0: {
                List captionsList = (List)p;
                MediatorLiveData captionsMerger = this.viewModel.captionsMerger;
                // collectionSizeOrDefault gives the list size as the initial capacity, so the list
                // does not grow while it is filled.
                ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(captionsList, 10));

                for (CheckableData it : (Iterable<CheckableData>)captionsList) {
                    boolean checked = it.checked;
                    Caption caption = (Caption)it.data;
                    boolean isPlaying = false;
                    // Unchecked rows are never marked playing. With rows [A checked, B unchecked]
                    // and playing true, A gets true and B gets false.
                    if (checked) {
                        Boolean current = this.viewModel.playing.getValue();
                        // If playing has no value yet, the row counts as not playing.
                        if (current != null) {
                            isPlaying = current;
                        }
                    }

                    items.add(new CheckableData(new CaptionsEditingData(caption, isPlaying), checked));
                }

                // setValue replaces the whole list, so observers of captionsMerger get one new
                // list per call rather than one change per row.
                captionsMerger.setValue(items);
                return Unit.INSTANCE;
            }

            // otherwise: the playing state changed, so the current items are rebuilt
            default: {
                Boolean playing = (Boolean)p;
                MediatorLiveData captionsMerger = this.viewModel.captionsMerger;
                // Rows are rebuilt from the captions kept inside the existing CaptionsEditingData,
                // so the caption order and the checked flags stay as they were.
                List current = (List)captionsMerger.getValue();
                List items;
                if (current != null) {
                    ArrayList mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(current, 10));
                    items = mapped;

                    for (CheckableData it : (Iterable<CheckableData>)current) {
                        boolean checked = it.checked;
                        Caption caption = ((CaptionsEditingData)it.data).captionsData;
                        boolean isPlaying = false;
                        if (checked) {
                            Boolean value = this.viewModel.playing.getValue();
                            if (value != null) {
                                isPlaying = value;
                            }
                        }

                        mapped.add(new CheckableData(new CaptionsEditingData(caption, isPlaying), checked));
                    }
                } else {
                    // Before any list has been published, an empty list is set instead, so
                    // observers still receive a non-null value.
                    items = CollectionsKt.emptyList();
                }

                captionsMerger.setValue(items);
                return Unit.INSTANCE;
            }
        }
    }
}
