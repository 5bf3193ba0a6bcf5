package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.AdvSwitchFactory;

import javax.swing.JSplitPane;

/**
 * Singleton split pane for the GigE ports view; the license flags are static and set only when the
 * instance is first created.
 */
public class FCIPSplitPane extends JSplitPane {

	 private static FCIPSplitPane m_instance = null;
	  private String m_previousSelectedTab = "General";
	  private static boolean m_isFCIPLicesnsed = false;
	  private static boolean isIPSecLicensed = false;
	  private FCIPSplitPane() {
		setOneTouchExpandable(true);

	  }

	  /**
	   * Access point to the singleton.
	   * 
	   * @return the single instance of this split pane
	   */
	  public static FCIPSplitPane getInstance() {

	    // The license is read from the cached switch (getSwitch(false)), and only when the
	    // instance is built. Because the flags are never reset to false, a license that disappears
	    // later is still reported until refreshNGet is called.
	    if (m_instance == null) {
	      m_instance = new FCIPSplitPane();
	      m_instance.setDividerLocation(150);
	      if (AdvSwitchFactory.getInstance().getSwitch(false).getLicensedFeature().indexOf("FCIP") != -1) {
	    	 m_isFCIPLicesnsed = true;
	    	 // IPSec is treated as licensed whenever FCIP is; no separate feature string is
	    	 // checked.
	    	 isIPSecLicensed = true;
	      }

	    }

	    return (m_instance);
	  }

	  /**
	   * Returns the displayable name of this SplitPlane{String}.
	   * 
	   * @return <code>String</code> representation of this object.
	   */
	  public String toString() {
	    return ("GigE Ports");
	  }

	  /**
	   * @return Name of Tab that was last seen in this window.
	   */
	  public String getPrevSelectedTab() {
	    return (m_previousSelectedTab);
	  }

	  /**
	   * Caches the name of the most recently seen tab under this window.
	   * 
	   * @param name
	   *            Name of Tab that was last seen.
	   */
	  public void setPrevSelectedTab(String name) {
	    m_previousSelectedTab = name;
	  }

	  /**
	   * Clears the tree's last selected node together with the instance so that the next
	   * getInstance starts fresh.
	   */
	  public static void clearInstance() {
		  FCIPTreeVA.lastSelectedNode = null;
		  m_instance = null;
		}
	  
	  public static boolean isFCIPLicensed() {		
		  return m_isFCIPLicesnsed;
		}
	  
	  public static boolean isIPSecLicensed() {		
		  return isIPSecLicensed;
		}
	  
	  /**
	   * Re-reads the switch (getSwitch(true)) but does not update the cached static flags.
	   */
	  public static boolean refreshNGetFCIPLicense() {
	      if (AdvSwitchFactory.getInstance().getSwitch(true).getLicensedFeature().indexOf("FCIP") != -1) {
	    	return true; 
	      }
	      return false;
		}
	  
	  public static boolean refreshNGetIPSecLicense() {
		 return refreshNGetFCIPLicense();
		}
}
