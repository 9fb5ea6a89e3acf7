package com.quarinex.kidsoder.view.refresh;

/**
 * Maps a raw drag distance to an offset, given the refresh distance.
 */
public interface IDragDistanceConverter {
    float convert(float totalDragDistance, float refreshDistance);
}
