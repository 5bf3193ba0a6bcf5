/*
 * A modal Swing dialog that offers three maintenance actions: clearing the stored GUI preferences,
 * deleting the log directory under the user's home, and turning on debug output, plus a Close
 * button. The constructor builds the grid layout, places the dialog and shows it; because the
 * dialog is modal, setVisible blocks until the dialog is disposed. Each button has its own inner
 * listener, and every action except Close asks for a yes/no confirmation first. The log listener
 * shares the allFilesDeleted flag with the outer dialog so it can report a partial deletion.
 */
package com.obroren.web.secsan;

import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.debug.WTLog4jConfigurator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ConfigurationDialog extends JDialog {
	JFrame parent = null;
	/**
	 * Static, so the offsets carry across every dialog opened without a parent and cascade each
	 * new one 10 pixels further down and right.
	 */
	private static int lx = 0, ly = 0;
	/**
	 * Must start true: deleteDir clears it when a child cannot be removed, and the log listener
	 * sets it back to true after warning the user.
	 */
	private boolean allFilesDeleted = true;

	public ConfigurationDialog(JFrame jf){
		this.parent = jf;
		init();
	}
	
	private void init(){
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/webtools.gif")));
		setModal(true);
		setTitle("WebTools Utility");
		
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel prefsLabel = new JLabel("Clear WT GUI Preferences");
		JLabel logsLabel = new JLabel("Clear all WT Logs");
		JLabel debugLabel = new JLabel("Enable Debug");
		
		JButton prefButton = new JButton("Clear");
		JButton logButton = new JButton("Clear");
		JButton debugButton = new JButton("Enable");
		JButton closeButton = new JButton("Close");
		
		prefButton.addActionListener(new PreferencesActionListener());
		logButton.addActionListener(new LogActionListener());	
		debugButton.addActionListener(new DebugActionListener());
		closeButton.addActionListener(new CloseActionListener());
		
		GridBagConstraints c = new GridBagConstraints();

		// One constraints object is reused for every add, so each cell rewrites gridx, gridy and
		// gridwidth. Labels span columns 0 and 1, and buttons sit in column 2.
		c.insets = new Insets(5,0,0,10);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		panel.add(prefsLabel,c);
			
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 2;
		c.gridy = 0;
		c.gridwidth = 1;
		panel.add(prefButton,c);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		panel.add(logsLabel,c);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 2;
		c.gridy = 1;
		c.gridwidth = 1;
		panel.add(logButton,c);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 2;
		panel.add(debugLabel,c);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 2;
		c.gridy = 2;
		c.gridwidth = 1;
		panel.add(debugButton,c);

		// The larger top inset sets the Close button apart from the three action rows.
		c.insets = new Insets(20,0,0,10);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 2;
		c.gridy = 3;
		c.gridwidth = 1;
		panel.add(closeButton,c);
		
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
		setSize(250, 200);
		// Must follow setSize, because the parentless case centers the dialog using getSize.
		setDialogLocation();
		setVisible(true);
	}
	
	class PreferencesActionListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			if(JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(ConfigurationDialog.this, "Do you want to clear " +
					"all the WebTools GUI Preferences? \nAll Preferences will be set to default", "Enable Login Debug", JOptionPane.YES_NO_OPTION)){
			
				// clear removes every key in the shared preferences node. A storage failure is
				// only printed to the console, and the user sees no message.
				Preferences  prefs = WTPreferences.getInstance().getPreferences();
				try {
					prefs.clear();
				} catch (BackingStoreException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	class LogActionListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			if(JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(ConfigurationDialog.this, "Do you want to delete " +
					"all the WebTools log files? \nThis will delete all the logs files created by " +
					"all switches in this host", "Delete WebTools Logs", JOptionPane.YES_NO_OPTION)){
				
				// Nothing happens if the log directory does not exist.
				String workingDir = System.getProperty("user.home") + File.separator + 
              WTLog4jConfigurator.WB_DR_NAME;
          File file = new File(workingDir);
          if (file.exists()){
              deleteDir(file);
              if(!allFilesDeleted){
                  JOptionPane.showMessageDialog(ConfigurationDialog.this, "Some file or directory could not" +
                      " be deleted. \nPlease close all WebTools or other applications using the log files.", "Delete " +
                          "WebTools Logs", JOptionPane.WARNING_MESSAGE);
                  allFilesDeleted = true;
              }
          }
			}
		}			
		
		 /**
		  * Deletes depth first, because a directory can only be removed once it is empty. It stops
		  * at the first child that fails and leaves the remaining siblings and the parent in
		  * place.
		  */
		 public  boolean deleteDir(File dir) {
		        if (dir.isDirectory()) {
		            String[] children = dir.list();
		            for (int i=0; i<children.length; i++) {
		                boolean success = deleteDir(new File(dir, children[i]));
		                if (!success) {  
		                	allFilesDeleted = false;
		                    return false;
		                }
		            }
		        }    
		        return dir.delete();
		    }
	}
	
	class CloseActionListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			ConfigurationDialog.this.dispose();
		}
	}
	
	class DebugActionListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			if(JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(ConfigurationDialog.this, "Do you want to enable login debug?", "Enable Login Debug", JOptionPane.YES_NO_OPTION)){
				System.err.println("Enable secsan debugger");
				Debug.setDebug(true);
			}
		}
	}
	
	/**
	 * With a parent, the dialog is centered over it. Otherwise it is centered on the screen plus
	 * the cascading offset. For a 250x200 dialog the offsets go 0,0, then 10,10, and so on: x
	 * wraps from 240 to 0 ((240+10)%250) and y wraps from 190 to 0.
	 */
	private void setDialogLocation() {
		  if (parent != null) {
			  setLocationRelativeTo(parent);
		  } else {
		    Dimension fd = this.getSize();
		    Dimension sd = this.getToolkit().getScreenSize();
		    Point pt = new Point(ConfigurationDialog.lx, ConfigurationDialog.ly);

		    ConfigurationDialog.lx = (ConfigurationDialog.lx+10)%fd.width;
		    ConfigurationDialog.ly = (ConfigurationDialog.ly+10)%fd.height;

		    this.setLocation(pt.x + (sd.width / 2 - fd.width / 2), 
		         pt.y + (sd.height / 2 - fd.height / 2));
		  }
		}
	
	/**
	 * With no parent, the screen-centered placement is used. The constructor returns only after
	 * the modal dialog closes.
	 */
	public static void main(String[] args) {
		new ConfigurationDialog(null);

	}

}
