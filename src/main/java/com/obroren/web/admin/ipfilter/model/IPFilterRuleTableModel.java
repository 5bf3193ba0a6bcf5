/*
 * Presents IP filter rules as a seven-column table and keeps their rule numbers in step with their
 * list positions as rows are added or removed. updateData copies each incoming rule into a new
 * IPFilterRule, sorts the copies by their natural order and empties rulesCache. addRule and
 * deleteRule treat a rule's number as its one-based position in values and shift the numbers of
 * every rule after it. None of these methods fires a table-change event, so callers must notify
 * listeners after changing the data.
 */
package com.obroren.web.admin.ipfilter.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * IPFilterRuleTableModel 
 * model for IP Filter rule configuration of Switch
 */

public class IPFilterRuleTableModel extends AbstractTableModel {


    private static Logger logger = WTLoggerFactory.getLogger(IPFilterRuleTableModel.class);
    /**
     * Rows in display order, replaced as a whole by updateData; getValues returns this live list,
     * so changes made through it alter the rows directly.
     */
    ArrayList values = new ArrayList();
    /**
     * Emptied on every updateData and read by getRulesCache and printCache; no method here adds to
     * it.
     */
    ArrayList rulesCache = new ArrayList();

    /**
     * Must match the seven cases handled by getColumnName and getValueAt.
     */
    private static int COLUMNCOUNT = 7;
    public void  updateData(ArrayList list)
    {
    	// A new list rather than clear(), so a list returned earlier by getValues keeps its old
    	// rows.
    	values = new ArrayList();
    	Iterator itr = list.iterator();
    	while(itr.hasNext())
    	{
    		IPFilterRule rule = (IPFilterRule) itr.next();
    		IPFilterRule temp = new IPFilterRule();
    		// The table holds its own IPFilterRule objects, filled by updateFrom, rather than the
    		// caller's instances.
    		temp.updateFrom(rule);
    		values.add(temp);
    	}
    	// keep the copied rules sorted
        Collections.sort(values);
		rulesCache = new ArrayList();
        return;
    }

    /*	Attribute of IP filter policy type
        0 - Rule Order;
        1 - Rule Type;
        2 - Source IP Address;
        3 - Destination IP Address;
        4 - Source/Destination Port;
        5 - Protocol;
        6 - Action      */
    public String getColumnName(int column) {
        String colName = "";
        switch (column) {
            case 0:
                colName = "Rule Order";
                break;
            case 1:
                colName = "Rule Type";
                break;
            case 2:
                colName = "Source IP Address";
                break;
            case 3:
                colName = "Destination IP Address";
                break;
            case 4:
                colName = "Source/Destination Port";
                break;
            case 5:
                colName = "Protocol";
                break;
            case 6:
                colName = "Action";
                break;
	
            default:
                colName = "";
                break;
        }
        return colName;
    }

    public int getRowCount() {

        return values.size();
    }

    public int getColumnCount() {
        return COLUMNCOUNT;
    }

    /**
     * Column 0 reports Integer so the rule order, an int from getRuleNumber, is handled as a
     * number rather than text.
     */
    public Class getColumnClass(int column) {
    	if(column==0)
    		return Integer.class;
    	return String.class;
    }
    public Object getValueAt(int row, int column) {

        Object value = null;
        // A row outside 0..size-1 throws IndexOutOfBoundsException from the list.
        IPFilterRule rule = (IPFilterRule) values.get(row);
        switch (column) {

            case 0:
                value = rule.getRuleNumber();
                break;
            case 1:
                value = rule.getRuleType();
                break;
            case 2:
                value = rule.getSourceIPAddress();
                break;
            case 3:
                value = rule.getDestinationIPAddress();
                break;
            case 4:
                value = rule.getDestinationPort();
                break;
            case 5:
                value = rule.getIpFilterRuleProtocol();
                break;
            case 6:
                value = rule.getIpFilterRulePermission().toString();
                break;
            default:
                value = "";
                break;
        }
        return value;
    }


    public IPFilterRule getRowObject(int row) {
        return (IPFilterRule) values.get(row);
    }

    public void deleteRule(IPFilterRule delRule)
    {
    	//set the rule numbers to keep consistency among rules
    	int num = delRule.getRuleNumber()-1;
    	// Example: rules 1..5, deleting rule 3 gives num 2, so the loop starts at index 3 and
    	// renumbers rules 4 and 5 to 3 and 4; the removal then matches delRule by equals.
    	for(int loop = num+1;loop < values.size();loop++)
    	{
    		IPFilterRule rule = (IPFilterRule)values.get(loop);
    		rule.setRuleNumber(rule.getRuleNumber()-1);
    	}
    	values.remove(delRule);
    }
    
    public void addRule(IPFilterRule rule)
    {
    	// consider this rule as new and set the rule number after
    	// this rule
    	int number = rule.getRuleNumber()-1;
    	// The number must be in 1..size+1, or add throws IndexOutOfBoundsException. Example: rules
    	// 1..4 and a new rule numbered 2 go in at index 1, and the old rules 2, 3 and 4 become 3,
    	// 4 and 5.
    	values.add(number,rule);
    	rule.setObjectState(1);
    	for(int loop = number+1;loop < values.size();loop++)
    	{
    		IPFilterRule rule1 = (IPFilterRule)values.get(loop);
    		rule1.setRuleNumber(rule1.getRuleNumber()+1);
    	}
    }
    
    public ArrayList getRulesCache()
    {
    	return rulesCache;
    }
    
    /**
     * Logs each cached rule's checksum string and object state at debug level, filling the indexed
     * placeholders from the Object array.
     */
    private void printCache()
    {
    	for(int loop = 0; loop < rulesCache.size();loop++)
    	{
    		IPFilterRule r = (IPFilterRule)rulesCache.get(loop);
    		logger.debug("{0} State ={1},",new Object[]{r.toChecksumString(),Integer.valueOf(r.getObjectState())});
    	}
    }

    public ArrayList getValues() {
        return values;
    }
}
