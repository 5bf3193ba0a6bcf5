/*
 * Wraps a row number; its string form is the header cell text, and the renderer detects header
 * cells by this type.
 */
package com.obroren.web.common.gui.table;

public class RowHeader
{
	private int m_rowNo;
	
	public RowHeader(int no)
	{ 
		m_rowNo = no;
	}
	
	public int getRowNo() { return m_rowNo; }
	
	public String toString()
	{ return m_rowNo + ""; }
}
