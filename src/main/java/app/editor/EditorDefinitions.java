package app.editor;

import android.content.Context;

import analytics.DeviceParamsProvider;
import app.autocut.AnalyticsTracker;
import app.autocut.Resolver;
import app.callback.License;
import app.callback.LicenseController;
import app.components.Initializable;
import app.core.EmptyListener;
import app.core.FileCache;
import app.effects.EffectPlayerFactory;
import app.effects.EglCore;
import app.effects.FarResourceManager;
import app.effects7.AspectRatioProvider;
import app.gallery3.SessionDirsFactory;
import app.gallery3.SessionDirsProvider;
import app.gallery3.UriUtils;
import app.media.FfmpegExecutor;
import app.parcel.base.ClipFactory;
import app.prirenix.AudioDownloadApi;
import app.prirenix.AutoCutManager;
import app.prirenix.EffectHolder;
import app.prirenix.TimeUtils;
import app.settings.ContextStore;
import app.value.StringValue;
import com.fenriro.sdk.core.effects.r_2;
import config.EffectConfig;
import connectivity.ApplicationContextHelper;
import effects.EffectsLevel;
import effects.EmptyResourceManager;
import effects.SimpleEffectPlayerFactory;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * The editor's definitions in the player and core modules (LambdaDispatcher): each kind builds the
 * bean that its BeanDefinition registers, from the scope's other beans. The player module's kinds
 * 1 to 4 and 6 are the values of app.editor.ServiceFactory's same kinds: the face-AR effect player
 * factory, the external resources' extract flag and paths, the effect SDK's resource manager and
 * the AR effects' cloud URL from the licence.
 */
public final class EditorDefinitions implements Function2 {
    public final int kind;

    public EditorDefinitions(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scopeArg, Object paramsArg) {
        Scope scope = (Scope) scopeArg;
        ParametersHolder params = (ParametersHolder) paramsArg;
        scope.getClass();
        params.getClass();
        switch (kind) {
            case 1:
                return faceArAvailable(scope)
                    ? new EffectPlayerFactory(
                        (ClipFactory) scope.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null),
                        (EffectConfig) scope.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null),
                        (AspectRatioProvider) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null),
                        LicenseController.getLicense().getMaxFaces(),
                        (Initializable) scope.get(Reflection.getOrCreateKotlinClass(Initializable.class), null, null))
                    : new SimpleEffectPlayerFactory(
                        (ClipFactory) scope.get(Reflection.getOrCreateKotlinClass(ClipFactory.class), null, null),
                        (EffectConfig) scope.get(Reflection.getOrCreateKotlinClass(EffectConfig.class), null, null),
                        (AspectRatioProvider) scope.get(Reflection.getOrCreateKotlinClass(AspectRatioProvider.class), null, null));
            case 2:
                // The resources are not extracted again from outside the assets.
                return Boolean.FALSE;
            case 3:
                // No external resource paths beside the SDK's own.
                return Collections.emptyList();
            case 4: {
                // The same condition as kind 1: without face AR there are no SDK resources to prepare.
                if (!faceArAvailable(scope)) {
                    return new EmptyResourceManager();
                }
                Context context = ApplicationContextHelper.androidContext(scope);
                boolean extract = (Boolean) scope.get(Reflection.getOrCreateKotlinClass(Boolean.class), new StringValue("extractExternalResources"), null);
                List<String> paths = (List<String>) scope.get(Reflection.getOrCreateKotlinClass(List.class), new StringValue("externalResourcePaths"), null);
                return new FarResourceManager(context, new EglCore(context.getAssets(), context.getFilesDir(), extract), LicenseController.INSTANCE.getToken(), paths);
            }
            case 6: {
                // A licence without an AR cloud gives an empty address.
                String url = LicenseController.getLicense().getArCloudUrl();
                return url == null ? "" : url;
            }
            case 5:
            case 21:
                // The AI clipping engine (a stand-in for the native one).
                return new r_2();
            case 19: {
                Context context = ApplicationContextHelper.androidContext(scope);
                AutoCutManager manager = new AutoCutManager(context,
                    (AudioDownloadApi) scope.get(Reflection.getOrCreateKotlinClass(AudioDownloadApi.class), null, null),
                    (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null),
                    (Resolver) scope.get(Reflection.getOrCreateKotlinClass(Resolver.class), null, null));
                manager.setArchiveUrl((String) scope.get(Reflection.getOrCreateKotlinClass(String.class), new StringValue("autoCutArchiveUrl"), null));
                return manager;
            }
            case 20:
                return new AnalyticsTracker();
            case 22:
                return new EffectHolder(
                    (r_2) scope.get(Reflection.getOrCreateKotlinClass(r_2.class), null, null),
                    (TimeUtils) scope.get(Reflection.getOrCreateKotlinClass(TimeUtils.class), null, null),
                    (AutoCutManager) scope.get(Reflection.getOrCreateKotlinClass(AutoCutManager.class), null, null));
            case 23:
                return new SessionDirsFactory(ApplicationContextHelper.androidContext(scope),
                    (UriUtils) scope.get(Reflection.getOrCreateKotlinClass(UriUtils.class), null, null));
            case 24:
                // AppConfig declares no members; EmptyListener is its plain implementation.
                return new EmptyListener();
            case 25:
                return new FileCache((SessionDirsProvider) scope.get(Reflection.getOrCreateKotlinClass(SessionDirsProvider.class), null, null));
            case 26:
                // The video editor's aspects (AspectSource).
                return new com.fenriro.sdk.ve.data.EditorAspectSource();
            case 27:
                // The analytics events' mapper: event params plus the OS and SDK versions.
                return new DeviceParamsProvider();
            case 28:
                return new FfmpegExecutor(ApplicationContextHelper.androidContext(scope));
            case 29:
                // The dispatcher qualified "ioDispatcher": the app's IO pool.
                return dispatchers.AppDispatchers.provider.ioDispatcher;
            default:
                throw new IllegalStateException("EditorDefinitions has no definition of kind " + kind);
        }
    }

    /** Face AR runs when the licence has it and the device's effects level allows masks. */
    private static boolean faceArAvailable(Scope scope) {
        License license = LicenseController.getLicense();
        ContextStore contextStore = (ContextStore) scope.get(Reflection.getOrCreateKotlinClass(ContextStore.class), null, null);
        return license.getSupportsFaceAR() && contextStore.performanceClass.getEffectsLevel() != EffectsLevel.EFFECTS_L0_NO_MASK;
    }
}
