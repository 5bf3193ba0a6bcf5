/*
 * Opens a details dialog for one fabric port when an action fires, building its DeviceDetailModel
 * from one of two sources. getNSInfo checks whether the switch is in AG mode: if so it matches the
 * port against the AG device list, otherwise it fetches the name server page for the port and
 * formatNSInfo parses its device port blocks. The portWWN field is the key for both paths, so
 * setPortWWN has to be called before actionPerformed or getNSInfo; otherwise the AG path finds no
 * match and the name server request carries the text null as the port. Failures are logged, and an
 * empty or partly filled model is returned instead of an exception.
 */
package com.obroren.web.common;

import com.obroren.da.html.WLHtmlDao;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.ag.AGDevice;
import com.obroren.web.ag.AGDeviceFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class DeviceDetailsAction implements ActionListener {

    /**
     * Key for every lookup; AG mode compares it ignoring case, while the name server parse
     * compares it with exact case against deviceport.fxpname.
     */
    private String portWWN;
    /**
     * Used both to find the owning frame and to place the dialog; it stays null when the
     * no-argument constructor is used.
     */
    private Component parent;
    /**
     * getNSInfo appends the port to this page as the fabricportwwn query parameter.
     */
    private final String NSINFO_PAGE = "nsinfo.htm?format=1";
    /**
     * Lines that start with these strings open and close one device port block in the response;
     * they are matched by prefix, so trailing text on those lines is allowed.
     */
    private final String BEGIN_DELIMITER = "--BEGIN DEVICEPORT";
    private final String END_DELIMITER = "--END DEVICEPORT";

    private static Logger logger = WTLoggerFactory.getLogger(DeviceDetailsAction.class);
    
    public DeviceDetailsAction() {
    }

    /**
     * Constructor for this class.
     */
    public DeviceDetailsAction(Component comp) {
        this.parent = comp;
    }

    /**
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {
        DeviceDetailsDialog dialog;

        try {
            // Any exception while fetching the data or building the dialog is caught below and
            // logged, and no dialog is shown.
            dialog = new DeviceDetailsDialog(AwtUtil.getParentFrame(parent), getNSInfo());

            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
        } catch (Exception e) {
            DeviceDetailsAction.logger.error("DeviceDetailsAction: Exception in actionPerformed", evt);
        }
    }

    public DeviceDetailModel getNSInfo() {
        WLHtmlDao dao;
        String resp = null;
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        try {
            // In AG mode the model comes straight from the AG device list and formatNSInfo is
            // skipped.
            if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
                return getDeviceDetailInAGMode(portWWN);
            } else {
                dao = new WLHtmlDao(AdvSwitchFactory.getInstance().getCodeBase(), null);
                resp = dao.doRawGet(NSINFO_PAGE + "&fabricportwwn=" + this.portWWN);
            }
        } catch (Exception e) {
            // On failure resp stays null and formatNSInfo receives null; its tokenizer then
            // throws, so the returned model has only portWWN set and all its list fields null.
            DeviceDetailsAction.logger.error("DeviceDetailsAction: Exception in getNSInfo", e);
        }

        return formatNSInfo(resp);
    }
    
    /**
     * Scans the AG devices for the first one whose port WWN matches cntWWN ignoring case and fills
     * the model from it; when none matches, every field of the returned model stays null.
     */
    private DeviceDetailModel getDeviceDetailInAGMode(String cntWWN) {
    	DeviceDetailModel model = new DeviceDetailModel();
    	try {
			Collection agDeviceList = AGDeviceFactory.getInstance().getAGDevices(true);
			Iterator iter = agDeviceList.iterator();
			while(iter.hasNext()) {
				AGDevice agDevice = (AGDevice) iter.next();
				if(agDevice.getPortWWN().equalsIgnoreCase(cntWWN)) {
					ArrayList devicePortList = new ArrayList();
					ArrayList deviceNodeList = new ArrayList();	
					ArrayList portIDList = new ArrayList();
					
					// The connected port WWN is a comma-separated list, e.g. "a,b" gives two
					// entries, while the node WWN and the port ID each become a one-element list.
					StringTokenizer st = new StringTokenizer(agDevice.getConnectedPortWWN(),",");
					while(st.hasMoreTokens()) {
						devicePortList.add(st.nextToken());
					}
					
					deviceNodeList.add(agDevice.getConnectedNodeWWN());				
					portIDList.add(agDevice.getPortID());
					
					model.setPortWWN(cntWWN);									
					model.setDevicePortWWN(devicePortList);
					model.setDeviceNodeWWN(deviceNodeList);	
					model.setPortID(portIDList);
					// Physical/virtual and initiator/target are fixed strings here, not read from
					// the device; device name, FDMI host name and class of service are never set
					// on this path.
					model.setPhysicalVsVirtual("Phyiscal");
					model.setPortType(agDevice.getPortType());
					model.setHostVsTarget("Intiator");
										
					return model;
				}
			}
		} catch (SwitchException e) {
			logger.error("DeviceDetailsAction: Exception in getDeviceDetailInAGMode", e);
		}
        catch (WebLicenseMissingException e) {
            logger.error("DeviceDetailsAction: Exception in getDeviceDetailInAGMode", e);
        }
		return model;
    }

    /**
     * Parses the name server response and collects the details of the
     * device port block whose fxpname matches the port WWN.
     */
    private DeviceDetailModel formatNSInfo(String response) {
		// The four lists collect values across every matching block, while the scalar fields keep
		// only the last value seen.
		DeviceDetailModel model = new DeviceDetailModel();		
    	ArrayList devicePortWWNList = new ArrayList();
		ArrayList agDeviceList = new ArrayList();
		ArrayList deviceNodeList = new ArrayList();
		ArrayList portIDList = new ArrayList();
		try {
			model.setPortWWN(portWWN);
			// Splitting on CR and LF together skips empty lines, so each token is one non-empty
			// line.
			StringTokenizer st = new StringTokenizer(response, "\r\n");
			while (st.hasMoreTokens()) {
				String line = st.nextToken();

				if (line == null) {
					continue;
				}

				if (line.startsWith(this.BEGIN_DELIMITER)) {
					// The first line of a block must be deviceport.fxpname; any other first line
					// leaves fxpDevice null, reaches the else branch, and the block is skipped.
					line = st.nextToken();
					String fxpDevice = null;
					String devicePortWWN = null;
					String deviceName = null;
					String deviceNodeWWN = null;
					String hostVsTarget = null;
					String physicalVsVirtual = null;
					String portType = null;
					String fdmiHostName = null; 
					String portID = null;
					String cos = null;

					while (!line.startsWith(this.END_DELIMITER)) {
						StringTokenizer sublist = new StringTokenizer(line,
								"=");
						// Keys and values are split on '=', so for a line such as "a=b=c" the
						// value read is only "b".
						String name = sublist.nextToken();

						if (name.equalsIgnoreCase("deviceport.fxpname")) {
							if (sublist.hasMoreTokens()) {
								fxpDevice = sublist.nextToken();
							}
						}

						// Once fxpDevice matches, the inner loop reads and trims the following
						// lines up to the END delimiter and collects their values.
						if ((fxpDevice != null) && fxpDevice.equals(portWWN)) {

							while (st.hasMoreTokens()) {
								String str = st.nextToken().trim();

								if (str.startsWith(this.END_DELIMITER)) {
									break;
								}

								sublist = new StringTokenizer(str, "=");
								name = sublist.nextToken();

								// 1) Get the WWN value
								if (name.equalsIgnoreCase("node.wwn")) {
									if (sublist.hasMoreTokens()) {
										deviceNodeWWN = sublist.nextToken();
									}
									// An empty value such as "node.wwn=" leaves the variable
									// holding the value from an earlier line of this block, or
									// null, and that value is still added to the list.
									deviceNodeList.add(deviceNodeWWN);
								}

								//2)Get the Host Vs. Target value
								if (name.equalsIgnoreCase("node.hostVsTarget")) {
									if (sublist.hasMoreTokens()) {
										hostVsTarget = sublist.nextToken();
									}
									model.setHostVsTarget(hostVsTarget);
								}

								//3)Get the Physical Vs. Virtual value
								if (name.equalsIgnoreCase("node.physicalVsVirtual")) {
									if (sublist.hasMoreTokens()) {
										physicalVsVirtual = sublist
												.nextToken();
									}
									model.setPhysicalVsVirtual(physicalVsVirtual);
								}
								
								//4)Get the inquiry name value
								if (name.equalsIgnoreCase("node.inqname")) {
									if (sublist.hasMoreTokens()) {
										deviceName = sublist.nextToken();
									}
									// Device names are de-duplicated; node WWNs, port IDs and
									// device port WWNs keep their duplicates.
									if(!agDeviceList.contains(deviceName)) {
									agDeviceList.add(deviceName);
									}
								}
								
								//5)Get the fdmi hostname
								if (name.equalsIgnoreCase("node.fdmihostname")) {
									if (sublist.hasMoreTokens()) {
										fdmiHostName = sublist.nextToken();
									}
									model.setFdmiHostName(fdmiHostName);
								}

								//6)Get the Port ID
								if (name.equalsIgnoreCase("deviceport.portid")) {
									if (sublist.hasMoreTokens()) {
										portID = sublist.nextToken();
									}
									portIDList.add(portID);									
								}
								
								// 7)Get the Port Type
								if (name.equalsIgnoreCase("deviceport.porttype")) {
									if (sublist.hasMoreTokens()) {
										portType = sublist.nextToken();
									}
									model.setPortType(portType);
								}
								

								// 8)Get the device port WWN
								if (name.equalsIgnoreCase("deviceport.portwwn")) {
									if (sublist.hasMoreTokens()) {
										devicePortWWN = sublist.nextToken();
									}
									devicePortWWNList.add(devicePortWWN);
								}
								
								// 9) Get the Class of Service.
								if (name.equalsIgnoreCase("deviceport.cos")) {
									if (sublist.hasMoreTokens()) {
										cos = sublist.nextToken().trim();
									}
									model.setCos(cos);
								}
							}

							// If the response ended inside the block, parsing stops; otherwise the
							// line after the END delimiter is read next, with fxpDevice still
							// holding the matched port.
							if (!st.hasMoreTokens()) {
								break;
							}
						} else {
							// Block belongs to another port
							break;
						}

						line = st.nextToken();
					}
				}
			}
			// Reached only when no exception occurred; after a failure these lists are never set
			// and stay null in the model.
			model.setDevicePortWWN(devicePortWWNList);
			model.setDeviceName(agDeviceList);
			model.setDeviceNodeWWN(deviceNodeList);
			model.setPortID(portIDList);
		} catch (Exception e) {
			logger.error("Error Occurred:",e);
		}
		return model;
	}

    /**
     * @param portWWN
     *            The portWWN to set.
     */
    public void setPortWWN(String portWWN) {
        // Must be set before actionPerformed or getNSInfo, because both lookups read this field.
        this.portWWN = portWWN;
    }

    public Component getComponent() {
        return this.parent;
    }
}
