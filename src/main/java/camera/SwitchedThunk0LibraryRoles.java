/*
 * Runs one of many unrelated small jobs chosen by the kind i, each on the single object that the
 * thunk carries. The jobs read a dialog's or fragment's arguments, build a colour adapter, wrap a
 * database in a store, collect certificates, configure an HTTP client into an API service, send a
 * control frame, or unregister a network callback. Every branch first casts object to the type its
 * kind expects, so a mismatched kind and object fails with a ClassCastException before any work.
 * Branches that act only for their effect return Unit; the others return the value they build or
 * read.
 */
package camera;

// SwitchedThunk0's kinds 0, 3, 5-8, 10-14, 17, 18, 21-23, 27, 28 and the last branch, moved here verbatim: nothing
// creates them, and they read api.ApiService, converter.JsonConverterFactory, http2.MultiplexedConnection,
// httputil.Durations, resolution.CameraResolutionProvider and rest.RestAdapterBuilder, which exist nowhere.
// SwitchedThunk0 keeps the roles that the program creates. This file stays out of the build (README,
// not-compiled.txt).

import android.app.Activity;
import android.os.Parcelable;
import android.util.Size;
import androidx.fragment.app.o0_2;
import androidx.lifecycle.q1_2;
import api.ApiService;
import app.camera.ar.PipHelper;
import app.camera.reset.CameraResetDialog;
import app.camera.reset.ResetDialogParams;
import app.torridex.EditorSessionV2;
import app.torridex.SerializableEditorEffects;
import app.core2.ActionDispatcher;
import app.di.EffectStore;
import app.dialog.AlertDialogFragment;
import app.dialog.AlertDialogParams;
import app.editor.ui.CaptionsColorAdapter;
import app.editor7.DrawBottomSheetFragment;
import app.editor7.VideoPreviewFragment;
import app.editor9.LoadingType;
import app.effects7.AspectRatioProvider2;
import app.files.NetworkModule;
import app.flow.CallbackAdapter;
import app.gallery3.ArEffectHelper;
import app.loading.LoadingDialogFragment;
import app.media.MediaSupport;
import app.ui.binding2.TextEditorBinding2;
import audio.GarneRexCompanion;
import checks.Checks;
import converter.JsonConverterFactory;
import editor2.EditorViewModelFactory;
import editor2.TemplatePreviewFragment;
import okhttp3.OkHttpClient;
import http.TlsSession;
import http2.ConnectionError;
import http2.MultiplexedConnection;
import httputil.Durations;
import network.NetworkAvailabilityInterceptor;
import providers.CoroutineDispatcherProvider;
import resolution.CameraResolutionProvider;
import rest.RestAdapterBuilder;
import text.Strings;
import com.fenriro.sdk.arcloud.data.source.local.EffectsDatabase_Impl;
import com.fenriro.sdk.veui.data.templates.Template;
import java.io.IOException;
import java.io.Serializable;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

