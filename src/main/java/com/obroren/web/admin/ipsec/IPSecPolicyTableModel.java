/*
 * Exposes the IPSec policies as a read-only four-column table: policy number, encryption
 * algorithm, authentication algorithm and SA lifetime in seconds. The rows are a copy of the
 * factory's IPSec policy list, fetched with false at construction and with true in
 * updateTableModel, which replaces the vector and tells listeners that all data changed.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class IPSecPolicyTableModel extends AbstractTableModel {
  private final int POLICY_NUM_COL = 0;

  private final int ENCRYPTION_ALGO_COL = 1;

  private final int AUTHENTICATION_ALGO_COL = 2;

  private final int SALSEC_COL = 3;

  /**
   * The column count follows from the last column index, so a new column must be added after
   * SALSEC_COL or this must change.
   */
  private final int numCol = SALSEC_COL + 1;

  private Vector policies = new Vector();


  public IPSecPolicyTableModel() {
    policies = new Vector(SecurityPolicyFactory.getInstance()
        .getAllSecurityPolicies(false).getIPSecPolicies());
  }

  public int getColumnCount() {
    return numCol;
  }

  public int getRowCount() {
    return policies.size();
  }

  /**
   * Any column index outside the four known ones returns the whole policy object, letting callers
   * get the row's policy.
   */
  public Object getValueAt(int row, int column) {
    Object value = null;
    SecurityPolicy policy = (SecurityPolicy) policies.get(row);
    switch (column) {
      case POLICY_NUM_COL:
        value = new Integer(policy.getPolicyNumber());
        break;
      case ENCRYPTION_ALGO_COL:
        value = policy.getEncryptionAlgo();
        break;
      case AUTHENTICATION_ALGO_COL:
        value = policy.getAuthenticationAlgo();
        break;
      case SALSEC_COL:
        value = new Long(policy.getSecLifeInSec());
        break;
      default:
        value = policy;
    }
    return value;
  }

  public String getColumnName(int column) {
    String colName = "";
    switch (column) {
      case POLICY_NUM_COL:
        colName = "Policy #";
        break;
      case ENCRYPTION_ALGO_COL:
        colName = "Encryption Algo";
        break;
      case AUTHENTICATION_ALGO_COL:
        colName = "Authentication Algo";
        break;
      case SALSEC_COL:
        colName = "Security Association Lifetime(secs)";
        break;
      default:
        return "";
    }
    return colName;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public void updateTableModel() {
    policies = new Vector(SecurityPolicyFactory.getInstance()
        .getAllSecurityPolicies(true).getIPSecPolicies());
    fireTableDataChanged();
  }
}
