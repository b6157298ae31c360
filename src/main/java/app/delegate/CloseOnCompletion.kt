package app.delegate

class CloseOnCompletion(
	val owner: ClipViewModel,
) : (Throwable?) -> Unit {

	override fun invoke(e: Throwable?) {
		// Take the Lazy wrapper itself, since reading its value would create it.
		val lazy = owner.handle
		if (e != null) {
			owner.failures.post(FailureEvent(e))
		}
		// close only if the lazy value has already been created
		if (lazy.isInitialized()) {
			lazy.value.close()
		}
	}
}
