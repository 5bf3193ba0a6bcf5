/*
 * Draws a horizontal bar chart of CRC error rates, one row per port or per slot, on a fixed 0 to
 * 1000 frames/sec scale. setPanelFromDoc copies the current, low, high and average rates out of
 * the snapshot document into four parallel lists, plus the row-label list m_portStr, then sizes
 * the graph and repaints. Both drawGraph variants read those lists, one for the screen and one for
 * a printed page. Slot rows are SlotNodeView components added to the panel while painting. Each
 * slot's SlotExpandStatusModel is kept in slotModelMap, so its status survives later refreshes.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

/*
 * snapshot error report graph panel
 */

public class PortsSnapshotErrorGraph extends SnapShotGraph  {

    /**
     * Current CRC rate per row; index i here lines up with index i of m_crcLow, m_crcHigh,
     * m_crcAverage and m_portStr, and drawing reads all of them at the same index.
     */
    private ArrayList m_crc  = new ArrayList ();
    private ArrayList m_crcLow  = new ArrayList();
    private ArrayList m_crcHigh  = new ArrayList();
    private ArrayList m_crcAverage  = new ArrayList();



    /**
     * Turns off realtime reference updates and sets the data query to this graph type's query with
     * a portlist of 0/9999, before super.myInit runs so the base initialisation sees both
     * settings.
     */
    public void myInit() throws Exception {
        //set doc realtime update needed to false
        PerfClient c = (PerfClient) getDocClient();
        c.setRefNeeded(false);
        c.setGetDataQuery(QUERY_STRING[getType()]+",portlist="+"0/9999");
        super.myInit();
    }
    public void drawGraph(Graphics g, int x, int y, int w, int h) {
	// Runs before the label loop, which adds each SlotNodeView back as a child and records it in
	// displayedSlotViews again.
	cleanDisplayedSlotViews();
	int height = getHeight();
	int width = getWidth();
	int pady = 30;
	int padx = 30;
	g.setFont(new Font("Ariel", Font.BOLD, 10));
	int fontheight = g.getFontMetrics().getAscent();
	g.setColor(Color.black);
	// The label column left of the y axis is twice the width of the sample text, leaving room for
	// the row labels.
	int tabwidth = 2 * g.getFontMetrics().stringWidth("S10,P15");;
	//draw title
	g.drawString(m_title, x+60, y+10);
	g.drawString("CRC Errors(Frames/sec)", x+60, y+20);
	g.setColor(RED);
	g.fillRect(x+60, y+23, 60,4);
	g.setColor(Color.black);

	//draw y axis
	//draw x axis
	g.drawLine(x+tabwidth,y+pady-5,x+tabwidth,y+height-pady);
	g.drawLine(x+tabwidth,y+height-pady, x+width-padx+5,y+height-pady);
	g.drawString("Frames/sec",x+tabwidth, y+height-pady+23);
	//draw port num

	int count = m_portStr.size();
	for(int i = 0; i < count; i++){
	    // Rows split the height between the top and bottom padding evenly: with height 460 and 10
	    // rows each row is 40 pixels tall, so row 3 starts at 30+120=150.
	    int yy = pady+i*(height-pady-pady)/count;
	    if(m_portStr.get(i) instanceof SlotNodeView){
		SlotNodeView snv = (SlotNodeView)m_portStr.get(i);
		SlotExpandStatusModel model = snv.getSlotStatusModel();
		g.drawString("Slot "+model.getSlot().getSlotNumber(), x+2, y+yy+fontheight);
		// Slot rows get their SlotNodeView component placed just right of the slot label, 30
		// pixels wide and one font ascent tall.
		add(snv);
		displayedSlotViews.add(snv);
		snv.setBounds(x+45, y+yy,30,fontheight);
	    } else {
		g.drawString("     "+(String)m_portStr.get(i), x+2, y+yy+fontheight);
	    }
	}

	//draw scale
	for(int i = 0; i <= 1000; i += 100){
	    // Eleven ticks at 0, 100, … 1000: with width 530, tabwidth 70 and padx 30 the plot is 430
	    // wide, so the 500 tick lands at 70+215=285.
	    int xx = tabwidth+i*(width-tabwidth-padx)/1000;
	    String label = String.valueOf(i);
	    g.drawLine(x+xx,y+height-pady,x+xx,y+height-pady+2);
	    g.drawString(label,x+xx,y+height-pady+10);
	}

      //draw bar graph
	int size = m_crc.size();
	if(size != 0) {

	Debug.print("size = "+size);
	// Bars take 60% of a row below a 20% gap: with 400 pixels of rows and 10 rows that gives 24,
	// capped at 12 on the next line, and a gap of 8.
	int barheight = ((height-pady-pady)*6/size)/10;
	int gap = ((height-pady-pady)*2/size)/10;
	if(barheight > 12) barheight = 12;
	Debug.print("barheight = "+barheight);
	// Reference marks are 25% taller than the bar and centred on it; for a 12 pixel bar they are
	// 15 tall and start 1 pixel above it.
	int refheight = (int)(barheight*1.25);
	g.setFont(new Font("Ariel", Font.BOLD, 10));
	for(int i = 0; i < size; i++){
	    double cr = ((Double)m_crc.get(i)).doubleValue();
	    int barwidth = (int)cr*(width-tabwidth-padx)/1000;
	    // Clamps the bar to the plot width, so rates above 1000 end at the right end of the x
	    // axis.
	    if(barwidth > (width-tabwidth-padx)) barwidth = (width-tabwidth-padx);
	    int yy = pady+i*(height-pady-pady)/size;
	    //draw bar for CRC
	    g.setColor(RED);
	    g.fillRect(x+tabwidth, y+yy+gap, barwidth,barheight);
	    // draw reference mark for CRC
	    g.setColor(DARKGREEN);
	    int ty = y+yy+gap-(refheight-barheight)/2;
	    int by = ty+refheight;
	    // Three vertical marks show the row's low, high and average rates on the same scale as the
	    // bar; these lists must have at least as many entries as m_crc.
	    int xx = x+tabwidth+(int)((Double)m_crcLow.get(i)).doubleValue()
		*(width-tabwidth-padx)/1000;
	    g.drawLine(xx, ty, xx, by);
	    xx = x+tabwidth+(int)((Double)m_crcHigh.get(i)).doubleValue()
		*(width-tabwidth-padx)/1000;
	    g.drawLine(xx, ty, xx, by);
	    xx = x+tabwidth+(int)((Double)m_crcAverage.get(i)).doubleValue()
		*(width-tabwidth-padx)/1000;
	    g.drawLine(xx, ty, xx, by);
	}
	}
    }

