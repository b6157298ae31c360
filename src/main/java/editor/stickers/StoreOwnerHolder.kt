package editor.stickers

import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner whose view-model store holds the sticker sheet's view model (ProviderLambda kind 23
 * reads [owner]'s store; the extras and scope come from the sheet itself).
 */
class StoreOwnerHolder(@JvmField val owner: ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = owner
}
