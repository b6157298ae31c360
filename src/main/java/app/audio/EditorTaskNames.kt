package app.audio

import app.layout.TwoViewBinding

/**
 * An images editor page's image view (EditorTaskLambda kind 4, showImage): the first view of the page's binding,
 * as EffectAdapter binds item_carousel_edit_image (its frame, then the image view).
 */
internal val TwoViewBinding.imageView: android.view.View
    get() = firstView
