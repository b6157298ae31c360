/*
 * Packs many dependency suppliers and two edit-state actions into one Kotlin no-argument function
 * whose index selects the branch. Most branches resolve an object. View models are looked up with
 * a ViewModelStore and CreationExtras taken from a host activity or a target fragment, plus the
 * owner's Koin scope. Plain Koin definitions are fetched from that scope with a qualifier or a
 * parameters supplier taken from value. Cases 6 and 7 instead change an EditorViewModel's edit
 * state and return Unit. Owner and value are typed Object and cast per branch, so they must match
 * the index.
 */
package app.editor7;

import editor.EditorViewModel;
import app.audio.ComponentGetter;
import app.editor.ui.CaptionsViewModel;
import app.util3.AppUtils;
import org.koin.core.scope.Scope;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStore;
import com.bumptech.glide.CommonHelpers;
import app.value.StringValue;
import app.editor9.EffectRenderer;
import app.editor9.Snapshot;
import effects2.TimelineItem;
import camera.SwitchedThunk0;
import app.effects7.ImageLoading;
import app.interaction.InteractionsFragment;
import app.interaction.ServiceSupplier;
import app.interaction.InteractionOnVideoFragment;
import app.interaction.InteractionViewModel;
import app.editor6.EditorV1ViewModel;
import app.pip.ui.PipSettingsFragment;
import camera.CameraViewModel;
import app.editor.dialogs.EqualizerEffectsDialog;
import app.editor.dialogs.MusicEditorViewModel;
import app.editor.dialogs.LazyFactory;
import app.editor.dialogs.EditTrackDialog;
import app.editor.dialogs.MusicEditorFragment;
import app.captions4.ObjectEffectEditorFragment;
import app.captions4.EditorLambda;
import app.captions4.CaptionsProcessor;
import editor.stickers.StickersDialogFragment;
import editor.stickers.StickersInitializer;
import editor.stickers.StickersViewModel;
import editor.stickers.StoreOwnerHolder;
import editor2.TemplateEditorFragment;
import editor2.TemplateEditorViewModel;
import editor2.ProviderFunction;
import editor2.TemplatePreviewViewModel;
import editor2.TemplatePreviewFragment;
import editor2.EditorViewModelFactory;
import editor2.TemplatesListFragment;
import app.editor10.TextEffectEditorFragment;
import app.gallery4.GalleryFragment;
import app.gallery4.GalleryArgsProvider;
import app.gallery3.DurationFormatter;
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ProviderLambda implements Function0 {
    /**
     * Selects the branch in invoke. Values 0 to 28 have their own cases; every other value,
     * including negatives, runs the GalleryFragment default.
     */
    public final int index;
    /**
     * Usually the fragment or dialog whose Koin scope is used. In cases 6 and 7 it is an
     * EditorViewModel, and in case 21 it is a Scope.
     */
    public final Object owner;
    /**
     * Carries the second input. This is a store source such as ComponentGetter, ProviderFunction,
     * ServiceSupplier or StoreOwnerHolder, or a StringValue qualifier, or a parameters supplier.
     * In cases 6 and 7 it is a timeline item or a snapshot.
     */
    public final Object value;

    /**
     * Nothing is checked here. A mismatched pair only fails later, when invoke casts owner or
     * value and throws ClassCastException.
     */
    public ProviderLambda(int index, Object owner, Object value) {
        this.index = index;
        this.owner = owner;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every case returns directly, so no branch falls through. The result is the object the
        // branch resolved, or Unit for cases 6 and 7.
        switch (this.index) {
            case 0:
                CaptionsEditingSheet captionsEditingSheet = (CaptionsEditingSheet) this.owner;
                // Store and default extras both come from requireActivity() of the ComponentGetter's target,
                // while the scope comes from owner. Target and owner need not be the same object.
                FragmentActivity findActionEditorV2 = ((CaptionsEditingSheet) ((ComponentGetter) this.value).target).requireActivity();
                // The activity came from requireActivity(), which throws IllegalStateException
                // when the target fragment is not attached, so case 0 fails if invoked before
                // attachment or after detachment.
                ViewModelStore viewModelStore = findActionEditorV2.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = findActionEditorV2.getDefaultViewModelCreationExtras();
                Scope scope = AppUtils.getKoinScope(captionsEditingSheet);
                // CaptionsViewModel is resolved here and again in case 2. Both lookups use an
                // activity store rather than a fragment store.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(CaptionsViewModel.class), viewModelStore, defaultViewModelCreationExtras, scope, null);
            case 1:
                // Fragment-store shape: the store belongs to the ComponentGetter's target
                // fragment, while the creation extras and the Koin scope both come from the owner
                // fragment.
                Fragment fragment = (BaseEditorFragment) this.owner;
                ComponentGetter componentGetter = (ComponentGetter) this.value;
                ViewModelStore viewModelStore2 = ((BaseEditorFragment) componentGetter.target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras2 = fragment.getDefaultViewModelCreationExtras();
                Scope scope2 = AppUtils.getKoinScope(fragment);
                // CropViewModel is also resolved in case 9, from a VideoPreviewFragment target
                // instead of a BaseEditorFragment.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(CropViewModel.class), viewModelStore2, defaultViewModelCreationExtras2, scope2, null);
            case 2:
                CaptionsBottomSheet captionsBottomSheet = (CaptionsBottomSheet) this.owner;
                // Same shape as case 0, but requireActivity() is called on the EditorDependencyProvider's owner
                // field rather than on a ComponentGetter target.
                FragmentActivity findActionEditorV22 = ((EditorDependencyProvider) this.value).owner.requireActivity();
                ViewModelStore viewModelStore3 = findActionEditorV22.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras3 = findActionEditorV22.getDefaultViewModelCreationExtras();
                Scope scope3 = AppUtils.getKoinScope(captionsBottomSheet);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(CaptionsViewModel.class), viewModelStore3, defaultViewModelCreationExtras3, scope3, null);
            case 3:
                DragDropBottomSheet dragDropBottomSheet = (DragDropBottomSheet) this.owner;
                EditorFactory editorFactory = (EditorFactory) this.value;
                Scope scope4 = AppUtils.getKoinScope(dragDropBottomSheet);
                // ImageLoading is fetched with no qualifier and with editorFactory in the
                // parameters slot of Scope.get. Cases 8, 15, 19, 22 and 28 do the same with their
                // own suppliers.
                return scope4.get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, editorFactory);
            case 4:
                EditorFragment editorV2Fragment = (EditorFragment) this.owner;
                StringValue stringValue = (StringValue) this.value;
                Scope scope5 = AppUtils.getKoinScope(editorV2Fragment);
                // The StringValue sits in the qualifier slot and no parameters are given, so the
                // EffectRenderer returned depends on that qualifier. Case 18 repeats this for
                // ObjectEffectEditorFragment.
                return scope5.get(Reflection.getOrCreateKotlinClass(EffectRenderer.class), stringValue, null);
            case 5:
                Fragment fragment2 = (EditorFragment) this.owner;
                ComponentGetter componentGetter2 = (ComponentGetter) this.value;
                ViewModelStore viewModelStore4 = ((EditorFragment) componentGetter2.target).getViewModelStore();
                // Extras come from the owner fragment even though the store belongs to the target.
                // When owner and target are the same fragment, both come from one place.
                CreationExtras defaultViewModelCreationExtras4 = fragment2.getDefaultViewModelCreationExtras();
                Scope scope6 = AppUtils.getKoinScope(fragment2);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(EditorViewModel.class), viewModelStore4, defaultViewModelCreationExtras4, scope6, null);
            case 6:
                ((EditorViewModel) this.owner).setEditState(new EditAudioAction(false, ((TimelineItem) this.value) instanceof EditorMusicEffect ? (EditorMusicEffect) this.value : null, ((EditorViewModel) this.owner).musicTools), true);
                return Unit.INSTANCE;
            case 7:
                EditorViewModel editorV2ViewModel = (EditorViewModel) this.owner;
                // The edit state is derived from the snapshot's redoEffect through getEditStateFor
                // and applied with the same true flag as case 6.
                editorV2ViewModel.setEditState(editorV2ViewModel.getEditStateFor(((Snapshot) this.value).redoEffect), true);
                return Unit.INSTANCE;
            case 8:
                VideoPreviewFragment videoPreviewFragment = (VideoPreviewFragment) this.owner;
                SwitchedThunk0 switchedThunk0 = (SwitchedThunk0) this.value;
                Scope scope7 = AppUtils.getKoinScope(videoPreviewFragment);
                // Same ImageLoading lookup as case 3, with the SwitchedThunk0 supplying the Koin
                // parameters.
                return scope7.get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, switchedThunk0);
            case 9:
                // Fragment-store shape as in case 1: the store comes from the target
                // VideoPreviewFragment, and the extras and scope come from the owner.
                Fragment fragment3 = (VideoPreviewFragment) this.owner;
                ComponentGetter componentGetter3 = (ComponentGetter) this.value;
                // Throws ClassCastException if the ComponentGetter target is not a
                // VideoPreviewFragment, even though only getViewModelStore is needed.
                ViewModelStore viewModelStore5 = ((VideoPreviewFragment) componentGetter3.target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras5 = fragment3.getDefaultViewModelCreationExtras();
                Scope scope8 = AppUtils.getKoinScope(fragment3);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(CropViewModel.class), viewModelStore5, defaultViewModelCreationExtras5, scope8, null);
            case 10:
                InteractionsFragment interactionsFragment = (InteractionsFragment) this.owner;
                // Cases 10, 13, 14, 16, 17 and 20 follow case 0: requireActivity() of the target supplies both
                // store and extras, and the owner supplies the scope.
                FragmentActivity findActionEditorV23 = ((InteractionsFragment) ((ComponentGetter) this.value).target).requireActivity();
                ViewModelStore viewModelStore6 = findActionEditorV23.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras6 = findActionEditorV23.getDefaultViewModelCreationExtras();
                Scope scope9 = AppUtils.getKoinScope(interactionsFragment);
                // EditorV1ViewModel is resolved in cases 10, 11 and 27 from three different owner
                // types, each time through an activity store.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(EditorV1ViewModel.class), viewModelStore6, defaultViewModelCreationExtras6, scope9, null);
            case 11:
                InteractionOnVideoFragment interactionOnVideoFragment = (InteractionOnVideoFragment) this.owner;
                // Like case 2 but through ServiceSupplier. Case 12 takes the store from the same
                // supplier's owner directly, without requireActivity(), and takes extras from the owner
                // fragment, so these two view models are looked up in different stores.
                FragmentActivity findActionEditorV24 = ((ServiceSupplier) this.value).owner.requireActivity();
                ViewModelStore viewModelStore7 = findActionEditorV24.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras7 = findActionEditorV24.getDefaultViewModelCreationExtras();
                Scope scope10 = AppUtils.getKoinScope(interactionOnVideoFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(EditorV1ViewModel.class), viewModelStore7, defaultViewModelCreationExtras7, scope10, null);
            case 12:
                Fragment fragment4 = (InteractionOnVideoFragment) this.owner;
                ViewModelStore viewModelStore8 = ((ServiceSupplier) this.value).owner.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras8 = fragment4.getDefaultViewModelCreationExtras();
                Scope scope11 = AppUtils.getKoinScope(fragment4);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(InteractionViewModel.class), viewModelStore8, defaultViewModelCreationExtras8, scope11, null);
            case 13:
                PipSettingsFragment pipSettingsFragment = (PipSettingsFragment) this.owner;
                FragmentActivity findActionEditorV25 = ((PipSettingsFragment) ((ComponentGetter) this.value).target).requireActivity();
                ViewModelStore viewModelStore9 = findActionEditorV25.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras9 = findActionEditorV25.getDefaultViewModelCreationExtras();
                Scope scope12 = AppUtils.getKoinScope(pipSettingsFragment);
                // CameraViewModel comes from the target's activity store rather than from the
                // fragment's own store.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(CameraViewModel.class), viewModelStore9, defaultViewModelCreationExtras9, scope12, null);
            case 14:
                EqualizerEffectsDialog equalizerEffectsDialog = (EqualizerEffectsDialog) this.owner;
                FragmentActivity activity = ((EqualizerEffectsDialog) ((ComponentGetter) this.value).target).requireActivity();
                ViewModelStore viewModelStore10 = activity.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras10 = activity.getDefaultViewModelCreationExtras();
                Scope scope13 = AppUtils.getKoinScope(equalizerEffectsDialog);
                // MusicEditorViewModel is resolved in cases 14, 16 and 17 from the activity store
                // each time. Case 15 uses the same EqualizerEffectsDialog owner for a Koin lookup
                // instead.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(MusicEditorViewModel.class), viewModelStore10, defaultViewModelCreationExtras10, scope13, null);
            case 15:
                EqualizerEffectsDialog equalizerEffectsDialog2 = (EqualizerEffectsDialog) this.owner;
                LazyFactory lazyFactory = (LazyFactory) this.value;
                Scope scope14 = AppUtils.getKoinScope(equalizerEffectsDialog2);
                // Scope.get receives no qualifier and lazyFactory as the parameters supplier, so
                // ImageLoading is built with whatever parameters lazyFactory yields.
                return scope14.get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, lazyFactory);
            case 16:
                EditTrackDialog editTrackDialog = (EditTrackDialog) this.owner;
                FragmentActivity findActionEditorV26 = ((EditTrackDialog) ((ComponentGetter) this.value).target).requireActivity();
                ViewModelStore viewModelStore11 = findActionEditorV26.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras11 = findActionEditorV26.getDefaultViewModelCreationExtras();
                Scope scope15 = AppUtils.getKoinScope(editTrackDialog);
                // Case 16 matches case 14 except for the owner type; both look up
                // MusicEditorViewModel in the target's activity store.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(MusicEditorViewModel.class), viewModelStore11, defaultViewModelCreationExtras11, scope15, null);
            case 17:
                MusicEditorFragment musicEditorFragment = (MusicEditorFragment) this.owner;
                FragmentActivity findActionEditorV27 = ((MusicEditorFragment) ((ComponentGetter) this.value).target).requireActivity();
                ViewModelStore viewModelStore12 = findActionEditorV27.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras12 = findActionEditorV27.getDefaultViewModelCreationExtras();
                Scope scope16 = AppUtils.getKoinScope(musicEditorFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(MusicEditorViewModel.class), viewModelStore12, defaultViewModelCreationExtras12, scope16, null);
            case 18:
                ObjectEffectEditorFragment objectEffectEditorFragment = (ObjectEffectEditorFragment) this.owner;
                StringValue stringValue2 = (StringValue) this.value;
                Scope scope17 = AppUtils.getKoinScope(objectEffectEditorFragment);
                // Same qualifier-only lookup as case 4, so the EffectRenderer for this fragment
                // depends on the StringValue passed in.
                return scope17.get(Reflection.getOrCreateKotlinClass(EffectRenderer.class), stringValue2, null);
            case 19:
                ObjectEffectEditorFragment objectEffectEditorFragment2 = (ObjectEffectEditorFragment) this.owner;
                EditorLambda editorLambda = (EditorLambda) this.value;
                Scope scope18 = AppUtils.getKoinScope(objectEffectEditorFragment2);
                return scope18.get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, (Function0) editorLambda);
            case 20:
                ObjectEffectEditorFragment objectEffectEditorFragment3 = (ObjectEffectEditorFragment) this.owner;
                FragmentActivity findActionEditorV28 = ((ObjectEffectEditorFragment) ((ComponentGetter) this.value).target).requireActivity();
                ViewModelStore viewModelStore13 = findActionEditorV28.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras13 = findActionEditorV28.getDefaultViewModelCreationExtras();
                Scope scope19 = AppUtils.getKoinScope(objectEffectEditorFragment3);
                // CaptionsProcessor is resolved like a view model, from the target's activity
                // store. Cases 18, 19 and 20 all use an ObjectEffectEditorFragment owner.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(CaptionsProcessor.class), viewModelStore13, defaultViewModelCreationExtras13, scope19, null);
            case 21:
                // Case 21 skips getKoinScope because owner is already a Scope. String is looked up
                // in it with the StringValue as qualifier.
                Scope koinScope = (Scope) this.owner;
                StringValue stringValue3 = (StringValue) this.value;
                return koinScope.get(Reflection.getOrCreateKotlinClass(String.class), stringValue3, null);
            case 22:
                StickersDialogFragment stickersDialogFragment = (StickersDialogFragment) this.owner;
                StickersInitializer stickersInitializer = (StickersInitializer) this.value;
                Scope scope20 = AppUtils.getKoinScope(stickersDialogFragment);
                // Stickers use StickersInitializer as the Koin parameters for ImageLoading, while
                // case 23 resolves StickersViewModel for the same fragment type.
                return scope20.get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, stickersInitializer);
            case 23:
                Fragment fragment5 = (StickersDialogFragment) this.owner;
                // Like case 12, the store comes directly from the holder's owner field, while
                // extras and scope come from the StickersDialogFragment.
                ViewModelStore viewModelStore14 = ((StoreOwnerHolder) this.value).owner.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras14 = fragment5.getDefaultViewModelCreationExtras();
                Scope scope21 = AppUtils.getKoinScope(fragment5);
                // StickersViewModel is therefore looked up in the holder owner's store, which need
                // not be an activity's.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(StickersViewModel.class), viewModelStore14, defaultViewModelCreationExtras14, scope21, null);
            case 24:
                // Cases 24, 25 and 26 share the fragment-store shape. Cases 25 and 26 reach the
                // target through ProviderFunction instead of ComponentGetter.
                Fragment fragment6 = (TemplateEditorFragment) this.owner;
                ComponentGetter componentGetter5 = (ComponentGetter) this.value;
                ViewModelStore viewModelStore15 = ((TemplateEditorFragment) componentGetter5.target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras15 = fragment6.getDefaultViewModelCreationExtras();
                Scope scope22 = AppUtils.getKoinScope(fragment6);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(TemplateEditorViewModel.class), viewModelStore15, defaultViewModelCreationExtras15, scope22, null);
            case 25:
                Fragment fragment7 = (TemplatePreviewFragment) this.owner;
                ProviderFunction providerFunction = (ProviderFunction) this.value;
                // The ProviderFunction target must be a TemplatePreviewFragment, otherwise the
                // cast throws ClassCastException before any lookup.
                ViewModelStore viewModelStore16 = ((TemplatePreviewFragment) providerFunction.target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras16 = fragment7.getDefaultViewModelCreationExtras();
                Scope scope23 = AppUtils.getKoinScope(fragment7);
                // TemplatePreviewViewModel takes its extras and scope from the owner and its store
                // from the ProviderFunction target.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(TemplatePreviewViewModel.class), viewModelStore16, defaultViewModelCreationExtras16, scope23, null);
            case 26:
                Fragment fragment8 = (TemplatesListFragment) this.owner;
                ProviderFunction providerFunction2 = (ProviderFunction) this.value;
                ViewModelStore viewModelStore17 = ((TemplatesListFragment) providerFunction2.target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras17 = fragment8.getDefaultViewModelCreationExtras();
                Scope scope24 = AppUtils.getKoinScope(fragment8);
                // EditorViewModelFactory is resolved through the view-model path here, from the
                // TemplatesListFragment target's store.
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(EditorViewModelFactory.class), viewModelStore17, defaultViewModelCreationExtras17, scope24, null);
            case 27:
                TextEffectEditorFragment textEffectEditorFragment = (TextEffectEditorFragment) this.owner;
                // The target is reached through ProviderFunction rather than ComponentGetter;
                // store and extras again come from requireActivity().
                FragmentActivity findActionEditorV29 = ((TextEffectEditorFragment) ((ProviderFunction) this.value).target).requireActivity();
                ViewModelStore viewModelStore18 = findActionEditorV29.getViewModelStore();
                CreationExtras defaultViewModelCreationExtras18 = findActionEditorV29.getDefaultViewModelCreationExtras();
                Scope scope25 = AppUtils.getKoinScope(textEffectEditorFragment);
                return CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(EditorV1ViewModel.class), viewModelStore18, defaultViewModelCreationExtras18, scope25, null);
            case 28:
                GalleryFragment galleryFragment = (GalleryFragment) this.owner;
                GalleryArgsProvider galleryArgsProvider = (GalleryArgsProvider) this.value;
                Scope scope26 = AppUtils.getKoinScope(galleryFragment);
                // The two GalleryFragment branches differ: case 28 passes a parameters supplier
                // for ImageLoading, and the default passes a qualifier for DurationFormatter.
                return scope26.get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, galleryArgsProvider);
            default:
                // Any index not listed, such as 29 or -1, lands here and fetches DurationFormatter
                // from the GalleryFragment scope, using the StringValue as qualifier.
                GalleryFragment galleryFragment2 = (GalleryFragment) this.owner;
                StringValue stringValue4 = (StringValue) this.value;
                Scope scope27 = AppUtils.getKoinScope(galleryFragment2);
                return scope27.get(Reflection.getOrCreateKotlinClass(DurationFormatter.class), stringValue4, null);
        }
    }
}
