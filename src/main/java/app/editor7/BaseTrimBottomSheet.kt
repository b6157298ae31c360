package app.editor7

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.effects7.ImageLoading
import app.stories.BaseStoriesFragment
import androidx.activity.OnBackPressedCallback
import camera.SwitchedThunk0

abstract class BaseTrimBottomSheet : BaseStoriesFragment {

    /**
     * Контроллер экрана
     */
    val controller: Lazy<ImageLoading>

    constructor() : super() {
        val ownerProducer = SwitchedThunk0(this, 1)
        // The controller is created on first access and is thread-safe. The two constructors
        // differ only in the factory's last argument.
        controller = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ControllerFactory(this, ownerProducer, 0))
    }

    constructor(@LayoutRes layoutRes: Int) : super(layoutRes) {
        val ownerProducer = SwitchedThunk0(this, 1)
        controller = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ControllerFactory(this, ownerProducer, 1))
    }

    /**
     * Before layout the root height is 0.
     */
    val visibleHeight: Int
        get() = rootLayout.height - com.bumptech.glide.MiscUtils.visibleFrameTop(this)

    fun getController(): ImageLoading {
        return controller.value
    }

    /** The picture-in-picture over the screen's player, where the screen has one (the template preview's surface). */
    open val pipFeature: app.camera.ar.PipHelper?
        get() = null

    /** Whether the screen takes the whole window; the template preview, a sheet over the list, doesn't. */
    open val isFullscreen: Boolean
        get() = true

    abstract val rootLayout: ConstraintLayout
    abstract val backPressedCallback: OnBackPressedCallback

    /**
     * Tying the callback to this fragment's lifecycle means it handles back presses only while the
     * fragment is started, and it is removed on destroy.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Регистрируем обработчик кнопки назад
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this, backPressedCallback)
    }
}
