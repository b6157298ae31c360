/*
 * Keeps direct references to the forty views of one layout in final fields, so screen code reaches
 * each view as a field instead of searching the hierarchy. The constructor only assigns its
 * arguments. It checks nothing and sets up no listeners, adapters or visibility, so whoever builds
 * the binding must pass every view, in order, before any screen code reads the fields. Several
 * fields share a type, among them twelve RecyclerViews and six ImageViews, so their names are the
 * only thing telling them apart.
 */
package app.layout;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;
import com.fenriro.sdk.pe.editor.GradientView;
import com.fenriro.sdk.pe.editor.TextEffectView;

import binding.LayoutBinding;

public final class EditorBinding implements LayoutBinding {
    public final ConstraintLayout root;
    public final RecyclerView primaryList;
    public final RecyclerView secondaryList;
    public final ImageView thumbnailImage;
    public final RecyclerView effectList;
    public final ImageView iconImage;
    public final ImageView badgeImage;
    public final View divider;
    /**
     * A Space takes room in the layout but never draws anything.
     */
    public final Space spacer;
    public final AppCompatTextView titleText;
    /**
     * A ConstraintLayout Group draws nothing itself, and setting its visibility applies to every
     * view it references, wherever those sit in the layout.
     */
    public final Group itemGroup;
    public final RecyclerView trackList;
    public final RecyclerView markerList;
    public final GradientView gradientView;
    public final RecyclerView filterList;
    /**
     * No change listener is attached here, so any code that reacts to the seek bar must register
     * its own.
     */
    public final AppCompatSeekBar seekBar;
    public final RecyclerView sizeList;
    public final RecyclerView colorList;
    public final ImageView shadowImage;
    public final RecyclerView stickerList;
    public final ConstraintLayout overlayLayout;
    public final RecyclerView toolList;
    public final ProgressBar progressBar;
    public final ImageView closeImage;
    public final FrameLayout previewContainer;
    /**
     * Typed as AppCompatImageView, unlike closeImage, which is a plain ImageView, and the two are
     * separate views.
     */
    public final AppCompatImageView closeButtonIcon;
    public final LinearLayoutCompat optionsBar;
    public final AppCompatTextView valueText;
    public final RecyclerView fontList;
    public final AppCompatTextView sizeText;
    /**
     * A SurfaceView renders into its own surface outside the normal view drawing pass, so its
     * content comes from whatever draws to that surface, not from invalidating the view.
     */
    public final SurfaceView previewSurface;
    public final AppCompatTextView labelText;
    public final RecyclerView presetList;
    public final AppCompatTextView counterText;
    public final AutoSizeEditText textInput;
    /**
     * A second Group, separate from itemGroup, and each one toggles only the views it references.
     */
    public final Group textGroup;
    public final TextEffectView effectView;
    public final View dimmerView;
    public final ImageView settingsImage;
    public final FrameLayout editorContainer;

    /**
     * Parameters follow the field declaration order one for one. Neighbouring parameters often
     * share a type, so a swapped pair still compiles and binds the wrong view. Keep call sites and
     * this list in step when adding or removing a view.
     */
    public EditorBinding(ConstraintLayout root, RecyclerView primaryList, RecyclerView secondaryList, ImageView thumbnailImage, RecyclerView effectList, ImageView iconImage, ImageView badgeImage, View divider, Space spacer, AppCompatTextView titleText, Group itemGroup, RecyclerView trackList, RecyclerView markerList, GradientView gradientView, RecyclerView filterList, AppCompatSeekBar seekBar, RecyclerView sizeList, RecyclerView colorList, ImageView shadowImage, RecyclerView stickerList, ConstraintLayout overlayLayout, RecyclerView toolList, ProgressBar progressBar, ImageView closeImage, FrameLayout previewContainer, AppCompatImageView closeButtonIcon, LinearLayoutCompat optionsBar, AppCompatTextView valueText, RecyclerView fontList, AppCompatTextView sizeText, SurfaceView previewSurface, AppCompatTextView labelText, RecyclerView presetList, AppCompatTextView counterText, AutoSizeEditText textInput, Group textGroup, TextEffectView effectView, View dimmerView, ImageView settingsImage, FrameLayout editorContainer) {
        this.root = root;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.thumbnailImage = thumbnailImage;
        this.effectList = effectList;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.divider = divider;
        this.spacer = spacer;
        this.titleText = titleText;
        this.itemGroup = itemGroup;
        this.trackList = trackList;
        this.markerList = markerList;
        this.gradientView = gradientView;
        this.filterList = filterList;
        this.seekBar = seekBar;
        this.sizeList = sizeList;
        this.colorList = colorList;
        this.shadowImage = shadowImage;
        this.stickerList = stickerList;
        this.overlayLayout = overlayLayout;
        this.toolList = toolList;
        this.progressBar = progressBar;
        this.closeImage = closeImage;
        this.previewContainer = previewContainer;
        this.closeButtonIcon = closeButtonIcon;
        this.optionsBar = optionsBar;
        this.valueText = valueText;
        this.fontList = fontList;
        this.sizeText = sizeText;
        this.previewSurface = previewSurface;
        this.labelText = labelText;
        this.presetList = presetList;
        this.counterText = counterText;
        this.textInput = textInput;
        this.textGroup = textGroup;
        this.effectView = effectView;
        this.dimmerView = dimmerView;
        this.settingsImage = settingsImage;
        this.editorContainer = editorContainer;
    }
}
