package com.obroren.web.admin;
import com.obroren.common.ui.dialog.BDialog;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.util.TableHdRenderer;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.eventview.SortableTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Comparator;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class FiconCUPPanel
    extends DocPanel
    implements SwitchAdminConstantsIf, ChangeListener {

    private static Logger logger = WTLoggerFactory.getLogger(FiconCUPPanel.class);

    /**
     * Instance of the <code>JTabbedPane</code>
     */
    private JTabbedPane tabPane;

	class PdcmDialog extends BDialog implements ActionListener {
		public Color NOT_EDITABLE_COLOR = Color.lightGray;

		private JTable prohibitTable;
		private JTable portTable;

		public Color CHANGED_COLOR = new Color(168,206,253);


		class IconCheckBox extends JCheckBox{

			public IconCheckBox(Color color,ImageIcon icon)
			{	setIcon(new ColorIcon(color, icon));
				setSelectedIcon(icon);
				this.setHorizontalAlignment(CENTER);
				this.setVerticalAlignment(CENTER);
			}
			
			public IconCheckBox(){

			}

			/**
			 * An icon of the given size filled with a single color.
			 */
			class ColorIcon
			extends ImageIcon
			{
				private BufferedImage img;

				private int iconWidth;

				private int iconHeight;

				/**
				 * The colored icon takes the width and height of the given icon. A null color
				 * leaves the image fully transparent.
				 */
				public ColorIcon(Color color,ImageIcon icon)
				{
					iconWidth = icon.getIconWidth();
					iconHeight = icon.getIconHeight();

					img = new BufferedImage(iconWidth, iconHeight, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g2 = img.createGraphics();
					if (color != null)
					{
						g2.setColor(color);
						g2.fillRect(0, 0, iconWidth, iconHeight);
					}
				}

				public void paintIcon(Component c, Graphics g, int x, int y)
				{
					g.drawImage(img, x, y, null);
				}

				public int getIconWidth()
				{
					return iconWidth;
				}

				public int getIconHeight()
				{
					return iconHeight;
				}
			}
		}


		class ProhibitTable extends JTable {
			private int col, mcol, row;

			public String getToolTipText(MouseEvent e) {
				col = this.columnAtPoint(e.getPoint());
				row = this.rowAtPoint(e.getPoint());
				mcol = convertColumnIndexToModel(col);
				// The row title is read from column 4 of portTable's model at the same row index,
				// so both tables must list the same rows in the same order.
				String rowTitle = (String)portTable.getModel().getValueAt(row, 4);
				String colTitle = prohibitTable.getModel().getColumnName(mcol);
				// The tooltip is shown only on cells that can be enabled; for all other cells,
				// returning null hides it.
				if(shouldEnableCell(row, col)) {
					return "Click to enable/disable prohibit of ports ("+rowTitle+", "+colTitle+")";
				} else {
					return null;
				}
			}
		}  //  END class ProhibitTable


		/**
		 * Renders Boolean cells as check boxes colored by the cell's state.
		 *
		 */
		class CheckBoxCellRenderer extends IconCheckBox implements TableCellRenderer{
			Color defColor = Color.white;
			ImageIcon m_icon;

			public CheckBoxCellRenderer() {
				super();
			}
			public CheckBoxCellRenderer(Color defColor, ImageIcon icon) {
				super(defColor, icon);
				this.defColor = defColor;
				this.m_icon = icon;
			}

			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int
					row, int column) {
				if (value instanceof Boolean) {
					setSelected(((Boolean) value).booleanValue());
					int mcol = table.convertColumnIndexToModel(column);
					// Coloring by state applies only to a ProhibitTable; other tables get the
					// checked state alone.
					if(table instanceof ProhibitTable) {
						if(!shouldEnableCell(row, column)) {
							this.setIcon(new ColorIcon(NOT_EDITABLE_COLOR, m_icon));
							super.setBackground(NOT_EDITABLE_COLOR);
							super.setForeground(NOT_EDITABLE_COLOR);
						} else if(isCellChanged(table, row, mcol)) {
							this.setIcon(new ColorIcon(CHANGED_COLOR, m_icon));
							super.setBackground(CHANGED_COLOR);
							super.setForeground(CHANGED_COLOR);
						} else {
							this.setIcon(new ColorIcon(defColor, m_icon));
							super.setBackground(table.getBackground());
							super.setForeground(table.getBackground());
						}
						// This second pass recomputes the background and foreground from the
						// table's own editability and overrides the colors set by the first pass,
						// while the icon chosen above stays as it is.
						if (!table.isCellEditable(row, column)){
							super.setBackground(NOT_EDITABLE_COLOR);
							super.setForeground(NOT_EDITABLE_COLOR);
						}
						else if (isCellChanged(table, row, mcol)){
							super.setBackground(CHANGED_COLOR);
							super.setForeground(CHANGED_COLOR);
						}
						else{
							super.setBackground(table.getBackground());
							super.setForeground(table.getBackground());
						}
						// A focused editable cell gets the look-and-feel focus colors, unless the
						// cell has changed, in which case the changed color wins.
						if (hasFocus){
							setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
							if (table.isCellEditable(row, column)){
								if (isCellChanged(table, row, mcol)){
									super.setBackground(CHANGED_COLOR);
									super.setForeground(CHANGED_COLOR);
								}
								else{
									super.setForeground(UIManager.getColor("Table.focusCellForeground"));
									super.setBackground(UIManager.getColor("Table.focusCellBackground"));
								}
							}
						}

					}
					// The renderer is opaque only when its color differs from an opaque table's
					// background. This lets the table's own background show through for unchanged
					// cells.
					Color back = getBackground();
					boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
					setOpaque(!colorMatch);

					return this;
				} else {
					// This renderer accepts only Boolean values; any other value, including null,
					// throws IllegalArgumentException.
					throw new IllegalArgumentException("Value=" + value);
				}
			}
		}


		class PortTableHeaderMouseListener extends MouseAdapter{
			private JTable table;
			private SortableTableModel model;

			public PortTableHeaderMouseListener(JTable table,SortableTableModel model){
				this.table=table;
				this.model=model;
				table.getTableHeader().addMouseListener(this);
			}

			/**
			 * Clicking the column that is already the sort key flips the direction; clicking any
			 * other column sorts it ascending.
			 */
			public void mouseClicked(MouseEvent e) {
				int col=table.getColumnModel().getColumnIndexAtX(e.getX());
				int mColumn=table.convertColumnIndexToModel(col);
				if (model.getKeyColumn() == mColumn)
						model.sortOnColumn(mColumn,!model.getSortType());
				else model.sortOnColumn(mColumn,true);
				// The header is repainted so SortedHeaderRenderer redraws the direction arrow.
				table.getTableHeader().repaint();
			}
		}


		class SortedHeaderRenderer extends TableHdRenderer {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int
					row,int column) {
				JLabel c=(JLabel)super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
				Icon icon = null;
				SortableTableModel m=(SortableTableModel)table.getModel();
				int mColumn=table.convertColumnIndexToModel(column);
				// Only the key column shows an arrow, ascending or descending by the model's sort
				// type. Other columns have any earlier icon cleared, because the renderer
				// component is reused across columns.
				if (m.getKeyColumn() == mColumn) {
					if (m.getSortType()) {
						icon = ascendingIcon;
					} else {
						icon = descendingIcon;
					}
					c.setIcon(icon);
					c.setHorizontalTextPosition(JLabel.LEADING);
				} else if (c.getIcon() != null) {
					c.setIcon(null);
				}
				c.setHorizontalAlignment(JLabel.LEFT);
				return c;
			}
		}


		/**
		 * A table sorter for the FC port list.
		 *
		 */
		class PortComparator implements Comparator {
			  private int sortField;
			  private boolean sortAscend;

			  public PortComparator(int field,
			    boolean sortAscend) {
			    sortField = field;
			    this.sortAscend = sortAscend;
			  }


			  /**
			   * Each row is an Object[] whose element types are fixed by the sort field. Elements
			   * 0 and 1 are Integers, 3 is an Integer, and 4 is a Boolean. A row with other types
			   * throws ClassCastException.
			   */
			  public int compare(Object obj1, Object obj2) {
			    Object o1[] = (Object[]) obj1;
			    Object o2[] = (Object[]) obj2;
			    // When the sort field is not 0, 1, 3, 4 or 6, the result stays 0 and the order is
			    // left as it is.
			    int result = 0;

			    switch (sortField) {
			      case  0 :
			      // Sorting on column 0 or 1 always orders by element 0 first and then by element
			      // 1. For example, (1,5) comes before (2,0), which comes before (2,3).
			      case  1 : {
					int mod1 = ((Integer)o1[0]).intValue();
					int mod2 = ((Integer)o2[0]).intValue();
					int port1 = ((Integer)o1[1]).intValue();
					int port2 = ((Integer)o2[1]).intValue();
					if(mod1 < mod2) {
						result = -1;
					} else if(mod1 > mod2) {
						result = 1;
					} else {
						if(port1 < port2) {
							result = -1;
						} else if(port1 > port2) {
							result = 1;
						} else {
							result = 0;
						}
					}
			        break;
			      }
			       case  3: {
					int id1 = ((Integer)o1[3]).intValue();
					int id2 = ((Integer)o2[3]).intValue();
					if(id1 < id2) {
						result = -1;
					} else if(id1 > id2) {
						result = 1;
					} else {
						result = 0;
					}
			        break;
			      }
			      case  4:
			      // Sorting on column 4 or 6 always reads element 4, with false ordered before
			      // true.
			      case  6 : {
			        boolean st1=((Boolean)o1[4]).booleanValue();
			        boolean st2=((Boolean)o2[4]).booleanValue();
			        if(st1==st2){
			        	result=0;
			        }
			        else if (st1) result=1;
			        else result=-1;
			        break;
			      }
			    }

			    // Descending order just negates the ascending result. Any field not listed in the
			    // switch compares as equal in both directions.
			    if (!sortAscend) result = - result;
			      return result;
			    }
			}


	//End class PdcmDialog
	}

    public void restoreSubTabIndex() {
        // The saved sub-tab index is looked up under this preference key, and the first enabled
        // sub-tab is passed along with it.
        String firstSubTab = getEnabledFirstSubTab(tabPane);
        int tabIndex = WTPreferences.getInstance()
                .getTabPreferenceIndex(tabPane, "switch.admin.ficoncup.sub.tab.index", firstSubTab);
        tabPane.setSelectedIndex(tabIndex);
    }

    class CUPFilePanel
    extends BDialog
    implements ActionListener
    {
        JTextField nameField;
        JTextField despField;
        boolean flag=false;

        String newFileName;
        String newFileDesp;



        public CUPFilePanel(Frame myFrame,  String title){
            super(myFrame);

            super.setSize(400,170);
            super.setTitle(title);

            this.setModal(true);
            this.setLayout(new BorderLayout());

            JPanel contentPan = new JPanel(new GridBagLayout());

            GridBagConstraints gridConst = new GridBagConstraints();
            gridConst.fill = GridBagConstraints.BOTH;
            gridConst.insets = new Insets(12, 12, 12, 12);
            gridConst.weightx = 1.0;
            gridConst.weighty = 0.5;
            gridConst.gridwidth = 1;
            gridConst.gridheight = 1;
            gridConst.gridx = 0;
            gridConst.gridy = 0;

            JLabel nameLab = new JLabel("Name", JLabel.LEFT);
            contentPan.add(nameLab, gridConst);

            nameField = new JPrtAsciiTextField(8,"Allow / Prohibit Matrix configuration file name"){
                // Each typed character is accepted only if it is an ASCII letter, a digit, '_' or
                // '-'. Any other character shows an error and is rejected.
                public boolean isValidChar(char ch) {

                    if(("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-".indexOf(java.lang.String.valueOf(ch))<0) &&
                        ("abcdefghijklmnopqrstuvwxyz".indexOf(java.lang.String.valueOf(ch)) < 0) ){
                            handleException("Invalid Input:\nAllow / Prohibit Matrix configuration file name only accepts characters in [(A-Z)(0-9)(a-z)_-].");
                            return false;
                    }

                    return true;
                }
            };

            gridConst.gridx = 1;

            contentPan.add(nameField, gridConst);

            gridConst.gridy ++;
            gridConst.gridx = 0;
            JLabel despLab = new JLabel("Description", JLabel.LEFT);
            contentPan.add(despLab, gridConst);

            gridConst.gridx = 1;
            despField = new JPrtAsciiTextField(24,"Allow / Prohibit Matrix configuration file description");

            contentPan.add(despField, gridConst);

            // Focus is requested before the dialog is made visible.
            nameField.requestFocus();

            gridConst.gridwidth  = 2;
            gridConst.gridheight = 1;
            gridConst.insets = new Insets(0, 0, 0, 0);
            gridConst.gridx = 0;
            gridConst.gridy ++;
            gridConst.fill = GridBagConstraints.HORIZONTAL;
            gridConst.anchor  = GridBagConstraints.SOUTH;
            contentPan.add(new JSeparator(JSeparator.HORIZONTAL), gridConst);

            JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton button = new JButton("Ok");
            button.setActionCommand("Ok");
            button.addActionListener(this);
            button.setPreferredSize(new Dimension(75, 25));
            buttonPan.add(button);

            button = new JButton("Cancel");
            button.setActionCommand("Cancel");
            button.addActionListener(this);
            button.setPreferredSize(new Dimension(75, 25));
            buttonPan.add(button);

            this.add(contentPan, BorderLayout.CENTER);
            this.add(buttonPan, BorderLayout.SOUTH);
            this.setLocationRelativeTo(myFrame);

            // The dialog is modal, so this call blocks until it is hidden; callers read
            // getFileName and flag after the constructor returns.
            super.setVisible(true);

        }

        public String getFileName(){
            return newFileName;
        }

        public String getFileDesp(){
            return newFileDesp;
        }

        public void actionPerformed(ActionEvent evt){
            if(evt.getActionCommand().equalsIgnoreCase("Ok")){
                // The name is trimmed and converted with changeToUpperCase before validation. On
                // Cancel, newFileName stays null and flag stays false.
                newFileName = changeToUpperCase(nameField.getText().trim());
                newFileDesp = despField.getText().trim();

                flag = false;
                try{
                    // The dialog closes only when validateCUPFile succeeds; on an exception the
                    // message is shown and the dialog stays open for another try.
                    validateCUPFile(newFileName, newFileDesp);
                    flag = true;
                    this.setVisible(false);
                }catch(Exception e){
                    logger.error("FiconCUPPanel: Exception in CUPFilePanel.actionPerformed",e);
                    JOptionPane.showMessageDialog(this,"Invalid Input:\n"+e.getMessage()+"\nPlease try again.",
                            "Error",JOptionPane.ERROR_MESSAGE);
                    flag= false;
                }

            }
            else{
                this.setVisible(false);
            }
        }
    }


    private class FCSwappedPortIndexRenderer extends DefaultTableCellRenderer {
        public FCSwappedPortIndexRenderer(){
            super();
        }

		public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
        int column){

            String portStr = null;
            int slot = 0;
            int port = 0;

            Component comp = super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);

            // Only String values get the swap check; null and other types are drawn as the
            // superclass renders them.
            if (value == null || !(value instanceof String)){
                return comp;
            }

            // get the port str
            for(int i = 0; i < table.getModel().getColumnCount(); i++){
                    if(table.getColumnName(i).equals("Port")){
                        portStr = (String)table.getValueAt(row, i);
                    }
                    else continue;
                    break;
            }


            int slash = portStr.indexOf("/");

            // The text before the first slash is the slot; with no slash the slot is 0 and the
            // whole string is the port. For example, "3/12" gives slot 3 and port 12, and "7"
            // gives slot 0 and port 7.
            slot = slash != -1 ? Integer.parseInt(portStr.substring(0, slash)): 0;
            // A port string of "Unavailable" with no slash maps to port -1. Any other text that is
            // not a number throws NumberFormatException out of the renderer.
            port = slash != -1 ? Integer.parseInt(portStr.substring(slash+1, portStr.length())) :
                        portStr.trim().equals("Unavailable") ? -1:Integer.parseInt(portStr);

            // This asks the switch factory for the port at this slot and port on every repaint of
            // the cell. When no port matches, the value is shown unchanged.
            Port myPort = AdvSwitchFactory.getInstance().getSwitch(false).getPortBasedOnSlot(slot, port);
            // display Swapped if needed.
            if(myPort != null && myPort.isSwapped()) {
                    // setValue changes the text of the component already returned by the
                    // superclass, so the suffix appears without rendering a second time.
                    setValue(value+" (Swapped)");
            }
            return comp;
        }
    }

    class NoticePanel extends JPanel{
        String emsg = "\nas current Allow / Prohibit Matrix Configuration?               \n"+
        "It will overwrite the existing one on switch.";
        /**
         * The checkbox label is taken from MODE_REGS[2][0], and its initial state comes from the
         * active argument.
         */
        JCheckBox saChk = new JCheckBox((String) MODE_REGS[2][0]);
        JTextArea msgArea = new JTextArea();

        public NoticePanel(String fname, boolean active) {
            super();
            this.setLayout(new GridLayout(2,1,5,5));
            msgArea.setEditable(false);
            msgArea.setBackground(saChk.getBackground());
            saChk.setSelected(active);
            StringBuffer buf = new StringBuffer();
            // The alert line is added only when mode register field 1 is set.
            if(((FiconCUPDoc)getDoc()).getModeRegField(1)){
                buf.append("User Alert Mode is enabled.");
            }
            String postFix = null;
            // With a null or empty file name, the prompt refers to the editing configuration
            // instead of a quoted name.
            if (fname == null || fname.length()<=0){
                postFix = "the editing configuration";
            } else {
                postFix = "\""+fname+"\"";
            }
            buf.append("\nDo you want to activate "+postFix+emsg);
            msgArea.setText(buf.toString());
            this.add(msgArea);
            this.add(saChk);
        }

        public boolean isSaveActive() {
            return saChk.isSelected();
        }
    }

	/**
	 * Each entry is a pair: a five-digit code page number and its label. Code 00290 appears twice,
	 * once for non-extended and once for extended.
	 */
	final public static String[][] FULL_CODEPAGES =
	{
			{"00037", "(EBCDIC) USA/Canada"},
			{"00256", "(EBCDIC) International #1"},
			{"00260", "(EBCDIC) Canadian French"},
			{"00273", "(EBCDIC) Germany F.R./Austria"},
			{"00277", "(EBCDIC) Denmark, Norway"},
			{"00278", "(EBCDIC) Finland, Sweden"},
			{"00280", "(EBCDIC) Italy"},
			{"00281", "(EBCDIC) Japan (Latin)"},
			{"00284", "(EBCDIC) Spain/Latin America"},
			{"00285", "(EBCDIC) United Kingdom"},
			{"00290", "(EBCDIC) Japanese (Katakana) Non-extended"},
			{"00290", "(EBCDIC) Japanese (Katakana) Extended"},
			{"00297", "(EBCDIC) France"},
			{"00367", "7-Bit ASCII"},
			{"00420", "(EBCDIC) Arabic Bilingual"},
			{"00423", "(EBCDIC) Greece"},
			{"00424", "(EBCDIC) Israel (Hebrew)"},
			{"00435", "(EBCDIC) Teletext Isomorphic"},
			{"00437", "(IBM Personal Computer) USA"},
			{"00500", "(EBCDIC) Multilingual #5"},
			{"00813", "(ISO 8859, Part 7) Greece"},
			{"00819", "(ISO 8859, Part 1) Latin Alphabet No. 1"},
			{"00833", "(EBCDIC) Korea Extended"},
			{"00836", "(EBCDIC) Simplified Chinese Extended"},
			{"00838", "(EBCDIC) Thai Extended"},
			{"00850", "(IBM Personal Computer) Multilingual"},
			{"00851", "(IBM Personal Computer) Greece"},
			{"00852", "Latin-2 Personal Computer"},
			{"00855", "(IBM Personal Computer) Cyrillic"},
			{"00856", "(IBM Personal Computer) Hebrew"},
			{"00857", "(IBM Personal Computer) Turkey"},
			{"00860", "(IBM Personal Computer) Portugal"},
			{"00861", "(IBM Personal Computer) Iceland"},
			{"00862", "(IBM Personal Computer) Israel"},
			{"00863", "(IBM Personal Computer) Canadian French"},
			{"00864", "(IBM Personal Computer) Arabic"},
			{"00865", "(IBM Personal Computer) Nordic"},
			{"00866", "(IBM Personal Computer) Cyrillic #2"},
			{"00869", "(IBM Personal Computer) Greece"},
			{"00870", "Latin-2 Multilingual"},
			{"00871", "(EBCDIC) Iceland"},
			{"00874", "(IBM Personal Computer) Thai Extended"},
			{"00875", "(EBCDIC) Greece"},
			{"00880", "(EBCDIC) Cyrillic, Multilingual"},
			{"00891", "(IBM Personal Computer) Korea"},
			{"00895", "Japan 7-Bit"},
			{"00897", "(IBM Personal Computer) Japan PC #1"},
			{"00903", "(IBM Personal Computer) People's Republic of China (PRC)"},
			{"00904", "(IBM Personal Computer) Republic of China (ROC)"},
			{"00905", "(EBCDIC) Turkey Extended Code Page"},
			{"00912", "Latin-2"},
			{"00915", "8-Bit ASCII/ISO Cyrillic"},
			{"00916", "(ISO 8859-8) Hebrew"},
			{"00920", "(ISO 8859-9) Turkey"},
			{"00921", "Baltic 8-Bit"},
			{"00922", "Estonian 8-Bit"},
			{"01008", "Arabic 8-Bit"},
			{"01009", "(7-Bit ISO) International Alphabet 5 (IA5)"},
			{"01010", "French 7-Bit "},
			{"01011", "German 7-Bit"},
			{"01012", "Italian 7-Bit"},
			{"01013", "United Kingdom 7-Bit"},
			{"01014", "Spanish 7-Bit"},
			{"01015", "Portuguese 7-Bit"},
			{"01016", "Norwegian 7-Bit"},
			{"01017", "Danish 7-Bit"},
			{"01018", "Finnish/Swedish 7-Bit"},
			{"01019", "Netherlands 7-Bit"},
			{"01024", "(EBCDIC) Encoding of T.61 BTTX Characters"},
			{"01025", "(EBCDIC) Cyrillic, Multilingual"},
			{"01026", "(EBCDIC) Turkey"},
			{"01027", "(EBCDIC) Japanese (Latin) Extended"},
			{"01036", "(8-Bit ISO/ASCII) CCITT T.61 (BTTX)"},
			{"01040", "(IBM Personal Computer) Korean Extended"},
			{"01041", "(IBM Personal Computer) Japanese Extended"},
			{"01042", "(IBM Personal Computer) Simplified Chinese Extended"},
			{"01043", "(IBM Personal Computer) Traditional Chinese"},
			{"01046", "Arabic Extended PC Data"},
			{"01051", "(8-Bit) H-P Emulation, Roman 8"},
			{"01088", "(IBM Personal Computer) Korean"},
			{"01097", "(EBCDIC) Farsi"},
			{"01098", "(IBM Personal Computer) Farsi"},
			{"01112", "(EBCDIC) Baltic, Multilingual"},
			{"01122", "(EBCDIC) Estonian"},
			{"01123", "(EBCDIC) Cyrillic Ukraine"},
			{"01114", "Traditional Chinese (Big5)"},
			{"01115", "Simplified Chinese (GB)"},
			{"01250", "(Windows) Latin 2"},
			{"01252", "(Windows) Latin 1"},
			{"01253", "(Windows) Greek"},
			{"01254", "(Windows) Turkish"},
			{"01255", "(Windows) Hebrew"},
			{"01256", "(Windows) Arabic"},
			{"01257", "(Windows) Baltic Rim"}
	};

}
