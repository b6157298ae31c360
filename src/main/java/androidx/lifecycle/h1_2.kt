package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The lifecycle-ktx extensions under their shrunk names, for callers in Java and Kotlin. */
object h1_2 {

    /** viewModelScope */
    @JvmStatic
    fun h(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    /** lifecycleScope */
    @JvmStatic
    fun f(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** asLiveData */
    @JvmStatic
    fun <T> b(flow: Flow<T>): LiveData<T> = flow.asLiveData()

    /** asFlow */
    @JvmStatic
    fun <T> a(liveData: LiveData<T>): Flow<T> = liveData.asFlow()
}
