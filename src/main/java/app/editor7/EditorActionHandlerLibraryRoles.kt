/*
 * Runs one editor action chosen by its id. One id hands off the text input, and one starts or
 * stops a voice-over recording. One lets the user interact again unless captions are in progress,
 * and one restyles the text input from a text style. The other four each submit a list to one of
 * the editor's adapters. The handler is both a function of one value and an Observer, so a direct
 * call and a live value can reach the same branch.
 */
package app.editor7

// EditorActionHandler's kinds 1-3, 10, 12, 15, 19 and 21, moved here verbatim: nothing creates them but kind 10, which
// EditorValueCallback 10 (the quality state, which nothing posts) would reach, and they read
// EditorFragment.trackAdapter/toolAdapter/captionAdapter, the view model's videoSource and (10) the controls' second
// value as a lazy one and a style's fontSize, which exist nowhere. EditorActionHandler keeps the roles that the
// program creates. This file stays out of the build (README, not-compiled.txt).

private object EditorActionHandlerLibraryRoles {
class EditorActionHandler(
    val presenter: EditorFragment,
    val actionId: Int
) : (Any?) -> Any?, Observer<Any?> {
    override fun invoke(p1: Any?): Any? {
        when (actionId) {
            1 -> presenter.handleTextInput()

            2 -> {
                // Voice recording
                if (AppUi.areAllGranted(presenter.requireContext(), AppUi.microphonePermissions)) {
                    val viewModel = presenter.viewModel
                    val recorder = viewModel.voiceRecorder
                    // A recording state of true means this action stops the recording: the stop
                    // gets the view model's scope, its position and the kind 9 callback, and the
                    // player state is then updated from the video source.
                    if (recorder.recordingState.value == true) {
                        recorder.stopRecording(
                            viewModel.viewModelScope,
                            viewModel.playbackPosition,
                            EditorViewModelCallbacks(viewModel, 9)
                        )
                        viewModel.playerStateHelper.update(viewModel.videoSource.currentState())
                    } else if ((viewModel.durationStatus.value?.valueMs ?: 0L) - viewModel.currentPositionMs < 500L) {
                        // Too little time left after the current position to record
                        viewModel.messageEvent.value = viewModel.notEnoughTimeMessage
                    } else {
                        // Reached only with at least 500 ms left after the current position, e.g.
                        // a 10000 ms duration at 9600 ms leaves 400 and shows the not-enough-time
                        // message instead; the new voice takes the next index among the current
                        // voice effects.
                        val voiceIndex = TimelineEffects.nextVoiceIndex(
                            viewModel.effectsHolder.effectsManager.voiceEffects(true)
                        )
                        viewModel.logFeatureUsed("editor_v2", EditorFeature.VOICE, null)
                        val scope = viewModel.viewModelScope
                        val positionData = viewModel.playbackPosition
                        val totalDuration = viewModel.durationStatus.value?.valueMs ?: 0L
                        val onStart = EditorViewModelCallbacks(viewModel, 10)
                        // The state turns to recording and the request (voice index, fresh uuid,
                        // start at the position or 0) is stored before the audio recorder starts.
                        recorder.recordingState.value = true
                        val uuid = ParcelUuid(UUID.randomUUID())
                        val startMs = positionData.value ?: 0L
                        val request = TimelineRequest(voiceIndex, uuid, startMs)
                        recorder.currentRequest = request
                        Log.d(
                            "VoiceRecorderHelper",
                            "startRecording totalDuration = $totalDuration, request = $request"
                        )
                        recorder.audioRecorder.start(recorder.recordingListener)
                        val effectRef = Ref.ObjectRef<EditorMusicEffect>()
                        val uri = Uri.EMPTY
                        val title = recorder.context.getString(R.string.voice_recording)
                        // The voice effect starts at the recording's start with 500 ms lengths and
                        // an empty uri; it is added and applied to the timeline at once, and the
                        // ref lets the position observer reach it.
                        val effect = EditorMusicEffect(
                            uuid, uri, 500L, 0L, startMs, false, 1.0F, voiceIndex, uri, 500L,
                            null, n_2.v, false, null, title, 500L, null, MusicEffectType.VOICE
                        )
                        effectRef.element = effect
                        val effectsManager = recorder.effectsManager
                        Log.d("VEV2EffectsManager", "addVoiceOver = $effect")
                        effectsManager.addEffect(effect)
                        effectsManager.applyEffects(effectsManager.toTimelineEffects(listOf(effect), true), false)
                        recorder.updateRecordingState(true)
                        // Two coroutines run on the scheduler's dispatcher: one gets the total
                        // duration and the kind 10 start callback, the other, kept as
                        // recordingJob, follows the position for the effect.
                        scope.launch(
                            AppDispatchers.scheduler.dispatcher,
                            block = DelayedStartLambda(totalDuration, request, recorder, scope, positionData, onStart)
                        )
                        recorder.recordingJob = scope.launch(
                            AppDispatchers.scheduler.dispatcher,
                            block = EffectTimeObserver(positionData, effectRef, request, recorder)
                        )
                        // Playback starts last, after the effect and both coroutines are in place.
                        recorder.playerHelper.togglePlayback(true, false)
                    }
                } else {
                    presenter.actionCallback?.requestAudioPermission()
                }
            }

            3 -> {
                // While captions are in progress the interaction is refused with a snackbar.
                if (presenter.viewModel.captionsAvailability.isInProgress()) {
                    AppUi.showSnackbar(
                        R.string.caption_interaction_forbiden,
                        presenter.binding.bottomBar
                    )
                } else {
                    presenter.viewModel.setInteractionEnabled(
                        true,
                        VideoEditorCallbacks(presenter, 4)
                    )
                }
            }

            10 -> {
                val style = p1 as TextStyle
                // Nothing happens without bottom controls; the cast requires the controls' primary
                // views to be a TextEditorBinding2.
                presenter.bottomControls?.let { controls ->
                    val size = presenter.binding.textInput.textSize / 4
                    Log.d("VEV2Presenter", "onEditTextStyleChanged")
                    val binding = controls.primary as TextEditorBinding2
                    binding.textInput.apply {
                        gravity = style.alignment.gravity
                        typeface = style.typeface
                        setTextColor(context.getColor(style.colorRes))
                        val font = style.fontSize
                        // The shadow gets the controls' second value as a number and a quarter of
                        // the input's text size, e.g. 48 px gives 12.
                        EditorUtils.applyTextShadow(
                            (controls.secondary.value as Number).toFloat(),
                            size,
                            font,
                            this
                        )
                    }
                }
            }

            12 -> {
                // Each list branch submits only when its adapter exists, and a null list is passed
                // through as it is.
                @Suppress("UNCHECKED_CAST") val effects = p1 as List<Any>?
                presenter.trackAdapter?.submitList(effects)
            }

            15 -> {
                @Suppress("UNCHECKED_CAST") val effects = p1 as List<Any?>?
                presenter.toolAdapter?.submitList(effects)
            }

            19 -> {
                @Suppress("UNCHECKED_CAST") val effects = p1 as List<Any>?
                presenter.filterAdapter?.submitList(effects)
            }

            21 -> {
                @Suppress("UNCHECKED_CAST") val captions = p1 as List<Any>?
                presenter.captionAdapter?.submitList(captions)
            }

        }
    }
}
}
