package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.util.debug.Debug;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This Class will handle the Re-name Port. 
 * Client shall get the details from this class
 * for UI and for submit.
 */
public class RenamePortDlg extends BOkCancelDialog
{


	

	private Port m_port;
	
	private static Logger logger = WTLoggerFactory.getLogger(RenamePortDlg.class);;
	
	JPanel m_panelRename = new BPanel();
	JLabel m_labelPortName;	
	BTextField m_textFieldPortName;

	JButton m_btnOk;
	JButton m_btnCancel;
	Component m_parent;
	
	boolean m_postSuccess = false;

	public RenamePortDlg(Port port, Component parent)
		{
			// The parent is cast to Frame, so a parent that is not a Frame fails here with a
			// ClassCastException before any field is set.
			super((java.awt.Frame)parent,true, "Port Rename", false);
			m_port = port;
			m_parent = parent;		
			// This turns debug output off process-wide, not just for this dialog.
			Debug.setDebug(false);
			try
			{
				// The dialog is modal, so this call blocks until the dialog closes. Any exception
				// is only logged, and the caller gets a dialog that may never have been shown.
				initializeAndLaunch();				
				
			}
			catch (Exception e)
			{
				logger.error("Error Occurred:",e);
			}
		}
	
		/**
			 * initialise method initialises the dialog and displays
			 */
			private void initializeAndLaunch() throws Exception
			{
				initialize(); // initialize and create GUI
				setOkButtonText("Rename");
				setSize(250, 150);
				// This must stay last, because the modal setVisible does not return until the user
				// closes the dialog.
				setVisible(true);
			}
			/**
			 * Create the CentralPanel overriding the method from base class
			 * 
			 * @return pnlMain an instances of BPanel containing the Sub- central panel.
			 */
			protected BPanel createMainPanel() throws Exception
			{
				BPanel pnlMain = super.createMainPanel();
				pnlMain.setLayout(new BorderLayout());
		
				pnlMain.add(m_panelRename, BorderLayout.CENTER);
		
				m_labelPortName = new JLabel("Port Name");
				m_panelRename.add(m_labelPortName, BPanel.LABEL_CONSTRAINTS);
				m_textFieldPortName = new BTextField(32);
				
				// The document checks every edit against the same length and character rules that
				// validateName applies on submit. A rejected edit leaves only help text, while
				// validateName shows an error dialog.
				BBasicDocument document = new BBasicDocument(m_textFieldPortName)
															{
																		public void insertString(
																			int i,
																			String string,
																			AttributeSet attributeset)
																		throws BadLocationException
																		{
																			super.insertString(i,string,attributeset);
																		}
																		public boolean isValid(String string)
																	  {
																		    // The switch is looked up again on every keystroke,
																		    // so the length limit follows the current FMS mode.
																		    boolean isFmsMode = AdvSwitchFactory.getInstance().getSwitch(false).isFmsMode();
																		   // The limit is 128 characters normally and 24 in FMS
																		   // mode. A name of exactly 128 or 24 characters is
																		   // accepted.
																		   if(!isFmsMode && string.length() > 128) {
																				   m_textFieldPortName.setHelpText("Invalid Port Name. It should be less than or equal to 128 characters.");
																				   return false;
																				}
																		   else if(isFmsMode && string.length() > 24) {
																		       m_textFieldPortName.setHelpText("Invalid Port Name. It should be less than or equal to 24 characters if FMS mode is enabled.");
																		       return false;
																		     }
																				 else if((string.indexOf(";") != -1) || (string.indexOf(",") != -1) || (string.indexOf("@") != -1))
													                  {
																				   m_textFieldPortName.setHelpText("Invalid Port Name. It should not contain the following special characters. \",\" \"@\" \";\" .");

																				   return false;
													                  }
																		    else
																		   {
																		       return true;
																		   }
																		  

																	  }
															};
				m_textFieldPortName.setDocument(document);
				
				// The document is installed before the current name is set, so the existing name
				// passes through isValid as well.
				m_textFieldPortName.setText(m_port.getPortName());
				
				m_panelRename.add(m_textFieldPortName, BPanel.TEXT_FILED_CONSTRAINTS);
				m_textFieldPortName.addKeyListener(new KeyAdapter()
				{
						public void keyPressed(KeyEvent keyevent)
						{
							// Enter and Escape are matched by key character, not key code. Escape
							// arrives as char 27, which equals VK_ESCAPE.
							char c = keyevent.getKeyChar();
							
							//Enter key code = 10
							
							if(c == '\n') {
							  // The event is consumed so that the base dialog's own key handling
							  // does not act on the same keystroke a second time.
							  keyevent.consume();  
								okActionPerformed();
								}
							else if(c == KeyEvent.VK_ESCAPE) {
							 keyevent.consume();
							 	cancelActionPerformed();}
							

						}
					});
		
				return pnlMain;
		
			}
			
			/**
			 * When we press teh OK Button this event will be called.
			 * This will in-turn call the okActionPerformed
			 * 
			 * @see okActionPerformed
			 */
			protected void okButtonHandler() throws Exception
			{
				okActionPerformed();
			}
			
			/**
			 * When we press teh Cancel Button this event will be called.
			 * This will in-turn call the cancelActionPerformed
			 * 
			 * @see cancelActionPerformed
			 */
			protected void cancelButtonHandler() throws Exception
			{
				cancelActionPerformed();
			}
			
