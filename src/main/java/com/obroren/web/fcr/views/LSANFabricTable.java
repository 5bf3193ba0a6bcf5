package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Class to implement LSAN fabrics table 
 * This class extends BSortedTable
 */
public class LSANFabricTable extends BSortedTable {	
		/**
		 * Constructor for the table
		 * @param dataModel data model for the lsan fabric table.
		 */
		public LSANFabricTable(TableModel dataModel) {
			// Passes fixed sort and display settings to the sorted table base; the meaning of each
			// argument comes from that class.
			super(dataModel,0,1,true,true);
		}
}
