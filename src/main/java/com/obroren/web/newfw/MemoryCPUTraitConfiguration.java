/*
 * Builds a panel of three numeric text fields in a grid, each with a label and, for two of them, a
 * unit label, all wrapped in a titled panel. Each field is created on first call to its getter,
 * which installs a document that lower-cases inserted text and checks the value's range and that
 * it holds only digits. An anonymous renderer bound to the "SV_CPU_Memory_Usage" context enables
 * or disables the fields by permission and adds a permission tooltip to them and the panel. The
 * constructor does all of this at once through initComponents, where the getters must run before
 * the renderer's beforeActive call.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Panel with three numeric trait fields: polling interval, usage limit and retry count. The same
 * permission context as the alarm panel controls them.
 */
public class MemoryCPUTraitConfiguration extends JPanel
    implements FabricWatchConstants {
    /**
     * Each field stays null until its getter runs. initComponents calls all three getters while
     * building the layout, so the renderer can use the fields directly.
     */
    private BTextField noOfRetriesField = null;
    private BTextField usageLimitField = null;
    private BTextField pollingIntervalField = null;
    private UIContextRenderer r_traitPanel;

    public MemoryCPUTraitConfiguration() {
        initComponents();
    }

    private void initComponents() {
        JPanel traitPanel = new JPanel(new GridBagLayout());
        // Labels and fields share these insets. The unit labels use zero insets so they sit close
        // to their fields.
        Insets gbInsets = new Insets(6, 4, 4, 6);

        // i is the grid column and j the first grid row. Labels go in column i, fields in i + 1
        // and units in i + 2, on rows j to j + 2.
        int i = 0;
        int j = 0;
        // This cell uses a different getGBConstraints overload from the other cells, one with no
        // anchor argument.
        traitPanel.add(new JLabel("Polling Interval"),
            AwtUtil.getGBConstraints(i, j, 1.1, 0.1, 3, 1, gbInsets, true, true));
        traitPanel.add(new JLabel("Usage Limit"),
            AwtUtil.getGBConstraints(i, j + 1, 0.0, 0.0, 1, 1, gbInsets,
                GridBagConstraints.WEST, true, true));
        traitPanel.add(new JLabel("No of Retries"),
            AwtUtil.getGBConstraints(i, j + 2, 0.0, 1.0, 1, 1, gbInsets,
                GridBagConstraints.WEST, true, false));
        traitPanel.add(getPollingIntervalField(),
            AwtUtil.getGBConstraints(i + 1, j, 0.0, 1.0, 1, 1, gbInsets,
                GridBagConstraints.WEST, true, false));
        traitPanel.add(getUsageLimitField(),
            AwtUtil.getGBConstraints(i + 1, j + 1, 0.0, 0.0, 1, 1, gbInsets,
                GridBagConstraints.WEST, true, true));
        traitPanel.add(getNoOfRetriesField(),
            AwtUtil.getGBConstraints(i + 1, j + 2, 0.0, 1.0, 1, 1, gbInsets,
                GridBagConstraints.WEST, true, false));
        // Only the polling interval and usage limit rows get a unit label. The retries row has
        // none.
        traitPanel.add(new JLabel("sec"),
            AwtUtil.getGBConstraints(i + 2, j, 0.0, 1.0, 1, 1, new Insets(0, 0, 0, 0),
                GridBagConstraints.WEST, true, false));
        traitPanel.add(new JLabel("%"),
            AwtUtil.getGBConstraints(i + 2, j + 1, 0.0, 0.0, 1, 1, new Insets(0, 0, 0, 0),
                GridBagConstraints.WEST, true, true));

        r_traitPanel = new AbstractUIContextRenderer(this,
                "SV_CPU_Memory_Usage") {
                public void addStateChangeListener() {
                }

                public void removeStateChangeListener() {
                }

                public void renderReadOnlyView() {
                    renderView(PermissionType.ReadOnly);
                }

                public void renderNoAccessView() {
                    renderView(PermissionType.NoAccess);
                }

                public void renderFullAccessView() {
                    renderView(PermissionType.FullAccess);
                }

                public void renderFilterNeededView() {
                }

                private void renderView(PermissionType permissionType) {
                    // For a permission value other than the three tested below, isEnable stays
                    // false and tip stays empty, so the next block disables the fields and
                    // attaches an empty tip.
                    boolean isEnable = false;
                    String tip = "";

                    if (permissionType == PermissionType.FullAccess) {
                        isEnable = true;
                        tip = DefaultUIContextRenderer.FullAccess_Tip;
                    } else if (permissionType == PermissionType.NoAccess) {
                        isEnable = false;
                        tip = DefaultUIContextRenderer.NoAccess_Tip;
                    } else if (permissionType == PermissionType.ReadOnly) {
                        isEnable = false;
                        tip = DefaultUIContextRenderer.ReadOnly_Tip;
                    }

                    // NoAccess and ReadOnly disable all three fields. FullAccess enables them
                    // again.
                    if (permissionType != PermissionType.FullAccess) {
                        noOfRetriesField.setEnabled(isEnable);
                        usageLimitField.setEnabled(isEnable);
                        pollingIntervalField.setEnabled(isEnable);
                    }

                    if (permissionType == PermissionType.FullAccess) {
                        noOfRetriesField.setEnabled(isEnable);
                        usageLimitField.setEnabled(isEnable);
                        pollingIntervalField.setEnabled(isEnable);
                    }

                    // The tip goes on each field and on the panel itself, so the permission shows
                    // whether the pointer is over a field or over the panel.
                    DefaultUIContextRenderer.attachPermissionInToolTip(noOfRetriesField, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(usageLimitField, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(pollingIntervalField, tip);
                    DefaultUIContextRenderer.attachPermissionInToolTip(MemoryCPUTraitConfiguration.this, tip);
                }
            };

        // The fields already exist at this point, because the getters above create them as they
        // are added to the layout.
        r_traitPanel.beforeActive();

        // getTitleName supplies the title text for this panel.
        TitledPanel top = new TitledPanel(traitPanel, getTitleName());

        setLayout(new BorderLayout());
        // In BorderLayout the NORTH area gives the titled panel its preferred height and stretches
        // only its width, so the fields do not grow taller when the window grows.
        add(top, BorderLayout.NORTH);
    }

    /**
     * Later calls return the same field, so its document and help text are set up only once.
     */
    public BTextField getPollingIntervalField() {
        if (pollingIntervalField == null) {
            pollingIntervalField = new BTextField(10);

            String helpText = "Polling interval can take values between 10 second to 3600 second";
            BBasicDocument bb = new BBasicDocument(pollingIntervalField) {
                    public void insertString(
                        int offs,
                        String str,
                        AttributeSet a)throws BadLocationException {
                        // Input is lower-cased before insertion. Text is checked by isValid below.
                        super.insertString(offs, (str == null) ? str : str.toLowerCase(), a);
                    }

                    // Example: "12" passes both checks and the digits pattern, so it is accepted.
                    // "3601" is rejected by the upper bound. "99999999999" overflows int, so
                    // parseInt throws and the value is rejected. A null value throws a
                    // NullPointerException from length(), because only NumberFormatException is
                    // caught.
                    public boolean isValid(String value) {
                        // Validate the value.
                        // return true if the value is valid or false if the value is not valid.
                        try {
                            // Only the single character "0" is rejected here. The upper bound is
                            // checked next.
                            if ((value.length() == 1) &&
                                    (Integer.parseInt(value) == 0)) {
                                return false;
                            }

                            // Values above 3600 are rejected. An empty or non-numeric value fails
                            // parsing and returns false.
                            if (Integer.parseInt(value) > 3600) {
                                return false;
                            }
                        } catch (NumberFormatException nfe) {
                            return false;
                        }

                        // A signed value such as "-5" or "+5" parses but fails this pattern, so
                        // only plain digits are accepted.
                        if (Pattern.matches("[0-9]*", value)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
            // This puts the validating document in place of the field's default one.
            pollingIntervalField.setDocument(bb);
            pollingIntervalField.setHelpText("Polling interval can take values between 10 second to 3600 second");
        }

        return pollingIntervalField;
    }

    /**
     * Built the same way as the polling interval field, but with a bound of 100.
     */
    public BTextField getUsageLimitField() {
        if (usageLimitField == null) {
            usageLimitField = new BTextField(10);

            String helpText = "Usage can take values between 0 to 100";
            BBasicDocument bb = new BBasicDocument(usageLimitField) {
                    public void insertString(
                        int offs,
                        String str,
                        AttributeSet a)throws BadLocationException {
                        // Lower-casing leaves digits unchanged, so it has no effect on valid
                        // input.
                        super.insertString(offs, (str == null) ? str : str.toLowerCase(), a);
                    }

                    // Example: "0" and "100" are accepted, and "101" is rejected by the bound.
                    // "-1" parses to -1 and passes the bound, but fails the digits pattern, so it
                    // is rejected. An empty value fails parsing and returns false.
                    public boolean isValid(String value) {
                        // Validate the value.
                        // return true if the value is valid or false if the value is not valid.
                        try {
                            if ((value.length() == 1) &&
                                    (Integer.parseInt(value) < 0)) {
                                return false;
                            }

                            // Values above 100 are rejected, and 0 is accepted.
                            if (Integer.parseInt(value) > 100) {
                                return false;
                            }
                        } catch (NumberFormatException nfe) {
                            return false;
                        }

                        if (Pattern.matches("[0-9]*", value)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
            // The document is installed only when the field is first created.
            usageLimitField.setDocument(bb);
            usageLimitField.setHelpText("Usage can take values between 0 to 100");
        }

        return usageLimitField;
    }

    /**
     * Built like the other two fields, with bounds that reject a single "0" and anything above
     * 100.
     */
    public BTextField getNoOfRetriesField() {
        if (noOfRetriesField == null) {
            noOfRetriesField = new BTextField(10);
            
            String val = "Retries can take values between 1 to 100";
            BBasicDocument bb = new BBasicDocument(noOfRetriesField) {
                    public void insertString(
                        int offs,
                        String str,
                        AttributeSet a)throws BadLocationException {
                        super.insertString(offs, (str == null) ? str : str.toLowerCase(), a);
                    }

                    // Example: "1" and "100" are accepted. "0" is rejected by the first check and
                    // "150" by the bound. Text with letters or spaces fails parseInt and returns
                    // false.
                    public boolean isValid(String value) {
                        // Validate the value.
                        // return true if the value is valid or false if the value is not valid.
                        try {
                            // Only the single character "0" is rejected. Values above 100 are
                            // rejected next.
                            if ((value.length() == 1) &&
                                    (Integer.parseInt(value) == 0)) {
                                return false;
                            }

                            if (Integer.parseInt(value) > 100) {
                                return false;
                            }
                        } catch (NumberFormatException nfe) {
                            return false;
                        }

                        // Signed input parses but fails this pattern, so only digits are accepted.
                        if (Pattern.matches("[0-9]*", value)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
            // The field keeps this validating document from now on. Later calls to the getter
            // return early and do not replace it.
            noOfRetriesField.setDocument(bb);
            noOfRetriesField.setHelpText("Retries can take values between 1 to 100");
        }

        return noOfRetriesField;
    }

    /**
     * Returns a fixed label for this panel and does not depend on any state.
     */
    public String getDisplayName() {
        return "Trait Configuration";
    }

    public String getTip() {
        return "Trait Configuration";
    }

    /**
     * initComponents passes this text to the TitledPanel as its title.
     */
    public String getTitleName() {
        return "Traits";
    }
}