			private void setDialogLocation() 
			{
				if (m_parent != null) {
					setLocationRelativeTo(m_parent);
				} else {
					Dimension dim = getSize();
					int x = 0, y = 0;
					// need to center this component
					Dimension screenDim = getToolkit().getScreenSize();
					Point p = new Point(x, y);
					// These shifted x and y values are never read, so the dialog is always centred
					// on the screen.
					x = (x + 10) % dim.width;
					y = (y + 10) % dim.height;
					setLocation(p.x + (screenDim.width / 2 - dim.width / 2),
							p.y + (screenDim.height / 2 - dim.height / 2));
				}
			}
		
			/**
			 * Handles the OK Button action. 
			 * This public method is called when user press the OK Button on the Port Rename dialog.
			 * It validates the name, creates the Post Data, posts it and closes the dialog.
			 * If the post succeeds the general refresher is run immediately.
			 * If the Action is not Successful then error
			 * description is displayed in a message dialog. 
			 * @see showDialog
			 */
			public void okActionPerformed()
			{
				{
					String portName =m_textFieldPortName.getText();
					logger.debug("portName"+portName);
					// On failed validation the dialog stays open with the whole text selected for
					// retyping.
					if(portName != null)
					{
						if(!validateName(portName))
						{
							logger.debug("Validation failed");
							m_textFieldPortName.requestFocus();
							m_textFieldPortName.setSelectionStart(0);
							m_textFieldPortName.setSelectionEnd(portName.length());
						}
						else
						{
							StringBuffer buff = new StringBuffer();
							// The new name is sent as is, with no escaping, so an empty string
							// clears the name.
							buff.append("portName=" + portName);
							String postString = getPostFormatString(buff.toString());
							try
							{
								// doPost catches PortActionFailedException and shows the error
								// itself. Success is read back from m_postSuccess instead of from
								// a return value.
								doPost(postString);
								if (m_postSuccess) 
								{
									// The general refresher runs only after a successful post, so
									// the view fetches the renamed port.
									FCTabRefreshController cntrl = FCTabRefreshController.getInstance();
									cntrl.getRefresher(
											"com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
								}
							}
							finally
							{
								// The dialog closes whether or not the post succeeded. Only an
								// invalid name keeps it open.
								setVisible(false);
								dispose();
							}
						}
					}
				}
			}
			
			/**
			 * Posts the given string through the PostController.
			 * If the post fails, the error description is shown
			 * in a message dialog. 
			 * @param postString
			 */
			private void doPost(String postString)
			{
				JApplet parent = AdvSwitchFactory.getInstance().getContext();			
				try
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR ));
					// The flag is reset first, so a previous success can't leak into this attempt.
					// Any exception other than PortActionFailedException leaves it false and
					// propagates to the caller.
					m_postSuccess = false;
					PostController.getInstance().postData("PortSetting.html",postString,parent);  
					m_postSuccess = true;
				}
				catch (PortActionFailedException e) 
				{
					logger.error("Error Occurred:",e);
					m_postSuccess = false;
					showDialog(e.getMessage());
				}
				finally
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
			/**
			 * Displays the error message in a message dialog.
			 * @param message err message description
			 */
			private void showDialog(String message)
			{
				JOptionPane.showMessageDialog(m_parent,message,"Port Action Failed",JOptionPane.ERROR_MESSAGE);
				
			}
		
			/**
			 * The result has this shape, for slot 2, port 5, 16 ports:
			 */
			public String getPostFormatString(String selectedOption) 
			{
				StringBuffer buff = new StringBuffer();
				int bladeNumber = m_port.getSlotNumber(); 
				int portNumber = m_port.getPortNumber(); 	
					// "\n--BEGIN BLADE 2\nportCount=16\n--END BLADE 2\n--BEGIN PORT 2
					// 5\nportName=x\n--END PORT 2 5".
					buff.append("\n--BEGIN BLADE "+bladeNumber+"\n"
					  										+"portCount=" + m_port.getSlot().getPortCount() + "\n"
					  										+"--END BLADE "+bladeNumber);		
					buff.append("\n--BEGIN PORT "+bladeNumber+" "+portNumber+"\n");
		
				buff.append(selectedOption);
				buff.append("\n--END PORT "+bladeNumber+" "+portNumber);
				return buff.toString();
			}
			public boolean validateName(String name)
			{
				boolean isFmsMode = AdvSwitchFactory.getInstance().getSwitch(false).isFmsMode();
				if(!isFmsMode && name.length() > 128) 
				{
					JOptionPane.showMessageDialog(null,"Invalid Input. Port name should be less than or equal to 128 characters.",
					"Error in Input Name",JOptionPane.ERROR_MESSAGE);
					return false;
			  } 
				else if(isFmsMode && name.length() > 24) {
					JOptionPane.showMessageDialog(null,"Invalid Input. Since FMS mode is enabled Port name should be less than or equal to 24 characters .",
							"Error in Input Name",JOptionPane.ERROR_MESSAGE);
						return false;
					
				}
				else if((name.indexOf(";") != -1) || (name.indexOf(",") != -1) || (name.indexOf("@") != -1))
				{
					// This error dialog is parented to the dialog, while the two length errors use
					// null.
					JOptionPane.showMessageDialog(this,"Invalid Input. Port name should not contain \",\" \"@\" \";\" .",
																			"Error in Input Name",JOptionPane.ERROR_MESSAGE);
					return false;
				}
				else
				{
					return true;
				}
			}

			public void cancelActionPerformed()
			{
				setVisible(false);
				dispose();
			}
	
			/**
			 * This returns true only after a post that completed without
			 * PortActionFailedException.
			 */
			public boolean getPostingStatus()
			{
				return m_postSuccess;	
			}
}
