/*
 * Supplies a dependency for MusicEditorFragment from the fragment's Koin scope, and classId
 * chooses the type. Id 0 resolves MediaSource and any other id resolves EffectRenderer, both under
 * the stored qualifier.
 */
package app.editor.dialogs;

import app.editor9.EffectRenderer;

import app.gallery3.MediaSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import app.util3.AppUtils;

import app.value.StringValue;

// Resolves a dependency from the fragment's scope, selected by classId.
public final class MusicEditorDependencyProvider implements Function0 {
    public final int classId;
    public final MusicEditorFragment fragment;
    /**
     * Koin qualifier, passed unchanged to every lookup.
     */
    public final StringValue qualifier;

    public MusicEditorDependencyProvider(MusicEditorFragment musicEditorFragment, StringValue stringValue, int classId) {
        this.classId = classId;
        this.fragment = musicEditorFragment;
        this.qualifier = stringValue;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Each call queries the scope again, so nothing is cached here; the null third
                // argument passes no parameters.
                return AppUtils.getKoinScope(this.fragment).get(Reflection.getOrCreateKotlinClass(MediaSource.class), this.qualifier, null);
            default:
                return AppUtils.getKoinScope(this.fragment).get(Reflection.getOrCreateKotlinClass(EffectRenderer.class), this.qualifier, null);
        }
    }
}
