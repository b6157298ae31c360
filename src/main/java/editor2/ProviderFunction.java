/*
 * Function0 that returns, by kind, the held fragment cast to one concrete type. For kind 2 it
 * instead returns a ThemeColors looked up in that fragment's Koin scope, and for kind 3 the
 * fragment's host activity.
 */
package editor2;

import app.editor10.EditorTextFragment;
import app.editor10.TextEffectEditorFragment;

import app.gallery4.GalleryFragment;
import app.gallery4.GalleryPagerFragment;

import app.stories.BaseStoriesFragment;

import app.util3.AppUtils;

import font.ThemeColors;

import gallery.preview.PreviewFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import trimmer.VideoTrimmerFragment;

public final class ProviderFunction implements Function0 {
    public final int kind;
    public final BaseStoriesFragment target;

    public ProviderFunction(BaseStoriesFragment fragment, int id) {
        this.kind = id;
        this.target = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Each cast throws ClassCastException if the fragment is not the type its kind
                // expects.
                return (TemplatePreviewFragment) this.target;
            case 1:
                return (TemplatesListFragment) this.target;
            case 2:
                return AppUtils.getKoinScope((EditorTextFragment) this.target)
                        .get(Reflection.getOrCreateKotlinClass(ThemeColors.class), null, null);
            case 3:
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity.
                return ((TextEffectEditorFragment) this.target).requireActivity();
            case 4:
                return (GalleryFragment) this.target;
            case 5:
                return (GalleryPagerFragment) this.target;
            case 6:
                return (VideoTrimmerFragment) this.target;
            default:
                // Every kind other than 0 to 6 lands here.
                return (PreviewFragment) this.target;
        }
    }
}
