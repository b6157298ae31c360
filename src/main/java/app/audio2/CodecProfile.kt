package app.audio2

/**
 * The video codec configuration of an export, in the order in which a failed encoding falls back:
 * HEVC, then AVC with its profiles, then AVC baseline.
 */
enum class CodecProfile {
    HEVC,
    AVC_PROFILES,
    BASELINE
}
