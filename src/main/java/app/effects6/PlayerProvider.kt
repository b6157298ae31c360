package app.effects6

/**
 * What the editor's player module provides under this type: app.editor9.ModuleRegistrar registers
 * app.di3.ModuleDefinition's kind 27 under it, and that definition hands back a PlayerType.
 */
interface PlayerProvider
