package app.editor9

/**
 * Who an interaction view is shown to: AUTHOR fills in the question and answers, EDITOR sees them
 * fixed.
 */
enum class UserRole {
    AUTHOR,
    EDITOR,
}
