package com.fenriro.sdk.core.effects

/*
 * The shrunk names under which the callers name the effect classes of this package: an effect
 * (i_2), an effect with its checked state (h_2), an AR effect with its checked state (g_2), and
 * the provider of an effect's drawable (EffectProvider).
 */
typealias i_2 = Effect
typealias h_2 = CheckableEffect
typealias g_2 = CheckableArEffect
typealias EffectProvider = k_2
