/*
 * Lets the user save a zone database to the repository under a chosen name, fabric and AD, and
 * saveSilently saves one without prompting. After setZoneDatabase, showSaveDialog fills the name
 * field and the sorted fabric combo and selects the database's own fabric. That selection reaches
 * actionPerformed, which fills the AD combo and decides whether an AD must be chosen. Inserts into
 * and removals from the name field re-run the name check, which enables or disables OK.
 * okButtonHandler checks the selections, updates the zone database, builds a map of string values
 * for ZoneDBHelper to save, then records the outcome in okClicked and errorSaving and closes.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningAd;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <p>Description: This dialog allows user to save a Live Zone database, or change name
 * of Offline Zone Database</p>
 */

public class SaveZoneDatabaseToFMRepositoryDialog extends BOkCancelDialog implements
      DocumentListener, ActionListener {

   private static Logger logger = WTLoggerFactory.getLogger(SaveZoneDatabaseToFMRepositoryDialog.class);
   private static String dialogTitle = ProgramResource.getBundle().getString(
         "SAVE_TO_REPO_DIALOG_TITLE");
   private static final String EMPTY_STRING = "";
   private static final String DEFAULT_AD = "AD0";
   /**
    * Optional map of contents supplied by the caller through setFileMap. When set, okButtonHandler
    * writes the current identity fields into it and saves it instead of building a fresh map.
    * saveSilently always replaces it.
    */
   private Map fileMap = null;

   private ZoneDatabase zoneDatabase;
   private BTextField zoneDbTextField;
   private JComboBox fabricComboBox;
   private DefaultComboBoxModel fabricComboModel;

   private JComboBox adComboBox;
   private DefaultComboBoxModel adComboModel = null;

   private JDialog parentFrame;
   /**
    * Message from the latest validateName call. It stays empty when the name passed, and
    * validateZoneDbName shows it on the text field.
    */
   private String errorText = EMPTY_STRING;

   /**
    * Page contents the caller may provide through the setters. Each goes into the saved map under
    * its own key and stays an empty string if never set.
    */
   private String fabswitchHTML = EMPTY_STRING;
   private String switchHTML = EMPTY_STRING;
   private String nsinfoHTML = EMPTY_STRING;
   private String qlinfoHTML = EMPTY_STRING;
   private String gZoneInfoHTML = EMPTY_STRING;

   /**
    * Switch versions below this, as parsed by isAdUnawareFabric, are treated as not supporting
    * ADs, so no AD is chosen or reported for them.
    */
   private static final int AD_AWARE_FABRIC_VERSION = 520;
   private ZoningFabric[] zoningFabrics = null;
   private ZoningAd[] zoningDomains = null;
   /**
    * Set by okButtonHandler whenever a save was attempted, even one that failed, so callers should
    * also read errorSaving.
    */
   private boolean okClicked = false;
   private boolean errorSaving = false;
   private boolean saveSilently = false;
   private NameComparator nameComparator;
   /**
    * Decides in okButtonHandler whether an AD selection is required. It is set to true for every
    * virtual-fabric fabric and otherwise follows the switch version of the selected fabric.
    */
   private boolean adAwareFabric;


   /**
    * Builds the modal dialog with a fixed 500x250 size. setZoneDatabase must still be called
    * before showSaveDialog, because filling the name field reads the zone database.
    */
   public SaveZoneDatabaseToFMRepositoryDialog(JDialog parent) throws Exception {
      super(parent, true, dialogTitle, false);
      parentFrame = parent;
      nameComparator = new NameComparator();

      initialize();
      setSize(new Dimension(500, 250));
   }

   /**
    * The name field is filled before the combos and before the dialog is shown. Its validation
    * therefore runs while the dialog is hidden and shows no error marker.
    */
   public void showSaveDialog() {
      populateZoneDbNameField();
      populateFabricComboModel();
      showModal();
   }

   /**
    * Loads the fabrics and sorts them by name. Arrays.asList is a view over the array, so sorting
    * the list reorders zoningFabrics itself, and toArray then copies that order. Any of the four
    * lookup failures is only logged, and the combo is left without fabrics.
    */
   private void populateFabricComboModel() {
      try {
         zoningFabrics = ZoneDBHelper.getZoningFabricArray();
         List fabricList = Arrays.asList(zoningFabrics);

         Collections.sort(fabricList, nameComparator);
         zoningFabrics = (ZoningFabric[])fabricList.toArray(new ZoningFabric[fabricList.size()]);

      } catch (ClassNotFoundException e) {
         logger.error("SaveToFmRepoDialog.populateFabricComboModel()> ", e);
      } catch (InstantiationException e) {
         logger.error("SaveToFmRepoDialog.populateFabricComboModel()> ", e);
      } catch (IllegalAccessException e) {
         logger.error("SaveToFmRepoDialog.populateFabricComboModel()> ", e);
      } catch (ZoneManagerException e) {
         logger.error("SaveToFmRepoDialog.populateFabricComboModel()> ", e);
      }

      if (zoningFabrics == null) {
         fabricComboModel = new DefaultComboBoxModel();
      } else {
         fabricComboModel = new DefaultComboBoxModel(zoningFabrics);
         fabricComboBox.setModel(fabricComboModel);
      }
      // Choosing a fabric here fires the combo's action event, so actionPerformed then fills the
      // AD combo for that fabric.
      autoSelectFabricNameCombo();
   }

   /**
    * Rebuilds the AD choices whenever a fabric is selected. A virtual-fabric fabric gets its real
    * ADs sorted by name and always needs an AD. Any other fabric gets a single placeholder AD0
    * entry, and whether an AD is required depends on the switch version.
    */
   private void populateAdComboModel(ZoningFabric fabric) {

      adAwareFabric = true;
      adComboBox.setEnabled(true);

      if (fabric.isVirtualFabricEnabled()) {

         zoningDomains = null;
         try {
            zoningDomains = ZoneDBHelper.getADsForGivenFabric(fabric.getFabricId());
            List adList = Arrays.asList(zoningDomains);

            Collections.sort(adList, nameComparator);
            zoningDomains = (ZoningAd[])adList.toArray(new ZoningAd[adList.size()]);
         } catch (ClassNotFoundException e) {
            logger.error("SaveToFmRepoDialog.populateAdComboModel()> ", e);
         } catch (InstantiationException e) {
            logger.error("SaveToFmRepoDialog.populateAdComboModel()> ", e);
         } catch (IllegalAccessException e) {
            logger.error("SaveToFmRepoDialog.populateAdComboModel()> ", e);
         } catch (ZoneManagerException e) {
            logger.error("SaveToFmRepoDialog.populateAdComboModel()> ", e);
         }
      } else {
         zoningDomains = new ZoningAd[1];
         zoningDomains[0] = new ZoningAd();
         zoningDomains[0].setAdName(DEFAULT_AD);
         // For example, a fabric whose parsed version is 600 stays AD-aware and its combo keeps
         // the AD0 entry selectable. A version of 510 turns the combo off below.
         adAwareFabric = !isAdUnawareFabric(fabric);
      }

      // If the lookup threw, zoningDomains is null, so the combo is given an empty AD list.
      if (zoningDomains == null) {
         adComboModel = new DefaultComboBoxModel();
      } else {
         adComboModel = new DefaultComboBoxModel(zoningDomains);
      }
      adComboBox.setModel(adComboModel);
      // AD-unaware fabrics get an empty selection and a disabled combo, so okButtonHandler falls
      // back to DEFAULT_AD instead of reading the combo.
      if (adAwareFabric) {
         autoSelectAdNameCombo();
      } else {
         adComboBox.setSelectedIndex(-1);
         adComboBox.setEnabled(false);
      }
   }


   /**
    * A new document is installed on each call and this dialog listens to it, so validation follows
    * the current document only. Setting the text below already triggers validation.
    */
   private void populateZoneDbNameField() {
      zoneDbTextField.setDocument(new BBasicDocument(zoneDbTextField));
      zoneDbTextField.setHelpText("The new name should start with an alphabet and may contain alpha-numeric characters and underscore (_) character.");
      zoneDbTextField.getDocument().addDocumentListener(this);
      // A live database gets placeholder text that is fully selected, so the first keystroke
      // replaces it. An offline database shows its current name for renaming.
      if (zoneDatabase.isLive())
         zoneDbTextField.setText("Name of Zone DB");
      else
         zoneDbTextField.setText(zoneDatabase.getZoneDbName());
      if (zoneDatabase.isLive())
         zoneDbTextField.selectAll();
   }

   /**
    * Lays out the name field, fabric combo and AD combo in rows with labels and spacers. Only the
    * fabric combo gets this dialog as action listener, because its selection drives the AD list.
    */
   protected BPanel createMainPanel() throws Exception {
      BPanel mainPanel = super.createMainPanel();

      JLabel repoLabel = new JLabel(ProgramResource.getBundle()
            .getString("SAVE_ZONEDB_REPO"));
      JLabel fabricLabel = new JLabel(ProgramResource.getBundle()
            .getString("ASSOCIATED_FABRIC"));
      JLabel adLabel = new JLabel(ProgramResource.getBundle()
            .getString("ASSOCIATED_AD"));
      JLabel desLabel = new JLabel(ProgramResource.getBundle()
            .getString("TO_REPOSITORY"));
      JLabel confirmLabel = new JLabel(ProgramResource.getBundle()
            .getString("CONFIRM_SAVE_TEXT"));

      zoneDbTextField = new BTextField();
      fabricComboBox = new JComboBox();
      fabricComboBox.addActionListener(this);

      adComboBox = new JComboBox();

      mainPanel.add(repoLabel, BPanel.LABEL_CONSTRAINTS);
      mainPanel.add(zoneDbTextField, BPanel.TEXT_FILED_CONSTRAINTS);
      mainPanel.add(Box.createHorizontalGlue(),
            BPanel.H_FILLER_CONSTRAINTS);
      mainPanel.add(Box.createVerticalStrut(10),
            BPanel.H_FILLER_CONSTRAINTS);

      mainPanel.add(fabricLabel, BPanel.LABEL_CONSTRAINTS);
      mainPanel.add(fabricComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
      mainPanel.add(Box.createHorizontalGlue(),
            BPanel.H_FILLER_CONSTRAINTS);
      mainPanel.add(Box.createVerticalStrut(10),
            BPanel.H_FILLER_CONSTRAINTS);
      mainPanel.add(adLabel, BPanel.LABEL_CONSTRAINTS);
      mainPanel.add(adComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
      mainPanel.add(desLabel, BPanel.H_FILLER_CONSTRAINTS);
      mainPanel.add(Box.createVerticalStrut(15),
            BPanel.H_FILLER_CONSTRAINTS);
      mainPanel.add(confirmLabel, BPanel.H_FILLER_CONSTRAINTS);
      return mainPanel;
   }

   /**
    * Returns silently, leaving the dialog open, unless a fabric is selected and, for an AD-aware
    * fabric, an AD is too.
    */
   protected void okButtonHandler() throws Exception {

      if (!(adAwareFabric && (fabricComboBox.getSelectedIndex() != -1) &&
              (adComboBox.getSelectedIndex() != -1)) &&
          !((!adAwareFabric) && (fabricComboBox.getSelectedIndex() != -1))) return;

      // The name is trimmed, so input made only of spaces counts as empty and is rejected below.
      String zoneDbNameToBeSaved = zoneDbTextField.getText().trim();

      if (zoneDbNameToBeSaved.length() == 0) {
         JOptionPane.showMessageDialog(
         parentFrame,
         "Please Specify Zone DB name. "
               + "                        \n"
               + "Cannot save with empty name",
         "Error while saving zone database to FM Repository",
         JOptionPane.ERROR_MESSAGE);
         return;
      }




      ZoningFabric sltFabric = (ZoningFabric)fabricComboBox.getSelectedItem();
      // Unless overridden by an AD-aware selection, the name compared and saved is DEFAULT_AD.
      String adName = DEFAULT_AD;
      ZoningAd ad = null;
      if (adAwareFabric) {
         ad = (ZoningAd)adComboBox.getSelectedItem();
         adName = ad.getAdName();
      }

      // The flag becomes "1" whenever something is to be written under new identity values: always
      // for a live database, and for an offline database only when the name, fabric or AD differs
      // from what it holds. Otherwise it stays "2".
      String zoneDbPersist = "2";

      if (!zoneDatabase.isLive()) {
         if (!zoneDbNameToBeSaved.equals(zoneDatabase.getZoneDbName())
               || !sltFabric.getFabricName().equals(zoneDatabase.getFabricName())
               || !adName.equals(zoneDatabase.getAdName())) {
            zoneDbPersist = "1";
            zoneDatabase.setZoneDbName(zoneDbNameToBeSaved);
            zoneDatabase.setFabricName(sltFabric.getFabricName());
            zoneDatabase.setFabricId(sltFabric.getFabricId());
            // The AD name and number are copied only for virtual-fabric fabrics. For others the
            // database keeps its earlier AD fields, even though the AD0 comparison may have
            // flagged a change.
            if (sltFabric.isVirtualFabricEnabled()) {
               zoneDatabase.setAdName(adName);
               zoneDatabase.setAdNum((new Integer(ad.getAdNumber()).toString()));
            }
         }
      } else {
         zoneDbPersist = "1";
         zoneDatabase.setZoneDbName(zoneDbNameToBeSaved);
      }

      String err = null;

      try {
         // Also unlock the offline zone database opened on the right side of the compare/merge frame.
         if (zoneDbPersist == "1" && !zoneDatabase.isLive() && parentFrame instanceof CompareMergeFrame) {
            ZoneDatabase affectedZoneDb = ((CompareMergeFrame)parentFrame).getRightZoneDatabase();
            if (affectedZoneDb != null && affectedZoneDb.isLive() == false) {
               ZoneDBHelper.unlockZoneDB(affectedZoneDb, ZoneDBHelper.APP_USER);
            }
         }
         // Without a caller-supplied map, the full contents map is built from this dialog's page
         // strings and the updated database, including its id.
         if (fileMap == null) {

            Map zoneDbMap = getZoneDbMap(zoneDatabase, zoneDbPersist, sltFabric);

            // calculate the size of the map that is being passed to the repository.
            int size = getSizeOfValues(zoneDbMap);
            boolean largeDb = false;
            BProgressWindow progressWindow = new BProgressWindow("Saving ZoneDB Contents ");
            if (size > 800*1024) {
               largeDb = true;
               String m = "Since the size of the Offline Zone Database is " + size / (1024)
                          + " kb, which is pretty large, it might take around" +
                          " 7-8 minutes to save the contents.";
               JOptionPane.showMessageDialog(parentFrame, m, "Saving Large Offline Zone Database",
                                             JOptionPane.ERROR_MESSAGE);
            }
            // The window is always made indeterminate, but it is only started for large saves.
            progressWindow.setIndeterminate(true);
            if(largeDb) {
                progressWindow.startIndeterminate();
            }

            // Saves the map, then registers the application user on the database's id.
            ZoneDBHelper.saveToRepository(zoneDatabase, zoneDbMap);

            // register the application user for the saved zone database
            ZoneDBHelper.addUserByZoneDbId("" + zoneDatabase.getZoneDbId(), ZoneDBHelper.APP_USER);
            progressWindow.stop();
         } else {

            // Overwrites the identity entries of the supplied map with the values just set on the
            // database, keeping its content entries as given.
            fileMap.put("ZoneDbName", zoneDatabase.getZoneDbName());
            fileMap.put("ZoneDbPersist", zoneDbPersist);
            fileMap.put("FabricId", new Integer(zoneDatabase.getFabricId()).toString());
            fileMap.put("AdName", zoneDatabase.getAdName());
            fileMap.put("AdNumber", zoneDatabase.getAdNum());
            fileMap.put("SwitchWwn", zoneDatabase.getSeedSwitchWwn());
            fileMap.put("ZoneDbUser", ZoneDBHelper.APP_USER);

            int size = getSizeOfValues(fileMap);
            boolean largeDb = false;
            BProgressWindow progressWindow = new BProgressWindow("Saving ZoneDB Contents ");
            if (size > 800*1024) {
               largeDb = true;
               String m = "Since the size of the Offline Zone Database is " + size / (1024)
                          + " kb, which is pretty large, it might take around" +
                          " 7-8 minutes to save the contents.";
               JOptionPane.showMessageDialog(parentFrame, m, "Saving Large Offline Zone Database",
                                             JOptionPane.ERROR_MESSAGE);
            }
            progressWindow.setIndeterminate(true);
            if(largeDb) {
                progressWindow.startIndeterminate();
            }

            ZoneDBHelper.saveToRepository(zoneDatabase, fileMap);

            // register the application user for the saved zone database
            ZoneDBHelper.addUserByZoneDbId("" + zoneDatabase.getZoneDbId(), ZoneDBHelper.APP_USER);
            progressWindow.stop();
         }


         // After a successful save the database counts as offline and takes the selected fabric's
         // switch version, which the success text below uses to decide whether to name the AD.
         zoneDatabase.setLive(false);
         zoneDatabase.setSeedSwitchFosVersion(sltFabric.getSeedSwitchVersion());
         // The success message appears only when the parent is a compare/merge frame.
         if (parentFrame instanceof CompareMergeFrame) {

             JOptionPane.showMessageDialog(parentFrame, this
                 .getZoneDbOfflineSaveLogText(zoneDatabase),
                 "Successfully saved", JOptionPane.INFORMATION_MESSAGE);
         }
      } catch (ClassNotFoundException e) {
         err = e.getMessage();
         logger.error("Error:",e);
      } catch (InstantiationException e) {
         logger.error("Error:",e);
         err = e.getMessage();
      } catch (IllegalAccessException e) {
         logger.error("Error:",e);
         err = e.getMessage();
      } catch (ZoneManagerException e) {
         logger.error("Error:",e);
         err = e.getMessage();
      } finally {
         this.okClicked = true;
      }

      // The message is the exception's own text, and errorSaving lets the caller tell a failed
      // save from a successful one.
      if (err != null) {
         JOptionPane
               .showMessageDialog(
                     parentFrame,
                     err,
                     "Error while saving zone database to FM Repository",
                     JOptionPane.ERROR_MESSAGE);
         this.errorSaving = true;
      }

      // Closes after any attempted save, successful or not.
      dispose();
   }

   /**
    * Fabric selections that leave an item selected rebuild the AD combo. Clearing the selection
    * (index -1) leaves the AD combo as it was. All other events go to the base dialog.
    */
   public void actionPerformed(ActionEvent e) {
      if (e.getSource() == fabricComboBox) {
         if (fabricComboBox.getSelectedIndex() != -1)
            populateAdComboModel((ZoningFabric)fabricComboBox.getSelectedItem());
      } else
         super.actionPerformed(e);
   }

   /**
    * Clears the selection first, so a database whose fabric name is not in the list ends with no
    * fabric selected and OK does nothing.
    */
   private void autoSelectFabricNameCombo() {
      fabricComboBox.setSelectedIndex(-1);

      if ((zoningFabrics == null) || (zoningFabrics.length <= 0))
         return;

      for (int i = 0; i < zoningFabrics.length; i++) {
         String fabricName = zoningFabrics[i].getFabricName();
         if (fabricName.equals(zoneDatabase.getFabricName())) {
            fabricComboBox.setSelectedItem(zoningFabrics[i]);
            return;
         }
      }
   }

   /**
    * A single AD is always selected, even if it is not the database's own. With several ADs, only
    * an exact name match is selected, otherwise none is.
    */
   private void autoSelectAdNameCombo() {
      adComboBox.setSelectedIndex(-1);

      if ((zoningDomains == null) || (zoningDomains.length <= 0))
         return;

      if (zoningDomains.length == 1) {
         adComboBox.setSelectedItem(zoningDomains[0]);
         return;
      }
      for (int i = 0; i < zoningDomains.length; i++) {
         String adName = zoningDomains[i].getAdName();
         if (adName.equals(zoneDatabase.getAdName())) {
            adComboBox.setSelectedItem(zoningDomains[i]);
            return;
         }
      }
   }

   // from Document Listener
   public void changedUpdate(DocumentEvent e) {

   }

   /**
    * Both inserts and removals re-check the name. Attribute changes do not affect the text and are
    * ignored.
    */
   public void insertUpdate(DocumentEvent e) {
      validateZoneDbName();
   }

   public void removeUpdate(DocumentEvent e) {
      validateZoneDbName();
   }

   /**
    * OK is re-enabled and the marker cleared first, so a name that becomes valid again undoes an
    * earlier failure.
    */
   private void validateZoneDbName() {
      boolean valid = true;

      okButton.setEnabled(true);
      zoneDbTextField.showError(false);

      if (!validateName(zoneDbTextField.getText())) {
         valid = false;
         okButton.setEnabled(false);

         zoneDbTextField.setErrorText(errorText);

         // The red error marker is shown only when the dialog is visible. While the field is
         // filled before display, only OK is disabled.
         if (this.isVisible())
            zoneDbTextField.showError(true);
      }
   }

   /**
    * Accepts 1 to 64 characters and checks nothing else. An empty name or a 65-character name sets
    * a message from the resource bundle, and a 64-character name passes.
    */
   private boolean validateName(String name) {

      ResourceBundle messageBundle = ProgramResource.getBundle();

      errorText = EMPTY_STRING;

      if (name.length() == 0)
         this.errorText = messageBundle.getString("EMPTY_NAME");
      else if (name.length() > 64)
         this.errorText = messageBundle.getString("MAX_LENGTH_EXCEEDED");

      return ((errorText.length() == 0) ? true : false);
   }


   /**
    * Orders fabrics, or ADs, by name with String.compareTo, which is case-sensitive: "Beta" sorts
    * before "alpha". Null arguments and mixed types compare as equal.
    */
   class NameComparator implements Comparator {

      public int compare(Object obj1, Object obj2) {
         if (obj1 == null || obj2 == null)
            return 0;
         if (obj1 instanceof ZoningFabric && obj2 instanceof ZoningFabric)
            return ((ZoningFabric)obj1).getFabricName().compareTo(((ZoningFabric)obj2).getFabricName());
         if (obj1 instanceof ZoningAd && obj2 instanceof ZoningAd)
            return ((ZoningAd)obj1).getAdName().compareTo(((ZoningAd)obj2).getAdName());
         return 0;
      }

   }

   /**
    * Builds the map for a prompted save: the five page strings, metadata for the selected fabric,
    * and the database's identity fields with ints converted to strings.
    */
   private Map getZoneDbMap(ZoneDatabase zoneDatabase, String zoneDbPersist,
                            ZoningFabric sltFabric) {
      Map zoneDbMap = new HashMap();

      ZoneDatabase zoneDb = zoneDatabase;

      zoneDbMap.put("fabswitch_htm", getFabswitchHTML());
      zoneDbMap.put("switch_html", getSwitchHTML());
      zoneDbMap.put("nsinfo_html", getNsinfoHTML());
      zoneDbMap.put("gzoneinfo_htm", getGZoneInfoHTML());
      zoneDbMap.put("qlinfo_htm", getQlinfoHTML());
      zoneDbMap.put("metadata_properties", ZoneDBHelper.getZoneDbMetaData(sltFabric,
                                                                          zoneDatabase));
      zoneDbMap.put("ZoneDbName", zoneDb.getZoneDbName());
      zoneDbMap.put("ZoneDbId", new Integer(zoneDb.getZoneDbId()).toString());
      zoneDbMap.put("ZoneDbPersist", zoneDbPersist);
      zoneDbMap.put("FabricId", new Integer(zoneDb.getFabricId()).toString());
      zoneDbMap.put("AdName", zoneDb.getAdName());
      zoneDbMap.put("AdNumber", zoneDb.getAdNum());
      zoneDbMap.put("SwitchWwn", zoneDb.getSeedSwitchWwn());
      zoneDbMap.put("ZoneDbUser", ZoneDBHelper.APP_USER);

      return zoneDbMap;
   }


   public String getFabswitchHTML() {
      return fabswitchHTML;
   }

   public void setFabswitchHTML(String fabswitchHTML) {
      this.fabswitchHTML = fabswitchHTML;
   }

   public String getNsinfoHTML() {
      return nsinfoHTML;
   }

   public void setNsinfoHTML(String nsinfoHTML) {
      this.nsinfoHTML = nsinfoHTML;
   }

   public String getQlinfoHTML() {
      return qlinfoHTML;
   }

   public void setQlinfoHTML(String qlinfoHTML) {
      this.qlinfoHTML = qlinfoHTML;
   }

   public String getSwitchHTML() {
      return switchHTML;
   }

   public void setSwitchHTML(String switchHTML) {
      this.switchHTML = switchHTML;
   }


   public ZoneDatabase getZoneDatabase() {
      return zoneDatabase;
   }

   public void setZoneDatabase(ZoneDatabase zoneDatabase) {
      this.zoneDatabase = zoneDatabase;
   }

   public String getGZoneInfoHTML() {
      return gZoneInfoHTML;
   }

   public void setGZoneInfoHTML(String gzoneHTML) {
      gZoneInfoHTML = gzoneHTML;
   }

   public Map getFileMap() {
      return fileMap;
   }

   public void setFileMap(Map fileMap) {
      this.fileMap = fileMap;
   }

   public boolean isOkClicked() {
      return okClicked;
   }

   public void setOkClicked(boolean okClicked) {
      this.okClicked = okClicked;
   }

   public boolean isErrorSaving() {
      return errorSaving;
   }

   public void setErrorSaving(boolean errorSaving) {
      this.errorSaving = errorSaving;
   }

   /**
    * Like the map above, but it has no ZoneDbPersist entry and its metadata comes from the
    * database alone. saveSilently adds the flag itself.
    */
   private Map getZoneDbMap(ZoneDatabase zoneDatabase) {
      Map zoneDbMap = new HashMap();

      ZoneDatabase zoneDb = zoneDatabase;

      zoneDbMap.put("fabswitch_htm", getFabswitchHTML());
      zoneDbMap.put("switch_html", getSwitchHTML());
      zoneDbMap.put("nsinfo_html", getNsinfoHTML());
      zoneDbMap.put("gzoneinfo_htm", getGZoneInfoHTML());
      zoneDbMap.put("qlinfo_htm", getQlinfoHTML());
      zoneDbMap.put("metadata_properties", ZoneDBHelper.getZoneDbMetaData(zoneDatabase));
      zoneDbMap.put("ZoneDbName", zoneDb.getZoneDbName());
      zoneDbMap.put("ZoneDbId", new Integer(zoneDb.getZoneDbId()).toString());
      zoneDbMap.put("FabricId", new Integer(zoneDb.getFabricId()).toString());
      zoneDbMap.put("AdName", zoneDb.getAdName());
      zoneDbMap.put("AdNumber", zoneDb.getAdNum());
      zoneDbMap.put("SwitchWwn", zoneDb.getSeedSwitchWwn());
   	  zoneDbMap.put("ZoneDbUser", ZoneDBHelper.APP_USER);
      return zoneDbMap;
   }

   /**
    * Saves the current database as it stands, with the flag fixed at "2" and no dialog input. It
    * shows a success or error message and sets errorSaving on a caught failure. It does not set
    * okClicked.
    */
   public void saveSilently() {
      String err = null;
      try {

         fileMap = getZoneDbMap(zoneDatabase);
         // The size is measured before the identity entries below are re-put. Those keys already
         // exist, so the map's size changes little.
         int size = getSizeOfValues(fileMap);
         boolean largeDb = false;
         BProgressWindow progressWindow = new BProgressWindow("Saving ZoneDB Contents ");
         if (size > 800*1024) {
            largeDb = true;
            String m = "Since the size of the Offline Zone Database is " + size / (1024)
                       + " kb, which is pretty large, it might take around" +
                       " 7-8 minutes to save the contents.";
            JOptionPane.showMessageDialog(parentFrame, m, "Saving Large Offline Zone Database",
                                             JOptionPane.ERROR_MESSAGE);
         }
         progressWindow.setIndeterminate(true);
         if(largeDb) {
             progressWindow.startIndeterminate();
         }

         fileMap.put("ZoneDbName", zoneDatabase.getZoneDbName());
         fileMap.put("ZoneDbPersist", "2");
         fileMap.put("FabricId", new Integer(zoneDatabase.getFabricId()).toString());
         fileMap.put("AdName", zoneDatabase.getAdName());
         fileMap.put("AdNumber", zoneDatabase.getAdNum());
         fileMap.put("SwitchWwn", zoneDatabase.getSeedSwitchWwn());
   	     fileMap.put("ZoneDbUser", ZoneDBHelper.APP_USER);

         ZoneDBHelper.saveToRepository(zoneDatabase, fileMap);

         // register the application user for the saved zone database
         ZoneDBHelper.addUserByZoneDbId("" + zoneDatabase.getZoneDbId(), ZoneDBHelper.APP_USER);
         progressWindow.stop();
          JOptionPane.showMessageDialog(parentFrame, this
             .getZoneDbOfflineSaveLogText(zoneDatabase),
             "Successfully saved", JOptionPane.INFORMATION_MESSAGE);

      } catch (ClassNotFoundException e) {
         err = e.getMessage();
         logger.error("Error:",e);
      } catch (InstantiationException e) {
         logger.error("Error:",e);
         err = e.getMessage();
      } catch (IllegalAccessException e) {
         logger.error("Error:",e);
         err = e.getMessage();
      } catch (ZoneManagerException e) {
         logger.error("Error:",e);
         err = e.getMessage();
      }

      if (err != null) {
         JOptionPane
               .showMessageDialog(
                     parentFrame,
                     err,
                     "Error while saving zone database to FM Repository",
                     JOptionPane.ERROR_MESSAGE);
         this.errorSaving = true;
      }

   }

   /**
    * Drops the first character of the switch version and parses the rest as an integer. An
    * unparseable remainder is logged and taken as 0, which always counts as AD-unaware.
    */
   private boolean isAdUnawareFabric(ZoningFabric fabric) {
      String temp = fabric.getSeedSwitchVersion().substring(1);
      int version;
      try {
         version = Integer.parseInt(temp);
      } catch (NumberFormatException e) {
         version = 0;
         logger.error("SaveToFmRepoDialog.isAdUnawareFabric()> VersionNumber from " + "ZoningFabric is: " + temp);
      }

      return (version < AD_AWARE_FABRIC_VERSION);
   }


   /**
    * Uses the same parsing as the fabric overload, but reads the version stored on the database,
    * which okButtonHandler sets after a save.
    */
   private boolean isAdUnawareFabric(ZoneDatabase zoneDatabase) {


      String temp = zoneDatabase.getSeedSwitchFosVersion().substring(1);
      int version;
      try {
         version = Integer.parseInt(temp);
      } catch (NumberFormatException e) {
         version = 0;
         logger.error("SaveToFmRepoDialog.isAdUnawareFabric()> VersionNumber from " + "ZoningFabric is: " + temp);
      }

      return (version < AD_AWARE_FABRIC_VERSION);
   }

   /**
    * Produces a line such as "Zone DB X for fabric F and AD A saved to the offline repository."
    * The AD part is left out when the database's switch version is below the AD-aware threshold.
    */
   public String getZoneDbOfflineSaveLogText(ZoneDatabase zoneDatabase) {

      StringBuffer buf = new StringBuffer();
      buf.append("Zone DB ");
      buf.append(zoneDatabase.getZoneDbName());
      buf.append(" for fabric ");
      buf.append(zoneDatabase.getFabricName());
      if (!isAdUnawareFabric(zoneDatabase)) {
         buf.append(" and AD ");
         buf.append(zoneDatabase.getAdName());
      }
      buf.append(" saved to the offline repository.");
      return buf.toString();
   }

   /**
     * get the size of a map. Each keys value stored in the map is a string whose length
     * counts to size of the map.
     * @param mapObject
     * @return int size
     */
    public static int getSizeOfValues(Map mapObject) {
     int totalSize = 0;
     Iterator iter1;
     iter1 = mapObject.values().iterator();
     while (iter1.hasNext()) {
       Object obj = iter1.next();
       if (obj != null)
         totalSize += ((String)obj).length();
     }
      return totalSize;
    }

}
