package app.editor6

import app.torridex.SessionEditor
import app.torridex.TimelineEffect
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import java.io.File

// The session store as the editor reads it: SessionEditor, the one TimelineEffect that the program makes (DI's
// session module; EditorSessionProvider casts its source alike). The aspect the session was saved with, or null.
internal fun TimelineEffect.aspectSettings(): AspectSettings? = (this as SessionEditor).loadAspectSettings()

// The folder that holds the object effects' files: the session folder, where FileCache writes each one as
// "<uuid>.<format>" (EditorUtils.toSerializableObjectEffect).
internal fun TimelineEffect.objectEffectsDir(): File = (this as SessionEditor).getSessionDir()

// The app's video settings as the view model reads them (appConfig.video.resolution): DI hands it the working
// resolution's config (config.EffectConfig, DefinitionFactory's eleventh argument), which holds them itself.
internal val config.EffectConfig.video: config.EffectConfig get() = this

// The effects as ProjectLoadLambda serializes them for the session (EditorUtils.toSerializableTimedFiltered takes the
// whole store and keeps the timed ones): the repository's effect store.
internal val app.editor9.EditorEffectsRepository.timedFilters: effects2.Effects get() = effectStore

// The effects that the session stores now (the effects store's settings, which the editor's start restores, and into
// which the object effects' editors save theirs): ProjectLoadLambda keeps their object effects unless their count
// matches the editor's current ones.
internal val EditorV1ViewModel.clipCounter: app.torridex.SerializableEditorEffects? get() = effectsController.settings

internal val app.torridex.SerializableEditorEffects.objectEffects: List<android.os.Parcelable> get() = objects

// Where the object effects' images are written as they are serialized (EditorUtils.toSerializableObjectEffects):
// the view model's file cache, the session folder.
internal val EditorV1ViewModel.objectEffectsConfig: app.core.FileCache get() = fileCache

// The object effects as ProjectLoadLambda reads them back from their live data (a set of ObjectEffect, read as any
// set), serialized as EditorUtils serializes a typed one.
internal fun app.decoder.EditorUtils.Companion.toSerializableObjectEffects(effects: Set<Any?>, fileCache: app.core.FileCache) =
    toSerializableObjectEffects(effects.map { it as effects3.ObjectEffect }, fileCache)

// The colour filter the editor applies: the AR controller's selected effect among its colour filters (type 1000), the
// default one when none is; ProjectLoadLambda stores its name as the session's colour effect, which SyncEffectsLambda
// hands back by title (colorV1).
internal val app.gallery3.EffectsViewModel.colorFilter: com.fenriro.sdk.arcloud.data.source.model.ArEffect
    get() = selectedEffect ?: getDefaultEffect()
