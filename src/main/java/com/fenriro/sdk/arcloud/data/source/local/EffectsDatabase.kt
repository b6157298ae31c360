package com.fenriro.sdk.arcloud.data.source.local

import app.flow.w_2
import app.di.EffectStore

/**
 * Main database description.
 */
internal abstract class EffectsDatabase : w_2() {
    /**
     * EffectsDatabase_Impl answers this with one lazily created store that every caller shares.
     */
    abstract fun getEffectDao(): EffectStore
}
