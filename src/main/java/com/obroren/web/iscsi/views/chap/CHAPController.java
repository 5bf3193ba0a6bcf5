/*
 * Creates, updates and deletes CHAP records through a new CHAPDaoImpl per call, built from the
 * current session context and URL. After a batch create or delete, it refreshes the target details
 * view if any affected record shares a user name with a CHAP associated with the currently used
 * virtual target. One shared controller holds the parent frame and the main panel for dialogs and
 * error reporting. Each DAO gets a handler that asks the user whether to abort a transaction
 * already in progress. Failures caused by such a transaction are swallowed, and other failures are
 * rethrown as DaoException, or as DaoMultiException for batch create.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.da.DaoMultiException;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.dao.CHAPDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class CHAPController extends DomainObjectsUpdater {
    private static CHAPController instance;
    Frame parent = null;
    private IscsiMainPanel mainPanel = null;
    /**
     * Maps user name to associated CHAPRecord, filled and cleared within a single
     * updateVTCHAPAssociations call; a repeated user name keeps the last record.
     */
    private HashMap map = new HashMap();
    Collection assocCHAPs = new ArrayList();

    /**
     * The top-level GUI parent must be an IscsiAdminApplet, or the cast throws ClassCastException.
     */
    private CHAPController(Frame parent) {
        this.parent = parent;
        mainPanel = ((IscsiAdminApplet) GUIServices.getInstance()
                .getTopLevelParent()).getMainPanel();
    }

    /**
     * Lazily creates the single instance, so a frame passed on any later call is ignored.
     */
    public static CHAPController getInstance(Frame parent) {
        if (instance == null) {
            instance = new CHAPController(parent);
        }
        return instance;
    }

    public void updateCHAPPassword(CHAPRecord chap) throws DaoException {
        CHAPDaoImpl chapDao = new CHAPDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()),
                new TransactionInProgressHandler(parent),
                new DefaultResponseFilter());
        try {
            chapDao.updateDomainObject(chap);
        } catch (Exception e) {
            // An exception whose cause is a TransactionInProgressException is dropped, and the
            // caller sees a normal return.
            if (!(e.getCause() instanceof TransactionInProgressException)) {
                throw new DaoException(e);
            }
        }
    }

    public void createCHAPRecord(CHAPRecord chap) throws DaoException {
        CHAPDaoImpl chapDao;
        try {
            chapDao = new CHAPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                            .getSessionUrl()), new TransactionInProgressHandler(parent),
                    new DefaultResponseFilter());
            chapDao.createDomainObject(chap);
        } catch (Exception e) {
            if (!(e.getCause() instanceof TransactionInProgressException)) {
                throw new DaoException(e);
            }
        }
    }

    public void deleteCHAPRecords(Collection domainObjects) throws DaoException {
        CHAPDaoImpl chapDao;
        try {
            chapDao = new CHAPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                            .getSessionUrl()), new TransactionInProgressHandler(parent),
                    new DefaultResponseFilter());
            // The cast requires an ArrayList; any other Collection throws here, and that is
            // wrapped in DaoException below.
            chapDao.removeDomainObjects((ArrayList) domainObjects);
            // Runs only when removal did not throw, so associations are checked only after a
            // successful delete.
            updateVTCHAPAssociations((ArrayList) domainObjects);
        } catch (Exception e) {
            if (!(e.getCause() instanceof TransactionInProgressException)) {
                throw new DaoException(e);
            }
        }
    }

    public void createCHAPRecords(ArrayList domainObjects) throws DaoException, DaoMultiException {
        CHAPDaoImpl chapDao;
        try {
            chapDao = new CHAPDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                            .getSessionUrl()), new TransactionInProgressHandler(parent),
                    new DefaultResponseFilter());
            chapDao.createDomainObjects(domainObjects);
            updateVTCHAPAssociations(domainObjects);
        } catch (Exception e) {
            if (!(e.getCause() instanceof TransactionInProgressException)) {
                // For batch create, the per-object failures are passed on in a new
                // DaoMultiException, and an empty list yields one with no entries.
                if (e instanceof DaoMultiException) {
                    List daos = ((DaoMultiException) e).getExceptions();
                    if (daos.size() != 0) {
                        throw new DaoMultiException(daos);
                    } else {
                        throw new DaoMultiException();
                    }
                } else {
                    throw new DaoException(e);
                }
            }
        }
    }

    /**
     * Example: associated CHAPs alice and bob, created records carol and bob; carol has no match,
     * bob matches, so the factory is called and the view rebuilt once, then the loop stops. Errors
     * go to the main panel instead of the caller.
     */
    private void updateVTCHAPAssociations(Collection domainObjects) {
        VirtualTarget vt;
        boolean updated = false;
        try {
            vt = VTFactory.getInstance().getcurrentlyUsedVT();
            if (vt != null) {
                assocCHAPs = vt.getAssociatedCHAPs();
                if (!assocCHAPs.isEmpty()) {
                    for (Iterator assocCHAP = assocCHAPs.iterator(); assocCHAP.hasNext(); ) {
                        CHAPRecord chapr = (CHAPRecord) assocCHAP.next();
                        map.put(chapr.getUserName(), chapr);
                    }
                }
                for (Iterator it = domainObjects.iterator(); it.hasNext(); ) {
                    CHAPRecord chap = (CHAPRecord) it.next();
                    if (map.containsKey(chap.getUserName())) {
                        // Called with the flag true before the view is rebuilt.
                        VTFactory.getInstance().getAllAssociatedCHAPs(vt, true);
                        updated = true;
                        updateVTGUI(vt);
                    }
                    // Stops after the first match, so the factory call and view rebuild happen at
                    // most once per batch.
                    if (updated) {
                        break;
                    }
                }
                assocCHAPs.clear();
                // Emptied so the next call starts with no stale user names.
                map.clear();
            }
        } catch (Exception e) {
            mainPanel.handleError(e);
        }
    }

    /**
     * Rebuilds the target details in the view adapter of the main panel's VT tab.
     */
    public void updateVTGUI(VirtualTarget vt) {
        mainPanel.getVTTab().getViewAdapter().makeVTDetails();
    }

    public class TransactionInProgressHandler implements
            TransactionInProgressHandlerI {
        private Frame parent;

        public TransactionInProgressHandler(Frame _parent) {
            this.parent = _parent;
        }

        /**
         * Returns true only when the transaction is abortable and the user picks Yes; otherwise it
         * returns false after a confirmation or an error dialog.
         */
        public boolean shouldAbort(TransactionInProgressException exception) {
            if (exception.isAbortable()) {
                String msg = "A Transaction is in progress\n.";
                // Replaces the default text, so the dialog shows the exception's simplified
                // message followed by the question.
                msg = exception.getSimplifiedMessage();
                msg += "\n\nDo you want to abort this transaction and proceed with your transaction?";
                int choice;
                choice = JOptionPane.showConfirmDialog(parent, msg,
                        "Abort Transaction", JOptionPane.YES_NO_OPTION);
                return (choice == JOptionPane.YES_OPTION);
            } else {
                String msg = exception.getSimplifiedMessage();
                msg += "\n\nYou cannot proceed until the transaction is finished.";
                JOptionPane.showMessageDialog(parent, msg,
                        "Transaction in progress", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
    }

}
