package app.dispatch

import androidx.activity.OnBackPressedDispatcher as BackPressDispatcher
import activity.BaseComponentActivity
import android.location.Geocoder.GeocodeListener
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.fragment.app.m_2
import androidx.fragment.app.n1_2
import builders.CompositeBuilder
import messaging.MethodChannelImpl as MessageChannel
import collect.ArrayImmutableList
import collect.ArrayImmutableMap
import collect.ImmutableItemList
import collect.ImmutableListBuilder
import com.fenriro.sdk.veui.ui.widget.EditorOverlayView
import com.fenriro.sdk.veui.ui.widget.QuizView
import app.firebase.Assertions
import compat.ApiCasts
import concurrent.PriorityThreadFactory
import concurrent.TaskFuture
import continuations.CancellableTask
import controllers.CredentialRequestController
import credentials.CredentialResponse
import credentials.CredentialCallback as ResultCallback
import dispatchers.LooperDispatcher
import editor.EffectsDispatch
import errors.CredentialError
import events.PlayerEvent
import executor.TaskRunnable
import futures.BaseFuture
import geocoding.GeocodeListenerProxy
import inject.DeferredProvider
import inject.LazySet
import items.SelectableItem
import lambdas.IndexedAction
import lambdas.IndexedCallback
import listeners.ListenerBundle
import media.MalformedMessageException
import mediacommon.MediaUtil
import mediacommon.ValueConsumer
import messaging.BinaryMessenger as Messenger
import navigation.Destination
import pigeon.PigeonError
import player.EventHandler
import providers.ValueProvider
import quiz.QuizModel
import render.RenderLoop
import render.RenderTask
import scopes.LifecycleLaunchers
import screens.ScreenFragment
import signin.SignInController
import text.LineJoiner
import tracks.TrackListFragment
import util.CallbackWrapper
import util.ErrorThrower
import util.ReplyAdapter
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

