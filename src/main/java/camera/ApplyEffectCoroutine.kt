/*
 * Runs the selected mask's actions through the AR effect manager and returns early when no mask is
 * selected. Variant 0 also copies the mask's record start time into the view model, when one is
 * present, and runs its extra actions. Any other variant runs its hidden actions.
 */
package camera

import app.effects7.BaseActions

private class ApplyEffectCoroutine(
    private val variant: Int,
    private val controller: CameraViewModel,
) {
    suspend fun run() {
        val event = controller.selectedMask.value as BaseActions? ?: return
        when (variant) {
            0 -> {
                if (event.implementation.hasRecordStartTime) {
                    controller.recordStartTime = event.implementation.recordStartTime
                }

                controller.arEffectManager.runFarCommands(
                    event.getExtraActions(effectInfo = controller.toEffectInfo(removal = event))
                )
            }

            else -> {
                controller.arEffectManager.runFarCommands(
                    event.getHiddenActions(effectInfo = controller.toEffectInfo(removal = event))
                )
            }
        }
    }
}
