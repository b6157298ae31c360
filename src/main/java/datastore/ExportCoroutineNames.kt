package datastore

import app.editor3.EffectAdapter
import app.effects7.ImageLoading
import app.layout.TwoViewBinding

/**
 * An images editor page's image loader, as ExportCoroutine kind 8 (the page's image load) reads it: the adapter's
 * Glide loader.
 */
internal val EffectAdapter.loader: ImageLoading
    get() = imageLoader

/** The page's image view (kind 8): the first view of the page's binding, as EffectAdapter binds it. */
internal val TwoViewBinding.image: android.view.View
    get() = firstView
