/*
 * Describes a texture drawn for picture in picture: its id, whether it is external, its transform
 * matrix and its size. It is compared by value, and vertical flip is fixed on.
 */
package app.player

class PictureInPictureDrawData(
    val textureId: Int,
    val isTextureExternal: Boolean,
    val textureMatrix: FloatArray,
    val width: Int,
    val height: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PictureInPictureDrawData

        if (textureId != other.textureId) return false
        if (isTextureExternal != other.isTextureExternal) return false
        // The matrix is compared by contents, not by array identity, so two arrays holding the
        // same values make equal objects. hashCode uses contentHashCode to match.
        if (!textureMatrix.contentEquals(other.textureMatrix)) return false
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = textureId
        result = 31 * result + isTextureExternal.hashCode()
        // vertical flip is always on, so its hash part is constant
        result = 31 * result + true.hashCode()
        result = 31 * result + textureMatrix.contentHashCode()
        result = 31 * result + width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        // Prints the matrix contents rather than the array reference, and always reports
        // isFlipVertical=true.
        return "PictureInPictureDrawData(" +
            "textureId=$textureId, " +
            "isTextureExternal=$isTextureExternal, " +
            "isFlipVertical=true, " +
            "textureMatrix=${textureMatrix.contentToString()}, " +
            "width=$width, " +
            "height=$height" +
            ")"
    }
}
