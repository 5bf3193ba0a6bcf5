/*
 * Draws a horizontal bar chart with two bars per port: SCSI traffic in purple and IP traffic in
 * dark blue, each scaled as a fraction of the plot width. Dark green tick marks show the low, high
 * and average reference values of each series. myInit points the document client at the graphed
 * ports and sets the data and reference queries before handing on to the parent's init.
 * setPanelFromDoc copies the per-port lists, port labels and title out of the document and
 * repaints. Both drawGraph variants read those shared lists by the same port index: one lays out
 * every port for the screen, the other one page of ports for printing.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

public class ScsiIpGraph extends SnapShotGraph {

	/**
	 * Per-port SCSI fractions; its size decides how many bar rows are drawn, so the IP list and
	 * the six reference lists must hold at least as many entries.
	 */
	private ArrayList m_scsiPercent = new ArrayList();
	private ArrayList m_ipPercent = new ArrayList();

	/**
	 * SCSI reference values, filled from document series 3 and indexed like m_scsiPercent.
	 */
	private ArrayList m_scsiPercentLow, m_scsiPercentHigh, m_scsiPercentAverage;
	/**
	 * IP reference values, filled from document series 4 and indexed like m_ipPercent.
	 */
	private ArrayList m_ipPercentLow, m_ipPercentHigh, m_ipPercentAverage;

	/**
	 * Starts every reference list empty so none is null before setPanelFromDoc replaces them with
	 * the document's lists.
	 */
	public ScsiIpGraph() {
		m_scsiPercentLow = new ArrayList();
		m_scsiPercentHigh = new ArrayList();
		m_scsiPercentAverage = new ArrayList();
		m_ipPercentLow = new ArrayList();
		m_ipPercentHigh = new ArrayList();
		m_ipPercentAverage = new ArrayList();
	}

	/**
	 * Queries are picked by graph type from the shared query tables and end with an empty
	 * portlist= clause, while the port list goes to the client separately; reference data is
	 * requested so the tick marks have values. All of this is set before delegating to
	 * super.myInit.
	 */
	public void myInit() throws Exception {

		ScsiIpClient docClient = (ScsiIpClient) getDocClient();
		docClient.setQueryPorts(m_graphdata.getPortList());
		docClient.setRefNeeded(true);
		docClient.setGetDataQuery(QUERY_STRING[getType()] + ",portlist=");
		docClient.setGetRefQuery(GETREF_QUERY[getType()] + ",portlist=");
		docClient.setDelRefQuery(DELREF_QUERY[getType()] + ",portlist=");
		super.myInit();

	}

	public void drawGraph(Graphics g, int x, int y, int w, int h) {

		int panelHt = getHeight(), panelWidth = getWidth();
		int upperSpace = 30, lowerSpace = 30;
		g.setFont(new Font("Ariel", Font.BOLD, 10));
		g.setColor(Color.black);
		int ht = g.getFontMetrics().getAscent();

		// Reserves the left label column at the width of the sample label plus 5 pixels; both axes
		// and every bar start at x + labelwidth.
		int labelwidth = g.getFontMetrics().stringWidth("S10,P15") + 5;
		// Draw Y-Axis line
		g.drawLine(x + labelwidth, y + upperSpace - 5, x + labelwidth, y
				+ panelHt - lowerSpace);
		// Draw X-Axis line
		g.drawLine(x + labelwidth, y + panelHt - lowerSpace, x + panelWidth
				- lowerSpace + 5, y + panelHt - lowerSpace);
		// print graph title

		g.drawString(m_title, x + labelwidth + 5, y + 15);

		// draw legend
		g.drawString("SCSI", x + 350, y + 15);
		g.drawString("IP", x + 400, y + 15);

		g.setColor(PURPLE);
		g.fillRect(x + 350, y + 20, 20, 5);
		g.setColor(DARKBLUE);
		g.fillRect(x + 400, y + 20, 20, 5);
		g.setColor(Color.black);

		// Each port row is (panelHt - 60) / size pixels tall, e.g. panelHt 330 and 10 ports put
		// the rows at y offsets 30, 57, 84 and so on.
		int size = m_portStr.size();
		// List portnumber ports
		for (int i = 0; i < size; i++) {
			int yi = upperSpace + i * (panelHt - upperSpace - lowerSpace)
					/ size;
			g.drawString((String) m_portStr.get(i), x + 2, y + yi + ht);
		}
		// draw X axis labels

		for (int i = 0; i <= 100; i += 10) {
			// Tick i sits i percent across the plot width panelWidth - labelwidth - lowerSpace;
			// with panelWidth 500 and labelwidth 45 the plot is 425 wide, and the 50 tick lands at
			// 45 + 212 = 257.
			int xi = labelwidth + i * (panelWidth - labelwidth - lowerSpace)
					/ 100;
			String str = String.valueOf(i);
			if (i == 100)
				str += "%";
			int strWd = g.getFontMetrics().stringWidth(str);
			g.drawLine(x + xi, y + panelHt - lowerSpace, x + xi, y + panelHt
					- lowerSpace + 2);
			g.drawString(str, x + xi, y + panelHt - lowerSpace + 10);
		}

		size = m_scsiPercent.size();

		if (size != 0) {
			Debug.print("size = " + size);
			int barHeight = ht;
			// The gap is a fifth of a row: a 270-pixel plot with 10 ports gives 2 * 270 / 10 / 10
			// = 5 pixels.
			int portGap = 2 * (panelHt - upperSpace - lowerSpace) / size / 10;
			int refGap = 2;
			if (barHeight > 12) {
				barHeight = 12;
			}
			Debug.print("barheight = " + barHeight);

			// Ticks are a quarter taller than the bars, e.g. 12 gives 15, so they stick out past a
			// bar's edges.
			int refHeight = (int) (barHeight * 1.25);

			for (int i = 0; i < size; i++) {
				Double scsi = (Double) m_scsiPercent.get(i);
				Double ip = (Double) m_ipPercent.get(i);
				int yi = upperSpace + i * (panelHt - upperSpace - lowerSpace)
						/ size;
				Debug.print("scsi = " + scsi);
				int barWidth = 0;
				// A NaN fraction draws a zero-width bar; 0.5 on a 425-pixel plot gives a 212-pixel
				// bar.
				if (!scsi.isNaN()) {
					barWidth = (int) (scsi.doubleValue() * (panelWidth
							- labelwidth - lowerSpace));
				}
				g.setColor(PURPLE);
				g.fillRect(x + labelwidth, y + yi + refGap, barWidth, barHeight);
				barWidth = 0;
				if (!ip.isNaN()) {
					barWidth = (int) (ip.doubleValue() * (panelWidth
							- labelwidth - lowerSpace));
				}
				g.setColor(DARKBLUE);
				g.fillRect(x + labelwidth, y + yi + portGap + barHeight,
						barWidth, barHeight);

				// print reference
				g.setColor(DARKGREEN);

				int yy = y + yi + portGap - (refHeight - barHeight) / 2;
				int lx = x
						+ labelwidth
						+ (int) (((Double) m_scsiPercentLow.get(i))
								.doubleValue() * (panelWidth - labelwidth - lowerSpace));

				g.drawLine(lx, yy, lx, yy + refHeight);
				lx = x
						+ labelwidth
						+ (int) (((Double) m_scsiPercentHigh.get(i))
								.doubleValue() * (panelWidth - labelwidth - lowerSpace));

				g.drawLine(lx, yy, lx, yy + refHeight);
				lx = x
						+ labelwidth
						+ (int) (((Double) m_scsiPercentAverage.get(i))
								.doubleValue() * (panelWidth - labelwidth - lowerSpace));
				g.drawLine(lx, yy, lx, yy + refHeight);

				yy = y + yi + refGap + barHeight - (refHeight - barHeight) / 2;
				lx = x
						+ labelwidth
						+ (int) (((Double) m_ipPercentLow.get(i)).doubleValue() * (panelWidth
								- labelwidth - lowerSpace));

				g.drawLine(lx, yy, lx, yy + refHeight);
				lx = x
						+ labelwidth
						+ (int) (((Double) m_ipPercentHigh.get(i)).doubleValue() * (panelWidth
								- labelwidth - lowerSpace));

				g.drawLine(lx, yy, lx, yy + refHeight);
				lx = x
						+ labelwidth
						+ (int) (((Double) m_ipPercentAverage.get(i))
								.doubleValue() * (panelWidth - labelwidth - lowerSpace));
				g.drawLine(lx, yy, lx, yy + refHeight);

			}

		}

	}

	/**
	 * Print variant that draws only page numberOfPortYouPutIn, covering ports page *
	 * portsPerPageForPrint up to the next page start or the last port. Rows keep the spacing
	 * (panelHt - 60) / size computed over all ports.
	 */
	public void drawGraph(Graphics g, int x, int y, int w, int h,
			int numberOfPortYouPutIn) {
		int panelHt = getHeight(), panelWidth = getWidth();
		int upperSpace = 30, lowerSpace = 30;
		int size = this.m_portStr.size();
		g.setFont(new Font("Ariel", Font.BOLD, 10));
		g.setColor(Color.black);
		int ht = g.getFontMetrics().getAscent();
		int begin_ht;
		int labelwidth = g.getFontMetrics().stringWidth("S10,P15") + 5;
		int scsi_ip_sub_title_ht=20;
		// the X axis sits just below the last port row of a full page
		if (size < portsPerPageForPrint) {
			begin_ht = panelHt - lowerSpace;
		} else {
			// A full page ends one row below its last port: with portsPerPageForPrint 20, 40 ports
			// and panelHt 330 the axis sits at 30 + 21 * 270 / 40 = 171.
			begin_ht = upperSpace
					+ (portsPerPageForPrint + 1)
					* (panelHt - upperSpace - lowerSpace) / size;
		}
		// Draw Y-Axis line
		g.drawLine(x + labelwidth, y + upperSpace - 5, x + labelwidth, y
				+ begin_ht);
		// Draw X-Axis line
		g.drawLine(x + labelwidth, y + begin_ht, x + panelWidth - lowerSpace
				+ 5, y + begin_ht);
		// print graph title
		g.drawString(m_title, x + labelwidth + 5, y + 15);
		// draw legend
		g.drawString("SCSI", x + 350, y + 15);
		g.drawString("IP", x + 400, y + 15);

		g.setColor(PURPLE);
		g.fillRect(x + 350, y + scsi_ip_sub_title_ht, 20, 5);
		g.setColor(DARKBLUE);
		g.fillRect(x + 400, y + scsi_ip_sub_title_ht, 20, 5);
		g.setColor(Color.black);
		
		int currentPage = numberOfPortYouPutIn;
		
		int portNumberThisPageAt = currentPage * portsPerPageForPrint;
		for (int i = portNumberThisPageAt; i < portNumberThisPageAt + portsPerPageForPrint
				&& i < size; i++) {
			// Subtracting the page start makes each page begin at the top row.
			int yi = upperSpace + (i - portNumberThisPageAt)
					* (panelHt - upperSpace - lowerSpace) / size;
			g.drawString((String) m_portStr.get(i), x + 2, y + yi + ht);
		}
		// draw X axis labels
		for (int i = 0; i <= 100; i += 10) {
			int xi = labelwidth + i * (panelWidth - labelwidth - lowerSpace)
					/ 100;
			String str = String.valueOf(i);
			if (i == 100)
				str += "%";
			int strWd = g.getFontMetrics().stringWidth(str);
			g.drawLine(x + xi, y + begin_ht, x + xi, y + begin_ht + 2);
			g.drawString(str, x + xi, y + begin_ht + 10);
		}

		size = m_scsiPercent.size();

		if (size != 0) {
			Debug.print("size = " + size);
			// Bars take three tenths of a row, capped at 12: a 270-pixel plot and 10 ports give
			// 1620 / 2 / 10 / 10 = 8.
			int barHeight = (panelHt - upperSpace - lowerSpace) * 6 / 2 / size / 10;
			int portGap = 2 * (panelHt - upperSpace - lowerSpace) / size / 10;
			if (barHeight > 12) {
				barHeight = 12;
			}
			Debug.print("barheight = " + barHeight);

			int refHeight = (int) (barHeight * 1.25);

			for (int i = portNumberThisPageAt; i < portNumberThisPageAt + portsPerPageForPrint
					&& i < size; i++) {
				Double scsi = (Double) m_scsiPercent.get(i);
				Double ip = (Double) m_ipPercent.get(i);
				int yi = upperSpace + (i - portNumberThisPageAt)
						* (panelHt - upperSpace - lowerSpace) / size;
				Debug.print("scsi = " + scsi);
				int barWidth = 0;
				if (!scsi.isNaN()) {
					barWidth = (int) (scsi.doubleValue() * (panelWidth
							- labelwidth - lowerSpace));
				}
				g.setColor(PURPLE);
				g.fillRect(x + labelwidth, y + yi + portGap, barWidth,
						barHeight);
				barWidth = 0;
				if (!ip.isNaN()) {
					barWidth = (int) (ip.doubleValue() * (panelWidth
							- labelwidth - lowerSpace));
				}
				g.setColor(DARKBLUE);
				g.fillRect(x + labelwidth, y + yi + portGap + barHeight,
						barWidth, barHeight);

				// print reference
				g.setColor(DARKGREEN);

				// Ticks are centred on their bar by splitting the overhang (refHeight - barHeight)
				// / 2 above and below, so an 8-pixel bar gets a 10-pixel tick reaching 1 pixel
				// past each edge.
				int yy = y + yi + portGap - (refHeight - barHeight) / 2;
				int lx = x
						+ labelwidth
						+ (int) (((Double) m_scsiPercentLow.get(i))
								.doubleValue() * (panelWidth - labelwidth - lowerSpace));

				g.drawLine(lx, yy, lx, yy + refHeight);
				lx = x
						+ labelwidth
						+ (int) (((Double) m_scsiPercentHigh.get(i))
								.doubleValue() * (panelWidth - labelwidth - lowerSpace));

				g.drawLine(lx, yy, lx, yy + refHeight);
				lx = x
						+ labelwidth
						+ (int) (((Double) m_scsiPercentAverage.get(i))
								.doubleValue() * (panelWidth - labelwidth - lowerSpace));
				g.drawLine(lx, yy, lx, yy + refHeight);

				yy = y + yi + portGap + barHeight - (refHeight - barHeight) / 2;
				lx = x
						+ labelwidth
						+ (int) (((Double) m_ipPercentLow.get(i)).doubleValue() * (panelWidth
								- labelwidth - lowerSpace));

				g.drawLine(lx, yy, lx, yy + refHeight);
				lx = x
						+ labelwidth
						+ (int) (((Double) m_ipPercentHigh.get(i)).doubleValue() * (panelWidth
								- labelwidth - lowerSpace));

				g.drawLine(lx, yy, lx, yy + refHeight);
				lx = x
						+ labelwidth
						+ (int) (((Double) m_ipPercentAverage.get(i))
								.doubleValue() * (panelWidth - labelwidth - lowerSpace));
				g.drawLine(lx, yy, lx, yy + refHeight);

			}

		}

	}

	/**
	 * Replaces every shared list with the document's, using series 3 for the SCSI references and
	 * series 4 for the IP ones. It builds the title from the type's report title and the refresh
	 * rate, then resizes and repaints.
	 */
	public void setPanelFromDoc() {

		super.setPanelFromDoc();
		PerfSnapshotDoc doc = (PerfSnapshotDoc) getDoc();
		m_scsiPercent = doc.getScsiPercent();
		m_ipPercent = doc.getIpPercent();

		m_scsiPercentLow = doc.getPortGraphDataLow(3);
		m_scsiPercentHigh = doc.getPortGraphDataHigh(3);
		m_scsiPercentAverage = doc.getPortGraphDataAverage(3);

		m_ipPercentLow = doc.getPortGraphDataLow(4);
		m_ipPercentHigh = doc.getPortGraphDataHigh(4);
		m_ipPercentAverage = doc.getPortGraphDataAverage(4);

		m_portStr = doc.getPortString();

		m_title = REPORT_TITLE[getType()] + "(Frames) Ref rate=" + m_refrate
				+ " Secs";

		setGraphSize();
		repaint();

	}

}
