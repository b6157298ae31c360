/*
 * Holds the camera controls' views as final fields, filled once by the constructor from views the
 * caller has already found; the class looks nothing up itself. Every field but firstSeekBar takes
 * the parameter of its own name, and firstSeekBar repeats effectSeekBar. getRecordButton does not
 * cache: it reads controlsTitledImageView3Bg at call time, so it sees whatever child is there when
 * asked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView;
import com.fenriro.sdk.cameraui.ui.widget.CustomIconsContainerLayout;
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView;

/**
 * Implements binding.LayoutBinding, but within this class every view is reached through the public
 * fields or getRecordButton, none by id.
 */
public final class CameraControlsBinding implements binding.LayoutBinding {
    public final com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView cameraOverlay;
    public final LinearLayout captureButton;
    public final TextView controlToggleGroup;
    public final LinearLayout controlsBottomBar;
    public final LinearLayout controlsFilterBar;
    public final RecyclerView controlsFilterList;
    public final CameraGesturesView controlsGestureArea;
    public final ImageView controlsModeIcon;
    public final ImageView controlsMusicIcon;
    public final LinearLayout controlsPreviewPanel;
    public final com.fenriro.sdk.core.ui.widget.TitledImageView controlsQuickAction1;
    public final TextView controlsQuickAction1Label;
    public final TextView controlsQuickAction1Title;
    /**
     * Unlike quick actions 1 and 3, which are held as TitledImageView, slot 2 is held only as its
     * icon and its label.
     */
    public final androidx.appcompat.widget.AppCompatImageView controlsQuickAction2Icon;
    public final TextView controlsQuickAction2Label;
    public final com.fenriro.sdk.core.ui.widget.TitledImageView controlsQuickAction3;
    public final TextView controlsQuickAction3Label;
    /**
     * An ImageView, whereas controlsQuickAction1Title is a TextView, so code that treats the two
     * titles alike cannot set text on this one.
     */
    public final ImageView controlsQuickAction3Title;
    public final com.fenriro.sdk.core.ui.widget.TitledImageView controlsQuickActionMain;
    public final View controlsRecordButtonBg;
    public final TextView controlsRecordButtonIcon;
    public final TextView controlsRecordButtonTitle;
    /**
     * Parent of the record button that getRecordButton reads as child 0; keep the record button
     * its first child, since the getter casts whatever sits at that index.
     */
    public final android.widget.FrameLayout controlsTitledImageView3Bg;
    public final android.widget.FrameLayout controlsTitledImageViewBg;
    public final TextView recorderLabel;
    public final TimeLineRecorderView timeLineRecorder;
    public final androidx.constraintlayout.widget.ConstraintLayout controlsTopBar;
    /**
     * The intensity bar that firstSeekBar also names; both fields are set from this one argument.
     */
    public final androidx.appcompat.widget.AppCompatSeekBar effectSeekBar;
    public final TextView effectSliderLabel;
    public final LinearLayout effectSliderRow;
    public final androidx.appcompat.widget.LinearLayoutCompat effectSliderPanel;
    /**
     * The second seek bar; unlike effectSeekBar it has no alias field.
     */
    public final androidx.appcompat.widget.AppCompatSeekBar effectStrengthSeekBar;
    /** The first of the two seek bars (effectSeekBar, the effect's intensity), under the name SwitchedViewAction reads. */
    public final androidx.appcompat.widget.AppCompatSeekBar firstSeekBar;
    public final TextView effectStrengthSliderLabel;
    public final com.google.android.material.tabs.TabLayout filterTabs;
    public final CustomIconsContainerLayout iconsContainer;
    public final androidx.appcompat.widget.AppCompatTextView musicBadge;