    /**
     * Paints page pi of a printout, showing rows from pi*portsPerPageForPrint up to the next
     * page's start; row spacing still divides the height by the total row count, not by the rows
     * on this page.
     */
    public void drawGraph(Graphics g, int x, int y, int w, int h, int pi) {
	Debug.print("print page pi ="+pi);
	cleanDisplayedSlotViews();
	int height = getHeight();
	//to reduce blank space at bottom of page
	if(height > 1070)
	    height -= 12;
	int width = getWidth();
	int pady = 30;
	int padx = 30;
	int count = m_portStr.size();
	g.setFont(new Font("Ariel", Font.BOLD, 10));

	//draw title
	g.setColor(Color.black);
	int fontheight = g.getFontMetrics().getAscent();
	int tabwidth = 2 * g.getFontMetrics().stringWidth("S10,P15");;
	//draw title
	g.drawString(m_title, x+60, y+10);
	g.drawString("CRC Errors(Frames/sec)", x+60, y+20);
	g.setColor(RED);
	g.fillRect(x+60, y+23, 60,4);
	g.setColor(Color.black);

	// The x axis sits one row below the page's last row; with no rows, or on a chassis-based
	// switch with fewer rows than a page, it sits at the bottom padding instead.
	int yl = (count == 0) ? height - pady : pady+(portsPerPageForPrint+1)*(height-pady-pady)/count;
	if(getContext().isSwitchChassisBased() && count < portsPerPageForPrint) {	
		yl = height - pady;
	}
	//draw y axis
	//draw x axis
	g.drawLine(x+tabwidth,y+pady-5,x+tabwidth,y+yl);
	g.drawLine(x+tabwidth,y+yl, x+width-padx+5,y+yl);
	//draw port num

	int start = pi*portsPerPageForPrint;
	int end = start + portsPerPageForPrint;
	for(int i = start; i < end && i < count; i++){
	    int yy = pady+(i-start)*(height-pady-pady)/count;
	    if(m_portStr.get(i) instanceof SlotNodeView){
		SlotNodeView snv = (SlotNodeView)m_portStr.get(i);
		SlotExpandStatusModel model = snv.getSlotStatusModel();
		g.drawString("Slot "+model.getSlot().getSlotNumber(), x+2, y+yy+fontheight);
		add(snv);
		displayedSlotViews.add(snv);
		snv.setBounds(x+45, y+yy,30,fontheight);
	    } else {
		g.drawString("     "+(String)m_portStr.get(i), x+2, y+yy+fontheight);
	    }
	}

	//draw scale
	for(int i = 0; i <= 1000; i += 100){
	    int xx = tabwidth+i*(width-tabwidth-padx)/1000;
	    String label = String.valueOf(i);
	    g.drawLine(x+xx, y+yl, x+xx, y+yl+2);
	    g.drawString(label, x+xx, y+yl+10);
	}

      //draw bar graph
	if(count != 0) {

	Debug.print("size = "+count);
	int barheight = ((height-pady-pady)*6/count)/10;
	int gap = ((height-pady-pady)*2/count)/10;
	if(barheight > 12) barheight = 12;
	Debug.print("barheight = "+barheight);
	int refheight = (int)(barheight*1.25);
	g.setFont(new Font("Ariel", Font.BOLD, 10));
	// The m_crc.size() bound stops the bar loop when there are more label rows than data rows.
	for(int i = start; i < end && i < count && i < m_crc.size(); i++){
	    double cr = ((Double)m_crc.get(i)).doubleValue();
	    int barwidth = (int)cr*(width-tabwidth-padx)/1000;
	    if(barwidth > (width-tabwidth-padx)) barwidth = (width-tabwidth-padx);
	    int yy = pady+(i-start)*(height-pady-pady)/count;
	    //draw bar for CRC
	    g.setColor(RED);
	    g.fillRect(x+tabwidth, y+yy+gap, barwidth,barheight);
	    // draw reference mark for CRC
	    g.setColor(DARKGREEN);
	    int ty = y+yy+gap-(refheight-barheight)/2;
	    int by = ty+refheight;
	    int xx = x+tabwidth+(int)((Double)m_crcLow.get(i)).doubleValue()
		*(width-tabwidth-padx)/1000;
	    g.drawLine(xx, ty, xx, by);
	    xx = x+tabwidth+(int)((Double)m_crcHigh.get(i)).doubleValue()
		*(width-tabwidth-padx)/1000;
	    g.drawLine(xx, ty, xx, by);
	    xx = x+tabwidth+(int)((Double)m_crcAverage.get(i)).doubleValue()
		*(width-tabwidth-padx)/1000;
	    g.drawLine(xx, ty, xx, by);
	}
	}
    }

