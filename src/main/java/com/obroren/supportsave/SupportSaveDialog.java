/*
 * Collects a switch's support data into a zip file from a small Swing dialog. createMainPanel
 * builds the path row, starts a session-polling thread and launches getWTLog, which works out the
 * per-switch default directory in the background and puts it in the text field. Capture goes
 * through okButtonHandler to performSupportSave, whose SwingWorker gathers HTML pages, CAL files
 * and local logs into a timestamped folder under defaultPath. It then zips that folder and copies
 * the zip to the chosen directory if it differs. The worker, timer thread, session thread and
 * closeSS share window, worker, isPolling, spaceAvailability and isSupportSaveCompleted, and
 * capture reads defaultPath, which only getWTLog's worker assigns.
 */
package com.obroren.supportsave;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.CALFrameWork;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.util.ZipUtil;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SessionHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.text.BadLocationException;

/**
 * SupportSaveDialog provide capability to perform the support save operation
 * from the Web tool. You have option to choose the path where you want to
 * save the technical support files.
 * 
 */
@SuppressWarnings("serial")
public class SupportSaveDialog extends BOkCancelDialog {

	private static Logger logger = WTLoggerFactory
			.getLogger(SupportSaveDialog.class);
	/**
	 * Target directory: set by the Browse button and re-read from the text field by
	 * okButtonHandler before each capture.
	 */
	private String path = null;
	private JButton browse, capture;
	private BProgressWindow progressWindow;
	/**
	 * Set at the end of createMainPanel; closeSS disposes this reference rather than the worker's
	 * dialog parameter.
	 */
	private BOkCancelDialog currentDialog;
	JTextField filePathText;
	/**
	 * Result handed back by the capture worker; it becomes true only after copyDirectory is
	 * reached, and space failures and closeSS set it back to false.
	 */
	boolean isSupportSaveCompleted = false;

	/**
	 * These three strings are the keys of the map returned by getBasicSwitchInfo.
	 */
	private static String name = "Name";
	private static String wwn = "WWN";
	private static String ip = "EthernetIPv4";
	// Name of the local webtools folder under the user home
	private static String wb_dr_name = "Webtools";
	private static String SEP = File.separator;
	private static String hyphone = "-";
	/**
	 * switchip, subWwn and vfSubWwn are written by getWTLog only in VF mode and read by
	 * findVFDefaultPath.
	 */
	private static String switchip;
	private static String subWwn;
	private static String vfSubWwn;
	private String technicalSupportSave = "Technical SupportSave";
	private String CLOSE = "Close";
	private JButton closeButton;
	private String OutputPath = "Output Path";
	private String Choose = "Choose";
	/**
	 * Prefix of every support save folder and zip name built in folderName.
	 */
	private String SupportSave = "WT-SS-";
	/**
	 * Extra pages fetched by agSwitch, only when the switch reports AG mode.
	 */
	private String[] agFiles = { "Agportgroup.html", "Agportcfg.html", "Agdevice.html" };
	// Ag mode files. AG mode switch these files should not be collected
	private String[] inAGMode = { "cupPdcm.html", "blade.html", "ficonCup.html" };
	// Default path where they are dumped
	private String defaultPath;
	/**
	 * Built by folderName when a capture starts. It names the temporary folder, the zip in
	 * defaultPath and the copied zip.
	 */
	private String supportSaveFolderName = null;
	/**
	 * Code base that collectHTMLFile sends its requests to; the capture worker fetches it again
	 * before collecting.
	 */
	private URL urlContext = null;
	private Hashtable params = null;
	/**
	 * Overwritten by each collectHTMLFile call, so they hold only the last page's request and
	 * reply.
	 */
	private SecureRequest request = null;
	private Response response = null;
	// Progress window
	private BProgressWindow window;
	/**
	 * The capture task; timerThread and closeSS cancel it, and done() reads its result.
	 */
	private SwingWorker worker;
	// Thread that cancels the collection after a timeout
	private Thread timerThread;
	// Thread for session validation
	private Thread sessionThread;
	private String read_only_msg = null;
	/**
	 * Shown by copyZipFile when copying the zip runs out of disk space.
	 */
	private String noSpaceMessage = "The available disk space is not sufficient to save the support save files.\n"
			+ "Free the disk space and try again.\n"
			+ "Or\n"
			+ "Use the support save files that are captured in the default directory "
			+ "to view the technical support information.";
	/**
	 * Cleared by createZip or copyZipFile on a disk-full error. The worker then reports and
	 * disposes on its own, and done() skips its reporting because the flag is false.
	 */
	private Boolean spaceAvailability = true;
	/**
	 * Return value of ZipUtil.zipDirectory, reduced to the plain disk-full text when that is the
	 * failure.
	 */
	private String message = null;
	private long freebyte;
	/**
	 * Free space of the target drive in KiB, compared with 95 or 110. If no root matches the path,
	 * the value is left from an earlier capture, starting at 0.
	 */
	private long freekb;
	/**
	 * Loop flag of the session thread; done() and closeSS clear it to end the polling.
	 */
	private boolean isPolling = true;
	private boolean isSessionValid = false;
	// maps the WWN of each saved folder to its path in VF mode
	private HashMap vfDefaultPath;

