/*
 * Lists IKE policies from SecurityPolicyFactory as a read-only six-column table. The constructor
 * loads them with getAllSecurityPolicies(false), while updateTableModel reloads them with true and
 * fires a full data-changed event. getValueAt casts each row to IKEPolicy for the PFS and
 * Diffie-Hellman columns. Any column index past the last returns the SecurityPolicy object itself,
 * and IPPolicyPanel uses this to fetch the policy behind a row by asking for column
 * getColumnCount().
 */
package com.obroren.web.admin.ipsec;

import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel for IKE policies of a fabric
 */
public class IKEPolicyTableModel extends AbstractTableModel {
	
	/**
	 * Each index is the previous one plus one, so numCol ends up as 6; a new column must be
	 * inserted into this chain and given a case in both switches.
	 */
	private final int POLICY_NUM_COL = 0;
	private final int ENCRYPTION_ALGO_COL = POLICY_NUM_COL + 1;
	private final int AUTHENTICATION_ALGO_COL = ENCRYPTION_ALGO_COL + 1;
	private final int PFS_COL = AUTHENTICATION_ALGO_COL + 1;
	private final int DH_COL = PFS_COL + 1;
	private final int SALSEC_COL = DH_COL + 1;
	private final int numCol =  SALSEC_COL + 1;
	private Vector policies = new Vector();
	
	
	public IKEPolicyTableModel()
	{
	 	policies = new Vector(SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getIKEPolicies());
	}

	public int getColumnCount() {
		return numCol;
	}

	public int getRowCount() {
		return policies.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		SecurityPolicy policy = (SecurityPolicy)policies.get(rowIndex);
		Object obj = null;

		switch (columnIndex) {
			case POLICY_NUM_COL: obj = new Integer(policy.getPolicyNumber());
	    						break;
			case ENCRYPTION_ALGO_COL: obj = policy.getEncryptionAlgo();
									break;
			case PFS_COL:
	    				// A PFS value of 0 shows "Off" and any other value shows "On".
	    				obj=(((IKEPolicy)policy).getpfs()==0?"Off":"On");
	    				break;
			case AUTHENTICATION_ALGO_COL: obj = policy.getAuthenticationAlgo();
										break;
			case DH_COL:obj = new Integer(((IKEPolicy)policy).getDHGroup());
	    				break;
			case SALSEC_COL:
	    				obj = new Long(policy.getSecLifeInSec());
						break;
			// Returning the row's policy here, rather than an empty value, is what lets callers
			// get the object behind a row.
			default : obj=policy;
		}
		return obj;
	}


	public String getColumnName(int column)
	{
		 String colName = "";
                 switch(column)
		 {
		    case POLICY_NUM_COL: 	colName="Policy #";
		    						break;
		    case ENCRYPTION_ALGO_COL: 	colName="Encryption Algo";
		    						break;
		    case AUTHENTICATION_ALGO_COL:colName="Authentication Algo";
		    						break;
	    	case PFS_COL:			colName="Perfect Forward Secrecy";
		    						break;
	    	case DH_COL:			colName="Diffie-Hellman Group";
		    						break;
			case SALSEC_COL: 		colName="Security Association Lifetime(secs)";
									break;
			// Unlike getValueAt, unknown columns give an empty name.
			default: return "";
	    }
		return colName;
	    }

	 /* (non-Javadoc)
	      * @see javax.swing.table.TableModel#isCellEditable(int, int)
	      */
		 public boolean isCellEditable(int rowIndex, int columnIndex) {
			 return false;
		 }

		public void updateTableModel() {
			// The reload passes true where the constructor passes false; fireTableDataChanged
			// makes attached tables redraw every row.
			policies = new Vector(SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true).getIKEPolicies());
			fireTableDataChanged();
		}
}
