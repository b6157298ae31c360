package com.fenriro.sdk.x_license_utils;

import androidx.annotation.Keep;

/**
 * Result of the native expiry check, LicenseManager.isExpired(): only VALID lets licensed work run.
 */
@Keep
public enum LicenseStatus {
    VALID,
    EXPIRED,
    ;
}
