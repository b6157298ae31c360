package app.di

import android.content.Context
import app.alnemex.AlneMexConfigurations
import app.alnemex.NetworkStatusProvider
import app.di3.DefinitionFactory
import app.editor.LambdaDispatcher
import app.editor4.InteractionRepository
import app.editor9.ModuleRegistrar
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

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
        ).map { definitions -> Module().also { definitions.invoke(it) } } + gifServiceModule() + interactionModule()

    /**
     * The interaction editor's repository, which the interaction view model's definition
     * (di3.ComponentFactory kind 1) resolves by type.
     */
    private fun interactionModule(): Module = module {
        single { InteractionRepository() }
    }

    /**
     * The GIF service's settings and the interceptor that adds their key to each request
     * (DefinitionFactory 19 and 17), which the sticker client, the editor and ConfigBundle look up
     * by type.
     */
    private fun gifServiceModule(): Module = module {
        single { DefinitionFactory(19).invoke(this, it) as AlneMexConfigurations }
        single { DefinitionFactory(17).invoke(this, it) as NetworkStatusProvider }
    }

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
