package com.fenriro.sdk.core.effects

/*
 * The shrunk names under which the callers name the effect classes of this package: an effect
 * (i_2), an effect with its checked state (h_2), an AR effect with its checked state (g_2),
 * the provider of an effect's drawable (EffectProvider), and what an AR effect needs of the
 * camera (d_2); c_2 is a clip that AI clipping reads (PrireNixSource).
 */
typealias i_2 = Effect
typealias h_2 = CheckableEffect
typealias g_2 = CheckableArEffect
typealias d_2 = ArEffectInfo
typealias c_2 = PrireNixSource
