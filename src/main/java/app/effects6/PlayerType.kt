package app.effects6

/**
 * The player that the editor's player module provides (app.di3.ModuleDefinition kind 27, registered
 * under PlayerProvider): EXO, ExoPlayer, is the one the project builds its players on.
 */
enum class PlayerType : PlayerProvider {
    EXO
}
