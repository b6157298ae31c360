/*
 * Writes one request and reads its response through the exchange, codec and call taken from
 * chain.d, in this order: request, optional body, finish, response, body. A failure while sending
 * can be held back so that the response is still read, and the send failure wins if reading fails
 * too. Each codec step passes its IOException to exchange.n before rethrowing.
 */
package app.zalvaza

// TokenInterceptor's mode other than 0 (the request written and the response read through the chain's exchange), as
// the first commit wrote it, moved here verbatim: an inlined copy of OkHttp's CallServerInterceptor.intercept, which
// reads and drives OkHttp's internal exchange, codec and call (RealInterceptorChain's exchange, Exchange, ExchangeCodec,
// RealCall). TokenInterceptor's other modes hand the chain to OkHttp's own CallServerInterceptor. This file stays out of
// the build (README, not-compiled.txt).

import app.callback.LicenseController
import java.io.IOException
import java.net.ProtocolException
import ln.j0_2
import ln.k0_2
import ln.l0
import ln.v_2
import ln.y_2

private object TokenInterceptorLibraryRoles {
class TokenInterceptor(@JvmField val mode: Int) : y_2 {
    override fun a(chain: qn.e_2): l0 {
        // The when has only an else branch, so every value of mode runs this same body.
        when (mode) {
            else -> {
                val exchange = chain.d
                val call = exchange.v as pn.n_2
                val codec = exchange.x as qn.c_2
                val request = chain.e
                val requestBody = request.e as j0_2?
                val sentRequestMillis = System.currentTimeMillis()
                // A non-null builder here means the body was not written, and this builder is
                // reused for the response.
                var responseBuilder: k0_2? = null
                // Only the outer catch sets this. It keeps a send failure so that the response
                // read still happens.
                var sendRequestException: IOException? = null
                try {
                    try {
                        codec.i(request)
                    } catch (e: IOException) {
                        exchange.n(e)
                        throw e
                    }
                    // The body path needs both fh.a_2.X to accept request.c and a non-null body.
                    // Otherwise call.h runs with (exchange, true, false, null) and no body is
                    // written.
                    if (fh.a_2.X(request.c as String) && requestBody != null) {
                        // The match ignores case, so an Expect value of 100-CONTINUE also takes
                        // this path.
                        if ("100-continue".equals((request.d as v_2).c("Expect"), ignoreCase = true)) {
                            try {
                                codec.f()
                            } catch (e: IOException) {
                                exchange.n(e)
                                throw e
                            }
                            responseBuilder = exchange.k(true)
                        }
                        if (responseBuilder == null) {
                            // The same length goes to codec.h and to the pn.f_2 wrapper. The sink
                            // is closed right after requestBody.d writes to it.
                            val contentLength = requestBody.a()
                            val sink = codec.h(request, contentLength)
                            val bufferedSink = eo.y_2(pn.f_2(exchange, sink, contentLength))
                            requestBody.d(bufferedSink)
                            bufferedSink.close()
                        } else {
                            call.h(exchange, true, false, null)
                            if (exchange.g().l == null) {
                                codec.g().f()
                            }
                        }
                    } else {
                        call.h(exchange, true, false, null)
                    }
                    try {
                        codec.b()
                    } catch (e: IOException) {
                        exchange.n(e)
                        throw e
                    }
                } catch (e: IOException) {
                    // An sn.a_2, or any failure while exchange.u is false, is rethrown at once;
                    // only the remaining case is kept.
                    if (e is sn.a_2) {
                        throw e
                    }
                    if (!exchange.u) {
                        throw e
                    }
                    sendRequestException = e
                }
                try {
                    // A builder from the 100-continue step is used as is. Otherwise
                    // exchange.k(false) must return one, and a null throws.
                    if (responseBuilder == null) {
                        responseBuilder = exchange.k(false)!!
                    }
                    responseBuilder.a = request
                    responseBuilder.e = exchange.g().g
                    responseBuilder.k = sentRequestMillis
                    responseBuilder.l = System.currentTimeMillis()
                    var response = responseBuilder.a()
                    // Codes 100 and 102 to 199 trigger another read, while 101 and 200 upward end
                    // the loop. For example, 100, then 103, then 200 takes two extra reads and
                    // keeps the 200.
                    var code = response.w
                    // Skip informational responses until the final one arrives
                    while (code == 100 || 102 <= code && code < 200) {
                        val interimBuilder = exchange.k(false)!!
                        interimBuilder.a = request
                        interimBuilder.e = exchange.g().g
                        interimBuilder.k = sentRequestMillis
                        interimBuilder.l = System.currentTimeMillis()
                        response = interimBuilder.a()
                        code = response.w
                    }
                    val body: qn.f_2
                    try {
                        val contentType = response.y.c("Content-Type")
                        val contentLength = codec.d(response)
                        val source = codec.a(response)
                        body = qn.f_2(contentType, contentLength, eo.z_2(pn.g_2(exchange, source, contentLength)))
                    } catch (e: IOException) {
                        exchange.n(e)
                        throw e
                    }
                    val finalBuilder = response.f()
                    finalBuilder.g = body
                    finalBuilder.n = v7.f_2()
                    val finalResponse = finalBuilder.a()
                    // A Connection value of close in either the request headers or the response
                    // headers leads to codec.g().f().
                    if ("close".equals((finalResponse.c.d as v_2).c("Connection"), ignoreCase = true) ||
                        "close".equals(finalResponse.y.c("Connection"), ignoreCase = true)
                    ) {
                        codec.g().f()
                    }
                    // For example, a 204 whose finalResponse.z.g() is 12 throws "HTTP 204 had
                    // non-zero Content-Length: 12", while a 200 passes with any length.
                    if ((code == 204 || code == 205) && finalResponse.z.g() > 0L) {
                        throw ProtocolException("HTTP $code had non-zero Content-Length: ${finalResponse.z.g()}")
                    }
                    return finalResponse
                } catch (e: IOException) {
                    // If sending failed first, the read error is attached as suppressed and the
                    // send error is thrown. A successful read drops the held send error.
                    if (sendRequestException != null) {
                        sendRequestException.addSuppressed(e)
                        throw sendRequestException
                    }
                    throw e
                }
            }
        }
    }
}
}
