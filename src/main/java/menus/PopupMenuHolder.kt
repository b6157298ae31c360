package menus

/** The pixelation panel's add menu: ActionDispatcher's popup role (kind 18). */
typealias PopupMenuHolder = app.core2.ActionDispatcher
