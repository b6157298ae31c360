package app.audio

// LazyProviderLambda's id 9, moved here verbatim: nothing creates it, and it reads the music source's initialState(),
// which exists nowhere. LazyProviderLambda keeps the roles that the program creates. This file stays out of the build
// (README, not-compiled.txt).

private object LazyProviderLambdaLibraryRoles {
class LazyProviderLambda(
    val fragment: GarneRexV2MainFragment,
    val id: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            9 -> {
                val fragment10 = fragment
                fragment10.viewModel.audioSource.initialState()
            }
        }
    }
}
}
