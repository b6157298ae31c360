/*
 * Declares no members of its own; everything comes from EffectItem.
 */
package com.fenriro.sdk.ve.media;

public interface VideoDecoder extends EffectItem {
}
