package com.fenriro.sdk.core.ui.cropper

import android.graphics.Color

/**
 * How the crop view shows and holds its crop (CropImageView.setImageCropOptions): whether the crop keeps the aspect
 * ratio [aspectRatioX]:[aspectRatioY], and the colours of the crop's border, corners and guidelines and of the shade
 * over the image outside the crop.
 */
data class CropImageOptions(
    val fixAspectRatio: Boolean = false,
    val aspectRatioX: Int = 1,
    val aspectRatioY: Int = 1,
    val borderLineColor: Int = Color.WHITE,
    val borderCornerColor: Int = Color.WHITE,
    val guidelinesColor: Int = Color.WHITE,
    val backgroundColor: Int = 0x99000000.toInt()
) {
    companion object {
        /**
         * [options] with the aspect and the colours that the photo editor's transform gives its crop view. The last three
         * values are the copy's masks of the options that keep their value; every option given here is set, so they
         * change nothing.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun copyWith(
            options: CropImageOptions,
            fixAspectRatio: Boolean,
            aspectRatioX: Int,
            aspectRatioY: Int,
            borderLineColor: Int,
            borderCornerColor: Int,
            guidelinesColor: Int,
            backgroundColor: Int,
            keptMask0: Int,
            keptMask1: Int,
            keptMask2: Int
        ): CropImageOptions = options.copy(
            fixAspectRatio = fixAspectRatio,
            aspectRatioX = aspectRatioX,
            aspectRatioY = aspectRatioY,
            borderLineColor = borderLineColor,
            borderCornerColor = borderCornerColor,
            guidelinesColor = guidelinesColor,
            backgroundColor = backgroundColor
        )
    }
}
