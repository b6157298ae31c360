/*
 * Resolves a dependency through Koin for one of several fragments, and kind says which fragment
 * owner is and what to resolve. Kinds 0, 2 and 4, and any other value beyond 5, resolve a class
 * from the ViewModelStore of the ProviderFunction's target, using owner's creation extras and Koin
 * scope. Kinds 1, 3 and 5 fetch an ImageLoading from owner's scope, with factory as the parameter
 * supplier. owner and factory must have the types each kind casts them to, or ClassCastException
 * follows.
 */
package app.gallery4;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import org.koin.core.scope.Scope;
import editor2.ProviderFunction;
import app.effects7.ImageLoading;
import gallery.preview.PreviewFragment;
import gallery.preview.PreviewProvider;
import gallery.preview.PreviewViewModel;
import app.stories.BaseStoriesFragment;
import trimmer.TrimmerFragment;
import trimmer.VideoCreationValueProvider;
import trimmer.VideoTrimmerFragment;
import app.util3.AppUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class ViewModelFactory implements Function0 {
    public final int kind;
    public final BaseStoriesFragment owner;
    public final Function0 factory;

    public ViewModelFactory(final BaseStoriesFragment owner, final Function0 factory, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.factory = factory;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Fragment fragment = (GalleryFragment) this.owner;
                // The store comes from the factory's target rather than from owner, so the view
                // model lives as long as that target's store.
                ViewModelStore viewModelStore = ((GalleryFragment) ((ProviderFunction) this.factory).target).getViewModelStore();
                // The extras and the scope are still taken from owner.
                CreationExtras defaultViewModelCreationExtras = fragment.getDefaultViewModelCreationExtras();
                Scope scope = AppUtils.getKoinScope(fragment);
                return com.bumptech.glide.CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(GalleryViewModel.class), viewModelStore,
                        defaultViewModelCreationExtras, scope, null);
            }
            case 1: {
                final GalleryPagerFragment galleryPagerFragment = (GalleryPagerFragment) this.owner;
                // factory is passed as the parameters function, so the ImageLoading definition
                // receives whatever it produces.
                return AppUtils.getKoinScope(galleryPagerFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, this.factory);
            }
            case 2: {
                Fragment fragment = (GalleryPagerFragment) this.owner;
                ViewModelStore viewModelStore = ((GalleryPagerFragment) ((ProviderFunction) this.factory).target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = fragment.getDefaultViewModelCreationExtras();
                Scope scope = AppUtils.getKoinScope(fragment);
                return com.bumptech.glide.CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(GalleryPagerViewModel.class), viewModelStore,
                        defaultViewModelCreationExtras, scope, null);
            }
            case 3: {
                final VideoTrimmerFragment videoTrimmerFragment = (VideoTrimmerFragment) this.owner;
                // Here factory must be a VideoCreationValueProvider, while kind 1 passes it uncast
                // and kind 5 as a PreviewProvider.
                final VideoCreationValueProvider videoCreationValueProvider = (VideoCreationValueProvider) this.factory;
                return AppUtils.getKoinScope(videoTrimmerFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, videoCreationValueProvider);
            }
            case 4: {
                Fragment fragment = (VideoTrimmerFragment) this.owner;
                ViewModelStore viewModelStore = ((VideoTrimmerFragment) ((ProviderFunction) this.factory).target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = fragment.getDefaultViewModelCreationExtras();
                Scope scope = AppUtils.getKoinScope(fragment);
                return com.bumptech.glide.CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(TrimmerFragment.class), viewModelStore,
                        defaultViewModelCreationExtras, scope, null);
            }
            case 5: {
                final PreviewFragment previewFragment = (PreviewFragment) this.owner;
                final PreviewProvider previewProvider = (PreviewProvider) this.factory;
                return AppUtils.getKoinScope(previewFragment).get(Reflection.getOrCreateKotlinClass(ImageLoading.class), null, previewProvider);
            }
            // Any kind below 0 or above 5 lands here and resolves a PreviewViewModel, so an
            // unknown kind still works when owner is a PreviewFragment.
            default: {
                Fragment fragment = (PreviewFragment) this.owner;
                ViewModelStore viewModelStore = ((PreviewFragment) ((ProviderFunction) this.factory).target).getViewModelStore();
                CreationExtras defaultViewModelCreationExtras = fragment.getDefaultViewModelCreationExtras();
                Scope scope = AppUtils.getKoinScope(fragment);
                return com.bumptech.glide.CommonHelpers.resolveViewModel(Reflection.getOrCreateKotlinClass(PreviewViewModel.class), viewModelStore,
                        defaultViewModelCreationExtras, scope, null);
            }
        }
    }
}
