/*
 * All four values, including the distances and the credits, are Strings, so nothing here parses
 * numbers or fixes units.
 */
package com.obroren.som.chassis;

public interface LongDistance {

	public abstract String getBufferAllocated();

	public abstract void setBufferAllocated(String  bufferAllocated);

	public abstract String getActualDistance();

	public abstract void setActualDistance(String  actualDistance);

	public abstract String getDesiredCredits();

	public abstract void setDesiredCredits(String  desiredCredits);

	public abstract String getEstimatedDistance();

	public abstract void setEstimatedDistance(String  estimatedDistance);

}
