package session

/**
 * The type under which the editor's session (app.torridex.TimelineEffect) and EmptyListener are
 * looked up and handed on; its users only null-check it, so it declares no members.
 */
interface AppConfig