	/**
	 * Builds and shows the dialog at once. The OK button is relabelled Capture with mnemonic C and
	 * Cancel becomes Close. A failure in initialize is only logged, so the window is still sized
	 * and shown.
	 */
	public SupportSaveDialog() {
		super(new Frame());
		try {
			initialize();
			setOkButtonText("Capture");
			setCancelButtonText(CLOSE);
			okButton.setToolTipText("Capture");
			cancelButton.setToolTipText("Close");
			okButton.setMnemonic(KeyEvent.VK_C);
		} catch (Exception e) {
			logger.error("Unable to create dialog using OKCancelDialog " + e);
		}
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/webtools.gif")));
		setTitle(technicalSupportSave);
		setSize(530, 165);
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Stops a window-close click from disposing the dialog by default, leaving the decision to
	 * windowClosing.
	 */
	public void initialize() throws Exception {
		super.initialize();
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Builds a two-row panel: an explanatory label, then the path label, text field and Browse
	 * button. It also starts work that outlives the call: the session polling thread, and
	 * getWTLog's background worker, which later fills the text field with the default path.
	 */
	@Override
	protected BPanel createMainPanel() {
		progressWindow = new BProgressWindow(technicalSupportSave,
				technicalSupportSave, this);
		BPanel panel = null;
		JLabel pathLabel = new JLabel(OutputPath);
		filePathText = new JTextField();
		filePathText.setPreferredSize(new Dimension(270, 20));
		// this switch factory method will get the url location
		urlContext = AdvSwitchFactory.getInstance().getCodeBase();
		sessionThread = sessionValidationThread();
		// Runs in the background; until it finishes, defaultPath is null and the text field stays
		// empty.
		getWTLog(urlContext);
		read_only_msg = "The selected folder is read only. Do you want to save the technical supportsave files in the default path?";
		// browse button part
		browse = new JButton("Browse");
		browse.setToolTipText("Browse");
		browse.setMnemonic(KeyEvent.VK_B);
		try {
			panel = super.createMainPanel();
		} catch (Exception e) {
			logger.error("Exception during support save panel launch : {0}", e);
		}
		panel.setLayout(new GridLayout(2, 0));
		// JPanel 1 is used for message
		JPanel panel1 = new JPanel();
		JLabel label = new JLabel(
				"           Technical support save files contains the logs and configuration files of the switch.             ");
		// JPanel 2 is used for filePath & browse
		JPanel panel2 = new JPanel(new FlowLayout());
		// Inserting Browse at index 2 pushes the spacer to index 3, so the row reads label, field,
		// Browse, spacer.
		panel2.add(pathLabel, 0);
		panel2.add(filePathText, 1);
		panel2.add(new JLabel("  "), 2);
		panel2.add(browse, 2);
		panel1.add(label, 0);
		panel.add(panel1);
		panel.add(panel2);
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Technical SupportSave File Chooser");
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		filePathText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (filePathText.getText() != null
						&& !filePathText.getText().equals("")) {
					capture.setEnabled(true);
				}
			}
		});

