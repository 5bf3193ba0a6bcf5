/*
 * Prints a Swing table across several pages through the java.awt.print Printable callback. print()
 * shows the page and print dialogs, and the printer job then calls print(Graphics, PageFormat,
 * int) with rising page indexes until it returns NO_SUCH_PAGE. Each call shrinks the table to fit
 * the printable width, stretches rows vertically by tempFactor, shifts the table so the page's
 * rows sit below the header, clips to those rows, and then paints the header and a centred page
 * number. main builds a sample 100-row, 10-column table and prints it.
 */
package com.obroren.util;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class PrintableJTable
	implements Printable
{
    private static Logger logger =
        WTLoggerFactory.getLogger(PrintableJTable.class);

   public JTable tableView;
   PageFormat thePageFormat;
   /**
    * Vertical multiplier for row height and for the page-number line; with 2, each printed row is
    * twice as tall as its scaled on-screen height.
    */
   int tempFactor =2;
   public JLabel label;

	public static void main(String[] args)
	{
		Vector rowData = new Vector();
		Vector columnTitles = new Vector();
		boolean created = false;
		for (int r =0; r<100;r++)
		{
			Vector thisRow = new Vector();
			for (int q =0; q<10;q++)
			{
				thisRow.addElement("heee");
				// Titles are added only while the first row is built, so there are exactly 10
				// column titles.
				if (created == false)
				{
					columnTitles.addElement("header" + q);
				}
			}
			created = true;
			rowData.addElement(thisRow);
		}
		JTable tb = new JTable(rowData, columnTitles);
		JFrame jf = new JFrame();
		jf.getContentPane().add(new JScrollPane(tb));
		jf.setSize(500, 500);
		jf.show();
		PrintableJTable pjt = new PrintableJTable(tb);
		pjt.print();

	}

	public PrintableJTable(JTable theTableView)
	{
		super();
		this.tableView = theTableView;
	}

	public void print()
	{
		try
		{
			PrinterJob theJob = PrinterJob.getPrinterJob();
			thePageFormat = theJob.defaultPage();
			thePageFormat = theJob.pageDialog(thePageFormat);
			theJob.setPrintable(this, thePageFormat);
			// A false result means the user cancelled the print dialog, so the job is never
			// started.
			if (theJob.printDialog() == false)
			{
				return;
			}
			theJob.print();
		}
		catch (PrinterException e)
		{
            logger.error("Error Occurred:", e);
			System.err.println("Printing error: " + e.toString());
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
		throws PrinterException
	{
		double imageableWidth;
		double scaleColumnWidth;
		int linesPerPage;
		int totalPagesRequired = 0;
		double imageableHeight;
		double imageableX;
		double imageableY;
		double scaleHeaderHeight;
		double scaleWidth;
		double scale;
		double lineHeight;
		double scaleLineHeight;
		int descent;

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.black);
		// This height is taken off the bottom of the printable area and reserved for the page
		// number.
		lineHeight = g2.getFontMetrics().getHeight() * tempFactor;
		descent = g2.getFontMetrics().getDescent();

		// page breaks are computed explicitly
		imageableHeight =
			pf.getImageableHeight() - lineHeight;
		imageableWidth = pf.getImageableWidth();
		// take as width of the table
		scaleColumnWidth = tableView.getColumnModel().getTotalColumnWidth();

		// Tables narrower than the page are not enlarged; an 800-wide table on a 400-wide page
		// gets scale 0.5.
		if (scaleColumnWidth < imageableWidth)
		{
			scale = 1;
		}
		else
		{
			scale = imageableWidth / scaleColumnWidth;
		}
		scaleHeaderHeight =
			tableView.getTableHeader().getHeight() * scale;

		scaleWidth = scaleColumnWidth * scale;

		scaleLineHeight =
			((tableView.getRowHeight() +
			  tableView.getRowMargin()) *
			 scale) * tempFactor;

		// Example: height 600 after the footer, header 20, row 16 plus margin 0 at scale 1 and
		// tempFactor 2 gives 32 per row, so (600-20)/32 = 18 rows.
		linesPerPage =
			(int) ((imageableHeight - scaleHeaderHeight) /
				   scaleLineHeight);

		imageableX = pf.getImageableX();
		imageableY = pf.getImageableY();


		// Continuing the example, 100 rows / 18 = 5.56, rounded up to 6 pages.
		totalPagesRequired =
			(int) Math.ceil(tableView.getRowCount() /
							(double) linesPerPage);

		if (pageIndex >= totalPagesRequired)
		{
			return Printable.NO_SUCH_PAGE;
		}
		else
		{
			g2.translate(imageableX, imageableY);

			String pageTextLine = "Page: " + (pageIndex + 1);

			//Page Numbering done manually, used for center alignment
			g2.drawString(pageTextLine, (int) imageableWidth / 2 - 35,
						  (int) (imageableHeight + lineHeight - descent));
			g2.translate(0f, scaleHeaderHeight);
			// we have updated the graphics object so that the orgin is where we want it
			// top is in line with where we draw the rest of the data.
			// what line is the top of the page?
			g2.translate(0f, -pageIndex * (linesPerPage * scaleLineHeight));

			// On the last page only the remaining rows are left in the clip, for example 100 -
			// 18*5 = 10 rows.
			if ((pageIndex + 1) == totalPagesRequired)
			{
			/* If this piece of the table is smaller
					 than the size available, clip to the appropriate amount */

				int linesLeft = tableView.getRowCount() - (linesPerPage * pageIndex);

				g2.setClip(0, (int) ((linesPerPage * scaleLineHeight) * pageIndex),
						   (int) Math.ceil(scaleWidth ),
						   (int) Math.ceil(scaleLineHeight * linesLeft));
			}
			else
			{
				g2.setClip(0, (int) ((linesPerPage * scaleLineHeight) * pageIndex),
						   (int) Math.ceil(scaleWidth),
						   (int) Math.ceil(linesPerPage * scaleLineHeight));
			}
			// Scaling comes after clipping, so the clip is set in page units while the table
			// paints in its own units.
			g2.scale(scale, tempFactor *scale);

			tableView.paint(g2);
			// Undoes tempFactor*scale in y, so the translations below act in unscaled space.
			g2.scale(1 / scale, 1 / (tempFactor * scale));
			// These two shifts undo the earlier ones and bring the origin back to the top of the
			// printable area, where the header is clipped and painted.
			g2.translate(0f, pageIndex * (linesPerPage * scaleLineHeight));
			g2.translate(0f, -scaleHeaderHeight);
			g2.setClip(0, 0, (int) Math.ceil(scaleWidth), (int) Math.ceil(scaleHeaderHeight));
			g2.scale(scale, scale);
			tableView.getTableHeader().paint(g2); //paint header at top

			return Printable.PAGE_EXISTS; }
	}

}
