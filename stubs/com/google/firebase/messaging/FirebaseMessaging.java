package com.google.firebase.messaging;

/**
 * Stand-in for Firebase messaging (not served): the member that app.dispatch.TaskDispatcher kind 20 calls on the
 * messaging component once it exists. Nothing in the project creates that kind.
 */
public interface FirebaseMessaging {
    void l();
}
