/*
 * Stores logged ExceptionInfo entries in the superclass's m_tableObjects array and shows them as
 * two columns, the log time and the message. addToData appends entries, and removeAll clears them
 * by replacing the data with an empty array. getErrorMessagesAsText renders the whole model as
 * tab-separated text for the clipboard.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.table.FilterTableModel;
import com.obroren.wtcommon.i18n.ResManager;

//
// ExceptionLogTableModel encapsulates a list of error messages.
//
// An error message consists of a timestamp and an error message.
//
//

/**
 * The ExceptionLogTableModel defines an interface between the table display of
 * messages and the messages .
 * <p>
 *
 */

class ExceptionLogTableModel extends FilterTableModel {

	////////////////////////////////////////////////////////
	//
	// PUBLIC INSTANCE FUNCTIONS

	public ExceptionLogTableModel() {
		super();
	}

	public int getColumnCount() {
		return 2;
	}

    public void addException(ExceptionInfo einfo) {
        super.addToData(einfo);
    }

	public void removeAll() {

		Object[] empty = new Object[0];
		super.updateData(empty);
	}

    /**
     * Returns [No Errors] when the model is empty. Otherwise it writes a header line of column
     * names, then one line per row with the date and the message joined by a tab, with no trailing
     * newline; two entries give three lines.
     */
    public String getErrorMessagesAsText() {
        String text = "[No Errors]";

        if (getRowCount() > 0) {
            // The capacity is only an estimate of 100 characters per row; the buffer grows as
            // needed.
            StringBuffer errors = new StringBuffer(getRowCount() * 100);

            for (int col = 0; col < getColumnCount(); col++) {
                if (col > 0) {
                    errors.append("\t");
                }
                errors.append(getColumnName(col));
            }

            for (int row = 0; row < getRowCount(); row++) {

                errors.append("\n");

                for (int col = 0; col < getColumnCount(); col++) {
                    if (col > 0) {
                        errors.append("\t");
                    }
                    errors.append(getValueAt(row, col));
                }
            }
            text = errors.toString();
        }
        return text;
    }

	public Object getValueAt(int row, int col) {
		Object o = null;
		ExceptionInfo einfo = (ExceptionInfo) super.m_tableObjects[row];
		switch (col) {
		case 0:
			o = einfo.m_date;
			break;
		case 1:
			o = einfo.m_msg;
			break;
		default:
			o = "???";
			break;
		}
		return o;
	}

	public String getColumnName(int col) {
		switch (col) {
		case 0:
			return ResManager.getString("ExceptionLogDlg.Time.columnName.text");
		case 1:
			return ResManager.getString("ExceptionLogDlg.Message.columnName.text");
		default:
			return "???";
		}
	}

	public Exception getExceptionAt(int row) {
		ExceptionInfo einfo = (ExceptionInfo) super.m_tableObjects[row];
		return einfo.m_exception;
	}

}
