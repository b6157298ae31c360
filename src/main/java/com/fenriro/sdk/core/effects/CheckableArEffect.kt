/*
 * Pairs an ArEffect with its checked and uncheckable flags and a changeable downloading flag.
 */
package com.fenriro.sdk.core.effects

import com.fenriro.sdk.arcloud.data.source.model.ArEffect

data class CheckableArEffect(
    val arEffect: ArEffect,
    val checked: Boolean,
    val uncheckable: Boolean,
    var isDownloading: Boolean
)
