/*
 * Interface declaring one callback that receives a ParseEvent when data changes.
 */
package com.obroren.pm.switchview2;

public interface ParseModel {
   
   void dataChanged(ParseEvent e);
}
