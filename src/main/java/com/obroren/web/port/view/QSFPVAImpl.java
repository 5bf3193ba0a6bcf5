/*
 * Swing panel that shows a QSFP transceiver's details from a PortGbicModel in a Basic table and,
 * outside basic mode, an Advanced table. setModel must supply the model before getComponent is
 * called. getComponent runs a PortGbicParser over the model, fills both tables, registers the
 * panel as a model listener and hands the model to FCTabRefreshController. Later model changes
 * rebuild the tables only while the panel is showing, and removeNotify unregisters the listener.
 * basicMode decides whether detailTable sits in the inner panel, but the Advanced table is filled
 * even while hidden.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class QSFPVAImpl extends JPanel implements ViewAdapter, ModeAdapter, ModelChangeListener, PortConstants {

    /**
     * Set by setModel and read by every table and refresh step; getComponent dereferences it, so
     * it must be non-null by then.
     */
    PortGbicModel m_gbicModel = null;
    BPropertyTable basicTable = null;
    BPropertyTable detailTable = null;
    /**
     * Starts true, so the constructor never adds detailTable; setBasicMode adds or removes it as
     * the mode changes.
     */
    private boolean basicMode = true;
    JPanel panel = null;
    
    public QSFPVAImpl() {

        setLayout(new BorderLayout());
        String[][] emptyRows = new String[0][0];
        PropertyTable main = new PropertyTable("QSFP", emptyRows);
        basicTable = new BPropertyTable("Basic", emptyRows, true);
        detailTable = new BPropertyTable("Advanced", emptyRows, true);
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(basicTable);
        panel.add(Box.createVerticalStrut(5));
        if (!basicMode) {
            panel.add(detailTable);
        }
        add(panel, BorderLayout.CENTER);
    }

    public void setBasicMode(boolean mode) {

        // Adds or removes detailTable only when the mode actually flips, so repeated calls with
        // the same mode never add it twice.
        boolean oldMode = basicMode;

        if (oldMode == true && mode == false) {
            panel.add(detailTable);
        }

        if (oldMode == false && mode == true) {
            panel.remove(detailTable);
        }
        panel.updateUI();
        basicMode = mode;

        // Re-registers the listener and restarts the SFP refresh whenever a model is present, even
        // if the mode did not change.
        if (m_gbicModel != null) {
            m_gbicModel.addModelChangeListener(this);
            FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
        }
    }

    private void updateGUI(PortGbicModel model) {

        // Both tables are rebuilt on every update, including the hidden Advanced one, and the
        // status bar is then rechecked for switch errors.
        Vector v0 = new Vector();
        v0.add(getBasicSFPValues());
        basicTable.updateData(v0);

        Vector v1 = new Vector();
        v1.add(getAdvancedSFPValues());
        detailTable.updateData(v1);

        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    }

    /**
     * Parses into m_gbicModel itself rather than into a new object, so the tables read the parsed
     * values.
     */
    private void loadGBICDetails() {

        PortGbicModel gbicModel = null;
        gbicModel = m_gbicModel;
        PortGbicParser parser = new PortGbicParser(AdvSwitchFactory.getInstance().getCodeBase());
        parser.setPortGbicModel(gbicModel);
        parser.parseHtmlData(gbicModel);
    }

    private Object[][] getBasicSFPValues() {

        return (new Object[][] { { "Vendor Name ", m_gbicModel.getVendorName() }, { "Vendor OUI ", m_gbicModel.getVendorOUI() },
                { "FC Speed (Gb/s)", m_gbicModel.getGbicSpeed() }, { "Distance ", m_gbicModel.getGbicDistance() },
                { "Unit Number", m_gbicModel.getUnitNumber() }, { "Channel Index", m_gbicModel.getChannelIndex() },
                { "Device Technology", m_gbicModel.getDeviceTechnology() }, });
    }

    private Object[][] getAdvancedSFPValues() {

        // Power strings are expected as a number followed by "uWatts", and the number is converted
        // to dBm as 10 * log10(uW / 1000). Example: "500 uWatts" is 0.5 mW, whose log10 is
        // -0.30103; times 10 gives -3.0103, shown as "-3.01" with at most three fraction digits.
        String txPdbm = "";
        String rxPdbm = "";
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(3);
        String txpwr = m_gbicModel.getTxPower();
        String rxpwr = m_gbicModel.getRxPower();
        double tx = 0.0;
        double rx = 0.0;
        if (txpwr != null && txpwr.length() != 0) {

            int index = txpwr.indexOf("uWatts");

            // At least one character must precede the unit. A zero or negative reading leaves the
            // dBm text empty, since log10 of such values is not finite.
            if (index > 0) {

                String txpwr2 = txpwr.substring(0, index).trim();
                // Parse failures go to the top-level parent's handleError; the cast requires that
                // parent to be a PortAdminApplet.
                try {
                    tx = Double.parseDouble(txpwr2);
                    if (tx > 0) {
                        double x = Math.log10(tx / 1000);
                        x = 10 * x;
                        txPdbm = nf.format(x);

                    }
                } catch (NumberFormatException e) {
                    ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(e);
                } catch (Exception ex) {
                    ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(ex);
                }
            }
        }

        if (rxpwr != null && rxpwr.length() != 0) {

            int index2 = rxpwr.indexOf("uWatts");

            if (index2 > 0) {
                String rxpwr2 = rxpwr.substring(0, index2).trim();
                try {
                    rx = Double.parseDouble(rxpwr2);
                    if (rx > 0) {
                        double y = Math.log10(rx / 1000);
                        y = 10 * y;
                        rxPdbm = nf.format(y);
                    }
                } catch (NumberFormatException e) {
                    ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(e);
                } catch (Exception ex) {
                    ((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(ex);
                }
            }
        }

        // The dBm figure is appended in brackets only when one was computed, and a null wavelength
        // shows a blank instead of "null nm".
        return (new Object[][] {
                { "Vendor PN ", m_gbicModel.getVendorPN() },
                { "Vendor Rev ", m_gbicModel.getVendorRev() },
                { "Serial No ", m_gbicModel.getSerialNo() },
                { "Date Code ", m_gbicModel.getDateCode() },
                { "Media Form Factor ", m_gbicModel.getIdentifier() },
                { "Connector ", m_gbicModel.getConnector() },
                { "Wave Length ", (m_gbicModel.getWaveLength() != null ? m_gbicModel.getWaveLength() + " nm" : " ") },
                { "Encoding ", m_gbicModel.getEncoding() },
                { "Max Case Temperature", m_gbicModel.getMaxCaseTEmp() },
                { "Diagnostics", ""},
                { "        Xceiver Temp ", m_gbicModel.getTemperature() },
                { "        TX Power ", m_gbicModel.getTxPower() + "  " + (txPdbm.length() != 0 ? " (" + txPdbm + " dBm)" : "") },
                { "        RX Power ", m_gbicModel.getRxPower() + "  " + (rxPdbm.length() != 0 ? " (" + rxPdbm + " dBm)" : "") } });
    }

    public String toString() {

        return "QSFP";
    }

    /**
     * Parses first so the tables show fresh values, then registers for changes and starts the SFP
     * refresh for this model.
     */
    public JComponent getComponent() {

        loadGBICDetails();
        updateGUI(m_gbicModel);
        m_gbicModel.addModelChangeListener(this);
        FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
        return this;
    }

    public void setModel(Object obj) {

        // Anything other than a PortGbicModel, including null, is ignored and the previous model
        // is kept.
        if (obj != null && obj instanceof PortGbicModel) {
            m_gbicModel = (PortGbicModel) obj;
        }
    }

    public void modelChanged(ModelChangeEvent mce) {

        // A hidden panel skips the rebuild; the next getComponent call parses and fills the tables
        // again.
        if (this.isShowing()) {
            updateGUI(m_gbicModel);
        }
    }

    public void removeNotify() {

        // Unregistering here stops model changes from reaching a panel that has left its container
        // hierarchy.
        if (m_gbicModel != null) {
            m_gbicModel.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    public void restartRefresher() {

        // Only the refresh is restarted; the listener registration is left as it is.
        if (m_gbicModel != null) {
            FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
        }
    }

}
