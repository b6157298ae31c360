/*
 * Builds screen dependencies on demand. invoke() switches on selector and casts primary and
 * secondary to the types that branch expects, so a wrong pairing only fails, with
 * ClassCastException, when invoke() runs. In every branch the dependency injection scope comes
 * from the fragment in primary through AppUtils.getKoinScope. Branches that take a ComponentGetter
 * read its target field and never call its invoke(), so the getter's own selector has no effect
 * here. The result is returned as a plain Object for the caller to cast.
 */
package app.audio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStore;

import prirenix.PrireNixAction;
import prirenix.PrireNixFragment;
import prirenix.PrireNixViewModel;
import app.editor7.CaptionsBottomSheet;
import app.editor7.EditorDependencyProvider;
import app.captions4.CaptionsProcessor;
import app.cover.CoverImageFragment;
import app.cover.CoverSupplier;
import app.cover.CoverViewModel;
import app.drafts.DraftsFragment;
import app.drafts.DraftsFragmentInitializer;
import app.drafts.DraftsViewModel;
import app.editor6.EditorAction;
import app.editor6.EditorV1ViewModel;
import app.editor6.ImagesEditorFragment;
import app.editor6.ImagesEditorViewModel;
import app.editor6.VideoEditorFragment;
import app.effects7.ImageLoading;
import app.timeline.EditorSession;
import app.timeline.EffectsSupplier;
import app.timeline.TimelineEditorFragment;
import app.util3.AppUtils;
import app.value.StringValue;
import androidx.lifecycle.viewmodel.CreationExtras;
import camera.ArgumentThunk;
import camera.CameraFragment;
import camera.CameraViewModel;
import camera.HandsFreeFragment;
import com.bumptech.glide.CommonHelpers;
import app.editor9.EffectRenderer;
import org.koin.core.scope.Scope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ProviderLambda implements Function0 {
    /**
     * Selectors 19 and 26 have no case of their own. Like any value above 28 or below 0, they run
     * the default branch and so need a HandsFreeFragment and a ComponentGetter holding one.
     */
    public final int selector;
    /**
     * The fragment whose scope is used for the lookup. In the fragment-store branches (1, 12, 14,
     * 23, 27) its default creation extras are used too.
     */
    public final Object primary;
    /**
     * Depending on the branch this is a ComponentGetter, a parameter supplier for an ImageLoading
     * lookup, a StringValue qualifier in case 16, or an EditorDependencyProvider in case 18.
     */
    public final Object secondary;

    public ProviderLambda(int selector, Object primary, Object secondary) {
        this.selector = selector;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        // Branches follow two patterns. The ImageLoading lookups pass a null qualifier and
        // secondary as the third argument. The CommonHelpers.resolveViewModel calls pass a ViewModelStore, creation extras
        // and a DI scope. Branch 16 and branch 26 differ from both.
        switch (selector) {
            // The ScreenLambda is handed to scope.get as its third argument, Koin's parameters
            // supplier, so the ImageLoading definition receives whatever values it produces.
            case 0: {
                GarneRexFragment garneRexFragment = (GarneRexFragment) primary;
                ScreenLambda screenLambda = (ScreenLambda) secondary;
                return AppUtils.getKoinScope(garneRexFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, screenLambda);
            }
            case 1: {
                Fragment fragment = (GarneRexFragment) primary;
                // Here the store comes from the ComponentGetter's target and the extras and scope
                // come from primary. The getter's target must be an GarneRexFragment, because
                // the field is read and cast directly and invoke is not called.
                ViewModelStore viewModelStore = ((GarneRexFragment) ((ComponentGetter) secondary).target).getViewModelStore();
                // Store and extras here both come from the fragment level, not the activity. This
                // is the pattern that cases 12, 14, 23 and 27 repeat.
                CreationExtras defaultViewModelCreationExtras = fragment.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(fragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(BrowserViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            case 2: {
                GarneRexBottomSheet garneRexBottomSheet = (GarneRexBottomSheet) primary;
                // Store and extras come from the FragmentActivity returned by requireActivity() on the getter's
                // target, while the DI scope still comes from the fragment in primary. Keep these
                // two sources separate when editing.
                FragmentActivity activity = ((GarneRexBottomSheet) ((ComponentGetter) secondary).target).requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(garneRexBottomSheet);
                // A worked pairing: the getter read here is the one ComponentGetter handles as
                // selector 1, since its target must be a GarneRexBottomSheet. Only the target is
                // used, so the getter's selector value does not matter.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(GarneRexViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            case 3: {
                // Cases 2, 3, 5, 7 and 9 request GarneRexViewModel with the same kind of
                // activity-based store and extras from different screens. Change them together so
                // they keep passing the same arguments.
                CategoriesFragment categoriesFragment = (CategoriesFragment) primary;
                FragmentActivity activity = ((CategoriesFragment) ((ComponentGetter) secondary).target).requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(categoriesFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(GarneRexViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // ImageLoading is looked up from the CategoriesFragment scope, with the
            // FragmentArgumentSupplier as the parameters argument.
            case 4: {
                CategoriesFragment categoriesFragment = (CategoriesFragment) primary;
                FragmentArgumentSupplier fragmentArgumentSupplier = (FragmentArgumentSupplier) secondary;
                return AppUtils.getKoinScope(categoriesFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, fragmentArgumentSupplier);
            }
            case 5: {
                GarneRexV2MainFragment garneRexV2MainFragment = (GarneRexV2MainFragment) primary;
                FragmentActivity activity = ((GarneRexV2MainFragment) ((ComponentGetter) secondary).target).requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(garneRexV2MainFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(GarneRexViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // The cast to Function0 selects the parameters-supplier argument of scope.get.
            // LazyProviderLambda must implement Function0 or the cast fails at run time.
            case 6: {
                GarneRexV2MainFragment garneRexV2MainFragment = (GarneRexV2MainFragment) primary;
                LazyProviderLambda lazyProviderLambda = (LazyProviderLambda) secondary;
                return AppUtils.getKoinScope(garneRexV2MainFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, (Function0) lazyProviderLambda);
            }
            case 7: {
                AudioSearchFragment audioSearchFragment = (AudioSearchFragment) primary;
                FragmentActivity activity = ((AudioSearchFragment) ((ComponentGetter) secondary).target).requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(audioSearchFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(GarneRexViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // Same ImageLoading lookup as case 0, but the scope comes from AudioSearchFragment and
            // the ScreenCallback supplies the parameters.
            case 8: {
                AudioSearchFragment audioSearchFragment = (AudioSearchFragment) primary;
                ScreenCallback screenCallback = (ScreenCallback) secondary;
                return AppUtils.getKoinScope(audioSearchFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, screenCallback);
            }
            case 9: {
                TracksFragment tracksFragment = (TracksFragment) primary;
                FragmentActivity activity = ((TracksFragment) ((ComponentGetter) secondary).target).requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(tracksFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(GarneRexViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // ImageLoading is looked up in the TracksFragment scope, with the ScreenAction as the
            // parameters argument.
            case 10: {
                TracksFragment tracksFragment = (TracksFragment) primary;
                ScreenAction screenAction = (ScreenAction) secondary;
                return AppUtils.getKoinScope(tracksFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, screenAction);
            }
            // ImageLoading is looked up in the TrackCutBottomSheet scope, with the
            // TrackCutArgsLambda as the parameters argument.
            case 11: {
                TrackCutBottomSheet trackCutBottomSheet = (TrackCutBottomSheet) primary;
                TrackCutArgsLambda trackCutArgsLambda = (TrackCutArgsLambda) secondary;
                return AppUtils.getKoinScope(trackCutBottomSheet).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, trackCutArgsLambda);
            }
            // Requests TrackPlaybackViewModel with the store of the TrackCutBottomSheet held by
            // the getter and the extras and scope of primary. The getter is the one
            // ComponentGetter returns unchanged for selector 6.
            case 12: {
                Fragment fragment = (TrackCutBottomSheet) primary;
                ViewModelStore viewModelStore = ((TrackCutBottomSheet) ((ComponentGetter) secondary).target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = fragment.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(fragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(TrackPlaybackViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // ImageLoading is looked up in the PrireNixFragment scope, with the PrireNixAction as
            // the parameters argument.
            case 13: {
                PrireNixFragment prireNixFragment = (PrireNixFragment) primary;
                PrireNixAction prireNixAction = (PrireNixAction) secondary;
                return AppUtils.getKoinScope(prireNixFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, prireNixAction);
            }
            case 14: {
                // This has the same shape as case 1, with PrireNixFragment as both primary and
                // the getter's target.
                Fragment fragment = (PrireNixFragment) primary;
                ViewModelStore viewModelStore = ((PrireNixFragment) ((ComponentGetter) secondary).target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = fragment.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(fragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(PrireNixViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // ImageLoading is looked up in the TimelineEditorFragment scope, with the
            // EffectsSupplier as the parameters argument.
            case 15: {
                TimelineEditorFragment timelineEditorFragment = (TimelineEditorFragment) primary;
                EffectsSupplier effectsSupplier = (EffectsSupplier) secondary;
                return AppUtils.getKoinScope(timelineEditorFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, effectsSupplier);
            }
            // This is the only branch that passes a qualifier. The StringValue picks which
            // EffectRenderer definition is used, and no parameters are passed, the reverse of the
            // ImageLoading branches.
            case 16: {
                TimelineEditorFragment timelineEditorFragment = (TimelineEditorFragment) primary;
                StringValue qualifier = (StringValue) secondary;
                return AppUtils.getKoinScope(timelineEditorFragment).get(Reflection.getOrCreateKotlinClass(EffectRenderer.class), qualifier, null);
            }
            case 17: {
                TimelineEditorFragment timelineEditorFragment = (TimelineEditorFragment) primary;
                // EditorSession is requested against the activity-based store, in the same way as
                // the GarneRexViewModel branches.
                FragmentActivity activity = ((TimelineEditorFragment) ((ComponentGetter) secondary).target).requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(timelineEditorFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(EditorSession.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // Here the activity comes from the owner field of an EditorDependencyProvider, not
            // from a ComponentGetter. The scope still comes from the CaptionsBottomSheet in
            // primary.
            case 18: {
                CaptionsBottomSheet captionsBottomSheet = (CaptionsBottomSheet) primary;
                FragmentActivity activity = ((EditorDependencyProvider) secondary).owner.requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(captionsBottomSheet);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(CaptionsProcessor.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // Requests CoverViewModel against the activity store of the CoverImageFragment held by
            // the getter, using the scope of primary.
            case 20: {
                CoverImageFragment coverImageFragment = (CoverImageFragment) primary;
                FragmentActivity activity = ((CoverImageFragment) ((ComponentGetter) secondary).target).requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(coverImageFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(CoverViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // ImageLoading is looked up in the CoverImageFragment scope, with the CoverSupplier as
            // the parameters argument.
            case 21: {
                CoverImageFragment coverImageFragment = (CoverImageFragment) primary;
                CoverSupplier coverSupplier = (CoverSupplier) secondary;
                return AppUtils.getKoinScope(coverImageFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, coverSupplier);
            }
            // ImageLoading is looked up in the DraftsFragment scope, with the
            // DraftsFragmentInitializer as the parameters argument.
            case 22: {
                DraftsFragment draftsFragment = (DraftsFragment) primary;
                DraftsFragmentInitializer draftsFragmentInitializer = (DraftsFragmentInitializer) secondary;
                return AppUtils.getKoinScope(draftsFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, draftsFragmentInitializer);
            }
            // Requests DraftsViewModel against the DraftsFragment's own store, the one
            // ComponentGetter returns unchanged for selector 12. Extras and scope come from
            // primary.
            case 23: {
                Fragment fragment = (DraftsFragment) primary;
                ViewModelStore viewModelStore = ((DraftsFragment) ((ComponentGetter) secondary).target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = fragment.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(fragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(DraftsViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // Requests EditorV1ViewModel against the activity store of the VideoEditorFragment in
            // the getter, using the scope of primary.
            case 24: {
                VideoEditorFragment videoEditorFragment = (VideoEditorFragment) primary;
                FragmentActivity activity = ((VideoEditorFragment) ((ComponentGetter) secondary).target).requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(videoEditorFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(EditorV1ViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // ImageLoading is looked up in the VideoEditorFragment scope, with the EditorAction as
            // the parameters argument.
            case 25: {
                VideoEditorFragment videoEditorFragment = (VideoEditorFragment) primary;
                EditorAction editorAction = (EditorAction) secondary;
                return AppUtils.getKoinScope(videoEditorFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, editorAction);
            }
            // Requests ImagesEditorViewModel against the ImagesEditorFragment's own store. Extras
            // and scope come from primary, as in case 23.
            case 27: {
                Fragment fragment = (ImagesEditorFragment) primary;
                ViewModelStore viewModelStore = ((ImagesEditorFragment) ((ComponentGetter) secondary).target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = fragment.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(fragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(ImagesEditorViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
            // ImageLoading is looked up in the CameraFragment scope, with the ArgumentThunk as the
            // parameters argument.
            case 28: {
                CameraFragment cameraFragment = (CameraFragment) primary;
                ArgumentThunk argumentThunk = (ArgumentThunk) secondary;
                return AppUtils.getKoinScope(cameraFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, argumentThunk);
            }
            // Requests CameraViewModel against the activity store of the HandsFreeFragment in the
            // getter. Because selectors 19 and 26 land here as well, callers using them must
            // supply the same types.
            default: {
                HandsFreeFragment handsFreeFragment = (HandsFreeFragment) primary;
                FragmentActivity activity = ((HandsFreeFragment) ((ComponentGetter) secondary).target).requireActivity();
                ViewModelStore viewModelStore = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
                Scope koinScope = AppUtils.getKoinScope(handsFreeFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(CameraViewModel.class), viewModelStore, defaultViewModelCreationExtras, koinScope, null);
            }
        }
    }
}
