/*
 * Declares the Room database type whose only data accessor returns an EffectStore.
 */
package com.fenriro.sdk.arcloud.data.source.local

import androidx.room.RoomDatabase
import app.di.EffectStore

/**
 * Main database description.
 */
internal abstract class EffectsDatabase : RoomDatabase() {
    abstract fun getEffectDao(): EffectStore
}
