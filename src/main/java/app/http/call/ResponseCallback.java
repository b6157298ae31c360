package app.http.call;

import java.io.IOException;

import ln.SessionEditor;

import pn.HostFragment;

/**
 * Reports that a call completed or failed with an I/O error.
 */
public interface ResponseCallback {
   void cancel();

   void onComplete();

   void onFailure(HostFragment host, IOException e);

   SessionEditor getRequest();
}
