package app.di

import android.content.Context
import app.editor.LambdaDispatcher
import app.editor9.ModuleRegistrar
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/**
 * The video editor's Koin modules, each built from the definition block that declares it: the main
 * application module, the effects, media, player and core modules and the audio browser's.
 */
object VideoEditorModules {

    private var loaded = false

    fun editorModules(): List<Module> =
        listOf(
            ServiceModules(3), ServiceModules(18), ServiceModules(26), LambdaDispatcher(7), LambdaDispatcher(21),
            ModuleRegistrar(3), ModuleRegistrar(4),
        ).map { definitions -> Module().also { definitions.invoke(it) } }

    /**
     * Starts Koin with the editor's modules; a host app that started Koin itself (with its editor
     * config) gets them loaded into its own. Once a process.
     */
    @JvmStatic
    @Synchronized
    fun start(context: Context) {
        if (loaded) return
        loaded = true
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(context.applicationContext)
                modules(editorModules())
            }
        } else {
            loadKoinModules(editorModules())
        }
    }
}
