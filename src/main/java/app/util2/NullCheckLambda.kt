package app.util2

import binding.LayoutBinding
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class NullCheckLambda(arity: Int) : Lambda<Unit>(arity), Function1<LayoutBinding, Unit> {
    // No-op callback: the binding is accepted and ignored.
    override fun invoke(binding: LayoutBinding) {
    }

    /**
     * Single shared instance; arity 1 matches the one-argument invoke.
     */
    companion object {
        @JvmField
        val instance = NullCheckLambda(1)
    }
}
