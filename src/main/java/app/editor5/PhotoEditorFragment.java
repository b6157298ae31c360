package app.editor5;

import actions.EffectActionCallback;
import android.Manifest;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.audio.PermissionResultHandler;
import app.editor.SeekBarListener;
import app.editor.ui2.ActionButtonAdapter;
import app.editor.ui2.ActionEffectTypeAdapter;
import app.editor.ui2.EffectListAdapter;
import app.editor.ui2.EffectsAdapter;
import app.frameoutput.FramePresenter;
import app.frameoutput.SurfaceOutput;
import app.layout.EditorBinding;
import app.ui.helpers.GlideRequestHolder;
import androidx.lifecycle.ViewModelKt;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;
import app.mirefen.ActionUiItem;
import app.mirefen.EditorCategory;
import app.mirefen.EffectCategory;
import app.mirefen.ImageInfo;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import player.core.DispatchTask;

/**
 * The photo editor screen: the edited picture on a surface with its text overlays, the tool bar and
 * the lists of each tool's effects. PhotoCreationActivity and the gallery open it with the picture
 * (EXTRA_PHOTO_EDITOR), the export folder and quality, the preview size and the extras bundle.
 * Its values are built by PhotoEditorProvider, its observers by EditorUiUpdater.
 */
public final class PhotoEditorFragment extends Fragment {
    public EditorBinding binding;
    public SurfaceOutput surfaceOutput;
    /**
     * The category whose no-face message was shown last; null after a reset.
     */
    public EditorCategory selectedCategory;
    /**
     * True while the intensity slider is being dragged: effect clicks are ignored then.
     */
    public boolean isInitialized;
    /**
     * Writing the exported picture needs the storage permission before Android 10 only.
     */
    public final String[] requiredPermissions = Build.VERSION.SDK_INT < 29
            ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0];
    public final SeekBarListener seekBarListener = new SeekBarListener(this, 2);

    public final Lazy<Object> extrasBundle = LazyKt.lazy(new PhotoEditorProvider(this, 0));
    public final Lazy<Object> filters = LazyKt.lazy(new PhotoEditorProvider(this, 1));
    public final Lazy<Object> eyes = LazyKt.lazy(new PhotoEditorProvider(this, 2));
    public final Lazy<Object> lips = LazyKt.lazy(new PhotoEditorProvider(this, 3));
    public final Lazy<Object> hair = LazyKt.lazy(new PhotoEditorProvider(this, 4));
    public final Lazy<Object> texture = LazyKt.lazy(new PhotoEditorProvider(this, 5));
    public final Lazy<Object> looks = LazyKt.lazy(new PhotoEditorProvider(this, 6));
    public final Lazy<Object> glideRequests = LazyKt.lazy(new PhotoEditorProvider(this, 7));
    public final Lazy<Object> titleAnimator = LazyKt.lazy(new PhotoEditorProvider(this, 8));
    public final Lazy<Object> imageInfo = LazyKt.lazy(new PhotoEditorProvider(this, 9));
    /**
     * The export folder (a Uri).
     */
    public final Lazy<Object> effectsRepository = LazyKt.lazy(new PhotoEditorProvider(this, 10));
    public final Lazy<Object> maxPreviewSize = LazyKt.lazy(new PhotoEditorProvider(this, 11));
    /**
     * The export quality (an Int).
     */
    public final Lazy<Object> themeFlag = LazyKt.lazy(new PhotoEditorProvider(this, 12));
    public final Lazy<Object> itemLists = LazyKt.lazy(new PhotoEditorProvider(this, 14));
    public final Lazy<Object> tools = LazyKt.lazy(new PhotoEditorProvider(this, 15));
    public final Lazy<Object> adjust = LazyKt.lazy(new PhotoEditorProvider(this, 16));
    public final Lazy<Object> retouch = LazyKt.lazy(new PhotoEditorProvider(this, 17));
    public final Lazy<Object> overlays = LazyKt.lazy(new PhotoEditorProvider(this, 18));
    public final Lazy<Object> backdrops = LazyKt.lazy(new PhotoEditorProvider(this, 19));

    private PhotoEditorViewModel viewModel;
    public ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Back leaves text editing first (PhotoEditorProvider's last case), else leaves the editor
     * (case 21, which removes this callback before handing the press on).
     */
    public final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            boolean textEditing = Boolean.TRUE.equals(getViewModel().getTextEditorOpened().getValue());
            new PhotoEditorProvider(PhotoEditorFragment.this, textEditing ? 22 : 21).invoke();
        }
    };

    public final PhotoEditorViewModel getViewModel() {
        if (viewModel == null) {
            // The factory is PhotoEditorProvider case 13; the store is this fragment's
            // (InitializerLambda kind 0).
            ViewModelProvider.Factory factory = (ViewModelProvider.Factory) new PhotoEditorProvider(this, 13).invoke();
            viewModel = new ViewModelProvider((androidx.lifecycle.ViewModelStoreOwner) new InitializerLambda(this, 0).invoke(), factory)
                    .get(PhotoEditorViewModel.class);
        }
        return viewModel;
    }

    public final Bundle getDeviceProfile() {
        return (Bundle) extrasBundle.getValue();
    }

    public final EffectsAdapter getFiltersAdapter() {
        return (EffectsAdapter) filters.getValue();
    }

    public final EffectsAdapter getEyesAdapter() {
        return (EffectsAdapter) eyes.getValue();
    }

    public final EffectsAdapter getLipsAdapter() {
        return (EffectsAdapter) lips.getValue();
    }

    public final EffectsAdapter getHairAdapter() {
        return (EffectsAdapter) hair.getValue();
    }

    public final EffectsAdapter getTextureAdapter() {
        return (EffectsAdapter) texture.getValue();
    }

    public final EffectsAdapter getOverlaysAdapter() {
        return (EffectsAdapter) overlays.getValue();
    }

    public final EffectsAdapter getBackdropsAdapter() {
        return (EffectsAdapter) backdrops.getValue();
    }

    public final ActionEffectTypeAdapter getLooksAdapter() {
        return (ActionEffectTypeAdapter) looks.getValue();
    }

    public final ActionButtonAdapter getToolsAdapter() {
        return (ActionButtonAdapter) tools.getValue();
    }

    public final EffectListAdapter getAdjustAdapter() {
        return (EffectListAdapter) adjust.getValue();
    }

    public final EffectListAdapter getRetouchAdapter() {
        return (EffectListAdapter) retouch.getValue();
    }

    /**
     * The curves list's adapter (EditorUiUpdater case 12 submits its items); a pick selects the
     * effect, as in the adjust and retouch lists.
     */
    private final Lazy<Object> curves = LazyKt.lazy(() -> new EffectListAdapter(requireContext(), new EditorUiUpdater(this, 25)));

    public final EffectListAdapter getCurvesAdapter() {
        return (EffectListAdapter) curves.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                (androidx.activity.result.ActivityResultCallback) new PermissionResultHandler(this, 3));
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photo_editor, container, false);
        binding = new EditorBinding((ConstraintLayout) root, root.findViewById(R.id.primaryList),
                root.findViewById(R.id.secondaryList), root.findViewById(R.id.thumbnailImage),
                root.findViewById(R.id.effectList), root.findViewById(R.id.iconImage),
                root.findViewById(R.id.badgeImage), root.findViewById(R.id.divider), root.findViewById(R.id.spacer),
                root.findViewById(R.id.titleText), root.findViewById(R.id.itemGroup), root.findViewById(R.id.trackList),
                root.findViewById(R.id.markerList), root.findViewById(R.id.gradientView),
                root.findViewById(R.id.filterList), root.findViewById(R.id.seekBar), root.findViewById(R.id.sizeList),
                root.findViewById(R.id.colorList), root.findViewById(R.id.shadowImage),
                root.findViewById(R.id.stickerList), root.findViewById(R.id.overlayLayout),
                root.findViewById(R.id.toolList), root.findViewById(R.id.progressBar),
                root.findViewById(R.id.closeImage), root.findViewById(R.id.previewContainer),
                root.findViewById(R.id.closeButtonIcon), root.findViewById(R.id.optionsBar),
                root.findViewById(R.id.valueText), root.findViewById(R.id.fontList), root.findViewById(R.id.sizeText),
                root.findViewById(R.id.previewSurface), root.findViewById(R.id.labelText),
                root.findViewById(R.id.presetList), root.findViewById(R.id.counterText),
                root.findViewById(R.id.textInput), root.findViewById(R.id.textGroup), root.findViewById(R.id.effectView),
                root.findViewById(R.id.dimmerView), root.findViewById(R.id.settingsImage),
                root.findViewById(R.id.editorContainer));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PhotoEditorViewModel model = getViewModel();
        EditorBinding b = binding;
        b.toolList.setAdapter(getToolsAdapter());
        b.secondaryList.setAdapter(getLooksAdapter());
        b.effectList.setAdapter(getAdjustAdapter());
        b.presetList.setAdapter(getRetouchAdapter());
        b.filterList.setAdapter(getFiltersAdapter());
        b.trackList.setAdapter(getEyesAdapter());
        b.markerList.setAdapter(getLipsAdapter());
        b.sizeList.setAdapter(getHairAdapter());
        b.colorList.setAdapter(getTextureAdapter());
        b.stickerList.setAdapter(getOverlaysAdapter());
        b.fontList.setAdapter(getBackdropsAdapter());
        b.seekBar.setOnSeekBarChangeListener(seekBarListener);
        b.effectView.setOnActionCallback(new EffectActionCallback(this));
        // The save text and the back icon each skip while the other is pressed (ViewClickAction).
        AppHelpers.setOnClickListener(b.sizeText, new ViewClickAction(b, this, 0));
        AppHelpers.setOnClickListener(b.thumbnailImage, new ViewClickAction(b, this, 1));
        b.settingsImage.setOnClickListener(new ClickListener(this, 0));
        b.closeImage.setOnClickListener(new ClickListener(this, 1));
        b.textInput.setOnEditorActionListener((textView, actionId, event) -> {
            new EditorUiUpdater(this, 28).invoke(textView);
            return true;
        });

        // The player draws each frame on the preview surface.
        surfaceOutput = new SurfaceOutput(b.previewSurface.getHolder());
        app.player2.EffectPlayerHost player = model.playerManager.player;
        player.runOnRenderThread(new DispatchTask(21, player, new FramePresenter[]{surfaceOutput}));

        // The photo once it is loaded (the flow holds null before and after).
        observe(androidx.lifecycle.FlowLiveDataConversions.asLiveData(kotlinx.coroutines.flow.FlowKt.filterNotNull(model.getSourceBitmap())), 0);
        observe(model.getProgressEvents(), 3);
        observe(model.getGradientColors(), 1);
        observe(model.getTextEditorOpened(), 6);
        observe(model.getTextEffects(), 7);
        observe(model.getAdjustItems(), 10);
        observe(model.getRetouchItems(), 11);
        observe(model.clearEffectsLive, 2);
        observe(model.getSubCategoriesVisible(), 13);
        observe(model.getIntensityLabel(), 14);
        model.getToolbarItems().observe(getViewLifecycleOwner(), items -> getToolsAdapter().submitList((List) items));
        model.getEffectTypeItems().observe(getViewLifecycleOwner(), items -> getLooksAdapter().submitList((List) items));
        // Each item list goes to the adapter that it is paired with (PhotoEditorProvider case 14).
        for (Object entry : (List<?>) itemLists.getValue()) {
            Pair pair = (Pair) entry;
            ListAdapter adapter = (ListAdapter) pair.getSecond();
            ((LiveData<?>) pair.getFirst()).observe(getViewLifecycleOwner(), items -> adapter.submitList((List) items));
        }
        model.getShowSliderEvent().observe(getViewLifecycleOwner(), new ExportResultObserver(this, 0));
        model.getResultEvents().observe(getViewLifecycleOwner(), value -> new ExportResultObserver(this, 1).onChanged((app.stories.ConsumableValue) value));

        if (savedInstanceState == null) {
            // The tool bar holds the photo editor's tools; the picture, scaled down to the preview size, is loaded
            // into the player that draws on the preview surface, as the view model's load job, which leaving stops.
            List<ActionUiItem> tools = new ArrayList<>();
            for (EffectCategory tool : PHOTO_TOOLS) {
                tools.add(new ActionUiItem(tool, true, false, false));
            }
            model.getToolbarItemsFlow().setValue(tools);
            PhotoEditorLoadJob load = new PhotoEditorLoadJob(model, requireContext(), (ImageInfo) imageInfo.getValue(),
                    (GlideRequestHolder) glideRequests.getValue(), (Integer) maxPreviewSize.getValue(), surfaceOutput);
            model.setLoadJob(CoroutineLauncher.launch(ViewModelKt.getViewModelScope(model), Dispatchers.getIO(), null, load, 2));
        }
    }

    /**
     * The tools of the photo editor (EffectCategory's first six, in the order that the view model's tool switch
     * takes them).
     */
    public static final EffectCategory[] PHOTO_TOOLS = {EffectCategory.ADJUST, EffectCategory.TRANSFORM,
            EffectCategory.RETOUCH, EffectCategory.MAKEUP, EffectCategory.EFFECTS, EffectCategory.TEXT};

    private void observe(LiveData<?> data, int updaterCase) {
        EditorUiUpdater updater = new EditorUiUpdater(this, updaterCase);
        data.observe(getViewLifecycleOwner(), updater::invoke);
    }

    /**
     * Shows the picture and fits the preview to its size once the preview is laid out.
     */
    public final void loadBitmap(Bitmap bitmap) {
        binding.thumbnailImage.setImageBitmap(bitmap);
        getViewModel().setSourceBitmap(bitmap);
    }

    /**
     * Fits the preview surface (and the text layer over it) into its container at the proportions of the photo as it
     * is shown (the view model's image params).
     */
    public final void resetPreviewLayout() {
        ImageParams params = getViewModel().imageParams;
        if (params != null) {
            binding.previewSurface.addOnLayoutChangeListener(new PositionRestoreListener(this, params, 0));
            binding.previewSurface.requestLayout();
        }
    }

    /**
     * Sizes the view to the largest rectangle of the image's proportions that fits its parent, and the text layer
     * with it, whose viewport takes its laid-out size (LayoutChangeListener kind 4).
     */
    public static void fitViewToImage(PhotoEditorFragment fragment, int width, int height, View view) {
        View parent = (View) view.getParent();
        float scale = Math.min((float) parent.getWidth() / width, (float) parent.getHeight() / height);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (width * scale);
        params.height = (int) (height * scale);
        view.setLayoutParams(params);
        fragment.binding.effectView.addOnLayoutChangeListener(new app.editor.LayoutChangeListener(fragment, 4));
        fragment.binding.effectView.setLayoutParams(new FrameLayout.LayoutParams(params.width, params.height));
    }

    /**
     * Shows the title (the effect's name and intensity) again, then lets it fade.
     */
    public final void resetAnimation() {
        ObjectAnimator animator = (ObjectAnimator) titleAnimator.getValue();
        animator.cancel();
        binding.titleText.setAlpha(1f);
        animator.start();
    }

    public final void showNoFaceMessage() {
        binding.titleText.setText(R.string.pe_no_face_detected);
        resetAnimation();
    }

    /**
     * Blocks the tools while a transformation is applied (applyTransformState).
     */
    public final void startTransformingState() {
        new EditorUiUpdater(this, 3).invoke(Boolean.TRUE);
    }

    /**
     * Ends the transformation: the tools come back (PhotoEditorProvider case 20), and the preview takes the
     * transformed photo's proportions.
     */
    public final void releaseMedia() {
        new EditorUiUpdater(this, 3).invoke(Boolean.FALSE);
        resetPreviewLayout();
    }

    @Override
    public void onDestroyView() {
        app.player2.EffectPlayerHost player = getViewModel().playerManager.player;
        player.runOnRenderThread(new DispatchTask(21, player, new FramePresenter[0]));
        if (surfaceOutput != null) {
            surfaceOutput.close();
        }
        super.onDestroyView();
    }
}
