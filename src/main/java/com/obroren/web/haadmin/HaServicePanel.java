/*
 * Shows HA service information in a split view, with a tree of services on the left and a
 * scrollable stack of per-service panels on the right. updatePanel stores the document, refreshes
 * the tree and draws the services for the current key. Later tree selections arrive at
 * valueChanged, which takes the key and the service name from the selected path, finds that
 * service's index and redraws. setSelectedPanelFromDoc rebuilds the right side on every call: the
 * list's first entry goes on top as the active service, the rest go into a grid below, and the
 * view scrolls toward the chosen entry.
 */
package com.obroren.web.haadmin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Acts as the tree's selection listener, so each selection redraws the right-hand side for the
 * chosen service.
 */
public class HaServicePanel extends HaPanel implements TreeSelectionListener
{
  private static Logger logger = WTLoggerFactory.getLogger(HaServicePanel.class);
  private static final String DISPLAY_NAME = "Service";
  private static final String TIP_TEXT = "Display service information and status.";
  private static final int COLUMN_CPNUMBER = 0;
  private static final int COLUMN_CPSLOT = 1;
  private static final int COLUMN_CPSTATE = 2;
  private static final int COLUMN_CPHEALTH = 3;
  /**
   * Key into the service data map, taken from the second component of the selected tree path;
   * setSelectedPanelFromDoc looks the list up with it.
   */
  private String curSvcKey;
  /**
   * Scroll view for the right side: the active service is placed at North and the standby grid at
   * Center.
   */
  JPanel svcPanels = new JPanel();
  JPanel svcStandbyPanels = new JPanel();
  HaSvcTreePanel haSvcTreePanel = null;
  JScrollPane rightScrollPane;
  /**
   * Kept by updatePanel so that later tree selections can re-read the service data without being
   * handed a document.
   */
  private HaDoc doc;

  public HaServicePanel()
  {
    this.setLayout(new BorderLayout());
    setBorder(getTabPanelBorder());

    JSplitPane js = new JSplitPane();
    js.setLeftComponent(newSvcTreePanel());
    js.setRightComponent(newStatusPanel());
    js.setDividerLocation(160);
    add(js, BorderLayout.CENTER);

    try {
      jbInit();
    }
    catch (Exception ex) {
      logger.error("Failed to initialize the Ha service panel", ex, new Object[0]);
    }
  }
  private JPanel newSvcTreePanel() {
    haSvcTreePanel = new HaSvcTreePanel(this);
    return haSvcTreePanel;
  }
  private JPanel newStatusPanel() {
    JPanel jp = new JPanel(new GridLayout(1, 1));
    // svcPanels is the scroll view itself, so rebuilding its children changes what the scroll pane
    // shows without replacing the view.
    rightScrollPane = new JScrollPane(svcPanels);
    jp.add(rightScrollPane);
    return jp;
  }
  /**
   * A null document or null service data throws NullPointerException. Otherwise the tree is
   * refreshed and the view is drawn with index 0 selected, which is the top.
   */
  public void updatePanel(HaDoc doc)  {
    HashMap svcData = null;

    this.doc = doc;
    if (this.doc == null) {
      logger.debug("setPanelFromDoc: doc == null", new Object[0]);
      throw new NullPointerException("setPanelFromDoc: Empty doc");
    }

    svcData = this.doc.getServiceData();
    if (svcData == null) {
      logger.debug("setPanelFromDoc: svcData == null", new Object[0]);
      throw new NullPointerException("setPanelFromDoc: Empty svcData");
    }

    haSvcTreePanel.setPanel(svcData);
    haSvcTreePanel.setSvcIcons(null);

    setSelectedPanelFromDoc(svcData, 0);
  }

