package com.cyneria.iq.mobil.provider.util;

/**
 * Implemented by adapters that repeat their pages; callers read the true page count here.
 */
public interface LoopingPagerAdapter {
    /**
     * @return Number of pages without taking into account infinite looping
     */
    int getRealCount();
}
