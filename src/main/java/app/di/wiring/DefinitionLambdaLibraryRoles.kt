/*
 * DefinitionLambda puts several two-argument functions into one class. kind selects the body,
 * captured supplies the one value that body closes over, and arg1 and arg2 are cast to the types
 * that body expects. Kinds 1 to 3 take a Koin Scope and a ParametersHolder and build an object
 * from scope lookups plus the captured value. Kinds 7, 9 and 10 are UI callbacks that return Unit.
 */
package app.di.wiring

// DefinitionLambda's kinds 1-3 (Koin definitions), 7, 9 and 10, moved here verbatim: nothing creates them, and they
// read app.di.wiring.ApiClient, DiBinding, GalleryAdapter.onLongClick's (View, MediaSource2) shape and
// GalleryFragment.withMediaItem/openPreview, which exist nowhere. DefinitionLambda keeps the roles that the program
// creates. This file stays out of the build (README, not-compiled.txt).

import com.fenriro.sdk.veui.ui.widget.EditorOverlayView

private object DefinitionLambdaLibraryRoles {
class DefinitionLambda(val captured: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (kind) {
            1 -> {
                val s = captured as String
                val scope = arg1 as org.koin.core.scope.Scope
                val params = arg2 as org.koin.core.parameter.ParametersHolder
                return app.di.wiring.ApiClient(scope.get<android.content.Context>(android.content.Context::class, null, null), s)
            }
            2 -> {
                val exportConfig = captured as app.di.wiring.ExportConfig
                val scope = arg1 as org.koin.core.scope.Scope
                val params = arg2 as org.koin.core.parameter.ParametersHolder
                // The Uri is looked up under the exportDir qualifier and the BitmapHolder with no
                // qualifier, so an unqualified Uri binding is not used here.
                return app.di.wiring.AudioOutputSink(
                    scope.get<android.net.Uri>(android.net.Uri::class, app.value.StringValue("exportDir"), null),
                    scope.get<app.bitmap.BitmapHolder>(app.bitmap.BitmapHolder::class, null, null),
                    exportConfig,
                )
            }
            3 -> {
                val bridge = captured as drafts.VideoEditorBridge
                val scope = arg1 as org.koin.core.scope.Scope
                val params = arg2 as org.koin.core.parameter.ParametersHolder
                return app.di.wiring.DiBinding(bridge, scope)
            }
            7 -> {
                val f = captured as app.editor6.VideoEditorFragment
                val isBackToExit = arg1 as Boolean
                val draft = arg2 as app.gallery3.Draft
                // binding!! throws NullPointerException when the binding is null, and the first
                // view must be an EditorOverlayView or the cast fails. The surface is handed over
                // before the export callback runs.
                f.viewModel.setSurface((f.binding!!.firstView as EditorOverlayView).surfaceHolder)
                // With no actionCallback, nothing is notified. A callback of any type other than
                // VideoCreationActivity makes the cast throw.
                f.actionCallback?.let { (it as VideoCreationActivity).onExportPrepared(draft, isBackToExit) }
                return kotlin.Unit
            }
            9 -> {
                val vh = captured as app.gallery4.GalleryAdapter
                val p1 = arg1 as android.view.View
                val p2 = arg2 as app.gallery3.MediaSource2
                vh.onLongClick.invoke(p1, p2)
                return kotlin.Unit
            }
            10 -> {
                val f = captured as app.gallery4.GalleryFragment
                val p1 = arg1 as android.view.View
                val p2 = arg2 as app.gallery3.MediaSource2
                // While the gallery state is blocked, the click is dropped. Otherwise the preview
                // opens only through withMediaItem's callback.
                if (f.galleryViewModel.state.isBlocked) {
                    return kotlin.Unit
                }
                f.withMediaItem(p2) { f.openPreview(p1, p2) }
                return kotlin.Unit
            }
        }
    }
}
}
