/*
 * Marker interface that adds no members beyond those inherited from EffectItem.
 */
package com.fenriro.sdk.ve.media;

public interface ApiClient extends EffectItem {
}
