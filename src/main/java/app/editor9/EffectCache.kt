package app.editor9

/**
 * How far the editor reaches: NONE edits on its own, EXTENDED runs inside the wider flow, which
 * keeps the screens' state and offers more actions (the DI graph gives EXTENDED).
 */
enum class EffectCache {
    NONE,
    EXTENDED,
}
