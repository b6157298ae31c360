/*
 * One Function1 class serves the templates list, picked by kind. Kind 0 forwards a back press to
 * the host activity, kind 1 launches a view-model task on the IO dispatcher, and any other kind
 * handles a tapped Template. A tapped template is first sent as an action. When online it then
 * opens TemplatePreviewFragment; offline, it stores the template in the view model's progress
 * state, registers a network callback and builds a snackbar.
 */
package editor2;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.SharedSuspendLambda;

import app.analytics.TemplatesAction;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.files.NetworkModule;

import app.ui.AppUi;

import coroutines.CoroutineLauncher;

import connectivity.ApplicationContextHelper;

import com.fenriro.sdk.ve.flow.VideoCreationActivity;
import com.fenriro.sdk.veui.data.templates.Template;

import com.bumptech.glide.CommonHelpers;

import com.circliva.circliva.R;

import dispatchers.AppDispatchers;

import dispatchers.DispatcherSet;

import kotlinx.coroutines.CoroutineScope;

import com.google.android.material.snackbar.Snackbar;

import templates.TemplatesListCompanion;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TemplateActionHandler implements Function1 {
    public final int kind;
    public final TemplatesListFragment fragment;

    public TemplateActionHandler(TemplatesListFragment fragment, int id) {
        this.kind = id;
        this.fragment = fragment;
    }

    /**
     * A tapped row of the templates list (AutoCutAdapter's template cell): its template goes to the
     * tapped-template branch below.
     */
    public final void onTemplateClick(TemplateCell cell) {
        // Goes through invoke, so the template branch runs only for a handler whose kind is
        // neither 0 nor 1; those kinds would cast the item to View.
        invoke(cell.item);
    }

    @Override
    public final Object invoke(Object block) {
        switch (this.kind) {
            case 0: {
                Fragment fragment = this.fragment;
                // The clicked view is only null-checked; nothing in this branch depends on which
                // view was clicked.
                View view = (View) block;
                TemplatesListCompanion companion = TemplatesListFragment.companion;
                view.getClass();

                // getActivity() is null when the fragment has no host activity; the back press is then
                // skipped.
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
                    if (dispatcher != null) {
                        dispatcher.onBackPressed();
                    }
                }

                return Unit.INSTANCE;
            }
            case 1: {
                TemplatesListFragment listFragment = this.fragment;
                View view = (View) block;
                TemplatesListCompanion companion = TemplatesListFragment.companion;

                view.getClass();

                EditorViewModelFactory viewModel = listFragment.getViewModel();
                viewModel.getClass();

                CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                DispatcherSet provider = AppDispatchers.provider;
                // A SharedSuspendLambda of kind 15 over the view model, launched in the view
                // model's scope so it ends when that scope is cancelled.
                SharedSuspendLambda task = new SharedSuspendLambda(null, viewModel, 15);

                CoroutineLauncher.launch(scope, provider.ioDispatcher, null, task, 2);

                return Unit.INSTANCE;
            }
            default: {
                TemplatesListFragment fragment = this.fragment;
                Template template = (Template) block;
                TemplatesListCompanion companion = TemplatesListFragment.companion;

                // Throws NullPointerException for a null template before anything is sent.
                template.getClass();

                Objects.toString(template);

                EditorViewModelFactory viewModel = fragment.getViewModel();
                viewModel.getClass();

                // The action with the template's name goes out before the network check, so it is
                // sent whether or not the preview opens.
                TemplatesAction action = new TemplatesAction(template.getName());
                viewModel.sendAction(action);

                NetworkModule settings = viewModel.settings;
                ConnectivityManager manager = settings.connectivityManager;

                // Online means the active network exists and reports NET_CAPABILITY_INTERNET.
                // Either value being null counts as offline.
                Network network = manager.getActiveNetwork();
                boolean online = false;
                if (network != null) {
                    NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                    if (capabilities != null) {
                        online = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    }
                }

                if (!online) {
                    // Registers the view model's network callback with the connectivity manager,
                    // so later changes to the default network reach it.
                    manager.registerDefaultNetworkCallback(settings.networkCallback);

                    MutableStateFlow state = viewModel.progress;
                    Object current;
                    // Retries read and compareAndSet until no other writer changed the state in
                    // between, so a concurrent update is not overwritten.
                    do {
                        current = state.getValue();
                    } while (!state.compareAndSet(current, ((UiState) current).withSelectedTemplate(template)));

                    // The snackbar anchors to the list's binding root, and its text is the
                    // no-internet string resource.
                    ConstraintLayout anchor = fragment.getBinding().root;

                    String message = fragment.getString(R.string.err_template_no_internet);
                    message.getClass();

                    Snackbar snackbar = AppUi.createSnackbar(anchor, message);
                    MediaInfo retryCallback = new MediaInfo(fragment);

                    snackbar.addCallback(retryCallback);
                } else {
                    OnTemplateListReadyCallback callback = fragment.callback;
                    // With no callback set, an online tap does nothing beyond the action already
                    // sent.
                    if (callback != null) {
                        // The callback is taken to be the VideoCreationActivity; any other
                        // implementation throws ClassCastException here.
                        FragmentManager fragmentManager = ((VideoCreationActivity) callback).getSupportFragmentManager();
                        fragmentManager.getClass();

                        TemplatePreviewFragment.companion.getClass();
                        TemplatePreviewFragment preview = new TemplatePreviewFragment();
                        // The template travels in the preview's arguments as a one-pair bundle
                        // under the key "argTemplate".
                        preview.setArguments(ApplicationContextHelper.toBundle(TuplesKt.to("argTemplate", template)));

                        // Replaces whatever fragment is in videoCreationFragmentContainer, tagging
                        // the new one "TemplatePreviewFragment".
                        CommonHelpers.replaceFragment(fragmentManager, preview, "TemplatePreviewFragment", R.id.videoCreationFragmentContainer, false);
                    }
                }

                return Unit.INSTANCE;
            }
        }
    }
}
