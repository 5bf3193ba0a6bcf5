/*
 * Builds a grid of checkboxes from an array of item names, shows it in an OK/Cancel dialog and
 * returns which boxes the user ticked. The constructor chooses one of two layouts by type. Type 0
 * splits each name into a slot and a port and puts the ports into one labelled row per slot. Type
 * 1 puts every item into a single row headed by the prefix of the first name. Each row gets an
 * "All" radio button, and allMap links that button to the row's checkboxes so actionPerformed can
 * tick or clear them together, while getSelection reports ticks by the same index as the input
 * array.
 */
package com.obroren.web.newfw;

import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MultiSelectionPanel extends JPanel implements ActionListener {

	/**
	 * One label shared by every instance; it is shown in place of the grid when the element array
	 * is null or empty.
	 */
	private static final JLabel errLabel = new JLabel("No Item to select");
	private static final Insets insets = new Insets(8, 8, 5, 5);

	/**
	 * Prefix for a slot row label, so slot text "2" gives the label "Slot_2:  ".
	 */
	private static final String BLADE ="Slot_";

	private static final String BLANK_STR = "";
	private static final String NULL_STR = "-";
	private static final String SPACE_STR = " ";
	private static final String COLON_STR = ":";
	private static final String LEFT_BRACKET_STR = "(";

	/**
	 * Indexed like the elements array; entries for skipped elements stay null, and getSelection
	 * reports those as false.
	 */
	private JCheckBox elemBoxes[];
	/**
	 * Maps each All radio button to the list of checkboxes in its row.
	 */
	private HashMap allMap;
	/**
	 * Indices into elements whose checkboxes get enabled; each index must lie inside the elements
	 * array.
	 */
	private int[] selectElems;

	static {
		// Runs once per class load: the shared error label gets a font 5 points larger and red
		// text.
		Font _f = errLabel.getFont();
		Font f = new Font(_f.getName(), _f.getStyle(), _f.getSize()+5);
		errLabel.setFont(f);
		errLabel.setForeground(Color.red);
	}
	
	public MultiSelectionPanel(String title, int type, int[] selectElems, String[] elements) {
		
		this.selectElems = selectElems;
		
		// Any type other than 0 or 1 leaves the panel with only its border, and getSelection then
		// returns null.
		switch(type){
		case 0:
			initElemPortPanel(elements);
			break;
		case 1:
			initElemOtherPanel(elements);
			break;
		default:
			break;
		}
		
		setBorder(new TitledBorder(new EtchedBorder(), title));
	}

	private void initElemPortPanel(String[] elements){

		if( elements==null || elements.length<=0 ){
			add(errLabel);
			return;
		}
		
		setLayout(new GridBagLayout());
		elemBoxes = new JCheckBox[ elements.length ];
		allMap = new HashMap();
		// Starting with this marker means the first parsed element opens a new row unless its slot
		// text is exactly "-".
		String oldBlade = NULL_STR;
		ArrayList rowList = null;
		JRadioButton rowButton = null;
		int blade = 0;
		int start = 0;
		int end = -1;
		// Wrap width: a slot's first row holds 16 checkboxes after the label and All button, and
		// each wrapped row holds 17, because wrapping happens when m % 17 is 16.
		int maxcol = 17;
		int n;
		JLabel tmprow;
		for( n=0; n<elements.length; ++n ){
			if( elements[n]==null )
				continue;
			// the slot is the text between the first space and ':', the port follows the ':'
			start = elements[n].indexOf(SPACE_STR);
			end = elements[n].indexOf(COLON_STR, start+1);
			int end2 = elements[n].indexOf(SPACE_STR, start+1);
			int end3 = elements[n].indexOf(LEFT_BRACKET_STR, start+1);
			// A '(' before the colon means that colon is not a slot separator. Trace: "Port 2:5"
			// gives slot "2" and checkbox "5"; "Port 7 (x)" has no colon, so end becomes start,
			// the slot is null and the checkbox text is "7", cut at the next space.
			if (end3 != -1 && end > end3) end = -1;
		
			// Elements with no space are skipped and keep a null checkbox.
			if( start >= 0 ){
				if( end<0 ) end = start;
				String rbnvalue = null;
				if (end > start) rbnvalue = elements[n].substring(start+1, end);
				String portName = elements[n].substring(end+1);
				String cbnvalue = portName;
				if (end2 > end)
					cbnvalue = elements[n].substring(end+1, end2);
				
				// A new row starts whenever the slot text changes, with two nulls counted as
				// equal, so only consecutive elements of one slot share a row; a slot that
				// reappears later gets another row.
				if(oldBlade==null&&rbnvalue!=null || oldBlade!=null&&!oldBlade.equals(rbnvalue) ){

					// Lays out the previous slot: its label and All button go in columns 0 and 1
					// of grid row blade, then its checkboxes follow; elements with no slot get a
					// "Port: " label.
					if( rowButton!=null && rowList!=null && rowList.size()>0 ){
						allMap.put(rowButton, rowList);
						int col = 0;
						if (oldBlade != null) {
							tmprow = new JLabel(BLADE+oldBlade+COLON_STR+SPACE_STR+SPACE_STR, JLabel.LEFT);
						} else
							tmprow = new JLabel("Port: ", JLabel.LEFT);					
						add(tmprow, AwtUtil.getGBConstraints(col++, blade, 0.0, 0.0, 1, 1, insets, true, true));
						add(rowButton, AwtUtil.getGBConstraints(col++, blade, 0.0, 0.0, 1, 1, true, true));
						for( int m=0; m<rowList.size(); ++m ){
							if( (m%maxcol)==(maxcol-1) ){
								col=0;
								// Wrapping advances blade and fills columns 0 and 1 with empty
								// labels so the checkboxes line up under the row above.
								add(new JLabel(""), AwtUtil.getGBConstraints(col++, ++blade, 0.0, 0.0, 1, 1, insets, true, true));
								add(new JLabel(""), AwtUtil.getGBConstraints(col++, blade, 0.0, 0.0, 1, 1, true, true));
							}
							add((JCheckBox)rowList.get(m), AwtUtil.getGBConstraints(col++, blade, 0.0, 0.0, 1, 1, true, true));
						}
						rowList = null;
						rowButton = null;
					}
					// blade counts grid rows, so the first slot row lands on row 1.
					blade += 1;
					oldBlade = rbnvalue;
					rowButton = new JRadioButton("All");
					rowButton.setToolTipText("Select/deselect all port elements checkbox on the blade");
					rowButton.addActionListener(this);
					rowList = new ArrayList();
				} 
				
			
				elemBoxes[ n ] = new JCheckBox(cbnvalue);
				elemBoxes[ n ].setToolTipText("Select port "+portName+" to apply");
				elemBoxes[ n ].setSelected(false);
				// Disabled until listed in selectElems; the All button skips disabled boxes, so
				// these cannot be ticked.
				elemBoxes[ n ].setEnabled(false);
				rowList.add( elemBoxes[ n ] );
			}
		}
		
		// The last slot is never followed by a slot change, so it is laid out here in the same
		// way.
		if( rowButton!=null && rowList!=null && rowList.size()>0 ){
			allMap.put(rowButton, rowList);
			int col = 0;
			if (oldBlade != null) {
				tmprow = new JLabel(BLADE+oldBlade+COLON_STR+SPACE_STR+SPACE_STR, JLabel.LEFT);
			} else
				tmprow = new JLabel("Port:  ", JLabel.LEFT);
			add(tmprow, AwtUtil.getGBConstraints(col++, blade, 0.0, 0.0, 1, 1, insets, true, true));
			add(rowButton, AwtUtil.getGBConstraints(col++, blade, 0.0, 0.0, 1, 1, true, true));
			for( int m=0; m<rowList.size(); ++m ){
				if( (m%maxcol)==(maxcol-1) ){
					col=0;
					add(new JLabel(""), AwtUtil.getGBConstraints(col++, ++blade, 0.0, 0.0, 1, 1, insets, true, true));
					add(new JLabel(""), AwtUtil.getGBConstraints(col++, blade, 0.0, 0.0, 1, 1, true, true));
				}
				add((JCheckBox)rowList.get(m), AwtUtil.getGBConstraints(col++, blade, 0.0, 0.0, 1, 1, true, true));
			}
		}
		
		// A weighted empty label in a final grid row takes up the panel's spare width and height.
		add(new JLabel(SPACE_STR), AwtUtil.getGBConstraints(0, ++blade, 1.0, 1.0, 1, 1, true, true));
		if( selectElems != null ){
			for( int m=0; m<selectElems.length; ++m )
				elemBoxes[selectElems[ m ]].setEnabled(true);
		}
		
		return;
	}
	
	private void initElemOtherPanel(String[] elements){
	
		if( elements==null || elements.length<=0 ){
			add( errLabel );
			return;
		}
		
		setLayout(new GridBagLayout());
		elemBoxes = new JCheckBox[ elements.length ];
		allMap = new HashMap();
		ArrayList rowList = new ArrayList();
		JRadioButton rowButton = null;
		int bindex = 0 ;
		int maxcol = 17;
		int tpos;
		
		// The row label comes only from the first element: "Item 3" gives the label "Item:  " and,
		// below, the checkbox text "3".
		tpos = elements[ 0 ].indexOf(SPACE_STR);
		if( tpos < 0 )return;
		
		String rbnvalue = new String(elements[ 0 ].substring(0, tpos).trim()+COLON_STR+SPACE_STR+SPACE_STR);
		int col = 0;
		add(new JLabel(rbnvalue, JLabel.LEFT), AwtUtil.getGBConstraints(col++, bindex, 0.0, 0.0, 1, 1, insets, true, true));
		add(rowButton=new JRadioButton("All"), AwtUtil.getGBConstraints(col++, bindex, 0.0, 0.0, 1, 1, true, true));
		rowButton.addActionListener(this);
		rowButton.setToolTipText("Select/deselect all elements checkbox");
		for( int m=0; m<elements.length; ++m ){
			tpos = elements[ m ].indexOf(SPACE_STR);
			// An element with no space ends construction here, so the All mapping, the filler and
			// the enabling steps below are not applied.
			if( tpos < 0 )return;
			elemBoxes[ m ] = new JCheckBox(elements[ m ].substring(tpos+1).trim());
			elemBoxes[ m ].setToolTipText("Select "+elements[m]+" to apply");
			elemBoxes[ m ].setSelected(false);
			elemBoxes[ m ].setEnabled(false);
			rowList.add( elemBoxes[ m ] );
			// In this layout a wrap adds one blank label and goes on from column 1.
			if( (m%maxcol)==(maxcol-1) ){
				col=0;
				add(new JLabel(""), AwtUtil.getGBConstraints(col++, ++bindex, 0.0, 0.0, 1, 1, true, true));
			}
			add(elemBoxes[ m ], AwtUtil.getGBConstraints(col++, bindex, 0.0, 0.0, 1, 1, true, true));
		}
		allMap.put( rowButton, rowList );
		
		add(new JLabel(SPACE_STR), AwtUtil.getGBConstraints(0, ++bindex, 1.0, 1.0, 1, 1, true, true));
		if( selectElems != null ){
			for( int m=0; m<selectElems.length; ++m )
				elemBoxes[selectElems[ m ]].setEnabled(true);
		}
			 
		return;
	}

	/**
	 * Only the All radio buttons send events here; selecting one ticks and deselecting one clears
	 * the enabled checkboxes in that button's row.
	 */
	public void actionPerformed(ActionEvent e){
		Object selBoxObj = e.getSource();
		if( selBoxObj instanceof JRadioButton ){
			if( ((JRadioButton)selBoxObj).isSelected() ){
				ArrayList al = (ArrayList)allMap.get(selBoxObj);
				JCheckBox ckbox;
				for( int m=0; m<al.size(); ++m ){
					ckbox = (JCheckBox)al.get(m);
					if( ckbox.isEnabled() )
						ckbox.setSelected(true);
				}
			}else{
				ArrayList al = (ArrayList)allMap.get(selBoxObj);
				JCheckBox ckbox;
				for( int m=0; m<al.size(); ++m ){
					ckbox = (JCheckBox)al.get(m);
					if( ckbox.isEnabled() )
						ckbox.setSelected(false);
				}
			}
		}
		return;
	}
	
	/**
	 * Returns null when no checkbox array was built, as after empty input or an unknown type.
	 */
	public boolean[] getSelection(){
	
		if( elemBoxes==null || elemBoxes.length<1 )
			return null;
		boolean[] selected = new boolean[elemBoxes.length];
		for( int n=0; n<elemBoxes.length; ++n )
			selected[ n ] = elemBoxes[ n ] != null && elemBoxes[ n ].isSelected();
		
		return selected;
	}

	public static boolean[] showDialog(Frame advPanel, String title, String frameTitle, int type, int[] selectElems, String[] elements){
	//elements -- name arrays of the items, param 'selectElems' holds the indices of the items that can be selected
	//type -- 0:portlist , 1:others(fcip/ge/lsan)
	//return -- null when user cancel the action ; or return the selected elements for the further action
	
		int result = 0;
		MultiSelectionPanel mSel = 
			new MultiSelectionPanel( frameTitle, type, selectElems, elements );
	
			// Blocks until the modal dialog closes, so getSelection reads the user's final
			// choices.
			result =  JOptionPane.showConfirmDialog(advPanel, mSel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Anything other than OK, including closing the dialog (CLOSED_OPTION), returns null.
		if( result!=JOptionPane.OK_OPTION )
			return null;
		return mSel.getSelection();

	}

}
