package com.obroren.web.switchview;

/**
  * responsible for listening for parse data model updates and for the rendering of the data into intelligent
  * Java Swing UI models
  */
public interface ParseModel
{
    public void dataChanged(ParseEvent evt);
}
