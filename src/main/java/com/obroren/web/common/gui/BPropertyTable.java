package com.obroren.web.common.gui;

import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * <code>BPropertyTable</code> is a table widget which is used to identify 
 * and display properties name-values.
 */
public class BPropertyTable extends JPanel {
        
        private String caption;
        private Object[][] propVals;
        private JPanel contentPanel = new JPanel();
        private DefaultPropertyModel propertyModel = new DefaultPropertyModel();
        private BPropertyPanel panel;


        /**
         * Constructor for BPropertyTable.
         * 
         * @param caption the caption to be displayed on top of property table.
         * @param propVals the array of property name-value pairs.
         * @param collapsible flag which represents whether the property table is 
         * collapsible or not.
         */
        public BPropertyTable(String caption, Object[][] propVals, boolean collapsible) {
                super();
                // The constant 2 is passed both here and to setMode. Its meaning is defined by
                // BPropertyPanel.
                this.panel = new BPropertyPanel(propertyModel, "", 2, null, false);
                setLayout(new BorderLayout());

                if (collapsible)
                        this.add(new CollapsiblePanel(contentPanel, caption),
                                        BorderLayout.CENTER);
                else
                        this.add(new TitledPanel(contentPanel, caption),
                                        BorderLayout.CENTER);

                // This constructor fills the shared propertyModel from the array. The model-based
                // constructor below uses the caller's model as propertyModel, so later updateData
                // calls change the model that panel displays.
                updateData(propVals);
                contentPanel.setLayout(new BorderLayout());
                contentPanel.add(panel, BorderLayout.CENTER);
                panel.setMode(2);
        }

        public BPropertyTable(String caption, Object[][] propVals) {
                this(caption, propVals, false);
        }

        /**
         * Constructor for BPropertyTable.
         * 
         * @param caption the caption for property table.
         * @param model the property model which contains property values.
         * @param collapsible flag indicating wether the property table is 
         * collapsible or not.
         */
        public BPropertyTable(String caption, DefaultPropertyModel model, boolean collapsible) {
                super();
                this.propertyModel = model;
                this.panel = new BPropertyPanel(model, "", 2, null, false);
                setLayout(new BorderLayout());

                if (collapsible)
                        this.add(new CollapsiblePanel(contentPanel, caption),
                                        BorderLayout.CENTER);
                else
                        this.add(new TitledPanel(contentPanel, caption),
                                        BorderLayout.CENTER);

                contentPanel.setLayout(new BorderLayout());
                contentPanel.add(panel, BorderLayout.CENTER);
        }

        /**
         * Each element must be an Object[][]. Every element replaces the properties set by the
         * previous one, so only the last non-empty pass remains.
         */
        public void updateData(Collection propValsColl) {
                Iterator propValsIter = propValsColl.iterator();
                while ((propValsIter != null) && (propValsIter.hasNext())) {
                        updateData((Object[][]) propValsIter.next());
                }
        }

        /**
         * Api used to set the property name-value array.
         * Names are used to display, values are values.
         * 
         * @param propVals the property name-values.
         */
        public void updateData(Object[][] propVals) {                

                ArrayList props = new ArrayList();

                Property prop = null;
                for (int i = 0; i < propVals.length; i++) {
                        // Each row needs at least two entries, both Strings or null; other types
                        // throw ClassCastException. Rows with a null name are skipped, and a null
                        // array throws.
                        String displayName = (String) propVals[i][0];
                        String value = (String) propVals[i][1];

                        if (displayName == null)
                                continue;

                        prop = new Property(displayName, value,
                                        java.lang.String.class);
                        props.add(prop);
                }
                propertyModel.setProperties(props);                
                // Let the panel know that the model changed.
                propertyModel.fireModelChanged();
        }

        /**
         * Api used to set the property name-value array.
         * Names are used to display, values are values.
         * 
         * @param propVals the property name-values.
         */
        public void updateData(Object[] propVals) {                

                ArrayList props = new ArrayList();

                Property prop = null;
                
                // A null array clears the table rather than throwing.
                if(propVals == null)
                {
                        propertyModel.setProperties(props);
                        // Let the panel know that the model changed.
                        propertyModel.fireModelChanged();
                        return;
                }
                
                for (int i = 0; i < propVals.length; i++) {
                	// Elements that are not arrays are ignored. A null value shows as "N/A", and a
                	// null first entry throws in toString, so the null-name check below never
                	// skips a row.
                	if(propVals[i] instanceof Object[])
                	{
                        Object[] propVal = (Object[]) propVals[i];
                        String displayName = propVal[0].toString();
                        String value = "";
                        if(propVal[1] == null)
                        	value = "N/A";
                        else
                        	value = propVal[1].toString();
                        
                        if (displayName == null)
                                continue;
                        
                        prop = new Property(displayName, value);
                        props.add(prop);
                		
                	}
                }
                propertyModel.setProperties(props);
                // Let the panel know that the model changed.
                propertyModel.fireModelChanged();
        }

        public DefaultPropertyModel getPropertyModel(){
        	return propertyModel;
        }
}
