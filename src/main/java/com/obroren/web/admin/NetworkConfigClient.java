/*
 * Reads a switch's network settings into a NetworkConfigDoc and writes edits back as key=value
 * text blocks. getDoc takes the first map that doGet returns for the NetworkConfig page and copies
 * its entries into one cached doc, which it reuses across calls. putDoc compares the caller's doc
 * with the backup doc field by field and sends only changed values, in two doSet calls. The first
 * call carries the fibre-channel IP and mask. The second, sent only if the first did not report
 * error code -1, carries Ethernet, gateway, IPv6, syslog and control-processor changes. Any
 * address change sets the skip-HA-status-check flag, which is cleared again in a finally block.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NetworkConfigClient extends DocClient {
	private static Logger logger = WTLoggerFactory.getLogger(NetworkConfigClient.class);
	/**
	 * nd is the doc that getDoc fills, and putDoc replaces it with the caller's doc. bnd is the
	 * backup copy that putDoc compares against, so a field is sent only when it differs from bnd.
	 */
	private NetworkConfigDoc nd,bnd;
	private String swHtml = "NetworkConfig.html";
	private String setKey = "NetworkConfig";
	/**
	 * Map keys that getDoc reads from the doGet result; putDoc uses the same names as keys in the
	 * lines it sends.
	 */
	private final String ETHIP = "ethernetIP";
	private final String ETHMSK = "ethernetSM";
	private final String FCIP = "fibreIP";
	private final String FCMSK = "fibreSM";
	private final String GWIP = "gatewayIP";
	private final String ETHIPv6 = "ethernetIPV6";
	private final String GWIPv6 = "gatewayIPV6";
	private final String autoconfigIPv6 = "AutoconfiguredIPV6";
	private final String AUTOCONFIGUREDIPv6 = "AutoconfiguredIPV6";
	
	private final String SYSLOGIP = "syslogIP";
	private final String SYSLOGIPADD = "syslogIPAdd";
	private final String SYSLOGIPREMOVE = "syslogIPRemove";
	private final String MAXSYSLOGIP = "maxSyslogIp";
	private final String CP0ETHIP = "cp0ethIp";
	private final String CP0ETHIPv6 = "cp0ethIpV6";
	private final String CP0SM = "cp0SM";
	private final String CP1ETHIP = "cp1ethIp";
	private final String CP1ETHIPv6 = "cp1ethIpV6";
	private final String CP1SM = "cp1SM";
	private final String NONE = "none";
	private final String SLOTNUM = "slotNum";
	private final String CPNUM = "cpNum";
	private final String DHCP = "DHCP";
	/**
	 * Holds the map from the latest doGet; getDoc only assigns it when the iterator has at least
	 * one element.
	 */
	private HashMap result;
	private final String ETHAUTOIPv6ADDR = "ethernetAutoIPV6";
	private final String IPV6GATEWAYLIST = "gatewayIPV6";
	private final String CP0AUTOIPv6ADDR = "cp0AutoethIPV6";
	private final String CP1AUTOIPv6ADDR = "cp1AutoethIPV6";
	private final String SETAUTOCONFIGURATIONIPv6 = "AutoConfiguration";
	
	
	/**
	 * Fails with SwitchException when virtual fabrics are enabled and the caller has no chassis
	 * access, or when no map is available.
	 */
	public Doc getDoc() throws SwitchException {		
		if (nd == null) {
			// Created once and then refilled on each call, so callers share the same instance.
			nd = (NetworkConfigDoc) getDocInstance();
		}
		//Chassis access is required when VF is enabled
		if(AdvSwitchFactory.getInstance().isVFEnabled()){
			try {
				if(!AdvSwitchFactory.getInstance().isChassisAccess()){
					logger.error("Network configure: No Chassis Access");
					throw new SwitchException("Network Confgiure:No Chassis Access");
				}
			} catch (SecureSANException e) {
				logger.error("Exception thrown while checking Chassis Access:", e);
				throw new SwitchException("Network Confgiure:No Chassis Access");
			}
		}
		try {
			Iterator itr = doGet(swHtml);
			if (itr.hasNext()) {
				// Only the first map from the iterator is used.
				result = (HashMap) itr.next();
			}
			if (result == null) {
				logger.error("NetworkConfig: doGet Failed.");				
				throw new SwitchException("NetworkConfig: doGet Failed.");
			}

			nd.setEthernetIP(SwitchAdminUtil.ifNull(result.get(ETHIP)));
			nd.setEthernetIPv6(SwitchAdminUtil.ifNull(result.get(ETHIPv6)));
			nd.setFibreIP(SwitchAdminUtil.ifNull(result.get(FCIP)));
			nd.setEthernetSM(SwitchAdminUtil.ifNull(result.get(ETHMSK)));
			nd.setFibreSM(SwitchAdminUtil.ifNull(result.get(FCMSK)));
			nd.setGatewayIP(SwitchAdminUtil.ifNull(result.get(GWIP)));
			nd.setMaxSyslogIP(SwitchAdminUtil.getInt((String) result.get(MAXSYSLOGIP)));
			// Only "On", in any case, gives true. A missing key throws NullPointerException, which
			// the catch below turns into a SwitchException.
			nd.setDHCPEnabled(((String) result.get(DHCP)).equalsIgnoreCase("On")?true:false);
			nd.setCpNum(SwitchAdminUtil.getInt((String) result.get(CPNUM)));
			ArrayList syslogList = SwitchAdminUtil.toArrayList(SwitchAdminUtil.ifNull(result.get(SYSLOGIP)), ",");
			nd.setSyslogIpList(syslogList);
			// Stays empty unless the context has control processors. Otherwise it holds exactly
			// six entries: CP0 IPv4, mask, IPv6, then CP1 IPv4, mask, IPv6. putDoc and
			// NetworkConfigDoc.getAttributes read them by these positions.
			ArrayList eths = new ArrayList();
			
			if(((SwitchAdminContextIf)getContext()).hasCP())
			{
				eths.add(SwitchAdminUtil.ifNull(result.get(CP0ETHIP)));
				eths.add(SwitchAdminUtil.ifNull(result.get(CP0SM)));
				eths.add(SwitchAdminUtil.ifNull(result.get(CP0ETHIPv6)));
				eths.add(SwitchAdminUtil.ifNull(result.get(CP1ETHIP)));
				eths.add(SwitchAdminUtil.ifNull(result.get(CP1SM)));
				eths.add(SwitchAdminUtil.ifNull(result.get(CP1ETHIPv6)));
			}
			nd.setIpList(eths);
			// Pending syslog additions and removals start empty, so putDoc sends only what the
			// caller sets after this read.
			nd.setSyslogIpAddList(null);
			nd.setSyslogIpRemoveList(null);
			nd.setIPv6AutoConfigured(((String) result.get(AUTOCONFIGUREDIPv6)).equalsIgnoreCase("On")?true:false);
			nd.setAutoIPv6Address((String)result.get(ETHAUTOIPv6ADDR));
			nd.setAutoIPv6Gateway((String)result.get(IPV6GATEWAYLIST));
			if(((SwitchAdminContextIf)getContext()).hasCP())
			{
				nd.setCp0AutoIPv6Addr(SwitchAdminUtil.ifNull(result.get(CP0AUTOIPv6ADDR)));
				nd.setCp1AutoIPv6Addr(SwitchAdminUtil.ifNull(result.get(CP1AUTOIPv6ADDR)));
			}
			
		} catch(Exception e) {
			logger.error("NetworkConfigClient getDoc failed:", e);
			throw new SwitchException(e.getMessage());
		}
		return nd;
	}

	public Object putDoc(Doc doc) throws SwitchException {
		Iterator itr = null;
		HashMap hm = null;
		Object ret = null;
		nd = (NetworkConfigDoc) doc;
		// Both docs must be present, because every change is found by comparing nd with bnd.
		bnd = (NetworkConfigDoc) getBackupDoc();
		if ((nd == null) || (bnd == null)){
			logger.error("NetworkConfigClient: Doc objects are null");
			throw new SwitchException("NetworkConfigClient: Doc objects are null");
		}
				
		try {
			StringBuffer sb = new StringBuffer();
			sb.setLength(0);
			sb.append("--BEGIN NETWORK_CONFIG\n");

			//Fibre channel IP settings are sent first, before the Ethernet settings
			if (!nd.getFibreIP().equals(bnd.getFibreIP())) {
				if (!nd.getFibreIP().trim().equalsIgnoreCase("none")){
					sb.append(FCIP + "=" + nd.getFibreIP() + "\n");
					setSkipHAStatusCheck(true);
				}
			}
			if (!nd.getFibreSM().equals(bnd.getFibreSM())) {
				if (!nd.getFibreSM().trim().equalsIgnoreCase("none")) {
					sb.append(FCMSK + "=" + nd.getFibreSM() + "\n");
					setSkipHAStatusCheck(true);
				}
			}
			sb.append("--END NETWORK_CONFIG\n");
			itr = doSet(setKey, sb.toString(), swHtml);
			// hm ends up holding the last map that the iterator yields.
			while (itr != null && itr.hasNext()){
				hm = (HashMap) itr.next();
			}
			int status = getErrorCode(hm);
			// Error code -1 ends the method here and returns the first reply, so none of the
			// Ethernet or other settings below are sent.
			if (status == -1) {
				ret = hm;
				return ret;
			}
			//Re-initialize String Buffer 
			sb.setLength(0);
			sb.append("--BEGIN NETWORK_CONFIG\n");
			if (!nd.getEthernetIP().equals(bnd.getEthernetIP())) {
				if (!nd.getEthernetIP().trim().equalsIgnoreCase("none")){
					sb.append(ETHIP + "=" + nd.getEthernetIP() + "\n");
					setSkipHAStatusCheck(true);
				}
			}
			
			if (!nd.getEthernetSM().equals(bnd.getEthernetSM())) {
				if (!nd.getEthernetSM().trim().equalsIgnoreCase("none")) {
					sb.append(ETHMSK + "=" + nd.getEthernetSM() + "\n");
					setSkipHAStatusCheck(true);
				}
			}
			if (!nd.getGatewayIP().equals(bnd.getGatewayIP())) {
				if (!nd.getGatewayIP().trim().equalsIgnoreCase("none")){
					sb.append(GWIP + "=" + nd.getGatewayIP() + "\n");
					setSkipHAStatusCheck(true);
				}
			}
			// IPv6 has no "none" check. A blank value (after trimming) is sent as "::/0", so
			// clearing the field gives "ethernetIPV6=::/0".
			if(!nd.getEthernetIPv6().equals(bnd.getEthernetIPv6()))
			{
				if(!nd.getEthernetIPv6().trim().equalsIgnoreCase(""))
				{
					sb.append(ETHIPv6 + "=" +nd.getEthernetIPv6()+"\n");
				}
				else
				{
					sb.append(ETHIPv6 + "=" +"::/0"+"\n");
				}
				setSkipHAStatusCheck(true);				
			}
					
			ArrayList syslogAddList = nd.getSyslogIpAddList();
			ArrayList syslogRemoveList = nd.getSyslogIpRemoveList();
			// Removals are written before additions, each as one comma-joined line. For example,
			// ["a","b"] becomes "syslogIPRemove=a,b".
			if (syslogRemoveList != null && syslogRemoveList.size() > 0) {
				sb.append(SYSLOGIPREMOVE + "=");
				for (int i = 0; i < syslogRemoveList.size(); i++) {
					sb.append(syslogRemoveList.get(i));
					if (i + 1 < syslogRemoveList.size()) {
						sb.append(",");
					}
				}
				sb.append("\n");
			}
			if (syslogAddList != null && syslogAddList.size() > 0) {
				sb.append(SYSLOGIPADD + "=");
				for (int i = 0; i < syslogAddList.size(); i++) {
					sb.append(syslogAddList.get(i));
					if (i + 1 < syslogAddList.size()) {
						sb.append(",");
					}
				}
				sb.append("\n");
			}
			
			// The whole lists are compared first; then each of the six positions is checked on its
			// own. A non-empty list must have all six entries in both docs, or get() throws.
			if (!nd.getIpList().equals(bnd.getIpList())) {
				ArrayList left = nd.getIpList();
				ArrayList right = bnd.getIpList();
				if(left.size() > 0){
					if(!left.get(0).equals(right.get(0))){
						sb.append(CP0ETHIP + "=" + left.get(0) + "\n" );
						setSkipHAStatusCheck(true);
					}
					if(!left.get(1).equals(right.get(1))){
						sb.append(CP0SM + "=" + left.get(1) + "\n" );
						setSkipHAStatusCheck(true);
					}
					if(!left.get(2).equals(right.get(2))){
						if(!((String)left.get(2)).trim().equalsIgnoreCase("")){
							sb.append(CP0ETHIPv6 +"=" + left.get(2) +"\n");
						}
						else
						{
							sb.append(CP0ETHIPv6 + "=" +"::/0"+"\n");
						}
						setSkipHAStatusCheck(true);
					}
					if(!left.get(3).equals(right.get(3))){
						sb.append(CP1ETHIP + "=" + left.get(3) + "\n" );
						setSkipHAStatusCheck(true);
					}
					if(!left.get(4).equals(right.get(4))){
						sb.append(CP1SM + "=" + left.get(4) + "\n" );
						setSkipHAStatusCheck(true);
					}
					if(!left.get(5).equals(right.get(5))){
						if(!((String)left.get(5)).trim().equalsIgnoreCase("")){
							sb.append(CP1ETHIPv6 +"=" + left.get(5) +"\n");
						}
						else
						{
							sb.append(CP1ETHIPv6 + "=" +"::/0"+"\n");
						}
						setSkipHAStatusCheck(true);	
					}
				}else{
					logger.debug("Invalid IP list: (left){0} (right):{1} ", new Object[]{left,right});
				}
			}
			// Reads the fields directly and sends 1 or 0 only when the setting changed. Unlike the
			// address changes, it does not set the HA flag.
			if(nd.isIPv6AutoConfigured != bnd.isIPv6AutoConfigured)
			{
				sb.append(SETAUTOCONFIGURATIONIPv6+"="+(nd.isIPv6AutoConfigured()?"1":"0")+"\n");
			}
			sb.append("--END NETWORK_CONFIG\n");
			logger.debug("skipHAStatusCheck 1= {0}",getSkipHAStatusCheck());
			itr = doSet(setKey, sb.toString(), swHtml);
			while (itr != null && itr.hasNext()){
				hm = (HashMap) itr.next();
			}
			// The second reply is returned as is, without a getErrorCode check.
			ret = hm;

		} catch (Exception e) {
			logger.error("NetworkConfigClient putDoc failed:",e);
			throw new SwitchException(e.getMessage());
		} finally {
			// Runs on success, early return and failure alike, so the flag never stays set after
			// this call.
			if (getSkipHAStatusCheck()) {
				setSkipHAStatusCheck(false); //reset
			}
			logger.debug("skipHAStatusCheck 2 = {0}",getSkipHAStatusCheck());
		}
		return ret;
	}
}
