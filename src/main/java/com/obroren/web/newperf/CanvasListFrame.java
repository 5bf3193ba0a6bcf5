/*
 * Fixed-size window that hosts a configuration panel taken from the DocFactory and forwards calls
 * to it: synchronous display, canvas selection, canvas count and doc updates.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

public class CanvasListFrame
    extends JFrame
    implements PerfConstants
{
    private ConfigPanel m_cfgPanel;
    private PerfContext context;
    
    public CanvasListFrame(PerfContext cx)
    {
        super("Canvas Configuration List for "+cx.getSwitchData().getSwitchName());

        context = cx;
        // The panel is looked up by index in the DocFactory for this context and must be a
        // ConfigPanel.
        m_cfgPanel = (ConfigPanel)DocFactory.getInstance(context).getDocPanel(16);
        m_cfgPanel.setParentFrame(this);

        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(m_cfgPanel,BorderLayout.CENTER);

        this.setBounds(50,50,470,430);

		setResizable(false);
    }

    public void showContentSync()
        throws Exception
    {
        m_cfgPanel.showContentSync();
    }

    public void selectCanvas(String label)
    {
        m_cfgPanel.selectCanvas(label);
    }

    public int getCanvasCount() { return m_cfgPanel.getCanvasCount(); }

    public void update(Doc doc)
    {
            Debug.print("update doc in canvaslistframe");
            // Stores the doc in the panel first, then refreshes the panel's display from it.
            m_cfgPanel.updateDoc(doc);
            m_cfgPanel.setPanelFromDoc();
    }
}//class CanvasListFrame
