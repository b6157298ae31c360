/*
 * Declares no members, so it relies entirely on what TimelineRepository itself provides.
 */
package app.media2;

import app.camera.ar.TimelineRepository;

public final class NoOpCallback implements TimelineRepository {
}
