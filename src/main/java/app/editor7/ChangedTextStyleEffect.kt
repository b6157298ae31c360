/*
 * Pairs a text effect as it was before a style change with its replacement, which may be null.
 */
package app.editor7

import effects3.TextEffect

data class ChangedTextStyleEffect(
    val previous: TextEffect,
    val current: TextEffect?,
)
