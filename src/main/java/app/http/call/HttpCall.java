package app.http.call;

import eo.ClipViewModel;
import eo.MusicEditorViewModel;

import java.io.IOException;

import ln.MediaInfo;
import ln.Request;

/**
 * Operations of a single call. Only readHeaders and writeBody are declared to throw IOException.
 */
public interface HttpCall {
   ClipViewModel execute(Request request);

   void cancel();

   ResponseCallback getCallback();

   MediaInfo readHeaders(boolean expectContinue) throws IOException;

   MusicEditorViewModel openSink(androidx.lifecycle.b_2 block, long length);

   long contentLength(Request request);

   void writeBody(androidx.lifecycle.b_2 block) throws IOException;

   void cleanup();

   boolean isCanceled();

   void release();
}
