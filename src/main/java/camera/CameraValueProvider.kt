package camera

import billing.BillingHelper

/**
 * A value of [CameraViewModel] worked out once, when first read; the view model creates kind 2, isFullAccess: whether
 * the paid features are open, as the app's purchase state tells it (billing on, and bought or in a trial; the AI
 * clipping import asks the same). Without it the camera blurs its preview, hides the tips and the gallery, and asks
 * for the premium dialog before a restricted action.
 */
internal class CameraValueProvider(
    private val viewModel: CameraViewModel,
    private val kind: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val state = BillingHelper.state()
        return state.isEnabled && (state.isPurchased || state.isTrial)
    }
}
