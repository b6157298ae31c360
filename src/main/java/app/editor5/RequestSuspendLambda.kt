/*
 * Maps kind to a single featuresProvider fetch: 0 makeups, 1 backdrops, 2 filters, anything else
 * foregrounds.
 */
package app.editor5

internal suspend fun requestSuspendLambda(owner: PhotoEditorViewModel, kind: Int): Any? = when (kind) {
    0 -> owner.featuresProvider.getMakeups()
    1 -> owner.featuresProvider.getBackdrops()
    2 -> owner.featuresProvider.getFilters()
    else -> owner.featuresProvider.getForegrounds()
}
