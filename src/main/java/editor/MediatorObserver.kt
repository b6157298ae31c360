package editor

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.editor7.EditorObserver

/**
 * The view model's observer of one mediator's source: each value goes to the first commit's
 * EditorObserver of the same kind (0 the selected clip's tools, 1 the timeline selection, 2 the
 * timeline data, 3 the selected effect's caption and text actions), which sets its result on the
 * mediator. The two constructors take the view model and the mediator in either order, as
 * EditorObserver's do.
 */
class MediatorObserver private constructor(private val observer: EditorObserver) : Observer<Any?> {

    constructor(viewModel: EditorViewModel, mediator: MediatorLiveData<*>, kind: Int) :
        this(EditorObserver(viewModel, target(mediator), kind))

    constructor(mediator: MediatorLiveData<*>, viewModel: EditorViewModel, kind: Int) :
        this(EditorObserver(target(mediator), viewModel, kind))

    override fun onChanged(value: Any?) {
        observer.invoke(value)
    }

    private companion object {
        /** The mediator as the LiveData that EditorObserver reads and sets. */
        @Suppress("UNCHECKED_CAST")
        fun target(mediator: MediatorLiveData<*>): MutableLiveData<Any?> {
            val live = mediator as MediatorLiveData<Any?>
            return object : MutableLiveData<Any?>() {
                override fun getValue(): Any? = live.value

                override fun setValue(value: Any?) {
                    live.value = value
                }
            }
        }
    }
}
