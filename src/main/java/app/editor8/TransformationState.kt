package app.editor8

import app.crop.CropOptions

data class TransformationState(
    val zoom: Float,
    @JvmField val cropResult: CropOptions
) {
    // The transform screen's name for what it keeps besides the crop.
    val transformationData: Float get() = zoom

    // The transform screen's name for the crop.
    val cropState: CropOptions get() = cropResult

    /**
     * Zoom is not compared; only matrix, rotation and aspect ratio against defaults.
     */
    fun isTransformed(): Boolean {
        val defaults = GradientDefaults.DEFAULT_PARAMS
        return !(defaults.matrixValues.contentEquals(cropResult.matrixValues) &&
                defaults.rotation == cropResult.rotation &&
                defaults.aspectRatio.first == cropResult.aspectRatio.first &&
                defaults.aspectRatio.second == cropResult.aspectRatio.second)
    }
}