// opcode 값에 따라 target과 payload로 지정된 작업을 실행한다.
class DispatchTask(@JvmField val opcode: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    /**
     * Any opcode outside 0..28, including negative ones, runs deliverSignInResult. A payload of
     * the wrong type fails its cast with ClassCastException.
     */
    override fun run() = when (opcode) {
        28 -> deliverElement()
        27 -> runThenRelease()
        26 -> scrollToSelected()
        25 -> addRunnable()
        24 -> geocodeListener()
        23 -> geocodeListenerError()
        22 -> deliverControllerError()
        21 -> deliverControllerRefError()
        20 -> deliverControllerResult()
        19 -> notifyResult()
        18 -> notifyError()
        17 -> completeFromCallable()
        16 -> runWithThreadSettings()
        15 -> launchDestination()
        14 -> handlePlayerEvent()
        13 -> acceptPayload()
        12 -> forwardObjectRef()
        11 -> forwardException()
        10 -> addProvider()
        9 -> provideDelegate()
        8 -> showKeyboard()
        7 -> registerBackDispatcher()
        6 -> resumeContinuation()
        5 -> runThenScheduleNext()
        4 -> enqueueAndDrain()
        3 -> applyToFragment()
        2 -> postQuizUpdate()
        1 -> scrollOverlayToStart()
        0 -> handleRtspMessage()

        else -> deliverSignInResult()
    }

    /**
     * RTSP 응답이면 대기 중인 요청과 짝지어 처리하고, 요청이면 405 응답을 보낸다.
     */
    private fun handleRtspMessage() {
        val listener = target as ListenerBundle
        @Suppress("UNCHECKED_CAST")
        val lines = payload as ImmutableItemList<String>
        val client = listener.owner as RtspClient
        val messageSender = client.messageSender
        val pendingRequests = client.pendingRequests
        val statusLinePattern = RtspMessageUtil.STATUS_LINE_PATTERN
        if (statusLinePattern.matcher(lines[0]).matches()) {
            // The matcher is rebuilt because group(1) is only readable after matches() runs on
            // this instance.
            val matcher = statusLinePattern.matcher(lines[0])
            Assertions.checkArgument(matcher.matches())
            val statusCode = matcher.group(1).toInt()
            // A blank line must separate the headers from the body. A missing blank line gives -1,
            // which fails the check.
            val separatorIndex = lines.indexOf("")
            Assertions.checkArgument(separatorIndex > 0)
            val headerLines = lines.subList(1, separatorIndex)
            val headersBuilder = CompositeBuilder(1)
            headersBuilder.addAllLines(headerLines)
            val headers = RtspHeaders(headersBuilder)
            val bodyJoiner = LineJoiner(RtspMessageUtil.LINE_SEPARATOR, 0)
            val body = bodyJoiner.join(lines.subList(separatorIndex + 1, lines.size))
            // A non-numeric CSeq throws here, before the try, so it is not turned into a playback
            // error.
            val cSeq = headers.get("CSeq").toInt()
            val sessionInfoListener = client.sessionInfoListener
            // A response whose CSeq matches no pending request is dropped without any callback.
            val request = pendingRequests.get(cSeq) as RtspRequest?
            if (request != null) {
                // The request is removed before handling, so a repeated response with the same
                // CSeq is ignored.
                pendingRequests.remove(cSeq)
                val method = request.method
                // Every success path inside this try returns, so execution reaches the dispatch
                // below only when a MalformedMessageException or IllegalArgumentException was
                // caught. An IllegalStateException from checkState or the else branch is not
                // caught and propagates.
                val error: Exception = try {
                    if (statusCode != 200) {
                        if (statusCode != 401) {
                            if (statusCode != 461) {
                                if (statusCode != 301 && statusCode != 302) {
                                    RtspClient.dispatchRtspError(
                                        client,
                                        RtspPlaybackException(RtspMessageUtil.toMethodString(method) + " " + statusCode)
                                    )
                                    return
                                }
                                // State -1 is kept as is; any other state resets to 0 before the
                                // request is re-sent to the new location.
                                if (client.rtspState != -1) {
                                    client.rtspState = 0
                                }
                                val location = headers.get("Location")
                                if (location == null) {
                                    sessionInfoListener.onSessionFailed("Redirection without new location.", null)
                                    return
                                }
                                client.uri = Uri.parse(location)
                                // Credentials are replaced only if the new URI carries user info;
                                // otherwise the previous ones stay.
                                val userInfo = RtspMessageUtil.parseUserInfo(client.uri)
                                if (userInfo != null) {
                                    client.authUserInfo = userInfo
                                }
                                val uri = client.uri
                                val sessionId = client.sessionId
                                // A redirect re-sends method 2 with the same Accept header, to the
                                // new URI.
                                messageSender.send(
                                    messageSender.buildRequest(
                                        2, sessionId,
                                        ArrayImmutableMap.create(1, arrayOf<Any?>("Accept", "application/sdp"), null),
                                        uri
                                    )
                                )
                                return
                            }
                            val message = RtspMessageUtil.toMethodString(method) + " " + statusCode
                            val transport = request.headers.get("Transport")
                            RtspClient.dispatchRtspError(
                                client,
                                if (method == 10 && !transport.contains("TCP")) UnsupportedTransportException(message)
                                else RtspPlaybackException(message)
                            )
                            return
                        }
                        // The 401 retry happens once, and only when credentials exist. authRetried
                        // is set after the retry, so a second 401 falls through to the error
                        // below.
                        if (client.authUserInfo != null && !client.authRetried) {
                            val authHeaders = headers.headerMap.getAll(RtspHeaders.canonicalizeName("WWW-Authenticate"))
                            if (authHeaders.isEmpty()) {
                                // This throw is caught below and reported as an
                                // RtspPlaybackException.
                                throw MalformedMessageException.createMalformed(
                                    "Missing WWW-Authenticate header in a 401 response.", null
                                )
                            }
                            // 다이제스트 인증(2)을 찾을 때까지 헤더를 차례로 해석한다.
                            for (i in 0 until authHeaders.size) {
                                val authInfo = RtspMessageUtil.parseWwwAuthenticateHeader(authHeaders[i])
                                client.authenticationInfo = authInfo
                                if (authInfo.authenticationMechanism == 2) {
                                    break
                                }
                            }
                            messageSender.retryLastRequest()
                            client.authRetried = true
                            return
                        }
                        RtspClient.dispatchRtspError(
                            client,
                            RtspPlaybackException(RtspMessageUtil.toMethodString(method) + " " + statusCode)
                        )
                        return
                    }
                    when (method) {
                        1, 3, 7, 8, 9, 11, 12 -> return
                        2 -> {
                            listener.onDescribeResponse(
                                ListenerBundle(headers, SessionDescriptionParser.parse(body), 2, false)
                            )
                            return
                        }
                        4 -> {
                            val publicMethods = ImmutableItemList.copyOf(
                                RtspMessageUtil.parsePublicHeader(headers.get("Public"))
                            )
                            // Once the keep-alive monitor exists (it is created after a method 6
                            // success), a method 4 reply triggers nothing.
                            if (client.keepAliveMonitor != null) {
                                return
                            }
                            // An empty or absent Public list is treated as allowing method 2.
                            if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                sessionInfoListener.onSessionFailed("DESCRIBE not supported.", null)
                                return
                            }
                            val uri = client.uri
                            val sessionId = client.sessionId
                            messageSender.send(
                                messageSender.buildRequest(
                                    2, sessionId,
                                    ArrayImmutableMap.create(1, arrayOf<Any?>("Accept", "application/sdp"), null),
                                    uri
                                )
                            )
                            return
                        }
                        5 -> {
                            listener.onPauseResponse()
                            return
                        }
                        6 -> {
                            val rangeHeader = headers.get("Range")
                            val timing = if (rangeHeader == null) RtspSessionTiming.DEFAULT
                            else RtspSessionTiming.parse(rangeHeader)
                            // A malformed RTP-Info header is tolerated and yields an empty track
                            // timing list instead of an error.
                            val trackTimings = try {
                                val rtpInfo = headers.get("RTP-Info")
                                if (rtpInfo == null) {
                                    ArrayImmutableList.EMPTY
                                } else {
                                    RtspTrackTimingParser.parseTrackTiming(client.uri, rtpInfo)
                                }
                            } catch (e: MalformedMessageException) {
                                ArrayImmutableList.EMPTY
                            }
                            val trackTimingList = ImmutableItemList.copyOf(trackTimings)
                            val state = client.rtspState
                            // Method 6 success is accepted only in state 1 or 2. State 1 is set by
                            // a method 10 success.
                            Assertions.checkState(state == 1 || state == 2)
                            client.rtspState = 2
                            if (client.keepAliveMonitor == null) {
                                // Pings run at half the session timeout. For example, a 60000 ms
                                // timeout gives a 30000 ms interval. The monitor is created and
                                // started once per client.
                                val intervalMs = client.sessionTimeoutMs / 2L
                                val monitor = KeepAliveMonitor(client, intervalMs)
                                client.keepAliveMonitor = monitor
                                if (!monitor.isStarted) {
                                    monitor.isStarted = true
                                    monitor.handler.postDelayed(monitor, intervalMs)
                                }
                            }
                            // 대기 중인 탐색 위치를 시간 미설정 값으로 되돌린다.
                            client.pendingSeekPositionUs = -9223372036854775807L
                            client.playbackListener.onPlaybackStarted(
                                MediaUtil.msToUs(timing.startTimeMs), trackTimingList
                            )
                            return
                        }
                        10 -> {
                            val sessionHeader = headers.get("Session")
                            val transportHeader = headers.get("Transport")
                            // Both headers are mandatory. A missing one becomes a
                            // malformed-message error, which is dispatched below.
                            if (sessionHeader == null || transportHeader == null) {
                                throw MalformedMessageException.createMalformed(
                                    "Missing mandatory session or transport header", null
                                )
                            }
                            val session = RtspMessageUtil.parseSessionHeader(sessionHeader)
                            // A client in state -1 must not move to state 1.
                            Assertions.checkState(client.rtspState != -1)
                            client.rtspState = 1
                            client.sessionId = session.sessionId
                            client.sessionTimeoutMs = session.timeoutMs
                            client.continueSetup()
                            return
                        }
                        else -> throw IllegalStateException()
                    }
                } catch (e: MalformedMessageException) {
                    e
                } catch (e: IllegalArgumentException) {
                    e
                }
                RtspClient.dispatchRtspError(client, RtspPlaybackException(error))
            }
        } else {
            val matcher = RtspMessageUtil.REQUEST_LINE_PATTERN.matcher(lines[0])
            Assertions.checkArgument(matcher.matches())
            // The method and URI are parsed only so that bad input throws. The results are not
            // kept.
            RtspMessageUtil.parseMethodString(matcher.group(1))
            Uri.parse(matcher.group(2))
            val separatorIndex = lines.indexOf("")
            Assertions.checkArgument(separatorIndex > 0)
            val headerLines = lines.subList(1, separatorIndex)
            val headersBuilder = CompositeBuilder(1)
            headersBuilder.addAllLines(headerLines)
            val headers = RtspHeaders(headersBuilder)
            // The body is joined but not used.
            LineJoiner(RtspMessageUtil.LINE_SEPARATOR, 0).join(lines.subList(separatorIndex + 1, lines.size))
            val cSeq = headers.get("CSeq").toInt()
            val owner = messageSender.attachment as RtspClient
            // Every incoming request gets a 405 reply that echoes the request's CSeq.
            val responseHeadersBuilder = CompositeBuilder(owner.userAgent, owner.sessionId, cSeq)
            val response = RtspMessageHolder(405, RtspHeaders(responseHeadersBuilder), "")
            val responseHeaders = response.headers as RtspHeaders
            val status = response.numericValue
            // A reply without CSeq is rejected before any line is built.
            Assertions.checkArgument(responseHeaders.get("CSeq") != null)
            val linesBuilder = ImmutableListBuilder<String>(4)
            val reasonPhrase = when (status) {
                200 -> "OK"
                461 -> "Unsupported Transport"
                500 -> "Internal Server Error"
                505 -> "RTSP Version Not Supported"
                301 -> "Move Permanently"
                302 -> "Move Temporarily"
                400 -> "Bad Request"
                401 -> "Unauthorized"
                404 -> "Not Found"
                405 -> "Method Not Allowed"
                454 -> "Session Not Found"
                455 -> "Method Not Valid In This State"
                456 -> "Header Field Not Valid"
                457 -> "Invalid Range"
                else -> {
                    ErrorThrower.fail()
                    null
                }
            }
            val responseLines = if (reasonPhrase != null) {
                linesBuilder.add("RTSP/1.0 " + status + " " + reasonPhrase)
                val headerMap = responseHeaders.headerMap
                val names = headerMap.map.keys.unmodifiableIterator()
                while (names.hasNext()) {
                    val name = names.next()
                    val values = headerMap.getAll(name)
                    for (i in 0 until values.size) {
                        // Locale.US keeps header formatting independent of the device locale.
                        linesBuilder.add(String.format(Locale.US, "%s: %s", name, values[i]))
                    }
                }
                // The blank line ends the headers, and the body (empty for the 405 reply) follows.
                linesBuilder.add("")
                linesBuilder.add(response.attachment as String)
                linesBuilder.build()
            } else {
                null
            }
            owner.messageChannel.send(responseLines)
            // The outgoing sequence counter is moved past the peer's CSeq and never moves back.
            // For example, if the counter is 3 and the incoming CSeq is 7, it becomes 8; if the
            // counter is 9, it stays 9.
            messageSender.numericValue = Math.max(messageSender.numericValue, cSeq + 1)
        }
    }

    private fun scrollOverlayToStart() {
        val f = target as EffectsDispatch
        val arVideoEditor = payload as EditorOverlayView

        with(f) {
            // The reset happens only when effects were marked dirty and at least one effect
            // exists.
            if (arEffectsDirty && arEffects.isNotEmpty()) {
                arVideoEditor.L.A.k0(0)
            }
        }
    }

    private fun postQuizUpdate() {
        val quizView: View = target as QuizView
        val model = payload as QuizModel

        quizView.post(IndexedRunnable(model, 5))
    }

    private fun applyToFragment() {
        val f = target as m_2
        val n1 = payload as n1_2

        f.a(n1)
    }

    private fun enqueueAndDrain() {
        val queue = target as androidx.lifecycle.j
        val r = payload as Runnable

        // offer returns false when the queue is full. In that case nothing is drained and an
        // illegal-state error is raised.
        if (queue.d.offer(r)) {
            queue.a()
        } else {
            CallbackWrapper.illegalState("cannot enqueue any more runnables")
        }
    }

    private fun runThenScheduleNext() {
        val r = target as Runnable
        val listener = payload as TaskRunnable

        // finally schedules the next task even when r throws. The exception still propagates.
        try {
            r.run()
        } finally {
            listener.scheduleNext()
        }
    }

    private fun resumeContinuation() {
        @Suppress("UNCHECKED_CAST")
        val task = target as CancellableTask<Unit>
        val dispatcher = payload as LooperDispatcher

        task.resumeOn(dispatcher, Unit)
    }

    private fun registerBackDispatcher() {
        val activity = target as BaseComponentActivity
        val dispatcher = payload as BackPressDispatcher

        activity.lifecycle.a(androidx.lifecycle.w_2(1, dispatcher, activity))
    }

    private fun showKeyboard() {
        val view = target as View
        val inputMethodManager = payload as InputMethodManager

        // The soft keyboard is shown only for a focused view, so focus is requested first. Flag 0
        // requests neither implicit nor forced display.
        view.requestFocus()
        inputMethodManager.showSoftInput(view, 0)
    }

    // 제공자는 한 번만 지정할 수 있다.
    private fun provideDelegate() {
        @Suppress("UNCHECKED_CAST")
        val deferred = target as DeferredProvider<Any?>
        @Suppress("UNCHECKED_CAST")
        val provider = payload as ValueProvider<Any?>

        // EMPTY_DELEGATE marks an unset provider. Any later call fails with the illegal-state
        // error.
        if (deferred.delegate === DeferredProvider.EMPTY_DELEGATE) {
            synchronized(deferred) {
                // The handler is cleared in the same lock as the delegate swap.
                deferred.handler = null
                deferred.delegate = provider
            }
        } else {
            CallbackWrapper.illegalState("provide() can be called only once.")
        }
    }

    // 집합이 아직 만들어지지 않았으면 제공자를 보관하고, 만들어졌으면 값을 바로 넣는다.
    private fun addProvider() {
        @Suppress("UNCHECKED_CAST")
        val lazySet = target as LazySet<Any?>
        @Suppress("UNCHECKED_CAST")
        val provider = payload as ValueProvider<Any?>

        // The lock makes the choice between queuing the provider and adding its value consistent
        // with the set's construction. provider.get() runs under this lock.
        synchronized(lazySet) {
            if (lazySet.values == null) {
                lazySet.pendingProviders.add(provider)
            } else {
                lazySet.values.add(provider.get())
            }
        }
    }

    private fun forwardException() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback
        val exception = payload as Exception

        CredentialProviderPlayServicesImpl.`$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I`(t, exception)
    }

    private fun forwardObjectRef() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback
        val ref = payload as Ref.ObjectRef<*>

        CredentialProviderPlayServicesImpl.`$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o`(t, ref)
    }

    private fun acceptPayload() {
        @Suppress("UNCHECKED_CAST")
        val consumer = target as ValueConsumer<Any?>

        consumer.accept(payload)
    }

    private fun handlePlayerEvent() {
        val handler = target as EventHandler
        val event = payload as PlayerEvent

        handler.handleEvent(event)
    }

    private fun launchDestination() {
        val f = target as ScreenFragment
        val destination = payload as Destination

        LifecycleLaunchers.launchOnLifecycle(f, IndexedAction(7, destination, f))
    }

    // 스레드 우선순위와 StrictMode 정책을 적용한 뒤 작업을 실행한다.
    private fun runWithThreadSettings() {
        val s = target as PriorityThreadFactory
        val r = payload as Runnable

        // Priority and policy apply to the thread running this task and remain after r returns.
        Process.setThreadPriority(s.priority)
        val policy = s.threadPolicy
        // A null policy leaves the thread's current StrictMode policy unchanged.
        if (policy != null) {
            StrictMode.setThreadPolicy(policy)
        }
        r.run()
    }

    // Callable의 결과로 future를 완료하고, 예외가 나면 예외로 완료한다.
    private fun completeFromCallable() {
        val c = target as Callable<*>
        val s = payload as CompositeBuilder

        try {
            val value = c.call()
            val future = s.future as TaskFuture<*>
            // A null result is replaced by a sentinel, because a null value slot means the future
            // is not yet completed.
            val result = value ?: BaseFuture.NULL_VALUE
            // The CAS succeeds only from the unset state, so if the future was already completed
            // or cancelled, this result is dropped.
            if (BaseFuture.ATOMIC_HELPER.casValue(future, null, result)) {
                BaseFuture.complete(future)
            }
        } catch (e: Exception) {
            // Exceptions from call() complete the future exceptionally instead of escaping run().
            s.setException(e)
        }
    }

    private fun notifyError() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback

        t.onError(payload)
    }

    private fun notifyResult() {
        @Suppress("UNCHECKED_CAST")
        val t = target as ResultCallback
        val response = payload as CredentialResponse

        t.onResult(response)
    }

    private fun deliverControllerResult() {
        val controller = target as CredentialRequestController
        val response = payload as CredentialResponse

        controller.callback().onResult(response)
    }

    private fun deliverControllerRefError() {
        val controller = target as CredentialRequestController
        val ref = payload as Ref.ObjectRef<*>

        // The error is read from the ref's element when the task runs, not when it was created.
        @Suppress("UNCHECKED_CAST")
        (controller.callback() as ResultCallback).onError(ref.element)
    }

    private fun deliverControllerError() {
        val controller = target as CredentialRequestController
        val error = payload as CredentialError

        controller.callback().onError(error)
    }

    private fun geocodeListenerError() {
        val t = target as GeocodeListenerProxy
        val errorMessage = payload as String

        val api = t.api
        val listener: GeocodeListener = ApiCasts.toGeocodeListener(t)
        val callback = IndexedCallback(19)
        val registrar = api.registrar
        // When calls to Dart are ignored, nothing is sent on the channel and the callback is never
        // invoked.
        if (registrar.ignoreCallsToDart) {
            Result.failure<Any?>(PigeonError("ignore-calls-error", "Calls to Dart are being ignored.", ""))
        } else {
            val messenger = registrar.messenger as Messenger
            val codec = registrar.codec()
            // The channel name must match the Dart side exactly, or the message is not delivered.
            MessageChannel(messenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onError", codec, null)
                .send(listOf(listener, errorMessage), CallbackWrapper(callback))
        }
    }

    private fun geocodeListener() {
        val t = target as GeocodeListenerProxy
        val list = payload as List<*>

        val api = t.api
        val listener: GeocodeListener = ApiCasts.toGeocodeListener(t)
        val callback = IndexedCallback(20)
        val registrar = api.registrar
        if (registrar.ignoreCallsToDart) {
            Result.failure<Any?>(PigeonError("ignore-calls-error", "Calls to Dart are being ignored.", ""))
        } else {
            val messenger = registrar.messenger as Messenger
            val codec = registrar.codec()
            // The channel name must match the Dart side exactly.
            MessageChannel(messenger, "dev.flutter.pigeon.geocoding_android.GeocodeListener.onGeocode", codec, null)
                .send(listOf(listener, list), ReplyAdapter(callback, 17))
        }
    }

    private fun addRunnable() {
        val handler = target as RenderLoop
        val runnable = payload as RenderTask

        with(handler) {
            pendingRunnables.add(runnable)
            // With a negative rendererState, the task only waits in pendingRunnables and no
            // listener is notified.
            if (rendererState >= 0) {
                notifyListener()
            }
        }
    }

    // 선택된 항목의 위치로 목록을 옮긴다.
    private fun scrollToSelected() {
        @Suppress("UNCHECKED_CAST")
        val items = target as List<SelectableItem>
        val fragment = payload as TrackListFragment

        // An empty list skips the scroll entirely.
        if (items.isNotEmpty()) {
            val index = items.indexOfFirst { it.isSelected }
            fragment.requireBinding().recyclerView.k0(index)
        }
    }

    private fun runThenRelease() {
        val e = target as TaskRunnable
        val r = payload as Runnable

        // The next task is scheduled even when r throws.
        try {
            r.run()
        } finally {
            e.scheduleNext()
        }
    }

    private fun deliverElement() {
        val f = target as SignInController
        val element = payload as Ref.ObjectRef<*>

        // The ref's element is read at run time, so the value current at that moment is delivered.
        @Suppress("UNCHECKED_CAST")
        (f.callback() as ResultCallback).onError(element.element)
    }

    private fun deliverSignInResult() {
        val f = target as SignInController
        val response = payload as CredentialResponse

        f.callback().onResult(response)
    }
}
