/*
 * Maps a raw scroll distance, given the refresh distance, to a displayed offset.
 */
package com.quarinex.freshlegend.view.refresh;

public interface IDragDistanceConverter {

    float convert(float scrollDistance, float refreshDistance);
}
