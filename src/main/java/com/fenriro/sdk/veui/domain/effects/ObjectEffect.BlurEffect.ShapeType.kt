/*
 * Sealed shape kinds, where toString prints the runtime subclass's simple name.
 */
package com.fenriro.sdk.veui.domain.effects

import androidx.annotation.Keep

@Keep
sealed class ShapeType {
        override fun toString(): String {
            return javaClass.simpleName
        }

        companion object
    }
