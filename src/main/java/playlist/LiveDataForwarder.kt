package playlist

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.editor4.EffectMenuBuilder

/**
 * The editor view model's observer of the selected effect: each selection goes to the first
 * commit's EffectMenuBuilder of the same kind (2 lower third, 3 effects, 4 stickers, 5 pixelation,
 * 6 captions, 7 draw menu), and the menu that it builds is set on mediator.
 */
class LiveDataForwarder(mediator: MediatorLiveData<Any?>, kind: Int) : Observer<Any?> {
    private val builder = EffectMenuBuilder(object : MutableLiveData<Any?>() {
        override fun setValue(value: Any?) {
            mediator.value = value
        }
    }, kind)

    override fun onChanged(value: Any?) {
        builder.invoke(value)
    }
}
