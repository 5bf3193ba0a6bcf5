/*
 * Plain holder of four long-distance values kept as strings. PortImpl.mapProperties creates one
 * per port and fills it from the actualDistance, bufferAllocated, desiredCredits and
 * estimatedDistance entries, so any of them is null when its key is absent.
 */
package com.obroren.som.chassis.impl;

import com.obroren.som.chassis.LongDistance;

public class LongDistanceImpl implements LongDistance{

  protected String _BufferAllocated;
  
  protected String _ActualDistance;
  
  protected String _DesiredCredits;
  
  protected String _EstimatedDistance;

  public String getBufferAllocated() {
    return _BufferAllocated;
  }

  public void setBufferAllocated(String paramBufferAllocated) {
    _BufferAllocated = paramBufferAllocated;
  }

  public String getActualDistance() {
    return _ActualDistance;
  }

  public void setActualDistance(String paramActualDistance) {
    _ActualDistance = paramActualDistance;
  }

  public String getDesiredCredits() {
    return _DesiredCredits;
  }

  public void setDesiredCredits(String paramDesiredCredits) {
    _DesiredCredits = paramDesiredCredits;
  }

  public String getEstimatedDistance() {
    return _EstimatedDistance;
  }

  public void setEstimatedDistance(String paramEstimatedDistance) {
    _EstimatedDistance = paramEstimatedDistance;
  }
  
  
}
