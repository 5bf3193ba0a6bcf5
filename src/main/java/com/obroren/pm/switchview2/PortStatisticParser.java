/*
 * Fetches a port's detail page from the switch and copies the name=value lines between the
 * PORTSTATS begin and end markers into a PortStatisticModel through its setters. dataExpired
 * starts that fetch and parse, and dataChanged passes the event on to the model, which notifies
 * its views on the Swing event thread only if some setter changed a value. Both callbacks do
 * nothing until setPortStatisticModel has supplied a model. A failed or refused fetch marks the
 * switch as disconnected in SwitchAlertModel and leaves the model's values as they were.
 */
package com.obroren.pm.switchview2;

import java.net.URL;
import java.util.StringTokenizer;

/**
 * Parses port statistic information from the switch into a model.
 *
 */
public class PortStatisticParser implements ParseListener {
	
	/**
	 * A line starting with this label opens a section, and the first word after it names the
	 * section; only "PORTSTATS" is read.
	 */
	private static final String BEGINLABEL = "--BEGIN ";
	/**
	 * Any line starting with this label closes the PORTSTATS section, whatever name follows it.
	 */
	private static final String ENDLABEL   = "--END ";
	private boolean debug = false;	
	private URL basedUrl;
	/**
	 * Read and written only through the synchronized accessors, because parse events may arrive on
	 * a different thread from the one that sets the model.
	 */
	private  PortStatisticModel portStatisticModel = null;		
	
	/* 
	 * Construct an instance of portstatistic parser
	 */
	 public PortStatisticParser(URL baseUrl) {
		this.basedUrl = baseUrl;
	}

	/* 
	 * Reparse the switch html files once receiving data expired.
	 *
	 * @param pe the parse event
	 */
	public void dataExpired(ParseEvent pe) {
		// The model is read once into a local so that a concurrent setPortStatisticModel cannot
		// swap it partway through a parse; null means none is registered, and the event is
		// ignored.
		PortStatisticModel portStatisticModel = getPortStatisticModel();
		if (portStatisticModel != null) {
			parseHtmlData(portStatisticModel);
		}
	}
	
	/* 
	 * Notified by the switch html reparser to update the model and notify views.
	 *
	 * @param pe the parse event
	 */	
	public void dataChanged(ParseEvent pe) {
		PortStatisticModel portStatisticModel = getPortStatisticModel();
		if (portStatisticModel != null) {
			// The model fires only if a setter stored a new value since its last notification, so
			// forwarding every event does not cause needless repaints.
			portStatisticModel.dataChanged(pe);
		}
	}

	/*
	 * Parse the html files.
	 *
	 * @param portStatisticModel the model to fill
	 */
	private void parseHtmlData(PortStatisticModel portStatisticModel) {
		// Without a base URL no request is made and the model keeps its current values.
		if (basedUrl == null) return;
		
		String strResult = null;
		
		try {
			int bladeNumber = portStatisticModel.getBladeNumber();
			String portInfoUrlStr;
			// A negative blade number leaves out the slot parameter: blade 2, port 5 gives
			// "PortDetail.html?slot=2,port=5", while blade -1, port 5 gives
			// "PortDetail.html?port=5".
			if (bladeNumber >= 0) {
				portInfoUrlStr = "PortDetail.html?slot=" + bladeNumber + ",port=" + portStatisticModel.getPortNumber();
			} else {
				portInfoUrlStr = "PortDetail.html?port=" + portStatisticModel.getPortNumber();
			}
			
			strResult = SwitchViewUtil.doGet(basedUrl, portInfoUrlStr);
			// No response means the switch is marked disconnected and nothing is parsed.
			if (strResult == null) {
				SwitchAlertModel.getInstance().setConnected(false);
				if (debug) {
					System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
					System.err.println("Error! Cannot open URL:" + basedUrl.toString() + "PortDetail.html");		
				}
				return;
			}
			
			// This reply marks the switch disconnected with the extra argument 1 rather than
			// through the plain disconnect call.
			if (strResult.equals("WebLicenseLost")) {
				// disconnected because the web license was lost
				SwitchAlertModel.getInstance().setConnected(false, 1);
				return;
			}				
		} catch (Exception e) {
			e.printStackTrace();
			SwitchAlertModel.getInstance().setConnected(false);
			if (debug) {
				System.out.println("*** CANNOT CONNECT TO REMOTE SWITCH ***");
				System.err.println("Error! Cannot open URL:" + basedUrl.toString() + "PortDetail.html");									
			}
			return;
		}
		
		try {
			// CR and LF are both delimiters, so blank lines vanish and each token is one non-empty
			// line.
			StringTokenizer multipleTokenizer = new StringTokenizer(strResult, "\r\n");
			
			while(multipleTokenizer.hasMoreTokens()) {
				String singleSection = multipleTokenizer.nextToken();
				if (debug) {					
					System.out.println(singleSection);
				}
								
				if (singleSection.startsWith(BEGINLABEL)) {
					// The rest of the header is split on whitespace; only 2 or 3 words count as a
					// known header, so "--BEGIN PORTSTATS x" is read but "--BEGIN PORTSTATS" is
					// not.
					StringTokenizer singleTokenizer = new StringTokenizer(singleSection.substring(BEGINLABEL.length()));
					
					switch (singleTokenizer.countTokens()) {
						case 2 :
						case 3 : {
							String beginTag = singleTokenizer.nextToken();
							
							if (beginTag.equals("PORTSTATS")) {
								// This loop pulls lines from the same tokenizer as the outer loop,
								// so the outer loop resumes after the end label; if there is no
								// end label, the rest of the response is read as statistics.
								while (multipleTokenizer.hasMoreTokens()) {
									String actualText = multipleTokenizer.nextToken();
								
									if (debug) {
										System.out.println(actualText);										
									}
									
									if (actualText.startsWith(ENDLABEL)) {
										break;
									} else {
										parsePortStatisticInfo(portStatisticModel, actualText);
									}
								}
							}
						} break;
						default : {
							if (debug) {
								System.out.println("Unrecognized format:" + singleSection);
							}
						} break;
					}
				}
			}
		} catch (Exception e) {
			// Values set before the exception stay in the model.
			e.printStackTrace();
		}
	
	}
	
