package i2

/**
 * The app's argument check under the name that the shrinker gave it (Guava's checkArgument with a
 * long argument, its arguments in the order of the app's calls): CoreUtils.concatLongArrays and
 * EditorUtils.toByteExact call it.
 */
object f_2 {

    /** Throws IllegalArgumentException, with template's %s filled with value, unless condition holds. */
    @JvmStatic
    fun f(value: Long, template: String, condition: Boolean) {
        if (!condition) {
            throw IllegalArgumentException(template.replace("%s", value.toString()))
        }
    }
}
