package timeline

/**
 * What a timeline container shows: one clip (SINGLE), all clips (MULTI), or one clip being trimmed
 * (TRIM_VIDEO).
 */
enum class TimelineMode {
    SINGLE,
    MULTI,
    TRIM_VIDEO
}