	/*
	 * Parse the switch html files and set the values to the model.
	 *
	 * @param portStatisticModel parsed model
	 * @param actualText parsed text form html
	 */
	private void parsePortStatisticInfo(PortStatisticModel portStatisticModel, String actualText) {
		// The line is split on '=', so "PortFrjt=12" gives two tokens, while "PortFrjt=" gives one
		// and "a=b=c" gives three, and both of those are skipped.
		StringTokenizer actualTokenizer = new StringTokenizer(actualText, "=\n");
		
		if (actualTokenizer.countTokens() == 2) {		
			String currentName = actualTokenizer.nextToken();
			String currentValue = actualTokenizer.nextToken();
		
			// Names that match none of these branches are ignored; each matched setter raises the
			// model's change flag only when the value differs from the one stored.
			if (currentName.equals("PortStat_Wtx")) {
				portStatisticModel.setStatWtx(currentValue);
			} else if (currentName.equals("PortStat_Wrx")) {
				portStatisticModel.setStatWrx(currentValue);
			} else if (currentName.equals("PortStat_Ftx")) {
				portStatisticModel.setStatFtx(currentValue);
			} else if (currentName.equals("PortStat_Frx")) {
				portStatisticModel.setStatFrx(currentValue);
			} else if (currentName.equals("PortStat_C2_Frx")) {
				portStatisticModel.setStatC2Frx(currentValue);
			} else if (currentName.equals("PortStat_C3_Frx")) {
				portStatisticModel.setStatC3Frx(currentValue);
			} else if (currentName.equals("PortStat_Lc_Rx")) {
				portStatisticModel.setStatLcRx(currentValue);
			} else if (currentName.equals("PortStat_Mc_Rx")) {
				portStatisticModel.setStatMcRx(currentValue);
			} else if (currentName.equals("PortStat_Mc_To")) {
				portStatisticModel.setStatMcTo(currentValue);
			} else if (currentName.equals("PortStat_Mc_Tx")) {
				portStatisticModel.setStatMcTx(currentValue);
			} else if (currentName.equals("PortTim_Rdy_Pri")) {
				portStatisticModel.setTimRdyPri(currentValue);
			} else if (currentName.equals("PortTim_Txcrd_Z")) {
				portStatisticModel.setTimTxcrdZ(currentValue);
			} else if (currentName.equals("PortEr_Enc_In")) {
				portStatisticModel.setErrEncIn(currentValue);
			} else if (currentName.equals("PortEr_Crc")) {
				portStatisticModel.setErrCrc(currentValue);
			} else if (currentName.equals("PortEr_Trunc")) {
				portStatisticModel.setErrTrunc(currentValue);
			} else if (currentName.equals("PortEr_Toolong")) {
				portStatisticModel.setErrTooLong(currentValue);
			} else if (currentName.equals("PortEr_Bad_Eof")) {
				portStatisticModel.setErrBadEof(currentValue);
			} else if (currentName.equals("PortEr_Disc_C3")) {
				portStatisticModel.setErrDiscC3(currentValue);
			} else if (currentName.equals("PortEr_Enc_Out")) {
				portStatisticModel.setErrEncOut(currentValue);
			} else if (currentName.equals("PortLip_Outs")) {
				portStatisticModel.setLipOuts(currentValue);
			} else if (currentName.equals("PortLip_Ins")) {
				portStatisticModel.setLipIns(currentValue);
			} else if (currentName.equals("PortLip_Rxs")) {
				portStatisticModel.setLipRxs(currentValue);
			} else if (currentName.equals("PortFrjt")) {
				portStatisticModel.setSwFrjt(currentValue);
			} else if (currentName.equals("PortFbsy")) {
				portStatisticModel.setSwFbsy(currentValue);
			} else if (currentName.equals("PortLink_Failure")) {
				portStatisticModel.setSwLinkFailure(currentValue);
			} else if (currentName.equals("PortLoss_of_sync")) {
				portStatisticModel.setSwLossOfSync(currentValue);
			} else if (currentName.equals("PortLoss_of_Sig")) {
				portStatisticModel.setSwLossOfSig(currentValue);
			} else if (currentName.equals("PortSpeed")) {
				portStatisticModel.setPortSpeed(currentValue);
			} else if (currentName.equals("PortTrunked")) {
				portStatisticModel.setPortTrunk(currentValue);
			} 
		}
	}
	
	/**
	 * Sets the port statistic model. 
	 *
	 * @param portStatisticModel the model to parse into
	 */
	public synchronized void setPortStatisticModel(PortStatisticModel portStatisticModel) {
		// Synchronized together with the getter so that callback threads see the most recently set
		// model.
		this.portStatisticModel = portStatisticModel;
	}
	
	/**
	 * Gets the port statistic model. 
	 */
	public synchronized PortStatisticModel getPortStatisticModel() {
		return portStatisticModel;
	}	
}
