/*
 * Handles one RTSP message, given as a list of lines, for the client that owns the listener
 * bundle. When the first line matches the status pattern, the message is a response: headers and
 * body are split at the first empty line, the response is paired with a pending request by CSeq,
 * and the status and the request's method choose the next step: a redirect, an authentication
 * retry, a follow-up request with Accept application/sdp, playback start or session setup. Any
 * other first line is a request, which is answered 405 with the same CSeq. stripUserInfo serves
 * the redirect path.
 */
package app.dispatch

// DispatchTask's opcode 0, moved here: a copy of ExoPlayer RTSP's RtspClient message listener (responses
// matched to pending requests, requests answered 405). exoplayer-rtsp is not served and nothing creates
// DispatchTask(0, ...), so this file stays out of the build (README, not-compiled.txt).

import builders.CompositeBuilder
import android.net.Uri
import collect.ArrayImmutableList
import collect.ArrayImmutableMap
import collect.ImmutableItemList
import collect.ImmutableListBuilder
import app.firebase.Assertions
import listeners.ListenerBundle
import media.MalformedMessageException
import mediacommon.MediaUtil
import text.LineJoiner
import util.ErrorThrower
import java.util.Locale

    /**
     * RTSP 응답이면 대기 중인 요청과 짝지어 처리하고, 요청이면 405 응답을 보낸다.
     */
    private fun DispatchTask.handleRtspMessage() {
        // The bundle's owner must be the RtspClient; the sender, the pending requests and all
        // session state are read from it.
        val listener = target as ListenerBundle
        @Suppress("UNCHECKED_CAST")
        val lines = payload as ImmutableItemList<String>
        val client = listener.owner as RtspClient
        val messageSender = client.messageSender
        val pendingRequests = client.pendingRequests
        val statusLinePattern = RtspMessageUtil.STATUS_LINE_PATTERN
        // The status line is matched twice, once to choose the branch and once for a matcher whose
        // groups can be read; group 1 is the numeric status code.
        if (statusLinePattern.matcher(lines[0]).matches()) {
            val matcher = statusLinePattern.matcher(lines[0])
            Assertions.checkArgument(matcher.matches())
            val statusCode = matcher.group(1).toInt()
            val separatorIndex = lines.indexOf("")
            Assertions.checkArgument(separatorIndex > 0)
            val headerLines = lines.subList(1, separatorIndex)
            val headersBuilder = CompositeBuilder(1)
            headersBuilder.addAllLines(headerLines)
            val headers = RtspHeaders(headersBuilder)
            val bodyJoiner = LineJoiner(RtspMessageUtil.LINE_SEPARATOR, 0)
            val body = bodyJoiner.join(lines.subList(separatorIndex + 1, lines.size))
            // CSeq must be present and numeric; a missing or non-numeric value throws here,
            // outside the try below, so it escapes handleRtspMessage.
            val cSeq = headers.get("CSeq").toInt()
            val sessionInfoListener = client.sessionInfoListener
            // A response whose CSeq matches no pending request is ignored: nothing is removed,
            // sent or reported.
            val request = pendingRequests.get(cSeq) as RtspRequest?
            if (request != null) {
                // The request is removed before its status is examined, so every outcome below,
                // errors included, uses it up.
                pendingRequests.remove(cSeq)
                val method = request.method
                val error: Exception = try {
                    // Statuses are checked in this order: 200 goes to the method switch, 401 to
                    // authentication, 461 to a transport error, 301 and 302 to a redirect, and any
                    // other code, such as 404, becomes a playback error reading the method string,
                    // a space and the code.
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
                                // A state of -1 is kept; any other state is reset to 0 before the
                                // new request is sent.
                                if (client.rtspState != -1) {
                                    client.rtspState = 0
                                }
                                val location = headers.get("Location")
                                // A redirect without a Location header fails the session instead
                                // of retrying.
                                if (location == null) {
                                    sessionInfoListener.onSessionFailed("Redirection without new location.", null)
                                    return
                                }
                                val redirectUri = Uri.parse(location)
                                // Credentials are taken from the new URI only; without user info
                                // none are kept. User info is removed from the request URI.
                                val userInfo = RtspMessageUtil.parseUserInfo(redirectUri)
                                client.authUserInfo = userInfo
                                client.uri = stripUserInfo(redirectUri)
                                val uri = client.uri
                                val sessionId = client.sessionId
                                // After a redirect the request is sent again as method 2 with
                                // Accept application/sdp, to the new URI and under the existing
                                // session id.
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
                        // Authentication is retried once and only when user info is known;
                        // authRetried is set after the retry, so a second 401 falls through to a
                        // playback error.
                        if (client.authUserInfo != null && !client.authRetried) {
                            val authHeaders = headers.headerMap.getAll(RtspHeaders.canonicalizeName("WWW-Authenticate"))
                            if (authHeaders.isEmpty()) {
                                throw MalformedMessageException.createMalformed(
                                    "Missing WWW-Authenticate header in a 401 response.", null
                                )
                            }
                            // 다이제스트 인증(2)을 찾을 때까지 헤더를 차례로 해석한다.
                            for (i in 0 until authHeaders.size) {
                                // authenticationInfo is overwritten for each header, so it ends as
                                // the first header with mechanism 2, or as the last header when
                                // none has it.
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
                        // A 200 response to these methods needs no further action.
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
                            // This response is acted on only while no keep-alive monitor exists;
                            // once one has been created it is ignored.
                            if (client.keepAliveMonitor != null) {
                                return
                            }
                            // An empty Public list is taken as giving no information, so the
                            // method 2 request is still sent; only a non-empty list without 2
                            // fails the session.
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
                            // Without a Range header the default timing is used.
                            val timing = if (rangeHeader == null) RtspSessionTiming.DEFAULT
                            else RtspSessionTiming.parse(rangeHeader)
                            // A malformed RTP-Info header is not fatal: the track timings fall
                            // back to an empty list.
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
                            // Playback start is accepted only from state 1 or 2 and leaves the
                            // client in state 2.
                            Assertions.checkState(state == 1 || state == 2)
                            client.rtspState = 2
                            if (client.keepAliveMonitor == null) {
                                // The keep-alive interval is half the session timeout, so 60000 ms
                                // gives 30000 ms; the monitor is created and posted only once, and
                                // later responses find it already set.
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
                            // The start time from the Range timing is converted from milliseconds
                            // to microseconds for the listener.
                            client.playbackListener.onPlaybackStarted(
                                MediaUtil.msToUs(timing.startTimeMs), trackTimingList
                            )
                            return
                        }
                        10 -> {
                            val sessionHeader = headers.get("Session")
                            val transportHeader = headers.get("Transport")
                            // A missing Session or Transport header becomes a
                            // MalformedMessageException, which the catch below reports as a
                            // playback error.
                            if (sessionHeader == null || transportHeader == null) {
                                throw MalformedMessageException.createMalformed(
                                    "Missing mandatory session or transport header", null
                                )
                            }
                            val session = RtspMessageUtil.parseSessionHeader(sessionHeader)
                            Assertions.checkState(client.rtspState != -1)
                            // State moves to 1, and the session id and timeout from the Session
                            // header are stored before continueSetup is called.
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
                // This is reached only after a caught MalformedMessageException or
                // IllegalArgumentException, since every path in the try returns or throws; other
                // exceptions, such as the IllegalStateException for an unknown method, escape.
                RtspClient.dispatchRtspError(client, RtspPlaybackException(error))
            }
        } else {
            // For a request, the method and URI are parsed and their values dropped, so they
            // affect the outcome only when parsing throws.
            val matcher = RtspMessageUtil.REQUEST_LINE_PATTERN.matcher(lines[0])
            Assertions.checkArgument(matcher.matches())
            RtspMessageUtil.parseMethodString(matcher.group(1))
            Uri.parse(matcher.group(2))
            val separatorIndex = lines.indexOf("")
            Assertions.checkArgument(separatorIndex > 0)
            val headerLines = lines.subList(1, separatorIndex)
            val headersBuilder = CompositeBuilder(1)
            headersBuilder.addAllLines(headerLines)
            val headers = RtspHeaders(headersBuilder)
            // The request body is joined and discarded; only the CSeq is used.
            LineJoiner(RtspMessageUtil.LINE_SEPARATOR, 0).join(lines.subList(separatorIndex + 1, lines.size))
            val cSeq = headers.get("CSeq").toInt()
            val owner = messageSender.attachment as RtspClient
            // The response headers carry the client's user agent, its session id and the request's
            // CSeq.
            val responseHeadersBuilder = CompositeBuilder(owner.userAgent, owner.sessionId, cSeq)
            // The response always has status 405 and an empty body.
            val response = RtspMessageHolder(405, RtspHeaders(responseHeadersBuilder), "")
            val responseHeaders = response.headers as RtspHeaders
            val status = response.numericValue
            Assertions.checkArgument(responseHeaders.get("CSeq") != null)
            val linesBuilder = ImmutableListBuilder<String>(4)
            // The status is mapped to its reason phrase, so 405 gives "Method Not Allowed"; a code
            // not in the table calls ErrorThrower.fail and yields null.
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
            // The lines are the status line, one "name: value" line per header value in the map's
            // key order, an empty line and the body, for example "RTSP/1.0 405 Method Not
            // Allowed", "CSeq: 3", "", "".
            val responseLines = if (reasonPhrase != null) {
                linesBuilder.add("RTSP/1.0 " + status + " " + reasonPhrase)
                val headerMap = responseHeaders.headerMap
                val names = headerMap.map.keys.unmodifiableIterator()
                while (names.hasNext()) {
                    val name = names.next()
                    val values = headerMap.getAll(name)
                    for (i in 0 until values.size) {
                        // Locale.US keeps the formatting independent of the device locale.
                        linesBuilder.add(String.format(Locale.US, "%s: %s", name, values[i]))
                    }
                }
                linesBuilder.add("")
                linesBuilder.add(response.attachment as String)
                linesBuilder.build()
            } else {
                null
            }
            owner.messageChannel.send(responseLines)
            // The sender's counter is never lowered: a value of 5 stays 5 for cSeq 3 and becomes 8
            // for cSeq 7.
            messageSender.numericValue = Math.max(messageSender.numericValue, cSeq + 1)
        }
    }

    /**
     * Removes the user info and its "@" from the authority: for "user:pw@host:554" the user info
     * "user:pw" has length 7, so substring(8) leaves "host:554"; a URI without user info or
     * authority is returned unchanged.
     */
    private fun stripUserInfo(uri: Uri): Uri {
        val userInfo = uri.encodedUserInfo ?: return uri
        val authority = uri.encodedAuthority ?: return uri
        return uri.buildUpon().encodedAuthority(authority.substring(userInfo.length + 1)).build()
    }
