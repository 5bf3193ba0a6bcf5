/*
 * Describes a request: the nested GetPortDynamicDataType carries a SlotPort target and an
 * operation-type string, and the outer interface holds one such request object.
 */
package com.obroren.som.portstats;

public interface Operations
{

    interface GetPortDynamicDataType
    {
		public SlotPort getSlotNumber();

		public void setSlotNumber(SlotPort value);
		
		public String getOperationType();
		
		public void setOperationType(String value);
    }
    
    public GetPortDynamicDataType getGetPortDynamicData();

    public void setGetPortDynamicData(GetPortDynamicDataType value);
}
