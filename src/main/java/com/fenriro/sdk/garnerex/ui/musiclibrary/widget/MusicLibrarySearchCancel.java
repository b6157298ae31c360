package com.fenriro.sdk.garnerex.ui.musiclibrary.widget;

import android.content.Context;
import android.widget.EditText;

import app.ui.binding.EffectItemBinding;

import com.bumptech.glide.CommonHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The music library search view's cancel button (kind 4, moved here from app.videoeditor.ActionDispatcher, whose
 * other kind is the session file's section writer): like the editor's search view it clears the query, drops the
 * field's focus and hides itself, hides the soft keyboard, and then tells the view's cancel listener.
 */
public final class MusicLibrarySearchCancel implements Function1 {
    public final int kind;
    public final MusicLibrarySearchView searchView;
    public final EffectItemBinding views;
    public final Context context;

    public MusicLibrarySearchCancel(MusicLibrarySearchView searchView, EffectItemBinding views, Context context, int kind) {
        this.kind = kind;
        this.searchView = searchView;
        this.views = views;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 4:
                // The binding holds the cancel button as its root and the text field as its image.
                EditText editText = (EditText) this.views.effectActionImage;
                this.searchView.setText("");
                editText.clearFocus();
                CommonHelpers.hideKeyboard(this.context, editText);
                this.searchView.setCancelButtonVisibility(false);
                Function0 onCancel = this.searchView.getCancelButtonClickListener();
                if (onCancel != null) {
                    onCancel.invoke();
                }
                return Unit.INSTANCE;
            default:
                throw new IllegalArgumentException("MusicLibrarySearchCancel kind " + this.kind);
        }
    }
}
