package bounds

/** How AppUtils' index checks fail: with an IndexOutOfBoundsException carrying their message, as checkElementIndex throws. */
object IndexFailure {

    @JvmStatic
    fun raise(message: String?): Nothing = throw IndexOutOfBoundsException(message)
}
