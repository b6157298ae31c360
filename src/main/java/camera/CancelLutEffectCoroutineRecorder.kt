package camera

import app.stories.ConsumableValue

// publishRecorderState, moved out of CancelLutEffectCoroutine.kt verbatim: nothing calls it, and the recorder factory's
// create() (a PictureParams, the timer state's value) exists nowhere (recorderFactory is the session store).
internal suspend fun publishRecorderState(viewModel: CameraViewModel) = viewModel.timerState.i(
    ConsumableValue(
        value = viewModel.recorderFactory.create()
    )
)
