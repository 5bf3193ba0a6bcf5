package com.obroren.util.threadpool;

/**
 * Implementations schedule each SpacedRunnable repeatedly, waiting getSpacing() seconds between
 * runs.
 */
public interface Spacer
    {
    /**
     * Add a spaced runnable to this object
     * @param sr Object to place under the control of this Spacer, will execute with preferred spacing
     */
    public void addSpacedRunnable(SpacedRunnable sr);

    /**
     * Remove the SpacedRunnable from the list of managed SpaceRunnables
     * @param sr remove from the spacing queue.
     */
    public void removeSpacedRunnable(SpacedRunnable sr);
    }
