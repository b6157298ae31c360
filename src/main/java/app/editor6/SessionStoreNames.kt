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
