/*
 * Acts as a hidden Swing component that turns add calls into commands on an EventModelAdmin. Each
 * component named MessageWrapper is a container: the name of its first child picks the action
 * (Add, Remove, Replace or Clear), and the names of the later children carry the data. Any other
 * component is only logged. The one-argument add never stores what it receives as a child.
 */
package com.obroren.web.fabric;

import com.obroren.util.debug.Debug;
import com.obroren.web.eventview.EventModelAdmin;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JComponent;

public class EventModelAdapter extends JComponent {
    private final EventModelAdmin m_eventModel;
    
    public EventModelAdapter(final EventModelAdmin aModel) {
        m_eventModel = aModel;
        setVisible(false);
        setName(NAME);
    }
    
    /**
     * Overrides the one-argument add so that passing a wrapper runs a command instead of adding a
     * child. The component is returned as Container.add would return it, but super.add is never
     * called.
     */
    public Component add(Component comp) {
        if ("MessageWrapper".equals(comp.getName())) {
            final Container wrapper = (Container) comp;
            // The wrapper is locked while its children are read, so other code that also locks it
            // cannot change them during dispatch. An empty wrapper makes getComponent(0) throw.
            synchronized (wrapper) {
                Component child = wrapper.getComponent(0);
                if ("Add".equals(child.getName())) {
                    // Because wrapper is declared as Container, this call resolves to the private
                    // add(Container) overload and does not loop back into this method.
                    add(wrapper);
                } else if ("Remove".equals(child.getName())) {
                    remove(wrapper);
                } else if ("Replace".equals(child.getName())) {
                    replace(wrapper);
                } else if ("Clear".equals(child.getName())) {
                    clear();
                } else {
                    Debug.log.println("Unable to find action in MessageWrapper");
                }
            }
        } else {
            Debug.log.println("Wrong NAME for MessageWrapper. is:" + comp.getName() +
                        " should be:" + NAME + " for object:" + comp);
        }
        return comp;
    }
    
    /**
     * Return a List of the names of the significant elements of a row, stopping
     * at a Clear marker.
     * @param wrapper the row container
     * @return the collected names
     */
    private ArrayList getRow(final Container wrapper) {
        final ArrayList row = new ArrayList();
        for (int i=0; i<wrapper.getComponentCount(); i++) {
            Component child = wrapper.getComponent(i);
            String name = child.getName();
            // Action names are skipped wherever they appear, not only in first place. For example,
            // children named Add, 7, link, Clear, x give [7, link]. A child with a null name adds
            // a null entry.
            if (!"Add".equals(name) &&
                    !"Remove".equals(name) &&
                    !"Replace".equals(name)) {
                if ("Clear".equals(name)) return row;
                row.add(name);
            }
        }
        return row;
    }
    
    private void add(final Container wrapper) {
        final ArrayList row = getRow(wrapper);
        m_eventModel.addRow(row);
    }
        
    private void remove(final Container wrapper) {}
    
    private void replace(final Container wrapper) {
        // Replace expects the id in child 1, a name in child 2 and, in child 3, a container whose
        // children are row containers; child 0 is the Replace marker. Each row becomes a list
        // through getRow, so newData is a list of lists.
        final String id = wrapper.getComponent(1).getName();
        final String name = wrapper.getComponent(2).getName();
        final ArrayList newData = new ArrayList();
        final Container data = (Container) wrapper.getComponent(3);
        for (int i=0; i<data.getComponentCount(); i++) {
            final Container row = (Container) data.getComponent(i);
            newData.add(getRow(row));
        }
        // The model is locked for the swap, so other code that synchronizes on it cannot run in
        // the middle of it.
        synchronized (m_eventModel) {
            m_eventModel.replace(id, name, newData);
        }
    }

    private void clear() {
        m_eventModel.clear();
    }
    
    public static final String NAME ="EventModelAdapter";
}
