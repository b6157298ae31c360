/*
 * Final class implementing AppConfig while declaring no members of its own.
 */
package app.core;

import session.AppConfig;

public final class EmptyListener implements AppConfig {
}