final class SwitchedThunk0LibraryRoles {
public final class SwitchedThunk0 implements Function0
{
    /**
     * The result type differs per kind, so each caller must cast the returned Object to what its
     * own kind yields.
     */
    public final Object invoke()
    {
        switch (i)
        {
            case 0:
            {
                CameraLayoutsDialog dialog = (CameraLayoutsDialog)object;
                SessionFactory companion = CameraLayoutsDialog.companion;
                Serializable value = null;
                // Reads the modes under EXTRA_MODES; missing arguments, a missing key or a value
                // that is not a List all end in an empty list, so this kind never returns null.
                Bundle arguments = dialog.y;
                if (arguments != null)
                {
                    value = arguments.getSerializable("EXTRA_MODES");
                }

                List list = null;
                if (value instanceof List)
                {
                    list = (List)value;
                }
                if (list == null)
                {
                    list = CollectionsKt.emptyList();
                }
                return list;
            }
            case 3:
            {
                DrawBottomSheetFragment drawFragment = (DrawBottomSheetFragment)object;
                EditorFragmentFactory companion = DrawBottomSheetFragment.Companion;
                // The margin dimension is truncated to whole pixels by the int cast, for example
                // 12.7 becomes 12.
                CaptionsColorAdapter captionsColorAdapter = new CaptionsColorAdapter((int)drawFragment.J().getDimension(R.dimen.draw_colors_margin), new CallbackAdapter(drawFragment, 8));
                List list = DrawBottomSheetFragment.colors;
                captionsColorAdapter.setColors(list);
                // The first palette colour becomes both the drawing colour and the adapter's
                // selection, so the two agree when the sheet opens; an empty colors list makes
                // first throw.
                int colorFirst = ((Number)CollectionsKt.first(list)).intValue();
                drawFragment.setDrawColor(drawFragment.resolveColor(colorFirst));
                captionsColorAdapter.selectColor(colorFirst);
                return captionsColorAdapter;
            }
            case 5:
            {
                o0_2 bottomSheetDialog = (o0_2)object;
                bottomSheetDialog.h();
                return Unit.INSTANCE;
            }
            case 6:
            {
                ActionDispatcher dispatch = (ActionDispatcher)object;
                View view = ((TextEditorBinding2)dispatch.primary).root;
                Context context = view.getContext();
                // getClass() serves only as a null check, so a view without a context fails here
                // rather than inside getResources.
                context.getClass();
                float dimension = context.getResources().getDimension(R.dimen.editor_text_background_padding);
                return Float.valueOf(dimension);
            }
            case 7:
            {
                VideoPreviewFragment videoPreviewFragment = (VideoPreviewFragment)object;
                EditorFragmentFactory companion = VideoPreviewFragment.companion;
                // The fragment's o0() value is the only injected parameter, and the second holder
                // argument is null.
                return new ParametersHolder(ArraysKt.toMutableList(new Object[]{videoPreviewFragment.o0()}), null);
            }
            case 8:
            {
                CameraResetDialog cameraResetDialog = (CameraResetDialog)object;
                GarneRexCompanion garneRexCompanion = CameraResetDialog.Companion;
                // The reset params are required under EXTRA_ALERT_PARAMS; when they are absent the
                // branch goes to Checks.throwIllegalArgumentMessage with the 'must be set' message
                // instead of returning.
                Parcelable parcelable2 = cameraResetDialog.n0().getParcelable("EXTRA_ALERT_PARAMS");
                if (parcelable2 != null)
                {
                    obj = (ResetDialogParams)parcelable2;
                }
                else
                {
                    Checks.throwIllegalArgumentMessage("'parcelable' data must be set!");
                }
                return obj;
            }
            case 10:
                // Kinds 10 and 11 hand back the object itself; the cast is their only check.
                return (SerializableEditorEffects)object;
            case 11:
                return (EditorSessionV2)object;
            case 12:
            {
                Iterable iterable = ((TlsSession)object).peerCertificates();
                // Every peer certificate is cast to X509Certificate, so a certificate of any other
                // type stops the conversion with a ClassCastException.
                ArrayList arrayList = new ArrayList(CollectionsKt.j(iterable));
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext())
                {
                    Certificate certificate = (Certificate)iterator.next();
                    certificate.getClass();
                    arrayList.add((X509Certificate)certificate);
                }
                return arrayList;
            }
            case 13:
            {
                EffectsDatabase_Impl effectsDatabase_Impl = (EffectsDatabase_Impl)object;
                // Each invoke wraps the effects database in a new EffectStore, so repeated calls
                // give separate stores.
                return new EffectStore(effectsDatabase_Impl);
            }
            case 14:
            {
                LoadingDialogFragment loadingDialogFragment = (LoadingDialogFragment)object;
                MediaSupport companion = LoadingDialogFragment.COMPANION;
                // The loading type is required under PARAM_LOADING_TYPE_KEY; getClass() fails on a
                // null value before the cast.
                Serializable serializable = loadingDialogFragment.n0().getSerializable("PARAM_LOADING_TYPE_KEY");
                serializable.getClass();
                return (LoadingType)serializable;
            }
            case 17:
            {
                CoroutineDispatcherProvider coroutineDispatcherProvider = (CoroutineDispatcherProvider)object;
                RestAdapterBuilder builder = new RestAdapterBuilder(10);
                OkHttpClient.Builder client = new OkHttpClient().newBuilder();
                // The interceptor is taken from the provider's instance field and added before the
                // timeouts are set. Connect, read and write timeouts are all 30 seconds, with read
                // and write stored through Durations.toMillis.
                NetworkAvailabilityInterceptor interceptor = (NetworkAvailabilityInterceptor)coroutineDispatcherProvider.instance;
                client.interceptors.add(interceptor);
                TimeUnit unit = TimeUnit.SECONDS;
                client.connectTimeout(30L, unit);
                client.readTimeout = Durations.toMillis(30L, unit);
                client.writeTimeout = Durations.toMillis(30L, unit);
                builder.client = new OkHttpClient(client);
                String baseUrl = "http://localhost/";
                // All requests of the ApiService built below share this fixed base URL and go
                // through the JSON converter factory added next.
                builder.baseUrl(baseUrl);
                JsonConverterFactory converterFactory = JsonConverterFactory.create();
                builder.addConverterFactory(converterFactory);
                ApiService api = (ApiService)builder.build().create(ApiService.class);
                return api;
            }
            case 18:
            {
                CameraResolutionProvider resolutionProvider = (CameraResolutionProvider)object;
                // Selects the resolution for the configured camera facing and the aspect ratio
                // that AspectRatioProvider2 creates, and returns it wrapped in q_2.
                Size deviceOptimalCameraResolution = resolutionProvider.resolutionSelector.selectResolution(resolutionProvider.cameraSettings.config.cameraFacing, ((AspectRatioProvider2)resolutionProvider.aspectRatioProvider).createAspectRatio());
                return new com.fenriro.sdk.core.effects.q_2(deviceOptimalCameraResolution);
            }
            case 21:
            {
                MultiplexedConnection connection = (MultiplexedConnection)object;
                connection.getClass();
                try
                {
                    // An IOException from this control frame is not rethrown; it fails the whole
                    // connection, with PROTOCOL_ERROR given for both codes and the exception
                    // passed along.
                    connection.writer.writeControlFrame(2, 0, false);
                }
                catch (IOException e6)
                {
                    ConnectionError error = ConnectionError.PROTOCOL_ERROR;
                    connection.failConnection(error, error, e6);
                }
                return Unit.INSTANCE;
            }
            case 22:
            {
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment)object;
                ArEffectHelper companion = AlertDialogFragment.Companion;
                // Applies the same required-parcelable rule as kind 8, here for AlertDialogParams.
                Parcelable parcelable4 = alertDialogFragment.n0().getParcelable("EXTRA_ALERT_PARAMS");
                if (parcelable4 != null)
                {
                    obj = (AlertDialogParams)parcelable4;
                }
                else
                {
                    Checks.throwIllegalArgumentMessage("'parcelable' data must be set!");
                }
                return obj;
            }
            case 23:
            {
                q1_2 helper = (q1_2)object;
                Context primary = (Activity)helper.v;
                // Uses the activity when the helper holds one and otherwise falls back to u as a
                // Context. The result is the package name plus the suffix, for example
                // com.example.app becomes com.example.app.flutter.share_provider.
                String packageName = (primary == null ? (Context)helper.u : primary).getPackageName();
                String str = ".flutter.share_provider";
                return Strings.concat(packageName, str);
            }
            case 27:
            {
                o0_2 bottomSheetDialog2 = (o0_2)object;
                // Kind 27 calls i() on the same dialog type on which kind 5 calls h().
                bottomSheetDialog2.i();
                return Unit.INSTANCE;
            }
            case 28:
            {
                TemplatePreviewFragment templatePreviewFragment = (TemplatePreviewFragment)object;
                PipHelper pipHelper = TemplatePreviewFragment.helper;
                Template template = null;
                Bundle arguments7 = templatePreviewFragment.y;
                if (arguments7 != null)
                {
                    // The template comes from argTemplate; both missing arguments and a missing
                    // template end in the 'Required value was null.' check.
                    template = (Template)arguments7.getParcelable("argTemplate");
                }

                if (template != null)
                {
                    obj = template;
                }
                else
                {
                    Checks.throwIllegalArgumentMessage("Required value was null.");
                }
                return obj;
            }
            default:
            {
                // Every kind not matched above lands here and unregisters the settings' network
                // callback. ConnectivityManager throws if that callback is no longer registered,
                // so a second call fails.
                NetworkModule networkModule = ((EditorViewModelFactory)object).settings;
                networkModule.connectivityManager.unregisterNetworkCallback(networkModule.networkCallback);
                return Unit.INSTANCE;
            }
        }
    }
}
}
