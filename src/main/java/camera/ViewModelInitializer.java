/*
 * Resolves the CameraViewModel when invoked. It takes the ViewModelStore and default creation
 * extras of the host's activity, so the view model lives in the activity's store rather than the
 * fragment's. It then hands these, together with the owner's Koin scope and the qualifier thunk,
 * to resolveViewModel.
 */
package camera;

import org.koin.core.scope.Scope;

import app.util3.AppUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ViewModelInitializer implements Function0 {
    public final CameraFragment owner;
    public final ArgumentThunk qualifier;
    public final ServiceLookupFunction host;

    public ViewModelInitializer(CameraFragment cameraFragment, ServiceLookupFunction serviceLookupFunction, ArgumentThunk renderBlock) {
        this.owner = cameraFragment;
        this.host = serviceLookupFunction;
        this.qualifier = renderBlock;
    }

    @Override
    public final Object invoke() {
        // Store and creation extras come from host.owner.requireActivity(), while the Koin scope comes from
        // owner; the two owners can differ.
        androidx.fragment.app.FragmentActivity activity = this.host.owner.requireActivity();
        // requireActivity() throws IllegalStateException if the host fragment is not attached, so
        // invoke must run only after attach.
        androidx.lifecycle.ViewModelStore viewModelStore = activity.getViewModelStore();
        androidx.lifecycle.viewmodel.CreationExtras defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
        Scope koinScope = AppUtils.getKoinScope(this.owner);
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(CameraViewModel.class);
        return com.bumptech.glide.CommonHelpers.resolveViewModel(orCreateKotlinClass, viewModelStore, defaultViewModelCreationExtras, koinScope, this.qualifier);
    }
}
