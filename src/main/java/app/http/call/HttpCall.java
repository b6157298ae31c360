/*
 * Declares the steps of one HTTP exchange: opening a request sink, writing the body, reading
 * headers and a response source, plus cancel, cleanup and release.
 */
package app.http.call;

import okio.Sink;
import okio.Source;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface HttpCall {
   Source execute(Response request);

   void cancel();

   ResponseCallback getCallback();

   Response.Builder readHeaders(boolean expectContinue) throws IOException;

   Sink openSink(Request block, long length);

   long contentLength(Response request);

   void writeBody(Request block) throws IOException;

   void cleanup();

   boolean isCanceled();

   void release();
}
