package app.editor;

import android.content.Context;

import analytics.DeviceParamsProvider;
import app.autocut.AnalyticsTracker;
import app.autocut.Resolver;
import app.core.EmptyListener;
import app.core.FileCache;
import app.gallery3.SessionDirsFactory;
import app.gallery3.SessionDirsProvider;
import app.gallery3.UriUtils;
import app.media.FfmpegExecutor;
import app.prirenix.AudioDownloadApi;
import app.prirenix.AutoCutManager;
import app.prirenix.EffectHolder;
import app.prirenix.TimeUtils;
import com.fenriro.sdk.core.effects.r_2;
import connectivity.ApplicationContextHelper;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * The editor's definitions in the player and core modules (LambdaDispatcher): each kind builds the
 * bean that its BeanDefinition registers, from the scope's other beans. Kinds 1 to 4 and 6 (the
 * effect player factory, the external resources' extract flag and paths, the player service and the
 * AR effects' cloud URL) are not written: their values show nowhere in the code.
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
            case 5:
            case 21:
                // The AI clipping engine (a stand-in for the native one).
                return new r_2();
            case 19: {
                Context context = ApplicationContextHelper.androidContext(scope);
                return new AutoCutManager(context,
                    (AudioDownloadApi) scope.get(Reflection.getOrCreateKotlinClass(AudioDownloadApi.class), null, null),
                    (AnalyticsTracker) scope.get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null),
                    (Resolver) scope.get(Reflection.getOrCreateKotlinClass(Resolver.class), null, null));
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
                return new com.fenriro.sdk.ve.data.a_2();
            case 27:
                // The analytics events' mapper: event params plus the OS and SDK versions.
                return new DeviceParamsProvider();
            case 28:
                return new FfmpegExecutor(ApplicationContextHelper.androidContext(scope));
            default:
                throw new IllegalStateException("EditorDefinitions has no definition of kind " + kind);
        }
    }
}
