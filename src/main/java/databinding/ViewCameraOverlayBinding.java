package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView;
import com.fenriro.sdk.cameraui.ui.widget.CustomIconsContainerLayout;
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView;
import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.google.android.material.tabs.TabLayout;

import app.ui.binding.IconRowBinding;
import binding.LayoutBinding;

/**
 * The views of the camera overlay (view_camera_overlay, a merge layout whose root is the overlay itself),
 * with the binding of its config viewer. CameraOverlayView looks them up itself and hands them in.
 */
public final class ViewCameraOverlayBinding implements LayoutBinding {
    public final View rootView;
    public final LinearLayout beautyIntensityParentView;
    public final AppCompatImageView cameraBottomFadeGradient;
    public final TextView torriDexLabel;
    public final LinearLayout torriDexListContainerView;
    public final LinearLayout torriDexParentView;
    public final RecyclerView torriDexRv;
    public final CameraGesturesView cameraGesturesView;
    public final ImageView cameraLayoutsActionAddMediaView;
    public final ImageView cameraLayoutsActionPickColorView;
    public final LinearLayout cameraLayoutsRightActions;
    public final TitledImageView cameraOverlayBackView;
    public final TextView cameraOverlayCameraFpsView;
    public final TextView cameraOverlayDebugBtn;
    public final AppCompatImageView cameraOverlayDeleteLastBtn;
    public final TextView cameraOverlayExposureInfo;
    public final TitledImageView cameraOverlayGalleryBtn;
    public final TextView cameraOverlayGalleryTv;
    public final ImageView cameraOverlayMusicDeleteBtn;
    public final TitledImageView cameraOverlayMusicTopBtn;
    public final View cameraOverlayMusicTopBtnBackground;
    public final TextView cameraOverlayNextBtn;
    public final FrameLayout cameraOverlayRecordButtonContainer;
    public final TextView cameraOverlayRemainingTime;
    public final TextView cameraOverlayRenderFpsView;
    public final TimeLineRecorderView cameraOverlayTimeLineRecorderView;
    public final FrameLayout cameraOverlayTimerContainer;
    public final AppCompatImageView cameraTopFadeGradient;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final ConstraintLayout intensityContainer;
    public final AppCompatSeekBar intensitySeekBar;
    public final TextView intensityValue;
    public final LinearLayout leftContainer;
    public final LinearLayoutCompat lutIntensityContainer;
    public final AppCompatSeekBar lutIntensitySeekBar;
    public final TextView lutIntensityValue;
    public final TabLayout recordModeTabLayout;
    public final CustomIconsContainerLayout rightContainer;
    public final AppCompatTextView timeIntervalBtn;
    public final IconRowBinding viewCameraConfigViewer;

    public ViewCameraOverlayBinding(View rootView, LinearLayout beautyIntensityParentView,
            AppCompatImageView cameraBottomFadeGradient, TextView torriDexLabel,
            LinearLayout torriDexListContainerView, LinearLayout torriDexParentView, RecyclerView torriDexRv,
            CameraGesturesView cameraGesturesView, ImageView cameraLayoutsActionAddMediaView,
            ImageView cameraLayoutsActionPickColorView, LinearLayout cameraLayoutsRightActions,
            TitledImageView cameraOverlayBackView, TextView cameraOverlayCameraFpsView,
            TextView cameraOverlayDebugBtn, AppCompatImageView cameraOverlayDeleteLastBtn,
            TextView cameraOverlayExposureInfo, TitledImageView cameraOverlayGalleryBtn,
            TextView cameraOverlayGalleryTv, ImageView cameraOverlayMusicDeleteBtn,
            TitledImageView cameraOverlayMusicTopBtn, View cameraOverlayMusicTopBtnBackground,
            TextView cameraOverlayNextBtn, FrameLayout cameraOverlayRecordButtonContainer,
            TextView cameraOverlayRemainingTime, TextView cameraOverlayRenderFpsView,
            TimeLineRecorderView cameraOverlayTimeLineRecorderView, FrameLayout cameraOverlayTimerContainer,
            AppCompatImageView cameraTopFadeGradient, Guideline guidelineLeft, Guideline guidelineRight,
            ConstraintLayout intensityContainer, AppCompatSeekBar intensitySeekBar, TextView intensityValue,
            LinearLayout leftContainer, LinearLayoutCompat lutIntensityContainer,
            AppCompatSeekBar lutIntensitySeekBar, TextView lutIntensityValue, TabLayout recordModeTabLayout,
            CustomIconsContainerLayout rightContainer, AppCompatTextView timeIntervalBtn,
            IconRowBinding viewCameraConfigViewer) {
        this.rootView = rootView;
        this.beautyIntensityParentView = beautyIntensityParentView;
        this.cameraBottomFadeGradient = cameraBottomFadeGradient;
        this.torriDexLabel = torriDexLabel;
        this.torriDexListContainerView = torriDexListContainerView;
        this.torriDexParentView = torriDexParentView;
        this.torriDexRv = torriDexRv;
        this.cameraGesturesView = cameraGesturesView;
        this.cameraLayoutsActionAddMediaView = cameraLayoutsActionAddMediaView;
        this.cameraLayoutsActionPickColorView = cameraLayoutsActionPickColorView;
        this.cameraLayoutsRightActions = cameraLayoutsRightActions;
        this.cameraOverlayBackView = cameraOverlayBackView;
        this.cameraOverlayCameraFpsView = cameraOverlayCameraFpsView;
        this.cameraOverlayDebugBtn = cameraOverlayDebugBtn;
        this.cameraOverlayDeleteLastBtn = cameraOverlayDeleteLastBtn;
        this.cameraOverlayExposureInfo = cameraOverlayExposureInfo;
        this.cameraOverlayGalleryBtn = cameraOverlayGalleryBtn;
        this.cameraOverlayGalleryTv = cameraOverlayGalleryTv;
        this.cameraOverlayMusicDeleteBtn = cameraOverlayMusicDeleteBtn;
        this.cameraOverlayMusicTopBtn = cameraOverlayMusicTopBtn;
        this.cameraOverlayMusicTopBtnBackground = cameraOverlayMusicTopBtnBackground;
        this.cameraOverlayNextBtn = cameraOverlayNextBtn;
        this.cameraOverlayRecordButtonContainer = cameraOverlayRecordButtonContainer;
        this.cameraOverlayRemainingTime = cameraOverlayRemainingTime;
        this.cameraOverlayRenderFpsView = cameraOverlayRenderFpsView;
        this.cameraOverlayTimeLineRecorderView = cameraOverlayTimeLineRecorderView;
        this.cameraOverlayTimerContainer = cameraOverlayTimerContainer;
        this.cameraTopFadeGradient = cameraTopFadeGradient;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.intensityContainer = intensityContainer;
        this.intensitySeekBar = intensitySeekBar;
        this.intensityValue = intensityValue;
        this.leftContainer = leftContainer;
        this.lutIntensityContainer = lutIntensityContainer;
        this.lutIntensitySeekBar = lutIntensitySeekBar;
        this.lutIntensityValue = lutIntensityValue;
        this.recordModeTabLayout = recordModeTabLayout;
        this.rightContainer = rightContainer;
        this.timeIntervalBtn = timeIntervalBtn;
        this.viewCameraConfigViewer = viewCameraConfigViewer;
    }
}