    /**
     * Arguments are matched by position, and the parameter order is not the field order:
     * controlsTitledImageView3Bg comes before controlsRecordButtonTitle, and
     * controlsTitledImageViewBg after timeLineRecorder. The two FrameLayouts and the many
     * TextViews share types, so a swapped argument still compiles and binds the wrong view.
     */
    public CameraControlsBinding(com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView cameraOverlay,
                                 LinearLayout captureButton,
                                 AppCompatImageView imageView,
                                 TextView controlToggleGroup,
                                 LinearLayout controlsBottomBar,
                                 LinearLayout controlsFilterBar,
                                 RecyclerView controlsFilterList,
                                 CameraGesturesView controlsGestureArea,
                                 ImageView controlsModeIcon,
                                 ImageView controlsMusicIcon,
                                 LinearLayout controlsPreviewPanel,
                                 com.fenriro.sdk.core.ui.widget.TitledImageView controlsQuickAction1,
                                 TextView controlsQuickAction1Label,
                                 TextView controlsQuickAction1Title,
                                 androidx.appcompat.widget.AppCompatImageView controlsQuickAction2Icon,
                                 TextView controlsQuickAction2Label,
                                 com.fenriro.sdk.core.ui.widget.TitledImageView controlsQuickAction3,
                                 TextView controlsQuickAction3Label,
                                 ImageView controlsQuickAction3Title,
                                 com.fenriro.sdk.core.ui.widget.TitledImageView controlsQuickActionMain,
                                 View controlsRecordButtonBg,
                                 TextView controlsRecordButtonIcon,
                                 android.widget.FrameLayout controlsTitledImageView3Bg,
                                 TextView controlsRecordButtonTitle,
                                 TextView recorderLabel,
                                 TimeLineRecorderView timeLineRecorder,
                                 android.widget.FrameLayout controlsTitledImageViewBg,
                                 AppCompatImageView secondImageView,
                                 Guideline guideline,
                                 Guideline secondGuideline,
                                 androidx.constraintlayout.widget.ConstraintLayout controlsTopBar,
                                 androidx.appcompat.widget.AppCompatSeekBar effectSeekBar,
                                 TextView effectSliderLabel,
                                 LinearLayout effectSliderRow,
                                 androidx.appcompat.widget.LinearLayoutCompat effectSliderPanel,
                                 androidx.appcompat.widget.AppCompatSeekBar effectStrengthSeekBar,
                                 TextView effectStrengthSliderLabel,
                                 com.google.android.material.tabs.TabLayout filterTabs,
                                 CustomIconsContainerLayout iconsContainer,
                                 androidx.appcompat.widget.AppCompatTextView musicBadge,
                                 IconRowBinding iconRow) {
        // Plain assignments; nothing is looked up, inflated or checked for null, so a null
        // argument is stored as is and only fails when a caller uses that field.
        this.cameraOverlay = cameraOverlay;
        this.captureButton = captureButton;
        this.controlToggleGroup = controlToggleGroup;
        this.controlsBottomBar = controlsBottomBar;
        this.controlsFilterBar = controlsFilterBar;
        this.controlsFilterList = controlsFilterList;
        this.controlsGestureArea = controlsGestureArea;
        this.controlsModeIcon = controlsModeIcon;
        this.controlsMusicIcon = controlsMusicIcon;
        this.controlsPreviewPanel = controlsPreviewPanel;
        this.controlsQuickAction1 = controlsQuickAction1;
        this.controlsQuickAction1Label = controlsQuickAction1Label;
        this.controlsQuickAction1Title = controlsQuickAction1Title;
        this.controlsQuickAction2Icon = controlsQuickAction2Icon;
        this.controlsQuickAction2Label = controlsQuickAction2Label;
        this.controlsQuickAction3 = controlsQuickAction3;
        this.controlsQuickAction3Label = controlsQuickAction3Label;
        this.controlsQuickAction3Title = controlsQuickAction3Title;
        this.controlsQuickActionMain = controlsQuickActionMain;
        this.controlsRecordButtonBg = controlsRecordButtonBg;
        this.controlsRecordButtonIcon = controlsRecordButtonIcon;
        this.controlsRecordButtonTitle = controlsRecordButtonTitle;
        this.controlsTitledImageView3Bg = controlsTitledImageView3Bg;
        this.controlsTitledImageViewBg = controlsTitledImageViewBg;
        this.recorderLabel = recorderLabel;
        this.timeLineRecorder = timeLineRecorder;
        this.controlsTopBar = controlsTopBar;
        this.effectSeekBar = effectSeekBar;
        this.effectSliderLabel = effectSliderLabel;
        this.effectSliderRow = effectSliderRow;
        this.effectSliderPanel = effectSliderPanel;
        this.effectStrengthSeekBar = effectStrengthSeekBar;
        // Takes effectSeekBar, not effectStrengthSeekBar; both fields are final, so the alias
        // cannot later drift from it.
        this.firstSeekBar = effectSeekBar;
        this.effectStrengthSliderLabel = effectStrengthSliderLabel;
        this.filterTabs = filterTabs;
        this.iconsContainer = iconsContainer;
        this.musicBadge = musicBadge;
    }

    /**
     * The record button, which the overlay puts alone into controlsTitledImageView3Bg
     * (CameraOverlayView.setRecordingAnimationProvider); null before it does.
     */
    public animation.AnimatedImageFrameLayout getRecordButton() {
        // A first child of any type other than AnimatedImageFrameLayout makes this cast throw
        // ClassCastException.
        return (animation.AnimatedImageFrameLayout) controlsTitledImageView3Bg.getChildAt(0);
    }
}
