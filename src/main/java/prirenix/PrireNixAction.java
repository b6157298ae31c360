/*
 * Groups several fragment-bound zero-argument actions behind one Function0, chosen by type. Type 0
 * builds the theme adapter, type 1 the Koin parameters, and type 2 shows the AI clipping retry
 * dialog, whose three callbacks are new instances of this class with types 3, 4 and 5. Type 3
 * retries the last theme, while type 4 and any higher type decline the retry.
 */
package prirenix;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;

import java.lang.ref.WeakReference;

import app.prirenix.ClippingTheme;
import kotlinx.coroutines.CoroutineScope;
import org.koin.core.parameter.ParametersHolder;
import app.dialog.AlertDialogHelper;
import app.editor9.CaptionsDialogType;
import app.flow.CallbackAdapter;
import alvezo.PrireNixManager;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

public final class PrireNixAction implements Function0 {
    public final int type;
    public final PrireNixFragment fragment;

    public PrireNixAction(PrireNixFragment prireNixFragment, int type) {
        this.type = type;
        this.fragment = prireNixFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        PrireNixFragment prireNixFragment = this.fragment;
        switch (this.type) {
            case 0:
                // The adapter's callback is a function reference to applyTheme on the fragment's
                // view model, so a theme picked in the list goes straight there. Its second
                // argument is the ImageLoading from musicEffectProvider, the same loader the state
                // collector uses.
                return new AutoCutThemeAdapter(new CallbackAdapter(1, prireNixFragment.getViewModel(), PrireNixViewModel.class, "applyTheme", "applyTheme(Lcom/fenriro/sdk/ve/data/prirenix/PrireNixTheme;)V", 0, 5), prireNixFragment.musicEffectProvider.getValue());
            case 1:
                // The fragment is the only injection parameter, wrapped in a mutable list.
                return new ParametersHolder(ArraysKt.toMutableList(new Object[]{prireNixFragment}), null);
            case 2:
                AlertDialogHelper alertDialogHelper = prireNixFragment.getViewModel().dialogHelper;
                WeakReference weakReference = new WeakReference(prireNixFragment.getContext());
                FragmentManager manager = prireNixFragment.getChildFragmentManager();
                manager.getClass();
                alertDialogHelper.getClass();
                // The dialog gets the context through a weak reference and is shown on the child
                // fragment manager.
                AlertDialogHelper.show(weakReference, manager, CaptionsDialogType.TRY_AGAIN_AI_CLIPPING, new PrireNixAction(prireNixFragment, 3), new PrireNixAction(prireNixFragment, 4), new PrireNixAction(prireNixFragment, 5));
                return Unit.INSTANCE;
            case 3:
                PrireNixViewModel viewModel = prireNixFragment.getViewModel();
                PrireNixManager prireNixManager = viewModel.prireNixManager;
                CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                prireNixManager.getClass();
                ClippingTheme clippingTheme = prireNixManager.lastTheme;
                Log.d("PrireNixManager", "Retry previous theme = " + (clippingTheme != null ? clippingTheme.cacheKey() : null));
                ClippingTheme clippingTheme2 = prireNixManager.lastTheme;
                // With no remembered theme, the retry only logs null. Otherwise the theme is
                // applied again in the view model's scope with the flag set to true.
                if (clippingTheme2 != null) {
                    prireNixManager.applyTheme(scope, clippingTheme2, true);
                }
                return Unit.INSTANCE;
            case 4:
                prireNixFragment.getViewModel().onRetryDeclined();
                return Unit.INSTANCE;
            default:
                prireNixFragment.getViewModel().onRetryDeclined();
                return Unit.INSTANCE;
        }
    }
}
