package com.obroren.web.fabric;

import javax.swing.JLabel;

/**
 * JLabelAdapter class.
 */
public class JLabelAdapter extends JLabel {
    
    private JLabel m_impl;

    /**
     * Creates a JLabel adapter.
     */
    public JLabelAdapter(JLabel impl) {
	// The text and name are copied from the wrapped label before m_impl is set in the overrides,
	// so the null checks cover calls the JLabel constructor makes.
	m_impl = impl;
	
	setName(m_impl.getName());
	setText(m_impl.getText());
    }

    // also sets the text on the wrapped label
    @Override
    public void setText(String s) {
	// Text is set on this label and on the wrapped one so the two stay the same.
	super.setText(s);
    if (m_impl != null)
	    m_impl.setText(s);
    }

    // also sets the name on the wrapped label
    @Override
    public void setName(String s) {
	super.setName(s);
    if (m_impl != null)
	    m_impl.setName(s);
    }
}
