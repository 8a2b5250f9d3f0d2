/*
 * Builds a Swing form that switches between a chooser layout with three radio options and three
 * entry layouts, all reusing the same row panels, fields, combo box and buttons held in static
 * fields. setMode clears the rows, runs the builder for the current mode, re-lays the button bar
 * and shows the result on the last constructed instance. actionPerformed handles the OK, reset and
 * help commands. On the chooser, OK turns the selected radio into a mode; in an entry layout,
 * submit reads the fields into a TransactionBuilder, validates it against the current TaskRow and
 * reports through Logger. Since setMode and the builders dereference instance and the shared
 * panels, the constructor must run before any of them.
 */
package com.brabeza.app;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Amount;
import com.brabeza.Frequency;
import com.brabeza.TaskRow;

public class TransactionDialog extends FormPanel implements ActionListener {

    public static int initialMode = 2;

    /**
     * When nonzero, the switches in setMode, submit and actionPerformed run on into the following
     * case or command check instead of stopping; zero keeps each case separate.
     */
    public static int skipFlag;

    /**
     * Resolved once at class load through StringDecoder.lookupText; the mode and OK, reset and
     * help commands are compared with equals against button action commands in actionPerformed.
     */
    private static final String modeOneCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
    private static final String modeTwoCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
    private static final String modeThreeCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
    private static final String resetCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
    private static final String okCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
    private static final String helpCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
    /**
     * The five unit labels fill unitItems in the static block, so their order is the combo index
     * that submit hands to Frequency.fromIndex.
     */
    private static final String unitLabel1 = StringDecoder.lookupText(xorToString(toXorChars("")));
    private static final String unitLabel2 = StringDecoder.lookupText(xorToString(toXorChars("")));
    private static final String unitLabel3 = StringDecoder.lookupText(xorToString(toXorChars("")));
    private static final String unitLabel4 = StringDecoder.lookupText(xorToString(toXorChars("")));
    private static final String unitLabel5 = StringDecoder.lookupText(xorToString(toXorChars("")));
    /**
     * The toggle button shows showLabel by default; setToggleLabel switches to hideLabel when
     * expanded, and resetToggle restores showLabel.
     */
    private static final String showLabel = StringDecoder.lookupText(xorToString(toXorChars("")));
    private static final String hideLabel = StringDecoder.lookupText(xorToString(toXorChars("")));

