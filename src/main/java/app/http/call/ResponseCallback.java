/*
 * Callbacks for an exchange: cancellation, completion, failure with an IOException, and the route
 * it uses.
 */
package app.http.call;

import java.io.IOException;

import okhttp3.Route;

import okhttp3.internal.connection.RealCall;

public interface ResponseCallback {
   void cancel();

   void onComplete();

   void onFailure(RealCall host, IOException e);

   Route getRequest();
}