		// Shows a directories-only chooser. If no directory is selected the handler returns and
		// leaves the field as it was, otherwise the path fills the field and its tooltip.
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fileChooser.setVisible(true);
				fileChooser.showDialog(SupportSaveDialog.this, Choose);
				File file1 = fileChooser.getSelectedFile();
				if (file1 == null) {
					return;
				}
				path = file1.getPath();
				if (path != null) {
					filePathText.setText(path);
					filePathText.setToolTipText(path);
				}
			}
		});
		// Kept so that closeSS can dispose the dialog from the worker or the session thread.
		currentDialog = this;
		return panel;
	}

	/**
	 * Keeps the dialog open while a capture is running, otherwise closes it.
	 */
	public void windowClosing(WindowEvent e) {
		if (window != null) {
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		} else {
			this.dispose();
		}
	}

	/**
	 * Reads the whole text field and rejects an empty or nonexistent path. Otherwise it locks
	 * Browse, Close, Capture and the field before starting the capture. The worker unlocks them
	 * again when it declines or fails, and disposes the dialog when it finishes.
	 */
	@Override
	protected void okButtonHandler() throws Exception {
		int offset = filePathText.getDocument().getLength();
		try {
			path = filePathText.getDocument().getText(0, offset);
		} catch (BadLocationException e1) {
			logger.error("Offset index sent is wrong " + e1);
		}
		if (true != isValidPath() || offset == 0) {
			JOptionPane.showMessageDialog(this,
					"Invalid Path, enter a valid directory path");
		} else {
			browse.setEnabled(false);
			cancelButton.setEnabled(false);
			okButton.setEnabled(false);
			filePathText.setEditable(false);
			performSupportSave(path, this);
		}
	}

	/**
	 * Checks only that the path exists, so a path naming a regular file also passes.
	 */
	private boolean isValidPath() {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Builds the capture worker first, then opens the progress window and only then calls execute,
	 * so window is non-null when doInBackground and done use it.
	 */
	private void performSupportSave(final String path,
			final SupportSaveDialog dialog) {

		worker = new SwingWorker<Boolean, Void>() {
			@Override
			public Boolean doInBackground() throws Exception {
				try {
					// start the 20 minute timer thread
					timerThread = timerThread(this);
					int chooser = 0;
					Object logsfile = null, FFDCfile = null, defaultLoc = null;
					String osname = System.getProperty("os.name");
					urlContext = com.obroren.dm.Switch.AdvSwitchFactory
							.getInstance().getCodeBase();
					supportSaveFolderName = folderName(urlContext);
					// Free space and writability are checked only for a user directory different
					// from defaultPath. When the two are equal, chooser stays 0, which equals
					// JOptionPane.YES_OPTION, so collection goes ahead directly.
					if (!defaultPath.equals(path)) {
						String supportSaveFolder = path + SEP
								+ supportSaveFolderName;
						File fileDef = new File(supportSaveFolder);
						// get the free space of base drive.
						File[] drives = File.listRoots();
						// On Windows the drive letter comes from the text before the first colon,
						// for example "D:\out" gives "D", which matches the root "D:\".
						if (osname.contains("Windows")) {
							int colon = path.indexOf(":");
							String ch = colon < 0 ? null : path.substring(0, colon).toUpperCase();
							// A path without a drive letter, such as a network share or a relative
							// path, is measured directly.
							if (ch == null)
								freekb = new File(path).getFreeSpace() / 1024;
							for (int i = 0; ch != null && i < drives.length; i++) {
								if (drives[i].toString().toUpperCase().contains(ch)) {
									freebyte = drives[i].getFreeSpace();
									freekb = freebyte / 1024;
								}
							}
						} else {
							// Every root contained in the path updates freekb, so the last
							// matching root decides.
							for (int i = 0; i < drives.length; i++) {
								if (path.contains(drives[i].toString()))
									freekb = drives[i].getFreeSpace() / 1024;
							}
						}
						// Standalone switches need at least 95 KiB free and chassis-based ones 110
						// KiB. A drive with 100 KiB free passes the first check but fails the
						// second.
						if (!AdvSwitchFactory.getInstance().getSwitch(false)
								.isChassisBased()) {
							if (freekb < 95) {
								window.stop();
								window.dispose();
								JOptionPane.showMessageDialog(
										SupportSaveDialog.this,
										"There is not enough space on the disk",
										technicalSupportSave,
										JOptionPane.ERROR_MESSAGE);
								dialog.dispose();
								return isSupportSaveCompleted;
							}
						} else {
							if (freekb < 110) {
								window.stop();
								window.dispose();
								dialog.dispose();
								JOptionPane.showMessageDialog(
										SupportSaveDialog.this,
										"There is not enough space on the disk",
										technicalSupportSave,
										JOptionPane.ERROR_MESSAGE);
								return isSupportSaveCompleted;
							}
						}
						// Creating and at once deleting the timestamped folder tests whether the
						// directory can be written. If it can't, the user is asked whether to fall
						// back to defaultPath.
						if (!fileDef.mkdir()) {
							chooser = JOptionPane
									.showConfirmDialog(
											SupportSaveDialog.this,
											read_only_msg + "\n(" + defaultPath
													+ ")", technicalSupportSave,
											JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE);
						} else {
							deleteFolder(fileDef);
						}
					}
					// No and a closed confirm dialog both end here: the progress window closes,
					// the controls are re-enabled and the result is false.
					if (chooser != JOptionPane.YES_OPTION) {
						window.stop();
						window.dispose();
						browse.setEnabled(true);
						cancelButton.setEnabled(true);
						okButton.setEnabled(true);
						filePathText.setEditable(true);
						return isSupportSaveCompleted;
					} else {
						// Collection always happens under defaultPath; only the finished zip
						// reaches the user's directory.
						String supportSaveFolder = defaultPath + SEP
								+ supportSaveFolderName;
						// If this folder can't be created, nothing is collected and the worker
						// returns false, so done() re-enables the controls.
						boolean success = new File(supportSaveFolder).mkdir();
						params = new Hashtable();
						if (success) {
							try {
								// html.properties is read as one page request per line, and each
								// page is saved into the folder.
								InputStream inputStream = getClass()
										.getResourceAsStream("html.properties");
								DataInputStream in = new DataInputStream(
										inputStream);
								BufferedReader br = new BufferedReader(
										new InputStreamReader(in));
								String strLine;
								boolean isAgMode = AdvSwitchFactory
										.getInstance().getSwitch(false)
										.isAGEnabled();
								@SuppressWarnings("unchecked")
								ArrayList agModeFiles = new ArrayList(
										Arrays.asList(inAGMode));
								// Read File Line By Line
								while ((strLine = br.readLine()) != null) {
									// In AG mode the pages listed in inAGMode and any request
									// containing "nsinfo" or "gzoneinfo" are skipped.
									if ((isAgMode && agModeFiles
											.contains(strLine))
											|| (isAgMode && strLine
													.contains("nsinfo"))
											|| (isAgMode && strLine
													.contains("gzoneinfo"))) {
										continue;
									}
									collectHTMLFile(strLine, supportSaveFolder);
								}
								window.increaseProgress();
								if (isAgMode) {
									agSwitch(supportSaveFolder);
								}
								window.setActivity("CAL files getting collected");
								window.increaseProgress();
								new CALFrameWork(supportSaveFolder)
										.getFrameWork(window);
								window.setProgress(60);
								window.increaseProgress();
								// Copies defaultPath's loose files into a WebToolsLog subfolder.
								// The new folder itself is a directory and is skipped.
								copyDirectory(defaultPath, supportSaveFolder);
								isSupportSaveCompleted = true;
							} catch (IOException ex) {
								logger.error("IO Exception caught" + ex);
							} finally {
								// Zipping runs even after an IOException, so a partial collection
								// is still packed; the result then stays false.
								window.setActivity("Creating zip folder");
								createZip(defaultPath + SEP
										+ supportSaveFolderName);
								// A disk-full zip ends the capture here: message is shown and the
								// dialog disposed. done() then skips its reporting because
								// spaceAvailability is false.
								if (spaceAvailability == false) {
									window.stop();
									window.dispose();
									JOptionPane.showMessageDialog(
											SupportSaveDialog.this, message,
											technicalSupportSave,
											JOptionPane.ERROR_MESSAGE);
									dialog.dispose();
									isSupportSaveCompleted = false;
									return isSupportSaveCompleted;
								} else {
									window.setProgress(80);
									window.increaseProgress();
									// The unzipped folder is removed, leaving only the zip in
									// defaultPath.
									deleteFolder(new File(defaultPath + SEP
											+ supportSaveFolderName));
									// copyZipFile can clear spaceAvailability, which is checked
									// again right after.
									if (!defaultPath.equals(path))
										copyZipFile(defaultPath, path);
									if (spaceAvailability == false) {
										window.stop();
										window.dispose();
										dialog.dispose();
										isSupportSaveCompleted = false;
										return isSupportSaveCompleted;
									}
									window.setProgress(100);
									window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
								}
							}
							window.increaseProgress();
						}
						return isSupportSaveCompleted;
					}
				} catch (Exception e) {
					// Any exception from the steps above goes to closeSS, which shows the session
					// timeout message and disposes the dialog.
					closeSS();
				}
				return isSupportSaveCompleted;
			}

			// Runs on the event thread and reports only when spaceAvailability is still true. A
			// true result shows the completion message and disposes the dialog, and a false one
			// re-enables the controls. A worker cancelled by the timer or closeSS makes get throw
			// CancellationException, which disposes the dialog.
			@Override
			protected void done() {
				// Drops only the reference; the polling thread keeps running until isPolling is
				// cleared.
				sessionThread = null;
				if (spaceAvailability) {
					window.stop();
					window.dispose();
					Boolean bool = null;
					try {
						bool = get();
						if (bool.equals(true)) {
							JOptionPane
									.showMessageDialog(
											SupportSaveDialog.this,
											"Technical Support save collection is completed",
											technicalSupportSave,
											JOptionPane.INFORMATION_MESSAGE);
							dialog.dispose();
						} else {
							browse.setEnabled(true);
							cancelButton.setEnabled(true);
							okButton.setEnabled(true);
							filePathText.setEditable(true);
						}
						// Reached only when get returned normally, and it stops the session
						// polling loop.
						isPolling = false;
					} catch (InterruptedException e) {
						logger.error(e.getMessage());
					} catch (ExecutionException e) {
						logger.error(e.getMessage());
					} catch (CancellationException e) {
						logger.error(e.getMessage());
						dialog.dispose();
					}catch (Exception e) {
						isPolling = false;
						logger.error("Exception in done method:", e);
						dialog.dispose();
					}
				}
			}
		};
		// Progress window part
		window = new BProgressWindow("SupportSave ProgressBar",
				"SupportSave ProgressBar", dialog);
		window.start(7);
		window.setVisible(true);
		window.setAlwaysOnTop(true);
		window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		window.setActivity("Collecting html files");
		window.increaseProgress();
		worker.execute();
	}

	/**
	 * Sleeps 20 minutes and then cancels the worker with interruption if it hasn't finished. An
	 * interrupt ends the sleep early and still leads to that check.
	 */
	private Thread timerThread(SwingWorker swingworker) {
		Thread timer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1200000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!worker.isDone()) {
					worker.cancel(true);
				}
			}
		});
		timer.start();
		return timer;

	}

	/**
	 * Fetches each AG page in agFiles order into the given folder.
	 */
	private void agSwitch(String filepath) {
		@SuppressWarnings("unchecked")
		Iterator iterator = new ArrayList(Arrays.asList(agFiles)).iterator();
		while (iterator.hasNext()) {
			String next = (String) iterator.next();
			collectHTMLFile(next, filepath);
		}
	}

	// Method to write the response of the requested content into a html file
	private void collectHTMLFile(String requestedString, String filepath) {
		FileWriter fWriter = null;
		try {
			// The file is named after the text before the first dot: "switch.html?x=1" gives
			// "switch.html". If that file already exists, the request without '?' and separators
			// is used, giving "switch.htmlx=1.html".
			String contentName[] = requestedString.split("\\.");
			request = new SecureRequest(requestedString, null);
			response = request.sendWithRetry(urlContext);
			String fileName = requestedString.replace("?", "");
			fileName = fileName.replace(SEP, "");
			File file = new File(filepath + SEP + contentName[0] + ".html");
			if (file.exists())
				file = new File(filepath + SEP + fileName.trim()
						+ ".html");
			fWriter = new FileWriter(file);
			fWriter.write(response.getData());
			fWriter.flush();
			// The progress window shows the request just saved; an IOException skips this line and
			// is only logged.
			window.setActivity(requestedString);
		} catch (IOException e) {
			logger.error("IO exception while writing the html response to html file"
					+ e);
		} finally {
			try {
				if (fWriter != null)
					fWriter.close();
			} catch (IOException e) {
				logger.error("IO exception while closing the file writer " + e);
			}
		}

	}

	/**
	 * Builds "WT-SS-<ip>-<VF id>-<timestamp>" in VF mode, otherwise uses the AD id when the
	 * session is AD capable, and otherwise drops the middle part. The timestamp format makes names
	 * of successive captures differ by the second.
	 */
	private String folderName(URL url) {
		// get the session context using the access controller.
		SessionContext sessionContext = AccessController
				.getContext().getSessionContext();
		Map switchInfoMap = getBasicSwitchInfo(url);
		SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yy-HH-mm-ss");
		String foldName = null;
		String date = dateformat.format(new Date());
		if (sessionContext.isVFEnabled()) {
			foldName = SupportSave + (String) switchInfoMap.get(ip) + hyphone
					+ sessionContext.getSelectedVFId() + hyphone + date;
		} else if (sessionContext.isADCapable()) {
			foldName = SupportSave + (String) switchInfoMap.get(ip) + hyphone
					+ sessionContext.getSelectedADId() + hyphone + date;
		} else {
			foldName = SupportSave + (String) switchInfoMap.get(ip) + hyphone
					+ date;
		}
		return foldName;
	}

	/**
	 * Fetches NewSwitch.html, parses it and keeps the last map the iterator yields. It then copies
	 * switchname, worldname and switchetherIP under Name, WWN and EthernetIPv4. Any exception
	 * stops the copy where it happens, so the returned map can be empty or hold only the fields
	 * before the missing one.
	 */
	private Map<String, String> getBasicSwitchInfo(URL url) {
		SecureRequest request = new SecureRequest("NewSwitch.html", null);
		Response response = null;
		Iterator it = null;
		Map h = new HashMap();
		Map h2 = new LinkedHashMap();
		try {
			response = request.sendWithRetry(url);
			it = SwitchUtil.parseInputStream(response.getData());
			while (it != null && it.hasNext()) {
				h = (HashMap) it.next();
			}
			String sName = "";
			// switch name
			sName = h.get("switchname").toString();
			h2.put(name, sName);
			// WWN
			String wwnname = h.get("worldname").toString();

			h2.put(wwn, wwnname);
			// Ethernet IP
			String ethIp = h.get("switchetherIP").toString();
			h2.put(ip, ethIp);
		} catch (Exception e) {
			// missing switch details leave the map incomplete
		}
		return h2;
	}

	/**
	 * Computes the default directory in the background and writes it into the text field in
	 * done(). If the WWN is missing, doInBackground throws, done() only prints the
	 * ExecutionException, and defaultPath stays null.
	 */
	private void getWTLog(final URL url) {
		new SwingWorker<String, Void>() {
			@Override
			protected String doInBackground() throws Exception {
				Map hap = getBasicSwitchInfo(url);
				String s = ((String) hap.get(wwn)).toString();
				// Colons are removed so the WWN can be used in a folder name. It then has the same
				// 16-character form that findVFDefaultPath cuts out of existing folder names.
				String wwncomb = s.replace(":", "");
				String log2 = (String) hap.get(name) + "-"
						+ (String) hap.get(ip) + hyphone + wwncomb;

				// wt.home must be set before finalpath is built, because finalpath reads it back
				// through System.getProperty. findVFDefaultPath also lists the folder named by this property.
				System.setProperty("wt.home", wb_dr_name);
				System.setProperty("wt.wwn", log2);

				String finalpath = System.getProperty("user.home") + SEP
						+ System.getProperty("wt.home") + SEP
						+ log2;
				// assigning the path to a temporary variable and using for
				// comparing the switches of same switch in VF mode
				defaultPath = finalpath;
				// check for VF
				if (AdvSwitchFactory.getInstance().getSwitch(false).isVFEnabled()) {
					switchip = (String) hap.get(ip);
					// Takes the first 12 characters of the colon-free WWN. For example
					// "10:00:00:05:1e:0a:1b:2c" becomes "100000051e0a1b2c", giving the prefix
					// "100000051e0a". findVFDefaultPath uses this prefix for its fallback name match.
					subWwn = wwncomb.substring(0, 12);
					vfSubWwn = wwncomb;
					findVFDefaultPath();
				}
				return defaultPath;
			}

			// Called on the EDT after the SwingWorker ends. You can
			// get the String value computed by doInBackground
			// via the get() method.
			@Override
			protected void done() {
				try {
					filePathText.setText(get().toString());
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Flat copy of sourcePath's regular files into targetPath/WebToolsLog in 1 KiB chunks.
	 * Subfolders and any name containing "zip" are skipped. sourcePath must be an existing
	 * directory, because the listFiles result is iterated directly. A failure on one file is
	 * logged and the loop moves on to the next.
	 */
	private void copyDirectory(String sourcePath, String targetPath) {
		File source = new File(sourcePath);

		InputStream in = null;
		OutputStream out = null;
		File finalpath1 = new File(targetPath + "/WebToolsLog");
		finalpath1.mkdir();
		File[] childFiles = source.listFiles();
		for (int i = 0; i < childFiles.length; i++) {
			try {
				String children = childFiles[i].getName();
				File outputFile = null;

				if (childFiles[i].isDirectory() || children.contains("zip")) {
					continue;
				}
				byte[] buffer = new byte[1024];
				in = new FileInputStream(new File(childFiles[i]
						.getAbsoluteFile().toString()));
				outputFile = new File(finalpath1 + SEP + children);
				out = new FileOutputStream(outputFile);
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
			} catch (FileNotFoundException ex) {
				logger.error("File Not found when trying to do directory file "
						+ ex);
			} catch (IOException e) {
				logger.error("IO Exception " + e);
			} finally {
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				} catch (IOException e) {
					logger.error("IO Exception while closing the streams used for copy of folder"
							+ e);
				}
			}
		}
	}

	/**
	 * Copies <prevPath>/<folder>.zip to <nextPath>/<folder>.zip. A copy error whose text contains
	 * the disk-full phrase shows noSpaceMessage and clears spaceAvailability. Other copy errors
	 * are only printed, and failures to open either file are logged.
	 */
	private void copyZipFile(String prevPath, String nextPath) {
		File zipDirectory;
		FileInputStream in = null;
		FileOutputStream out = null;

		try {
			zipDirectory = new File(prevPath + SEP + supportSaveFolderName
					+ ".zip");
			in = new FileInputStream(zipDirectory);
			File outputFile = new File(nextPath + SEP + supportSaveFolderName
					+ ".zip");
			out = new FileOutputStream(outputFile);
			try {
				byte[] buffer = new byte[1024];
				int len;
				int n = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}

			} catch (Exception e) {
				try {
					throw e;
				} catch (Exception e1) {

					e1.printStackTrace();
					if (e1 != null
							&& e1.toString().contains(
									"There is not enough space on the disk")) {
						JOptionPane.showMessageDialog(this,
								noSpaceMessage, technicalSupportSave,
								JOptionPane.ERROR_MESSAGE);
						spaceAvailability = false;
					}
				}

			} finally {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
		} catch (IOException e) {
			logger.error("IO Exception while coying the zip file" + e);
		}

	}

	/**
	 * The zip is written beside the folder as <folder>.zip. Messages from ZipUtil other than
	 * disk-full are kept in message without clearing spaceAvailability.
	 */
	private void createZip(String supportSaveFolder) throws IOException {

		message = ZipUtil.zipDirectory(new File(supportSaveFolder),
				new File(supportSaveFolder + ".zip"));
		if (message != null
				&& message.contains("There is not enough space on the disk")) {
			message = "There is not enough space on the disk";
			spaceAvailability = false;
		}

	}

	/**
	 * Deletes depth-first so each directory is already empty when its own delete runs; a plain
	 * file or a missing path is passed straight to delete.
	 */
	private void deleteFolder(File file) {
		if (file.exists()) {
			File[] children = file.listFiles();
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
					deleteFolder(children[i]);
				} else {
					children[i].delete();
				}
			}
		}
		file.delete();
	}

	// In VF mode, reuses an existing folder whose name matches the WWN
	// captured in getWTLog
	private void findVFDefaultPath() {
		vfDefaultPath = new HashMap();
		File file = new File(System.getProperty("user.home") + SEP
				+ System.getProperty("wt.home"));
		File files[] = file.listFiles();
		String s = null;
		for (int i = 0; i < files.length; i++) {
			s = files[i].toString();
			int c = s.lastIndexOf("-");
			String entryWwn = s.substring(c + 1, c + 17);
			vfDefaultPath.put(entryWwn, s);
		}
		if (vfDefaultPath.containsKey(vfSubWwn)) {
			defaultPath = (String) vfDefaultPath.get(vfSubWwn);
		} else {
			for (int k = 0; k < files.length; k++) {
				if ((files[k].getName()).contains(switchip + hyphone + subWwn)) {
					defaultPath = files[k].getAbsolutePath();
					break;
				}
			}
		}
	}

	/**
	 * Sets isPolling before starting, then checks the session every 3 seconds until isPolling is
	 * cleared. A NullPointerException from the status call triggers closeSS, and a
	 * SecureSANException is ignored.
	 */
	private Thread sessionValidationThread() {
		isPolling = true;

		Thread sessionValidation = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isPolling) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException ex) {
						logger.info(
								"sessionValidationThread Interrupted exception",
								ex);
					}
					try {
						isSessionValid = new SessionHandler().getSessionStatus();
					} catch (NullPointerException npe) {
						closeSS();
					} catch (SecureSANException se) {
					}
				}
			}
		});
		sessionValidation.start();
		return sessionValidation;
	}
	
	/**
	 * Can run on the worker or the session thread. Only once a capture window exists does it close
	 * it, report the timeout, stop polling and cancel a running worker; the dialog is disposed in
	 * every case.
	 */
	private void closeSS() {
		// Shutdown SS if it is session timeout exception
		if (window != null) {
			window.stop();
			window.dispose();
			JOptionPane.showMessageDialog(SupportSaveDialog.this,
					"Session timed out;Stopped the support save collection ",
					technicalSupportSave, JOptionPane.ERROR_MESSAGE);
			isPolling = false;
			isSupportSaveCompleted = false;
			if (!worker.isDone())
				worker.cancel(true);
		}
		currentDialog.dispose();
	}
}