    /**
     * Looked up by position from 0 to 24 throughout, for example 23 and 24 wrap the date pattern,
     * 15 is the parse error text, 14 the settings key and 22 the help path, so reordering entries
     * breaks every lookup. Some uses pass an entry through StringDecoder.lookupText at call time
     * and others use it as is.
     */
    private static String[] labels = new String[]{xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars(""))
                                             };

    /**
     * One Vector is shared as the item list of every unit combo that the builders create.
     */
    private static Vector unitItems = new Vector();

    /**
     * Set by the constructor; all static methods that touch the UI act on this last constructed
     * instance.
     */
    private static TransactionDialog instance = null;
    /**
     * modePanelZero holds the chooser; modePanelA, B and C hold the layouts for modes 1, 2 and 3.
     */
    private static FormPanel modePanelZero = null;
    private static FormPanel modePanelA = null;
    private static FormPanel modePanelB = null;
    private static FormPanel modePanelC = null;
    private static FormPanel buttonPanel = null;
    private static ButtonGroup modeGroup = null;
    private static JButton okButton = null;
    private static JButton resetButton = null;
    private static JButton helpButton = null;
    private static JButton toggleButton = null;
    private static TaskRow taskRow = null;
    /**
     * 0 is the chooser, 1 to 3 are the entry layouts; buildUi starts at 0.
     */
    private static int mode = 1;
    private static Dimension rowSize = new Dimension(680, 22);

    /**
     * Shared by every layout: setMode empties them and the active builder refills them and adds
     * them to its own mode panel. Swing moves a component to a new parent when it is added there.
     */
    private static FormPanel row1Panel = null;
    private static FormPanel row2Panel = null;
    private static FormPanel row3Panel = null;
    private static FormPanel row4Panel = null;
    private static FormPanel buttonsRow = null;
    private static FormPanel titlePanel = null;

    /**
     * dateField sits in the first row of modes 1 to 3; dateField2 is placed only by mode 3, for
     * the end date.
     */
    private static InputField dateField = null;
    private static InputField dateField2 = null;
    /**
     * Reassigned by each builder to the field it places, so submit reads whichever fields the
     * current layout put on screen.
     */
    private static AmountField amountField = null;
    private static AmountField amountField2 = null;
    /**
     * Replaced by the combo that the active builder adds; clearFields puts it back to index 0.
     */
    private static JComboBox unitCombo = new JComboBox();
    private static JLabel label1 = null;
    private static JLabel label2 = null;

    /**
     * The header width is scaled through AppSupport.scaleBy from a base of 180, and the short
     * width from a base of 60; the height stays at 22.
     */
    private static final Dimension headerSize = new Dimension((int) AppSupport.scaleBy(180f), 22);
    private static final Dimension shortSize = new Dimension((int) (AppSupport.scaleBy(60f)), 22);
    private static final Dimension spacerSize = new Dimension(0, 3);

    static {
        // This order fixes the combo indices: selecting the first entry gives index 0, which
        // submit passes to Frequency.fromIndex.
        unitItems.add(unitLabel1);
        unitItems.add(unitLabel2);
        unitItems.add(unitLabel3);
        unitItems.add(unitLabel4);
        unitItems.add(unitLabel5);
    }

    /**
     * The mode panels and instance are assigned before buildUi, because buildUi reaches setMode,
     * which dereferences instance and the mode panels.
     */
    public TransactionDialog(Dimension bounds, int hgap, int vgap) {
        super(bounds, hgap, vgap);

        // The chooser panel gets a fixed width of 1000 but takes its height from bounds; the other
        // three mode panels use bounds as given.
        modePanelZero = new FormPanel(new Dimension(1000, bounds.height), hgap, vgap);

        modePanelA = new FormPanel(bounds, hgap, vgap);
        modePanelB = new FormPanel(bounds, hgap, vgap);
        modePanelC = new FormPanel(bounds, hgap, vgap);

        instance = this;

        dateField = new InputField(this, null);
        dateField2 = new InputField(this, null);
        buildUi();
    }

    /**
     * Creates the row panels and buttons once, then builds the chooser. toggleButton must exist
     * before refreshMode, since setMode calls resetToggle, which sets its text.
     */
    private void buildUi() {

        row1Panel = new FormPanel(rowSize, 0);
        row2Panel = new FormPanel(rowSize, 0);
        row3Panel = new FormPanel(rowSize, 0);
        row4Panel = new FormPanel(rowSize, 0);
        buttonsRow = new FormPanel(rowSize, 0);
        titlePanel = new FormPanel(rowSize, 0);

        okButton = AppSupport.createButton(okCommand, this);

        buttonPanel = new FormPanel(rowSize, 0);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // The action starts with showLabel; setToggleLabel later flips the button text between the
        // show and hide labels.
        ToggleAction toggleAction = new ToggleAction(this, showLabel);
        toggleButton = new JButton(toggleAction);

        helpButton = AppSupport.createButton(helpCommand, this);
        resetButton = AppSupport.createButton(resetCommand, this);

        mode = 0;
        refreshMode();

        // Runs after refreshMode has already laid out the bar, so this spacer and the help button
        // are appended at its end; the next setMode clears the bar and lays it out again.
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    buttonPanel.add(helpButton);

    }

    /**
     * Puts the lowercased platform date pattern between labels[24] and labels[23]; a pattern of
     * MM/dd/yyyy becomes mm/dd/yyyy between the two labels.
     */
    private static String formatPatternLabel() {

        SimpleDateFormat dateFormatter = PlatformInfo.createFormatter();
        String pattern = dateFormatter.toPattern();
        String s = labels[24] + pattern.toLowerCase() + labels[23];
    return s;
    }

    private static void refreshMode() {
        setMode(mode);
    }

    /**
     * Hides the instance, empties it and every shared row, builds the layout for md, re-lays the
     * buttons and shows the instance again. The rows must be empty first because the builders only
     * append.
     */
    public static void setMode(int md) {

        mode = md;


        instance.setVisible(false);
        instance.removeAll();

        SimpleDateFormat dateFormatter = PlatformInfo.createFormatter();
        String pattern = dateFormatter.toPattern();
        // Two fresh pattern labels are built on each call: mode 1 places label2, modes 2 and 3
        // place label1, and mode 3 places both.
        label1 = new JLabel(labels[24] + pattern.toLowerCase() + labels[23]);
        label2 = new JLabel(labels[24] + pattern.toLowerCase() + labels[23]);

        titlePanel.removeAll();

        row1Panel.removeAll();
        row2Panel.removeAll();
        row3Panel.removeAll();
        row4Panel.removeAll();
        buttonsRow.removeAll();

        // Also clears the status bar, whose text submit reads as the transaction note.
        resetToggle();

        // a nonzero skipFlag lets each panel builder fall through to the next one
        switch (md) {

            // The rows are cleared only once above, so when skipFlag lets several builders run,
            // each one appends to the same row panels and adds its own mode panel to the instance.
            case 0:
                buildPanelOne();
                if (skipFlag == 0) {
                    break;
                }
            case 1:
                buildPanelTwo();
                if (skipFlag == 0) {
                    break;
                }
            case 2:
                buildPanelThree();
                if (skipFlag == 0) {
                    break;
                }
            case 3:
                buildPanelFour();
                break;
            // Values outside 0 to 3 build no layout, but the button bar is still laid out and
            // added.
            default:
                break;
        }

        // Runs after the builders because they add or remove resetButton; layoutButtons clears the
        // bar and rebuilds it for the current mode.
        layoutButtons();
        instance.add(buttonPanel);
        instance.setVisible(true);
    }

    /**
     * Returns null for null, empty or unparsable text after logging labels[15]; callers treat null
     * as a failure and move focus to the field.
     */
    private Date parseDate(String textVal) {

        Date dateVal = null;

        if (null != textVal && textVal.length() != 0) {
            SimpleDateFormat dateFormatter = PlatformInfo.createFormatter();

            // With strict parsing, a month of 13 is rejected instead of rolling over into the next
            // year.
            dateFormatter.setLenient(false);

            try {
                dateVal = dateFormatter.parse(textVal);
            } catch (ParseException e) {
                Logger.error(StringDecoder.lookupText(labels[15]));
            }

        } else {
            Logger.error(StringDecoder.lookupText(labels[15]));
        }

        return dateVal;

    }

    private static void resetToggle() {

        toggleButton.setText(showLabel);
        StatusBar.setText("");

    }

    /**
     * Opens page 3 of the options dialog on the main frame when the labels[14] setting is empty or
     * still equals its default. SettingsStore.get must return a non-null value, since equals is
     * called on it.
     */
    public static void checkSettings() {

        String value = SettingsStore.get(labels[14]);

        boolean isDefault = value.equals(SettingsStore.defaultValue(labels[14]));


        if (isDefault || (value.equals("")))
        {
            Logger.log(20, labels[13]);
            OptionsPanel.show(AppContext.mainFrame, 3);
        }
    }

    /**
     * Builds the chooser: a title line, the project name in bold, an italic header and three radio
     * buttons, one per row, all in one group. The reset button added here is dropped again by
     * layoutButtons, which leaves it out for mode 0.
     */
    private static void buildPanelOne() {

        modePanelZero.removeAll();
        String s = StringDecoder.lookupText(labels[5]);
        titlePanel.addText(s);

        titlePanel.newLine();
        Font f1 = titlePanel.getFont();
        // Both header fonts keep the panel font's name and size and change only the style.
        Font f2 = new Font(f1.getName(), Font.BOLD, f1.getSize());
        String ds = AppContext.getDocument().getProjectName();
        HeaderLabel headerLabel1 = new HeaderLabel(ds, headerSize, f2);
        titlePanel.addHeader(headerLabel1);

        Font f3 = new Font(f1.getName(), Font.ITALIC, f1.getSize());
        HeaderLabel headerLabel2 = new HeaderLabel(StringDecoder.lookupText(labels[2]), headerSize, f3);
        row1Panel.addHeader(headerLabel2);

        JRadioButton radio1 = row2Panel.addRadioButton(modeOneCommand, false);
        JRadioButton radio2 = row3Panel.addRadioButton(modeTwoCommand, false);
        JRadioButton radio3 = row4Panel.addRadioButton(modeThreeCommand, false);

        // A new group replaces the previous one, so submit and actionPerformed only read the
        // selection among the radios of the current layout.
        modeGroup = new ButtonGroup();
        modeGroup.add(radio1);
        modeGroup.add(radio2);
        modeGroup.add(radio3);

        // Only the chooser panel gets an explicit vertical BoxLayout here, so its rows stack top
        // to bottom.
        modePanelZero.setLayout(new BoxLayout(modePanelZero, BoxLayout.Y_AXIS));
    modePanelZero.add(titlePanel);
    modePanelZero.add(row1Panel);
    modePanelZero.add(row2Panel);
    modePanelZero.add(row3Panel);
    modePanelZero.add(row4Panel);

        okButton.setText(StringDecoder.lookupText(labels[4]));

        buttonPanel.add(resetButton);

        instance.add(modePanelZero);


    }

    /**
     * Mode 1: the date row with its pattern hint, then one radio for an amount with a unit combo
     * and one radio for a second date in amountField2 with a pattern hint; submit reads them in
     * this arrangement.
     */
    private static void buildPanelTwo() {

        FormPanel panel2 = modePanelA;
        panel2.removeAll();

    row1Panel.addText(StringDecoder.lookupText(labels[21]));
    row1Panel.add(AppSupport.horizontalGap());
    row1Panel.add(dateField);
    row1Panel.add(AppSupport.horizontalGap());

        String s01 = formatPatternLabel();
    row1Panel.addText(s01);

        row2Panel.addText(StringDecoder.lookupText(labels[2]));

        JRadioButton radio1 = row3Panel.addRadioButton(StringDecoder.lookupText(labels[9]), false);
    row3Panel.add(AppSupport.horizontalGap());
    amountField = row3Panel.addNumberField("", 0, 32767, 3);
    row3Panel.add(AppSupport.horizontalGap());
    unitCombo = row3Panel.addComboBox(unitItems, unitLabel2);

        JRadioButton radio2 = row4Panel.addRadioButton(StringDecoder.lookupText(labels[20]), false);
        amountField2 = new AmountField("", 6);
    row4Panel.add(AppSupport.horizontalGap());
    row4Panel.add(amountField2);
    row4Panel.add(AppSupport.horizontalGap());
    row4Panel.add(label2);

        modeGroup = new ButtonGroup();
        modeGroup.add(radio1);
        modeGroup.add(radio2);

        buttonsRow.add(toggleButton);

        panel2.add(row1Panel);
        panel2.add(row2Panel);
        panel2.add(row3Panel);
        panel2.add(row4Panel);
        panel2.add(Box.createRigidArea(spacerSize));
    panel2.add(buttonsRow);

        okButton.setText(okCommand);

        // layoutButtons adds the reset button back for every entry mode, so the removal here does
        // not decide the final bar.
        buttonPanel.remove(resetButton);

        instance.add(panel2);


    }

    /**
     * Mode 2: the start date, then one radio for a count in amountField and one radio for a rate
     * in amountField2 with a unit combo; submit reads these as count or rate.
     */
    private static void buildPanelThree() {

        FormPanel panel3 = modePanelB;
        panel3.removeAll();
        row1Panel.addText(StringDecoder.lookupText(labels[1]));
    row1Panel.add(AppSupport.horizontalGap());
    row1Panel.add(dateField);
    row1Panel.add(AppSupport.horizontalGap());
    row1Panel.add(label1);


        row2Panel.addText(StringDecoder.lookupText(labels[2]));

        JRadioButton radio1 = row3Panel.addRadioButton(StringDecoder.lookupText(labels[12]), false);
    row3Panel.add(AppSupport.horizontalGap());
    amountField = row3Panel.addNumberField("", 0, 100, 10);
    row3Panel.add(AppSupport.horizontalGap());
        row3Panel.addText(StringDecoder.lookupText(labels[16]));

        JRadioButton radio2 = row4Panel.addRadioButton(StringDecoder.lookupText(labels[19]), false);
    row4Panel.add(AppSupport.horizontalGap());
    amountField2 = row4Panel.addNumberField("", 0, 32767, 10);
    row4Panel.add(AppSupport.horizontalGap());
        row4Panel.addText(StringDecoder.lookupText(labels[17]));
    row4Panel.add(AppSupport.horizontalGap());
    unitCombo = row4Panel.addComboBox(unitItems, unitLabel2);
    row4Panel.add(AppSupport.horizontalGap());
        row4Panel.addText(StringDecoder.lookupText(labels[18]));

        modeGroup = new ButtonGroup();
        modeGroup.add(radio1);
        modeGroup.add(radio2);

        buttonsRow.add(toggleButton);

        panel3.add(row1Panel);
        panel3.add(row2Panel);
        panel3.add(row3Panel);
        panel3.add(row4Panel);
        panel3.add(Box.createRigidArea(spacerSize));
    panel3.add(buttonsRow);
        okButton.setText(okCommand);

        buttonPanel.add(resetButton);

        instance.add(panel3);


    }

    /**
     * Mode 3: the start date, then one radio for an end date in dateField2 and one radio for a cap
     * amount in amountField2 with a unit combo.
     */
    private static void buildPanelFour() {
        modePanelC.removeAll();

        row1Panel.addText(StringDecoder.lookupText(labels[1]));
    row1Panel.add(AppSupport.horizontalGap());
    row1Panel.add(dateField);
    row1Panel.add(AppSupport.horizontalGap());
    row1Panel.add(label1);


        row2Panel.addText(StringDecoder.lookupText(labels[2]));

        JRadioButton radio1 = row3Panel.addRadioButton(StringDecoder.lookupText(labels[3]), false);
    row3Panel.add(AppSupport.horizontalGap());
    row3Panel.add(dateField2);
    row3Panel.add(AppSupport.horizontalGap());
    row3Panel.add(label2);

        JRadioButton radio2 = row4Panel.addRadioButton(StringDecoder.lookupText(labels[0]), false);
    row4Panel.add(AppSupport.horizontalGap());
    amountField2 = row4Panel.addNumberField("", 0, 32767, 10);
    row4Panel.add(AppSupport.horizontalGap());
    unitCombo = row4Panel.addComboBox(unitItems, unitLabel2);

        modeGroup = new ButtonGroup();
        modeGroup.add(radio1);
        modeGroup.add(radio2);

        buttonsRow.add(toggleButton);

        modePanelC.add(row1Panel);
        modePanelC.add(row2Panel);
        modePanelC.add(row3Panel);
        modePanelC.add(row4Panel);
        modePanelC.add(Box.createRigidArea(spacerSize));
    modePanelC.add(buttonsRow);

        okButton.setText(okCommand);

        buttonPanel.add(resetButton);

        instance.add(modePanelC);


    }

    /**
     * Clears the fields first, while they are still the ones on screen, then rebuilds the chooser.
     */
    public static void clearForm() {
        mode = 0;
        clearFields();
        refreshMode();
    }

    /**
     * Must be set before submit, which passes this row to the builder and to validation.
     */
    public static void setTaskRow(TaskRow row) {
        taskRow = row;
    }


    /**
     * Each field is checked for null because amountField and amountField2 stay null until a
     * builder that places them has run; the combo is reset only when it has items.
     */
    private static void clearFields() {

        if (null != dateField) {
            dateField.setText("");
        }
        if (null != dateField2) {
            dateField2.setText("");
        }
        if (null != amountField) {
            amountField.setText("");
        }
        if (null != amountField2) {
            amountField2.setText("");
        }
        if ((null != unitCombo) && (unitCombo.getItemCount() > 0)) {
            unitCombo.setSelectedIndex(0);
        }

    }


    /**
     * Returns true only when a radio is selected, the start date parses, the chosen branch's input
     * is present and valid, and validation returns no messages. Each failure returns false, and
     * most failures first log a warning or move focus to the field at fault.
     */
    private boolean submit() {

        TransactionBuilder tx = new TransactionBuilder();
        tx.setTaskRow(taskRow);
        // Parsed before the selection check, so an empty date field logs its error even when no
        // radio is selected.
        Date dateVal = parseDate(dateField.getText());
        String amountText = "";
        Frequency f1 = null;
        Frequency f2 = null;
        double units = 0;
        int count = 0;
        double rateValue = 0;
        double capValue = 0;
        ButtonModel bm = modeGroup.getSelection();
        Date endDate = null;

        if (null == bm) {
            Logger.warn(labels[7]);
            return false;
        }

        String selection = bm.getActionCommand();

        if (null == selection)
            return false;

        if (null == dateVal) {
            dateField.requestFocusInWindow();
            return false;
        }

        tx.setNote(StatusBar.getText());


        // a nonzero skipFlag lets each mode fall through to the next one
        switch (mode) {
            // Mode 1 with the first radio builds an Amount from an integer and the combo's
            // frequency: text 12 with index 1 gives Amount(12.0, Frequency.fromIndex(1),
            // document). Text such as 1.5 makes Integer.parseInt throw NumberFormatException.
            case 1: {

                tx.setDate(dateVal);

                if (selection.equals(StringDecoder.lookupText(labels[9]))) {
                    f2 = Frequency.fromIndex(unitCombo.getSelectedIndex());
                    amountText = amountField.getText();
                    if (amountText.length() == 0) {
                        Logger.warn(labels[8]);
                        amountField.requestFocusInWindow();
                        return false;
                    }

                    units = Integer.parseInt(amountText);

                    Amount amount = new Amount(units, f2, AppContext.getDocument());
                    tx.setAmount(amount);
                    if (skipFlag == 0) {
                        break;
                    }
                }

                // With the other radio selected, amountField2 holds a date, not a number; it is
                // parsed into dateVal and stored as the until date.
                dateVal = parseDate(amountField2.getText());

                if (null == dateVal) {
                    amountField2.requestFocusInWindow();
                    return false;
                }
                tx.setUntilDate(dateVal);

                if (skipFlag == 0) {
                    break;
                }
            }
            // Mode 2 with the labels[12] radio stores an integer count; otherwise amountField2 is
            // parsed as a double, so 2.5 is accepted, and becomes the rate with the combo's
            // frequency.
            case 2: {

                tx.setStartDate(dateVal);

                if (selection.equals(StringDecoder.lookupText(labels[12]))) {

                    amountText = amountField.getText();
                    if (amountText.length() == 0) {
                        Logger.warn(labels[11]);
                        amountField.requestFocusInWindow();
                        return false;
                    }

                    count = Integer.parseInt(amountText);
                    tx.setCount(count);
                    if (skipFlag == 0) {
                        break;
                    }

                }

                f1 = Frequency.fromIndex(unitCombo.getSelectedIndex());

                amountText = amountField2.getText();

                if (amountText.length() == 0) {
                    Logger.warn(labels[8]);
                    amountField2.requestFocusInWindow();
                    return false;
                }

                rateValue = Double.parseDouble(amountText);
                Amount rate = new Amount(rateValue, f1, AppContext.getDocument());
                tx.setRate(rate);

                if (skipFlag == 0) {
                    break;
                }
            }
            // Mode 3 with the labels[3] radio stores dateField2 as the end date; otherwise
            // amountField2 is parsed as a double cap with the combo's frequency.
            case 3: {
                tx.setStartDate(dateVal);

                if (selection.equals(StringDecoder.lookupText(labels[3]))) {

                    endDate = parseDate(dateField2.getText());

                    if (null == endDate) {
                        dateField2.requestFocusInWindow();
                        return false;
                    }

                    tx.setEndDate(endDate);
                    if (skipFlag == 0) {
                        break;
                    }

                }

                f2 = Frequency.fromIndex(unitCombo.getSelectedIndex());

                amountText = amountField2.getText();
                if (amountText.length() == 0) {
                    Logger.warn(labels[10]);
                    amountField2.requestFocusInWindow();
                    return false;
                }

                capValue = Double.parseDouble(amountText);

                Amount cap = new Amount(capValue, f2, AppContext.getDocument());
                tx.setCap(cap);


                break;
            }
            default:
                break;
        }

        // Only the first validation message is shown, at status level 10.
        ArrayList<String> msgs = tx.validate(taskRow);

        if (msgs.isEmpty()) {

            String t = tx.getDescription();
            // On success the status joins labels[6] and the builder's description with a space,
            // and the status bar is cleared through resetToggle.
            String msg = StringDecoder.lookupText(labels[6]) + " " + t;
            Logger.status(10, msg);
            resetToggle();
            return true;


        } else {
            String pmsg = msgs.get(0);
            Logger.status(10, pmsg);
        }

        return false;
    }


    /**
     * Locks the UI on entry and unlocks it on each path that returns. In the chooser, OK maps the
     * selected radio to modes 1 to 3 and rebuilds; in an entry mode, a successful submit clears
     * the form back to the chooser, while a failed one leaves the input in place.
     */
    public void actionPerformed(ActionEvent e) {

        AppContext.lockUi();
        String ac = e.getActionCommand();
        if (ac.equals(okCommand)) {

            switch (mode) {
                case 0: {
                    ButtonModel bm = modeGroup.getSelection();
                    if (null != bm) {
                        String selection = bm.getActionCommand();
                        if (selection.equals(modeOneCommand)) {
                            mode = 1;
                        } else if (selection.equals(modeTwoCommand)) {
                            mode = 2;
                        } else if (selection.equals(modeThreeCommand)) {
                            mode = 3;
                        } else {
                            // An action command that matches none of the three mode commands
                            // leaves mode at 0 and skips the rebuild.
                            break;
                        }

                        refreshMode();
                        if (skipFlag != 0 && submit())
                            clearForm();

                    }
                    break;

                }
                default: {
                    if (submit())
                        clearForm();
                }

            }

            if (skipFlag == 0) {
                AppContext.unlockUi(true);
                return;
            }
        }

        if (ac.equals(resetCommand)) {
            setMode(0);
            if (skipFlag == 0) {
                AppContext.unlockUi(true);
                return;
            }
        }

        if (ac.equals(helpCommand)) {

            // The help page path is labels[22] appended to the locale directory, opened through
            // AppSupport.openUrl.
            String url = AppSupport.getLocaleDir() + labels[22];
            AppSupport.openUrl(url);
        }

        AppContext.unlockUi(true);
    }


    /**
     * Glue pushes the buttons to the right. For mode 2 the bar is glue, reset, a 10 pixel gap,
     * help, a 10 pixel gap and OK; for mode 0 the reset button and its gap are left out.
     */
    private static void layoutButtons() {

        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());

        switch (mode) {
            case 1:
            case 2:
            case 3: {
                buttonPanel.add(resetButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                break;
            }
            default: {
                break;
            }
        }

        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);

    }

    /**
     * true shows hideLabel and false shows showLabel on the toggle button.
     */
    static void setToggleLabel(boolean expanded) {

        String s = expanded ? hideLabel : showLabel;
        toggleButton.setText(s);
    }

    static Dimension getShortSize() {
        return shortSize;
    }

    // first decoding stage: a single-character literal gets its character flipped
    private static char[] toXorChars(String literal) {

        // Arrays of any other length, empty ones included, come back unchanged; xorToString then
        // changes this same array in place.
        char key = 'm';
        char[] ch = literal.toCharArray();
        if (ch.length == 1) {
            ch[0] = (char) (ch[0] ^ key);
        }

        return ch;
    }

    // second decoding stage: every character is flipped with a key cycling over five values
    private static String xorToString(char[] ch) {

        int len = ch.length;
        for (int x = 0; x < len; x++) {
            // The key depends on the index modulo 5: index 0 uses 112, index 7 uses 24 and index 4
            // uses 109. XOR with the same key twice gives back the original character.
            ch[x] = (char) (ch[x] ^ ((char) ((x % 5 == 0) ? 112 : (x % 5) == 1 ? 8 : (x % 5) == 2 ? 24 : (x % 5) == 3 ? 42 : 109)));
        }

        // Interning makes equal results share one String object; the comparisons elsewhere still
        // use equals.
        return new String(ch).intern();
    }


}