  public void setSelectedPanelFromDoc(HashMap svcData, int selectedNodeIndex) {
    logger.debug("setSelectedPanelFromDoc: getCurSvcKey():{0}", new Object[] { getCurSvcKey() });
    // The current key must map to a list with at least one entry; a missing key fails at size()
    // and an empty list fails at get(0).
    ArrayList sl = (ArrayList)svcData.get(getCurSvcKey());
    int numSvc = sl.size();
    int curSvc = 0;
    // Entry 0 is taken as the active service, and curSvc moves to 1 so the loop below visits only
    // standbys.
    HaSingleSvcData svcActive = (HaSingleSvcData)sl.get(curSvc++);

    svcPanels.setLayout(new BorderLayout());
    // With one service this asks for zero rows, which GridLayout accepts as "as many rows as
    // needed" in one column.
    svcStandbyPanels.setLayout(new GridLayout(numSvc - 1, 1, 5, 5));
    // Clearing both containers first stops repeated selections from stacking old panels.
    svcStandbyPanels.removeAll();
    svcPanels.removeAll();

    HaSingleServicePanel tmpPanel = null;
    int tmpStandbyHeight = 0;
    int tmpActiveHeight = 0;

    if (svcActive != null)
    {
      tmpPanel = new HaSingleServicePanel();
      tmpPanel.setData(svcActive);
      tmpPanel.setPanel(svcActive);
      // The height is measured before the titled border is set, so the border's insets are not
      // included.
      tmpActiveHeight = tmpActiveHeight + tmpPanel.getPreferredSize().height;
      tmpPanel.setBorder(BorderFactory.createTitledBorder(svcActive.getSvcName()));
    }

    HaSingleSvcData tmpSvc = null;
    HaSingleServicePanel tmpStandbyPanel = null;

    while (curSvc < numSvc)
    {
      tmpSvc = (HaSingleSvcData)sl.get(curSvc++);
      if (tmpSvc != null) {
        tmpStandbyPanel = new HaSingleServicePanel();

        tmpStandbyPanel.setData(tmpSvc);
        tmpStandbyPanel.setPanel(tmpSvc);
        svcStandbyPanels.add(tmpStandbyPanel);

        tmpStandbyHeight = tmpStandbyHeight + tmpStandbyPanel.getPreferredSize().height;

        tmpStandbyPanel.setBorder(BorderFactory.createTitledBorder(tmpSvc.getSvcName()));
      }

    }

    // Null entries are skipped, and the standby grid is attached only when at least one non-null
    // standby was built.
    if (tmpPanel != null) {
      svcPanels.add(tmpPanel, "North");
    }
    if (tmpStandbyPanel != null) {
      svcPanels.add(svcStandbyPanels, "Center");
    }

    JViewport jv = rightScrollPane.getViewport();
    Point pos = jv.getViewPosition();

    int tmpPos = 0;

    // Scroll vertically towards the selected service panel
    if (selectedNodeIndex == 0)
      tmpPos = 0;
    else {
      // Example: active height 100, standby heights summing to 240, index 2 gives 100 + 1 * 240 =
      // 340.
      tmpPos = tmpActiveHeight + (selectedNodeIndex - 1) * tmpStandbyHeight;
    }

    pos.y = tmpPos;
    jv.setViewPosition(pos);

    svcPanels.repaint();
  }

  public String getDisplayName() {
    return DISPLAY_NAME;
  }
  public String getTip() {
    return TIP_TEXT;
  }
  public String getCurSvcKey() {
    return this.curSvcKey;
  }
  public void setCurSvcKey(String curSvcKey) {
    this.curSvcKey = curSvcKey;
  }
  private void jbInit()
    throws Exception
  {
  }
  /**
   * Assumes the selected path has at least two components, because component 1 is read both for
   * logging and as the service key.
   */
  public void valueChanged(TreeSelectionEvent e) {
    logger.debug("valueChange: Path ={0} ", new Object[] { e.getPath().toString() });
    logger.debug("valueChange: Path(last) ={0} ", new Object[] { e.getPath().getLastPathComponent().toString() });
    logger.debug("valueChange: Path(1) = {0}", new Object[] { e.getPath().getPathComponent(1).toString() });

    if (haSvcTreePanel == null) {
      logger.debug("valueChanged: haSvcTreePanel == null", new Object[0]);
      return;
    }

    logger.debug("haSvcTreePanel.getSelectedRowIndex() = {0}", new Object[] { Integer.valueOf(haSvcTreePanel.getSelectedRowIndex()) });

    setCurSvcKey(e.getPath().getPathComponent(1).toString());
    HashMap svcData = null;
    // Before any document has been loaded this returns quietly, whereas updatePanel throws.
    if (this.doc == null) {
      logger.debug("setPanelFromDoc: doc == null", new Object[0]);
      return;
    }
    svcData = this.doc.getServiceData();
    if (svcData == null) {
      logger.debug("setPanelFromDoc: svcData == null", new Object[0]);
      return;
    }
    int selectedNodeIndex = getSelectedNodeIndex(svcData, getCurSvcKey(), e.getPath().getLastPathComponent().toString());
    logger.debug("selected node index ={0} ", new Object[] { Integer.valueOf(selectedNodeIndex) });

    setSelectedPanelFromDoc(svcData, selectedNodeIndex);

    // Lays out the children that setSelectedPanelFromDoc just replaced.
    validate();
  }

  /**
   * Names match ignoring case and the first match wins; e.g. "svcb" matches "SvcB". With no match
   * this returns 0, the active entry, so the view scrolls to the top.
   */
  public int getSelectedNodeIndex(HashMap svcData, String svcTypeKey, String svcName) {
    int curSvc = 0;
    ArrayList sl = (ArrayList)svcData.get(svcTypeKey);
    int numSvc = sl.size();
    for (int i = 0; i < numSvc; i++) {
      HaSingleSvcData tmpSvc = (HaSingleSvcData)sl.get(i);
      if ((tmpSvc != null) && (tmpSvc.getSvcName().equalsIgnoreCase(svcName))) {
        curSvc = i;
        return curSvc;
      }
    }
    logger.debug("getSelectedNodeIndex: no matched node is found.", new Object[0]);
    return 0;
  }
}
