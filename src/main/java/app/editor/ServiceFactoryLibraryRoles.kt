/*
 * Turns an integer kind into one building or context-folding role. invoke casts its two untyped
 * arguments to the types that kind expects and passes them to a single private builder. Most kinds
 * take a DiScope and DiParams and build a service, resolving its dependencies through diScope.get
 * by class, sometimes with a StringQualifier. Kinds 7 to 9 and 15 to 18 instead take an
 * accumulator and a coroutine context element, the shape of a fold step. The effect player and
 * resource manager roles pick a full or a fallback implementation by the same license and
 * performance-class test.
 */
package app.editor

// ServiceFactory's kinds 1-12 and 14-28, moved here verbatim: nothing creates them (the Koin modules build app.di2's
// and app.di3's ServiceFactory), and they read areffects, effectsimpl, concurrency.ThreadBoundElement and
// threading.ThreadContextState, which exist nowhere. ServiceFactory keeps the roles that the program creates. This
// file stays out of the build (README, not-compiled.txt).

import app.prirenix.AudioDownloadApi
import app.prirenix.AutoCutManager
import app.prirenix.EffectHolder
import app.prirenix.SessionState
import app.prirenix.TimeUtils
import app.analytics.ExportSuccessEvent
import android.content.Context
import connectivity.ApplicationContextHelper
import areffects.ArEffectsRepository
import areffects.ArEffectsUseCase
import aspects.AspectSource
import app.autocut.AnalyticsTracker
import app.autocut.Resolver
import app.parcel.base.ClipFactory
import clip.ClipSettings
import com.fenriro.sdk.core.effects.r_2
import com.fenriro.sdk.ve.data.EditorAspectSource
import concurrency.ThreadBoundElement
import app.core.EmptyListener
import app.core.FileCache
import kotlinx.coroutines.CoroutineDispatcher
import drafts.DraftsManager
import drafts.SessionCallback
import app.settings.ContextStore
import config.EffectConfig
import effects.EffectPlayerOptions
import effects.EffectsLevel
import effects.EmptyResourceManager
import effects.SimpleEffectPlayerFactory
import app.effects.EffectPlayerFactory
import effectsimpl.EffectsSettings
import effectsimpl.ExternalResourceManager
import effectsimpl.ResourceExtractor
import app.gallery3.SessionDirsFactory
import app.gallery3.SessionDirsProvider
import app.gallery3.UriUtils
import holder.ContextHolder
import app.callback.LicenseController
import org.koin.core.qualifier.StringQualifier
import app.effects7.AspectRatioProvider
import settings.IntSetting
import app.stories.ModuleScreenProvider
import threading.ThreadContextState
import threading.ThreadLocalValueElement
import util.Utils
import app.effects6.EditorVideoScaleType
import kotlin.coroutines.CoroutineContext

/**
 * Being a private top-level object, it makes ServiceFactory reachable only from inside this file.
 */
