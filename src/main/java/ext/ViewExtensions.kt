package ext

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.files.ViewAction
import app.stories.DebouncedClickListener

/** Sets a click listener that drops clicks coming within intervalMs of the last one it ran. */
fun View.setDebounceClickListener(intervalMs: Int = 500, action: ViewAction) {
    setOnClickListener(DebouncedClickListener(intervalMs, action))
}

/** The values of this LiveData that are not null; a null value is not passed on. */
fun <T> LiveData<T>.nonNull(): LiveData<T & Any> {
    val result = MediatorLiveData<T & Any>()
    result.addSource(this) { value -> if (value != null) result.value = value }
    return result
}
