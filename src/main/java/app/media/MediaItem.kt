package app.media

import android.net.Uri

/**
 * A media item whose uri app.coroutine.tasks.MultiTaskLambda kind 12 resolves. Nothing in the project
 * creates that kind or implements this item.
 */
interface MediaItem {
    val uri: Uri
}