private object ServiceFactoryLibraryRoles {
/**
 * type chooses the branch of invoke and is fixed at construction, so one instance always plays the
 * same role.
 */
class ServiceFactory(@JvmField val type: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Builds the full EffectPlayerFactory only when the license supports face AR and the
     * performance class's effects level is not EFFECTS_L0_NO_MASK. Otherwise it builds
     * SimpleEffectPlayerFactory.
     */
    private fun createEffectPlayerFactory(diScope: DiScope, diParams: DiParams): Any {
        // The license is read once and serves both the capability test and the face count passed
        // to the full factory.
        val configuration =
            LicenseController.getLicense()
        val contextStore = diScope.get(
            ContextStore::class,
            null,
            null
        ) as ContextStore
        val configProvider = contextStore.performanceClass
        // For an enum constant, === compares identity, which gives the same answer as ==. Either
        // failing condition picks the simple factory. For example, supportsFaceAR true with level
        // EFFECTS_L0_NO_MASK still returns the simple one.
        if (!configuration.supportsFaceAR || configProvider.effectsLevel === EffectsLevel.EFFECTS_L0_NO_MASK) {
            // The simple factory gets the same three scope dependencies as the full one, without a
            // face count or EffectPlayerOptions.
            return SimpleEffectPlayerFactory(
                diScope.get(
                    ClipFactory::class,
                    null,
                    null
                ) as ClipFactory,
                diScope.get(
                    EffectConfig::class,
                    null,
                    null
                ) as EffectConfig,
                diScope.get(
                    AspectRatioProvider::class,
                    null,
                    null
                ) as AspectRatioProvider
            )
        }
        // The full factory also takes maxFaces from the same license object and
        // EffectPlayerOptions resolved from the scope.
        return EffectPlayerFactory(
            diScope.get(
                ClipFactory::class,
                null,
                null
            ) as ClipFactory,
            diScope.get(
                EffectConfig::class,
                null,
                null
            ) as EffectConfig,
            diScope.get(
                AspectRatioProvider::class,
                null,
                null
            ) as AspectRatioProvider,
            configuration.maxFaces,
            diScope.get(
                EffectPlayerOptions::class,
                null,
                null
            ) as EffectPlayerOptions
        )
    }

    /**
     * Each branch casts p1 and p2 unchecked to the types its builder needs. A caller passing the
     * wrong types for a kind fails at the cast, before any builder runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (type) {
            1 -> {
                return createEffectPlayerFactory(p1 as DiScope, p2 as DiParams)
            }
            2 -> {
                return provideDisabledFlag(p1 as DiScope, p2 as DiParams)
            }
            3 -> {
                return provideEmptyList(p1 as DiScope, p2 as DiParams)
            }
            4 -> {
                return createResourceManager(p1 as DiScope, p2 as DiParams)
            }
            5 -> {
                return createEffectsSettings(p1 as DiScope, p2 as DiParams)
            }
            6 -> {
                return provideLicenseText(p1 as DiScope, p2 as DiParams)
            }
            // Kinds 7 and 8 run the same step. CoroutineContext.plus replaces any element already
            // in the context under the same key, rather than adding a second one.
            7 -> {
                return plusElement(
                    p1 as CoroutineContext,
                    p2 as CoroutineContext.Element
                )
            }
            8 -> {
                return plusElement(
                    p1 as CoroutineContext,
                    p2 as CoroutineContext.Element
                )
            }
            // Returns the starting flag untouched, so a fold that uses this step ends with the
            // value it began with.
            9 -> {
                return keepFlag(
                    p1 as Boolean,
                    p2 as CoroutineContext.Element?
                )
            }
            10 -> {
                return createIntSetting(p1 as DiScope, p2 as DiParams)
            }
            11 -> {
                return createArEffectsUseCase(p1 as DiScope, p2 as DiParams)
            }
            12 -> {
                return createSessionCallback(p1 as DiScope, p2 as DiParams)
            }
            14 -> {
                return provideScaleType(p1 as DiScope, p2 as DiParams)
            }
            // Counts every element, bound or not. Folding a three-element context from 0 gives 3.
            15 -> {
                return incrementCount(
                    p1 as Int,
                    p2 as CoroutineContext.Element?
                )
            }
            // The accumulator here is either an Int count or a single bound element, so it stays
            // untyped.
            16 -> {
                return countThreadElements(
                    p1,
                    p2 as CoroutineContext.Element?
                )
            }
            // Keeps the first thread-bound element met in fold order.
            17 -> {
                return findThreadElement(
                    p1 as ThreadBoundElement?,
                    p2 as CoroutineContext.Element?
                )
            }
            // Mutates and returns the same state object, so a fold threads one ThreadContextState
            // through every element.
            18 -> {
                return updateThreadState(p1 as ThreadContextState, p2 as CoroutineContext.Element?)
            }
            19 -> {
                return createAutoCutManager(p1 as DiScope, p2 as DiParams)
            }
            20 -> {
                return createAnalyticsTracker(p1 as DiScope, p2 as DiParams)
            }
            21 -> {
                return createClipSettings(p1 as DiScope, p2 as DiParams)
            }
            22 -> {
                return createEffectHolder(p1 as DiScope, p2 as DiParams)
            }
            23 -> {
                return createSessionDirsFactory(p1 as DiScope, p2 as DiParams)
            }
            24 -> {
                return createEmptyListener(p1 as DiScope, p2 as DiParams)
            }
            25 -> {
                return createFileCache(p1 as DiScope, p2 as DiParams)
            }
            26 -> {
                return createVeData(p1 as DiScope, p2 as DiParams)
            }
            27 -> {
                return createExportSuccessEvent(p1 as DiScope, p2 as DiParams)
            }
            28 -> {
                return createContextHolder(p1 as DiScope, p2 as DiParams)
            }
        }
    }
    private fun provideDisabledFlag(diScope: DiScope, diParams: DiParams): Boolean {
        return false
    }

    private fun provideEmptyList(diScope: DiScope, diParams: DiParams): List<String> {
        return emptyList()
    }

    /**
     * Uses the same test as createEffectPlayerFactory, written the other way round. A given
     * license and device therefore always get either both full implementations or both fallbacks.
     */
    private fun createResourceManager(diScope: DiScope, diParams: DiParams): Any {
        // ContextStore is resolved through Utils.resolve with diParams here, rather than through
        // diScope.get alone.
        val configProvider = (Utils.resolve(
            diScope,
            diParams,
            ContextStore::class.java,
            null,
            null
        ) as ContextStore).performanceClass
        val supportsFaceAR = LicenseController.getLicense().supportsFaceAR
        if (configProvider.effectsLevel != EffectsLevel.EFFECTS_L0_NO_MASK && supportsFaceAR) {
            val context = diScope.get(
                Context::class,
                null,
                null
            ) as Context
            // The license token goes straight to ExternalResourceManager.
            val token = LicenseController.token
            // Both this Boolean and the path list below are looked up by qualifier name. They must
            // be registered under exactly "extractExternalResources" and "externalResourcePaths",
            // separately from any unqualified Boolean or List binding.
            val extractExternalResources = diScope.get(
                Boolean::class,
                StringQualifier("extractExternalResources"),
                null
            ) as Boolean
            // The cast to List<*> leaves the element type unchecked at this point.
            val externalResourcePaths = diScope.get(
                List::class,
                StringQualifier("externalResourcePaths"),
                null
            ) as List<*>
            return ExternalResourceManager(
                context,
                ResourceExtractor(context.assets, context.filesDir, extractExternalResources),
                token,
                externalResourcePaths
            )
        }
        return EmptyResourceManager()
    }

    private fun createEffectsSettings(diScope: DiScope, diParams: DiParams): EffectsSettings {
        return EffectsSettings()
    }

    private fun provideLicenseText(diScope: DiScope, diParams: DiParams): String {
        // A null arCloudUrl becomes an empty string, so this role never yields null.
        return LicenseController.getLicense().arCloudUrl ?: ""
    }

    private fun createIntSetting(diScope: DiScope, diParams: DiParams): IntSetting {
        return IntSetting(31)
    }

    private fun createArEffectsUseCase(diScope: DiScope, diParams: DiParams): ArEffectsUseCase {
        // Only the repository bound under "backendArEffectsRepository" is used; an unqualified
        // ArEffectsRepository binding is ignored.
        return ArEffectsUseCase(
            diScope.get(
                ArEffectsRepository::class,
                StringQualifier("backendArEffectsRepository"),
                null
            ) as ArEffectsRepository
        )
    }

    private fun createSessionCallback(diScope: DiScope, diParams: DiParams): SessionCallback {
        return SessionCallback(diScope.get(
            DraftsManager::class,
            null,
            null
        ) as DraftsManager)
    }

    private fun provideScaleType(diScope: DiScope, diParams: DiParams): EditorVideoScaleType {
        // Always CENTER_INSIDE, whatever the scope or parameters hold.
        return EditorVideoScaleType.CENTER_INSIDE
    }

    private fun incrementCount(count: Int, element: CoroutineContext.Element?): Int {
        return count + 1
    }

    // Counts thread-bound elements; a single element is returned as is instead of a count
    private fun countThreadElements(countOrElement: Any?, element: CoroutineContext.Element?): Any? {
        // Example: starting from 0, the first bound element is returned itself. A second bound
        // element then finds a non-Int accumulator, counts it as 1 and returns 2, and a third
        // returns 3. Elements that are not bound leave the accumulator unchanged.
        if (element is ThreadBoundElement) {
            val count = countOrElement as? Int ?: 1
            return if (count == 0) element else count + 1
        }
        return countOrElement
    }

    private fun findThreadElement(
        found: ThreadBoundElement?,
        element: CoroutineContext.Element?
    ): ThreadBoundElement? {
        // Once found is non-null it comes back unchanged, so every later bound element is ignored.
        return if (found != null) found else (if (element is ThreadBoundElement) element else null)
    }

    // Installs the element's thread-local value and records the previous one for later restore
    private fun updateThreadState(state: ThreadContextState, element: CoroutineContext.Element?): ThreadContextState {
        if (element is ThreadBoundElement) {
            // Any bound element that is not a ThreadLocalValueElement fails this cast.
            val threadLocalElement = element as ThreadLocalValueElement
            val threadLocal = threadLocalElement.threadLocal
            // The previous thread-local value is captured before the new one is set, so the two
            // can later be swapped back.
            val oldValue = threadLocal.get()
            threadLocal.set(threadLocalElement.value)
            // values and elements are written at the same index, pairing each saved value with its
            // element. Both arrays need a slot for every bound element folded in, or the write
            // overflows.
            val index = state.index
            state.values[index] = oldValue
            // index moves forward only for bound elements. After three of them it is 3, with slots
            // 0 to 2 filled.
            state.index = index + 1
            state.elements[index] = element
        }
        return state
    }

    private fun plusElement(coroutineContext: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        return coroutineContext.plus(element)
    }

    private fun keepFlag(flag: Boolean, element: CoroutineContext.Element?): Boolean {
        return flag
    }

    private fun createAutoCutManager(diScope: DiScope, diParams: DiParams): AutoCutManager {
        // The session's primary value is cast to AudioDownloadApi, so building fails if
        // SessionState holds anything else there.
        return AutoCutManager(
            ApplicationContextHelper.getContext(diScope),
            (diScope.get(
                SessionState::class,
                null,
                null
            ) as SessionState).primary.value as AudioDownloadApi,
            diScope.get(
                AnalyticsTracker::class,
                null,
                null
            ) as AnalyticsTracker,
            diScope.get(
                Resolver::class,
                null,
                null
            ) as Resolver
        )
    }

    private fun createAnalyticsTracker(diScope: DiScope, diParams: DiParams): AnalyticsTracker {
        return AnalyticsTracker()
    }

    private fun createClipSettings(diScope: DiScope, diParams: DiParams): ClipSettings {
        return ClipSettings()
    }

    private fun createEffectHolder(diScope: DiScope, diParams: DiParams): EffectHolder {
        // EffectHolder takes an AutoCutManager from the scope, so resolving it also resolves
        // whatever that manager binding needs.
        return EffectHolder(
            diScope.get(
                r_2::class,
                null,
                null
            ) as r_2,
            diScope.get(
                TimeUtils::class,
                null,
                null
            ) as TimeUtils,
            diScope.get(
                AutoCutManager::class,
                null,
                null
            ) as AutoCutManager
        )
    }

    private fun createSessionDirsFactory(diScope: DiScope, diParams: DiParams): SessionDirsFactory {
        // Built from the application context, not the scope's own Context binding, together with
        // UriUtils.
        return SessionDirsFactory(
            ApplicationContextHelper.getContext(diScope),
            diScope.get(
                UriUtils::class,
                null,
                null
            ) as UriUtils
        )
    }

    private fun createEmptyListener(diScope: DiScope, diParams: DiParams): EmptyListener {
        diScope.get(
            SessionDirsProvider::class,
            null,
            null
        ) as SessionDirsProvider
        return EmptyListener()
    }

    private fun createFileCache(diScope: DiScope, diParams: DiParams): FileCache {
        // FileCache is built around the scope's SessionDirsProvider.
        return FileCache(
            diScope.get(
                SessionDirsProvider::class,
                null,
                null
            ) as SessionDirsProvider
        )
    }

    private fun createVeData(diScope: DiScope, diParams: DiParams): EditorAspectSource {
        return EditorAspectSource()
    }

    private fun createExportSuccessEvent(diScope: DiScope, diParams: DiParams): ExportSuccessEvent {
        return ExportSuccessEvent(diScope.get(
            AspectSource::class,
            null,
            null
        ) as AspectSource)
    }

    private fun createContextHolder(diScope: DiScope, diParams: DiParams): ContextHolder {
        // Wraps the application context obtained through ApplicationContextHelper.
        return ContextHolder(ApplicationContextHelper.getContext(
            diScope
        ))
    }

}
}
