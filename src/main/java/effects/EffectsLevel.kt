package effects

/** Which camera effects a device's performance class allows: none of the face masks, or all. */
enum class EffectsLevel {
    EFFECTS_L0_NO_MASK,
    EFFECTS_L1_MASKS
}