    /**
     * Rebuilds the five parallel lists from the snapshot document; every series call passes 2, so
     * all lists come from the same series and stay aligned row by row.
     */
    public void setPanelFromDoc(){
	super.setPanelFromDoc();
	PerfSnapshotDoc doc = (PerfSnapshotDoc)getDoc();
	if(!isShowDefault()){
	    // With a port selection in use, every list is cut down to the selected ports only.
	    m_crc  = filterDataToSelectedPortsOnly(doc.getGraphData(2));
	    m_crcLow  = filterDataToSelectedPortsOnly(doc.getPortGraphDataLow(2));
	    m_crcHigh  = filterDataToSelectedPortsOnly(doc.getPortGraphDataHigh(2));
	    m_crcAverage  = filterDataToSelectedPortsOnly(doc.getPortGraphDataAverage(2));
	    m_portStr = filterDataToSelectedPortsOnly(doc.getPortString());
	} else {
	    if(!getContext().isSwitchChassisBased()){
		Slot[] slots = doc.getMonitoredSlots();
		int slotIndex = 0;
		// With two monitored slots and a negative number on the first, the second slot is used
		// instead.
		if((slots.length == 2) && (slots[slotIndex].getSlotNumber() < 0)) slotIndex++;
		m_crc  = filterDataToSlot(slots[slotIndex], doc.getGraphData(2));
		m_crcLow  = filterDataToSlot(slots[slotIndex], doc.getPortGraphDataLow(2));
		m_crcHigh  = filterDataToSlot(slots[slotIndex], doc.getPortGraphDataHigh(2));
		m_crcAverage  = filterDataToSlot(slots[slotIndex], doc.getPortGraphDataAverage(2));
		m_portStr = filterDataToSlot(slots[slotIndex], doc.getPortString());
	    } else {
		// Chassis-based default view: one summary row per monitored slot built from blade-level
		// values, in slot order.
		Slot[] slots = doc.getMonitoredSlots();
		m_portStr  = new ArrayList ();
		m_crc  = new ArrayList ();
		m_crcLow  = new ArrayList();
		m_crcHigh  = new ArrayList();
		m_crcAverage  = new ArrayList();
		for(int i = 0; i < slots.length; i++){
		    Integer ikey = new Integer(slots[i].getSlotNumber());
		    SlotExpandStatusModel m = null;
		    // Reusing the stored model keeps a slot's status across refreshes; a new model
		    // registers this panel as its listener so status changes reach this class.
		    if(slotModelMap.containsKey(ikey)){
			m = (SlotExpandStatusModel)slotModelMap.get(ikey);
		    } else {
			m = new SlotExpandStatusModel(slots[i],1);
			m.addModelChangeListener(this);
			slotModelMap.put(ikey,m);
		    }
		    m_portStr.add(new SlotNodeView(m));
		    m_crc.add(new Double(doc.getBladePerfData(slots[i], 2)));
		    m_crcLow.add(new Double(doc.getBladeLowPerfData(slots[i], 2)));
		    m_crcHigh.add(new Double(doc.getBladeHighPerfData(slots[i], 2)));
		    m_crcAverage.add(new Double(doc.getBladeAveragePerfData(slots[i], 2)));
		    // slot status 0: add the slot's per-port rows below the blade row
		    if(m.getSlotStatus() == 0){
			m_portStr.addAll(filterDataToSlot(slots[i], doc.getPortString()));
			m_crc.addAll(filterDataToSlot(slots[i], doc.getGraphData(2)));
			m_crcLow.addAll(filterDataToSlot(slots[i], doc.getPortGraphDataLow(2)));
			m_crcHigh.addAll(filterDataToSlot(slots[i], doc.getPortGraphDataHigh(2)));
			m_crcAverage.addAll(filterDataToSlot(slots[i], doc.getPortGraphDataAverage(2)));

		    }
		}
	    }
	}

	m_title = REPORT_TITLE[getType()]+"  Ref rate="+m_refrate+" Secs";
	//set graphic size to fit the current port list
	setGraphSize();
	repaint();
    }
}
