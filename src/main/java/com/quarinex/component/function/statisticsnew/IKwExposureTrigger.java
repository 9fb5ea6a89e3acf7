package com.quarinex.component.function.statisticsnew;

/**
 * The exposure trigger of a tracking module: handed back to the module with each root view event
 * it tracks (IKwTrackModule), so the module's exposure counting runs for that page.
 */
public interface IKwExposureTrigger {
}
