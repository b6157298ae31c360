/*
 * The four processor ABIs a device can report; @Keep protects them from removal by code shrinking.
 */
package com.fenriro.sdk.core

import androidx.annotation.Keep

@Keep
enum class DeviceAbi {
    ARM_V7, ARM_V8, X86, X86_64,
}
