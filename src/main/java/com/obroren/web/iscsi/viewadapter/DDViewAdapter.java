package com.obroren.web.iscsi.viewadapter;

import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.views.dd.DDDetailPanel;
import com.obroren.web.iscsi.views.dd.DDGeneralView;
import com.obroren.web.iscsi.views.dd.DDInfoPanel;
import com.obroren.web.iscsi.views.dd.DDSetPanel;
import com.obroren.web.iscsi.views.dd.DDSetsPanel;
import com.obroren.web.iscsi.views.dd.DDTreeView;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * This class is responsible for creating the ISCSI DD Cofiguration view
 * 
 */
public class DDViewAdapter implements ViewAdapter {
	private JComponent component = null;
	private DDContainer ddContainer = null;
	private DDTreeView ddTreeView = null;
	private DDSetContainer ddSetContainer = null;
	private DDDetailPanel ddDetailView = null;
	private DDGeneralView ddGeneralViwePanel = null;
	private DDInfoPanel ddInfoPanel = null;
	private DDSetsPanel ddSetsPanel = null;
	private DDSetPanel ddSetPanel = null;

	/**
	 * Creates the DDTreeView once and sets it as the component
	 * 
	 * @throws Exception
	 */
	public void getDDTreeView() throws Exception {

		// The tree is built only once, from the containers present at that moment; later setModel
		// calls do not rebuild it.
		if (ddTreeView == null) {
			ddTreeView = new DDTreeView(ddSetContainer, ddContainer);
		}
		component = ddTreeView;
	}

	/**
	 * Renders the ddGeneralViwePanel
	 * 
	 * @param domainObj
	 * @throws Exception
	 */
	public void getDDGeneralPanel(DDContainer domainObj) throws Exception {
		ddGeneralViwePanel = new DDGeneralView(domainObj);
		component = ddGeneralViwePanel;
	}

	/*
	 * DDInfo panel Display the DD Set and member/Storage entry
	 */
	public void getDDInfoPanel(DDSetContainer ddSetContainer,
			DDContainer ddContainer) {
		ddInfoPanel = new DDInfoPanel(ddSetContainer, ddContainer);
		component = ddInfoPanel;
	}

	/*
	 * DDSet list Panel
	 */
	public void getDDSetsPanel(DDSetContainer ddSetContainer) {
		// The ddContainer used is the one from setModel, not a parameter, so setModel must run
		// first.
		ddSetsPanel = new DDSetsPanel(ddSetContainer, ddContainer);
		component = ddSetsPanel;
	}

	/*
	 * let's look at the selected DD Set details
	 */
	public void getDDSetPanel(DDSetContainer ddSetContainer, DDSet ddSet) {
		ddSetPanel = new DDSetPanel(ddSetContainer, ddSet, ddContainer);
		component = ddSetPanel;
	}

	/**
	 * Renders the details of the given DD
	 * 
	 * @param domainObject
	 */

	public void getDDDetailViewPanel(DD domainObject) {

		ddDetailView = new DDDetailPanel(domainObject, ddContainer);
		component = ddDetailView;
	}

	public void registerWithDomainObject() {

		// Only the current component registers; the other cached panels are left as they are.
		if (component instanceof DDTreeView)
			((DDTreeView) component).registerWithDomainObject();
		if (component instanceof DDGeneralView)
			((DDGeneralView) component).registerWithDomainObject();
		if (component instanceof DDInfoPanel)
			((DDInfoPanel) component).registerWithDomainObject();
		if (component instanceof DDSetsPanel)
			((DDSetsPanel) component).registerWithDomainObject();
		if (component instanceof DDSetPanel)
			((DDSetPanel) component).registerWithDomainObject();
		if (component instanceof DDDetailPanel)
			((DDDetailPanel) component).registerWithDomainObject();

	}

	protected void deleteAction(ActionEvent e) {

	}

	/**
	 * Returns the most recently created view
	 * 
	 */
	@Override
	public JComponent getComponent() {
		return component;
	}

	/**
	 * Takes a map holding the "DDSetContainer" and "DDContainer" entries
	 * 
	 */
	@Override
	public void setModel(Object arg0) {

		// The argument must be a HashMap, or the cast throws; missing keys leave the matching
		// container null.
		HashMap domainObjects = (HashMap) arg0;
		ddSetContainer = (DDSetContainer) domainObjects.get("DDSetContainer");
		ddContainer = (DDContainer) domainObjects.get("DDContainer");
	}

}
