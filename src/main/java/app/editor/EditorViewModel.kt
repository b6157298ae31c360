package app.editor

import app.media.model.UriResolver

/**
 * The editor model whose uri resolver app.coroutine.tasks.MultiTaskLambda kind 12 asks for a media item's
 * resource. Nothing in the project creates that kind or implements this model.
 */
interface EditorViewModel {
    val uriResolver: UriResolver
}
