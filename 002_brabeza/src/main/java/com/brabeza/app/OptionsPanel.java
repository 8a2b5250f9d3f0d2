/*
 * Runs a modal Swing settings dialog with four pages, picked from a sidebar list, whose widget
 * states are mirrored in static fields and read from and written to SettingsStore. show fills the
 * fields through loadSettings, builds the single shared dialog on first use (buildUi, then
 * layoutPages and the four page builders, then selectPage), pushes the fields into the widgets
 * with refreshControls and blocks on the modal window. OK runs saveSettings, which copies widget
 * state back into the fields, clamps the numbers and writes each key. Reset restores defaults per
 * page through resetPage. The static result tells callers how the dialog ended. Text constants and
 * the key table are produced by encodePair followed by decodeChars.
 */
package com.brabeza.app;

import java.util.Calendar;

import javax.swing.JLabel;

/**
 * Modal dialog presenting configurable application settings.
 *
 * Exposes selectable pages via a sidebar list and persists changes through {@link SettingsStore}.
 */
public class OptionsPanel extends javax.swing.JDialog
        implements java.awt.event.ActionListener, javax.swing.event.ListSelectionListener {

    /**
     * Dialog state: 0 while open, 1 after OK, 2 after cancel or when settings could not be loaded.
     */
    public static int result = 2;
    /**
     * Button captions: createButton uses each one as both the label and the action command, so
     * actionPerformed identifies the pressed button by comparing the event command with these same
     * strings.
     */
    private final static String cancelCommand = StringDecoder.lookupText(decodeChars(encodePair("")));
    private final static String okCommand = StringDecoder.lookupText(decodeChars(encodePair("")));
    private final static String resetCommand = StringDecoder.lookupText(decodeChars(encodePair("")));
    /**
     * Texts that buildDisplayPage puts on iconLabel for the second, third and fourth style keys;
     * the package-level getters near the end hand them out.
     */
    private final static String optionTextB = StringDecoder.lookupText(decodeChars(encodePair("")));
    private final static String optionTextC = StringDecoder.lookupText(decodeChars(encodePair("")));
    private final static String optionTextD = StringDecoder.lookupText(decodeChars(encodePair("")));
    // Shared instance is reused to avoid recreating dialog; settings are reloaded when opened.
    private static OptionsPanel instance = null;
    /**
     * Widgets are static so that the static refreshControls and saveSettings can reach them. They
     * stay null until buildUi runs, which is why show calls refreshControls only after the
     * instance exists and refreshDateList checks dateCombo for null.
     */
    private static javax.swing.JList pageList = null;
    private static javax.swing.JPanel currentPage = null;
    private static FormPanel pageOptions = null;
    private static FormPanel pageDisplay = null;
    private static FormPanel pageDates = null;
    private static FormPanel pageInput = null;
    /**
     * Index of the page currently shown; the NO branch of the reset prompt resets only this page.
     */
    private static int pageIndex = 0;
    private static AmountField countField = null;
    private static javax.swing.JRadioButton fixedRadio = null;
    private static javax.swing.JRadioButton rangeRadio = null;
    private static AmountField amountField = null;
    private static javax.swing.JComboBox unitCombo = null;
    private static javax.swing.ButtonGroup modeGroup = null;
    private static javax.swing.JCheckBox optionCheck = null;
    private static javax.swing.JComboBox styleCombo = null;
    private static javax.swing.JCheckBox ownCheck = null;
    private static javax.swing.JLabel iconLabel = null;
    private static javax.swing.JRadioButton styleRadio1 = null;
    private static javax.swing.JRadioButton styleRadio2 = null;
    private static javax.swing.JRadioButton styleRadio3 = null;
    private static javax.swing.JRadioButton styleRadio4 = null;
    private static javax.swing.ButtonGroup styleGroup = null;
    private static javax.swing.JComboBox formatCombo = null;
    private static javax.swing.JComboBox dateCombo = null;
    private static javax.swing.JRadioButton dateRadio1 = null;
    private static javax.swing.JRadioButton dateRadio2 = null;
    private static javax.swing.ButtonGroup dateGroup = null;
    private static javax.swing.JCheckBox dateCheck = null;
    private static javax.swing.JCheckBox flagCheck1 = null;
    private static javax.swing.JCheckBox flagCheck2 = null;
    private static InputField inputField1 = null;
    private static InputField inputField2 = null;
    private static InputField inputField3 = null;
    /**
     * Only read through getFieldSize; nothing in this class sizes a widget with it.
     */
    private static java.awt.Dimension fieldSize = new java.awt.Dimension(180, 20);
    /**
     * In-memory copies of the stored settings: loadSettings fills them from SettingsStore, the
     * page builders and refreshControls copy them into widgets, and saveSettings overwrites them
     * from the widgets before writing them back.
     */
    private static String mode = "";
    private static int count = 0;
    private static int fixedValue = 0;
    private static int rangeValue = 0;
    private static String unit = "";
    private static boolean ownFlag = false;
    private static boolean optionFlag = false;
    private static String style = "";
    private static boolean flag1 = false;
    private static boolean flag2 = true;
    private static String datePattern = "";
    private static String dateOrder = "";
    private static String separator = "";
    private static boolean dateFlag = true;
    private static String inputText1 = "";
    private static String inputText2 = "";
    private static String inputText3 = "";
    /**
     * Set only when show opens on page 3; while set, saveSettings enforces minimum lengths on the
     * three input fields. Cancel, OK, reset and closing the window clear it again.
     */
    private static boolean forced = false;
    /**
     * Assigned in the static block at the end of the class. They serve as the captions of the two
     * date-order radios and as the value that saveSettings compares the selected radio's command
     * against.
     */
    private final static String dateKeyOne;
    private final static String dateKeyTwo;
    /**
     * Table of settings keys, layout constraints and captions, addressed by index throughout the
     * class (indices 0 to 60). Some entries are passed through StringDecoder.lookupText before use
     * and others are used as they are, for example as SettingsStore keys, so each call site's
     * choice must be kept when an index changes.
     */
    private static String[] encodedStrings = {
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")), decodeChars(encodePair("")),
        decodeChars(encodePair(""))
    };

    /**
     * Convenience overload opening on the first page.
     *
     * @param owner parent frame or {@code null}
     * @return {@code true} if settings dialog was displayed and loaded.
     */
    public static boolean show(java.awt.Frame owner) {
        // Same as show(owner, 0), which opens on the first page.
        return show(owner, 0);
    }

    /**
     * Shows the settings dialog on a specific page, loading stored values first.
     *
     * @param owner    optional parent frame
     * @param pageIdx  index of the page to show
     * @return {@code true} when the dialog is already open or settings were loaded and the dialog
     *         displayed; {@code false} if the settings could not be loaded.
     */
    public static boolean show(java.awt.Frame owner, int pageIdx) {
        // A result of 0 means the dialog is already showing, so a second call returns at once
        // without reloading settings or building another window.
        if (result == 0) {
            return true;
        }
        boolean canShow = loadSettings();
        if (canShow) {
            // The result is set to 0 before setVisible, because the modal setVisible(true) blocks
            // until the dialog is hidden; the button handlers or the window listener then replace
            // it with 1 or 2.
            result = 0;
            // The first call builds the dialog. buildUi already ends with refreshControls, so this
            // extra refresh happens here only when SettingsStore.savedCount is nonzero; later
            // calls always refresh, because loadSettings has just replaced the fields.
            if (instance == null) {
                instance = new OptionsPanel(owner);
                if (SettingsStore.savedCount != 0) {
                    refreshControls();
                }
            } else {
                refreshControls();
            }
            // Opening directly on page 3 turns on the length checks that saveSettings applies to
            // the input fields.
            if (pageIdx == 3) {
                forced = true;
            }
            // The page is chosen before setVisible, because setVisible does not return until the
            // dialog closes.
            instance.selectPage(pageIdx);
            instance.setLocationRelativeTo(owner);
            instance.setVisible(true);
            return true;
        } else {
            result = 2;
            return false;
        }
    }

    /**
     * Constructs a modal dialog and builds its UI components.
     *
     * @param owner parent frame for centring and modality
     */
    private OptionsPanel(java.awt.Frame owner) {
        // The title comes from table entry 10; the final true makes the dialog modal, which is
        // what makes show block.
        super(owner, StringDecoder.lookupText(encodedStrings[10]), true);
        // Closing from the window frame counts as a cancel: nothing is saved, result becomes 2 and
        // forced mode is cleared.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent event) {
                forced = false;
                result = 2;
            }
        });
        buildUi();
    }

    /**
     * Loads current settings into the in-memory state.
     *
     * @return always {@code true}
     */
    private static boolean loadSettings() {
        // Integer.parseInt throws NumberFormatException if a stored count or value is not a
        // decimal integer, so a bad stored value makes show fail with that exception instead of
        // returning false.
        mode = SettingsStore.get(encodedStrings[18]);
        count = Integer.parseInt(SettingsStore.get(encodedStrings[19]));
        fixedValue = Integer.parseInt(SettingsStore.get(encodedStrings[26]));
        rangeValue = Integer.parseInt(SettingsStore.get(encodedStrings[29]));
        unit = SettingsStore.get(encodedStrings[25]);
        // Boolean settings are kept as text and turned back into flags by an equality test against
        // a literal.
        ownFlag = (SettingsStore.get(encodedStrings[23]).equals(""));
        optionFlag = (SettingsStore.get(encodedStrings[16]).equals(""));
        style = SettingsStore.get(encodedStrings[22]);
        flag1 = (SettingsStore.get(encodedStrings[17]).equals(""));
        flag2 = (SettingsStore.get(encodedStrings[21]).equals(""));
        dateFlag = (SettingsStore.get(encodedStrings[14]).equals(""));

        // The current document may be null; in that case the date settings always come from the
        // store.
        com.brabeza.ProjectContext document = AppContext.getDocument();

        // When dateFlag is set and a document is open, the pattern, separator and order are first
        // taken from the document's DateSettings; otherwise all three come from the store.
        if (dateFlag && document != null) {
            com.brabeza.DateSettings dateSettings = document.getDateSettings();
            // DateSettings reports month-first, so the flag is inverted before it is passed to
            // getPattern and used to choose the order token.
            boolean dayFirst = !dateSettings.isMonthFirst();

            datePattern = PlatformInfo.getPattern(dateSettings.getDateFormat(), dayFirst);
            separator = dateSettings.getSeparator();
            dateOrder = (dayFirst ? "" : "");
            // When savedCount is nonzero, the stored pattern, separator and order replace the
            // values just taken from the document.
            if (SettingsStore.savedCount != 0) {
                datePattern = SettingsStore.get(encodedStrings[2]);
                separator = SettingsStore.get(encodedStrings[6]);
                dateOrder = SettingsStore.get(encodedStrings[0]);
            }
        } else {
            datePattern = SettingsStore.get(encodedStrings[2]);
            separator = SettingsStore.get(encodedStrings[6]);
            dateOrder = SettingsStore.get(encodedStrings[0]);
        }
        inputText1 = SettingsStore.get(encodedStrings[20]);
        inputText2 = SettingsStore.get(encodedStrings[15]);
        inputText3 = SettingsStore.get(encodedStrings[12]);
        // Rebuilds the date combo for the current order; on the first show the combo does not
        // exist yet and the call does nothing.
        refreshDateList();
        return true;
    }

    /**
     * Reads the widget states and persists them to the settings store.
     *
     * @return {@code true} after values saved; forced-mode validation can veto saving.
     */
    private static boolean saveSettings() {
        // The order is: read the text fields, validate them in forced mode, read the remaining
        // widgets, clamp the numbers, then write every key. A veto happens before any field or key
        // changes, so nothing is stored and actionPerformed leaves the dialog open.
        String amountStr;
        int marker = SettingsStore.savedCount;
        inputText1 = inputField1.getText();
        inputText2 = inputField2.getText();
        inputText3 = inputField3.getText();
        // In forced mode the first input must differ from its default and have at least 6
        // characters, the second at least 3 and the third at least 1; for example a 5-character
        // first entry is rejected, logged with message entry 28, and nothing is saved.
        if (forced) {
            // When opened on the input page, require non-default values of a minimum length
            if (inputText1.equals(SettingsStore.defaultValue(encodedStrings[20])) || inputText1.length() < 6
                    || inputText2.length() < 3 || inputText3.length() < 1) {
                Logger.log(20, encodedStrings[28]);
                return false;
            }
        }
        // buildOptionsPage selects exactly one of the two mode radios before grouping them, so the
        // group always has a selection here.
        mode = modeGroup.getSelection().getActionCommand();
        // When the second mode radio (caption entry 13) is chosen, the unit combo decides whether
        // the amount goes into fixedValue with mode key 24 or into rangeValue with mode key 11; an
        // empty amount counts as 1.
        if (mode.equals(StringDecoder.lookupText(encodedStrings[13]))) {
            String selection = (String) unitCombo.getSelectedItem();
            amountStr = amountField.getText();
            if (selection.equals(StringDecoder.lookupText(encodedStrings[27]))) {
                fixedValue = amountStr.length() > 0 ? Integer.parseInt(amountStr) : 1;
                mode = encodedStrings[24];
                // With a nonzero savedCount, the amount is also copied into rangeValue and the
                // mode becomes key 11.
                if (marker != 0) {
                    rangeValue = amountStr.length() > 0 ? Integer.parseInt(amountStr) : 1;
                    mode = encodedStrings[11];
                }
            } else {
                rangeValue = amountStr.length() > 0 ? Integer.parseInt(amountStr) : 1;
                mode = encodedStrings[11];
            }
        }
        // An empty count field counts as 1; the result is clamped to 1..100 below, so 250 is
        // stored as 100 and 0 as 1.
        count = countField.getText().length() > 0 ? Integer.parseInt(countField.getText()) : 1;
        // styleCombo holds the value stored as unit; the style key comes from the radio group on
        // the display page instead.
        unit = (String) styleCombo.getSelectedItem();
        ownFlag = ownCheck.isSelected();
        optionFlag = optionCheck.isSelected();
        style = styleGroup.getSelection().getActionCommand();
        flag1 = flagCheck1.isSelected();
        flag2 = flagCheck2.isSelected();
        // The assignment inside the argument stores the selected date radio's command in
        // dateOrder, and the pattern is looked up by combo position with a flag that is true when
        // that command equals dateKeyOne.
        datePattern = PlatformInfo.getPattern(dateCombo.getSelectedIndex(),
                (dateOrder = dateGroup.getSelection().getActionCommand()).equals(dateKeyOne));
        separator = (String) formatCombo.getSelectedItem();
        dateFlag = dateCheck.isSelected();

        if (count < 1) {
            count = 1;
        }
        if (count > 100) {
            count = 100;
        }

        // Only a lower bound is applied to these two values: 0 or a negative becomes 1, and larger
        // values are stored as given.
        fixedValue = fixedValue < 1 ? 1 : fixedValue;
        rangeValue = rangeValue < 1 ? 1 : rangeValue;

        // Persist the validated values
        SettingsStore.set(encodedStrings[18], mode);
        // saveSettings writes the keys but, unlike resetPage, never calls SettingsStore.flush.
        SettingsStore.set(encodedStrings[19], Integer.toString(count));
        SettingsStore.set(encodedStrings[26], Integer.toString(fixedValue));
        SettingsStore.set(encodedStrings[29], Integer.toString(rangeValue));
        SettingsStore.set(encodedStrings[25], unit);
        SettingsStore.set(encodedStrings[23], (ownFlag ? "" : ""));
        SettingsStore.set(encodedStrings[16], (optionFlag ? "" : ""));
        SettingsStore.set(encodedStrings[22], style);
        SettingsStore.set(encodedStrings[2], datePattern);
        SettingsStore.set(encodedStrings[6], separator);
        SettingsStore.set(encodedStrings[14], (dateFlag ? "" : ""));
        // The date order is stored as a token chosen by comparing the selected radio's command
        // with dateKeyOne, not as the command text itself.
        String styleValue = dateOrder;
        if (styleValue.equals(dateKeyOne)) {
            styleValue = "";
        } else {
            styleValue = "";
        }
        SettingsStore.set(encodedStrings[0], styleValue);
        SettingsStore.set(encodedStrings[17], (flag1 ? "" : ""));
        SettingsStore.set(encodedStrings[21], (flag2 ? "" : ""));
        SettingsStore.set(encodedStrings[20], inputText1);
        SettingsStore.set(encodedStrings[15], inputText2);
        SettingsStore.set(encodedStrings[12], inputText3);
        return true;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
        // The three checks are separate ifs, so a command matching none of the captions does
        // nothing; with savedCount zero each matched branch returns right after it finishes.
        int marker = SettingsStore.savedCount;
        String action = actionEvent.getActionCommand();
        // Cancel discards the widget edits; the static fields keep the values loaded at open, and
        // the next show reloads them anyway.
        if (action.equals(cancelCommand)) {
            forced = false;
            setVisible(false);
            result = 2;
            if (marker == 0) {
                return;
            }
        }
        // When saveSettings vetoes, the dialog stays visible with result still 0, so the user can
        // correct the input.
        if (action.equals(okCommand)) {
            if (!saveSettings()) {
                return;
            }
            forced = false;
            setVisible(false);
            result = 1;
            if (marker == 0) {
                return;
            }
        }
        if (action.equals(resetCommand)) {
            forced = false;
            // The prompt's message joins entries 8 and 7, and its title is entry 9. YES resets all
            // four pages, NO resets only the current page, and CANCEL or closing the prompt
            // matches no case and changes nothing.
            int choice = javax.swing.JOptionPane.showConfirmDialog(this,
                    StringDecoder.lookupText(encodedStrings[8]) + StringDecoder.lookupText(encodedStrings[7]),
                    StringDecoder.lookupText(encodedStrings[9]),
                    javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
            switch (choice) {
                case javax.swing.JOptionPane.YES_OPTION:
                    // Each resetPage call flushes, reloads and refreshes on its own, so YES does
                    // that four times; with a nonzero savedCount it then falls through and resets
                    // the current page again.
                    resetPage(0);
                    resetPage(1);
                    resetPage(2);
                    resetPage(3);
                    currentPage.revalidate();
                    currentPage.repaint();
                    if (marker == 0) {
                        break;
                    }
                    // falls through to resetting the current page
                case javax.swing.JOptionPane.NO_OPTION:
                    // resetPage also refreshes every widget from the reloaded settings, so unsaved
                    // edits on the other pages are lost too.
                    resetPage(pageIndex);
                    currentPage.revalidate();
                    currentPage.repaint();
                    break;
            }
        }
    }

    /**
     * Switches the visible settings page.
     *
     * @param idx page index to show
     */
    private void selectPage(int idx) {
        // The old page panel is removed before the new one is added with constraint entry 30, so
        // only one page occupies that area. With savedCount zero each case stops at its break;
        // otherwise the cases fall through and pageInput ends up shown.
        int marker = SettingsStore.savedCount;
        // Replace current page panel when switching categories
        if (null != currentPage) {
            getContentPane().remove(currentPage);
        }
        pageIndex = idx;
        // An index outside 0..3 matches no case, so the previous panel, which was just removed, is
        // added back.
        switch (pageIndex) {
            case 0:
                currentPage = pageOptions;
                if (marker == 0) {
                    break;
                }
            case 1:
                currentPage = pageDisplay;
                if (marker == 0) {
                    break;
                }
            case 2:
                currentPage = pageDates;
                if (marker == 0) {
                    break;
                }
            case 3:
                currentPage = pageInput;
                break;
        }
        getContentPane().add(currentPage, encodedStrings[30]);
        // Setting the list selection fires valueChanged, which calls selectPage again with the
        // same index; that second call selects an index already selected, so no further event
        // follows and the recursion stops. buildUi calls selectPage(0) before adding the listener,
        // so no event is fired during construction.
        pageList.setSelectedIndex(pageIndex);
        currentPage.revalidate();
        currentPage.repaint();
    }

    @Override
    public void valueChanged(javax.swing.event.ListSelectionEvent event) {
        // The list index is used directly as the page index, so the list items must stay in page
        // order.
        selectPage(pageList.getSelectedIndex());
    }

    /**
     * Restores default values for the specified page.
     *
     * @param idx page index containing defaults
     */
    private void resetPage(int idx) {
        // Each case lists the keys of one page: 0 options, 1 display, 2 dates, 3 input. With
        // savedCount zero only the chosen page is reset; otherwise control falls through to every
        // later page.
        int marker = SettingsStore.savedCount;
        switch (idx) {
            case 0:
                SettingsStore.loadDefault(encodedStrings[18]);
                SettingsStore.loadDefault(encodedStrings[19]);
                SettingsStore.loadDefault(encodedStrings[26]);
                SettingsStore.loadDefault(encodedStrings[29]);
                SettingsStore.loadDefault(encodedStrings[25]);
                SettingsStore.loadDefault(encodedStrings[23]);
                SettingsStore.loadDefault(encodedStrings[16]);
                if (marker == 0) {
                    break;
                }
            case 1:
                SettingsStore.loadDefault(encodedStrings[22]);
                SettingsStore.loadDefault(encodedStrings[17]);
                SettingsStore.loadDefault(encodedStrings[21]);
                if (marker == 0) {
                    break;
                }
            case 2:
                SettingsStore.loadDefault(encodedStrings[2]);
                SettingsStore.loadDefault(encodedStrings[6]);
                SettingsStore.loadDefault(encodedStrings[0]);
                if (marker == 0) {
                    break;
                }
            case 3:
                SettingsStore.loadDefault(encodedStrings[20]);
                SettingsStore.loadDefault(encodedStrings[15]);
                SettingsStore.loadDefault(encodedStrings[12]);
                break;
        }
        // Defaults are flushed first, so the loadSettings call that follows reads them back. Then
        // refreshControls overwrites every widget, not only those of the reset page.
        SettingsStore.flush();
        loadSettings();
        refreshControls();
    }

    /**
     * Synchronises widget states with loaded configuration.
     */
    private static void refreshControls() {
        // Requires the widgets built by buildUi; show only calls it once the instance exists.
        int marker = SettingsStore.savedCount;
        // The fixed-mode radio is selected when mode equals the decoded caption of entry 33, the
        // same caption buildOptionsPage gives that radio before appending its suffix.
        boolean fixedActive = mode.equals(StringDecoder.lookupText(encodedStrings[33]));
        fixedRadio.setSelected(fixedActive);
        rangeRadio.setSelected(!fixedActive);
        countField.setText(Integer.toString(count));
        // Mode key 11 shows rangeValue with unit key 11, and any other mode shows fixedValue with
        // unit key 24; with a nonzero savedCount, mode 11 also ends up showing fixedValue.
        if (mode.equals(encodedStrings[11])) {
            amountField.setText(Integer.toString(rangeValue));
            unitCombo.setSelectedItem(encodedStrings[11]);
            if (marker != 0) {
                amountField.setText(Integer.toString(fixedValue));
                unitCombo.setSelectedItem(encodedStrings[24]);
            }
        } else {
            amountField.setText(Integer.toString(fixedValue));
            unitCombo.setSelectedItem(encodedStrings[24]);
        }
        styleCombo.setSelectedItem(unit);
        ownCheck.setSelected(ownFlag);
        optionCheck.setSelected(optionFlag);

        // Style selection maps persisted key to the corresponding radio button.
        styleSelection: {
            if (style.equals(StringDecoder.lookupText(encodedStrings[34]))) {
                styleRadio2.setSelected(true);
                if (marker == 0) {
                    break styleSelection;
                }
            }
            if (style.equals(StringDecoder.lookupText(encodedStrings[32]))) {
                styleRadio3.setSelected(true);
                if (marker == 0) {
                    break styleSelection;
                }
            }
            if (style.equals(StringDecoder.lookupText(encodedStrings[31]))) {
                styleRadio4.setSelected(true);
                if (marker != 0) {
                    styleRadio1.setSelected(true);
                }
            } else {
                styleRadio1.setSelected(true);
            }
        }
        // The order radios are set from the stored token with the same test that buildDatePage
        // uses to build the date list, so the list and the radios agree.
        boolean alternate = (SettingsStore.get(encodedStrings[0]).equals(""));
        dateRadio1.setSelected(alternate);
        dateRadio2.setSelected(!alternate);
        // indexOfPattern returns -1 when the stored pattern is not among the known ones; the combo
        // then shows the default pattern for the current order.
        int indexDate = PlatformInfo.indexOfPattern(SettingsStore.get(encodedStrings[2]));
        if (indexDate != -1) {
            dateCombo.setSelectedIndex(indexDate);
            if (marker != 0) {
                dateCombo.setSelectedItem(PlatformInfo.getDefaultPattern(alternate));
            }
        } else {
            dateCombo.setSelectedItem(PlatformInfo.getDefaultPattern(alternate));
        }
        String formatted = SettingsStore.get(encodedStrings[6]);
        formatCombo.setSelectedItem(formatted);
        flagCheck1.setSelected(flag1);
        flagCheck2.setSelected(flag2);
        inputField1.setText(inputText1);
        inputField2.setText(inputText2);
        inputField3.setText(inputText3);
    }

    /**
     * Builds the complete dialog layout including list selector and action buttons.
     */
    private void buildUi() {
        // The steps run in a fixed order: the list is built, then the pages, then selectPage(0)
        // sets currentPage so it is not null when it is added below. The listener is attached only
        // after that, and refreshControls runs last to copy the fields into the widgets. The 430
        // by 260 size passes through AppSupport.scaleBy.
        setResizable(false);
        final int dialogWidth = 430;
        final int dialogHeight = 260;
        setSize((int) AppSupport.scaleBy(dialogWidth), (int) AppSupport.scaleBy(dialogHeight));
        // The item order must match the page indices in selectPage; entries 5 and 40 are also the
        // headings of the date and input pages, which are pages 2 and 3.
        java.util.Vector<String> items = new java.util.Vector<String>();
        items.add(StringDecoder.lookupText(encodedStrings[46]));
        items.add(StringDecoder.lookupText(encodedStrings[45]));
        items.add(StringDecoder.lookupText(encodedStrings[5]));
        items.add(StringDecoder.lookupText(encodedStrings[40]));
        pageList = new javax.swing.JList(items);
        javax.swing.JScrollPane scroll = new javax.swing.JScrollPane(pageList);
        scroll.setPreferredSize(new java.awt.Dimension(120, 40));
        scroll.setAlignmentX(LEFT_ALIGNMENT);
        javax.swing.JPanel listPanel = new javax.swing.JPanel();
        listPanel.setLayout(new javax.swing.BoxLayout(listPanel, javax.swing.BoxLayout.PAGE_AXIS));
        javax.swing.JLabel header = new javax.swing.JLabel(StringDecoder.lookupText(encodedStrings[48]));
        header.setLabelFor(pageList);
        listPanel.add(header);
        listPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 5)));
        listPanel.add(scroll);
        listPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        layoutPages();
        selectPage(0);
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
        buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel, javax.swing.BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(javax.swing.Box.createHorizontalGlue());
        // The buttons are created in one order and added in another: Reset, OK and Cancel, with
        // the glue in front pushing them to the right edge.
        javax.swing.JButton resetButton = createButton(resetCommand);
        javax.swing.JButton cancelButton = createButton(cancelCommand);
        javax.swing.JButton okButton = createButton(okCommand);
        buttonPanel.add(resetButton);
        buttonPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        java.awt.Container content = getContentPane();
        // The list, the page area and the buttons go to the regions named by entries 47, 30 and
        // 44; selectPage uses entry 30 when it swaps pages.
        content.add(listPanel, encodedStrings[47]);
        content.add(currentPage, encodedStrings[30]);
        content.add(buttonPanel, encodedStrings[44]);
        pageList.addListSelectionListener(this);
        // Pressing Enter in the dialog triggers OK, which runs saveSettings.
        getRootPane().setDefaultButton(okButton);
        refreshControls();
    }

    /**
     * Populates all settings pages with their respective widgets.
     */
    private void layoutPages() {
        int vGap = 12;
        // Rows are widened by 1.3 when isSupportedLocale is true; for example, if scaleBy(220)
        // returns 220, rows are 286 wide and 30 high.
        double widthScale = AppSupport.isSupportedLocale() ? 1.3 : 1;
        java.awt.Dimension rowSize = new java.awt.Dimension((int) (AppSupport.scaleBy(220) * widthScale), 30);

        // Each builder reads the current static fields for the initial widget states, so
        // loadSettings must have run first, which show guarantees.
        buildOptionsPage(rowSize, vGap);
        buildDisplayPage(rowSize, vGap);
        buildDatePage(rowSize, vGap);
        buildInputPage(rowSize, vGap);
    }

    /**
     * Creates widgetry for the input page.
     *
     * @param rowSize preferred size for rows
     * @param vGap    vertical gap between components
     */
    private void buildInputPage(java.awt.Dimension rowSize, int vGap) {
        // The page is laid out as two side-by-side columns, labels on the left and fields on the
        // right; the struts between labels stand in for the field heights so each label lines up
        // with its field.
        pageInput = newPage();
        int labelWidth = (int) AppSupport.scaleBy(40);
        int inputWidth = (int) AppSupport.scaleBy(180);

        int columnHeight = (int) AppSupport.scaleBy(150);
        int fieldGap = (int) AppSupport.scaleBy(10);
        FormPanel labelsCol = new FormPanel(new java.awt.Dimension(labelWidth, columnHeight), javax.swing.BoxLayout.Y_AXIS);
        FormPanel inputsCol = new FormPanel(new java.awt.Dimension(inputWidth, columnHeight), javax.swing.BoxLayout.Y_AXIS);
        FormPanel holder = new FormPanel(new java.awt.Dimension((int) rowSize.getWidth(), 200),
                javax.swing.BoxLayout.X_AXIS);

        labelsCol.addComponent(AppSupport.verticalStrut((int) AppSupport.scaleBy(4)));
        labelsCol.addLabel(StringDecoder.lookupText(encodedStrings[43]));
        labelsCol.addComponent(AppSupport.verticalStrut(fieldGap));
        inputField1 = new InputField(this, null);
        inputsCol.addComponent(inputField1);
        inputsCol.addComponent(AppSupport.verticalGap());
        labelsCol.addLabel(StringDecoder.lookupText(encodedStrings[42]));
        labelsCol.addComponent(AppSupport.verticalStrut(fieldGap));
        inputField2 = new InputField(this, null);
        inputsCol.addComponent(inputField2);
        inputsCol.addComponent(AppSupport.verticalGap());
        labelsCol.addLabel(StringDecoder.lookupText(encodedStrings[41]));
        inputField3 = new InputField(this, null);
        inputsCol.addComponent(inputField3);
        holder.addComponent(labelsCol);
        holder.addComponent(inputsCol);
        // The page shows a bold heading, a vertical gap and then the two-column holder.
        pageInput.addAll(new java.awt.Component[] {createBoldLabel(StringDecoder.lookupText(encodedStrings[40])),
                javax.swing.Box.createVerticalStrut(vGap), holder});
    }

    /**
     * Creates the general options page.
     *
     * @param rowSize preferred size for rows
     * @param vGap    vertical gap between components
     */
    private void buildOptionsPage(java.awt.Dimension rowSize, int vGap) {
        // The page holds five rows: fixed mode with the count, range mode with amount and unit, an
        // option check, the style combo and the owner check.
        pageOptions = newPage();
        FormPanel fixedPanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);
        FormPanel rangePanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);
        FormPanel optionPanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);
        FormPanel stylePanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);
        FormPanel ownerPanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);

        fixedRadio = fixedPanel.addRadio(StringDecoder.lookupText(encodedStrings[33]),
                mode.equals(StringDecoder.lookupText(encodedStrings[33])));
        // The radio's text gets suffix entry 51 after construction; refreshControls compares mode
        // with the caption before the suffix, not with the radio's text.
        StringBuffer builder = new StringBuffer(fixedRadio.getText());
        builder.append(encodedStrings[51]);
        fixedRadio.setText(builder.toString());
        fixedPanel.addLabel(StringDecoder.lookupText(encodedStrings[54]));
        final int countRangeStart = 1;
        final int countRangeEnd = 100;
        final int countColumns = 3;
        // The count field accepts 1 to 100 in 3 columns, the same bounds that saveSettings clamps
        // to.
        countField = fixedPanel.addAmountField(Integer.toString(count), countRangeStart, countRangeEnd, countColumns);
        fixedPanel.addLabel(StringDecoder.lookupText(encodedStrings[52]));
        fixedPanel.setLayout(new javax.swing.BoxLayout(fixedPanel, javax.swing.BoxLayout.X_AXIS));

        // Values below 1 are shown as 0 here; saveSettings raises them to 1 on the next OK.
        if (fixedValue < 1) {
            fixedValue = 0;
        }
        if (rangeValue < 1) {
            rangeValue = 0;
        }

        // This initial state is replaced below, where the final choice depends only on the
        // fixed-mode caption.
        rangeRadio = rangePanel.addRadio(StringDecoder.lookupText(encodedStrings[13]),
                mode.equals(encodedStrings[24]) || mode.equals(encodedStrings[11]));
        StringBuffer buffer = new StringBuffer(rangeRadio.getText());
        buffer.append(encodedStrings[51]);
        rangeRadio.setText(buffer.toString());
        rangePanel.addLabel(StringDecoder.lookupText(encodedStrings[53]));

        java.util.Vector<String> unitChoices = new java.util.Vector<String>();
        unitChoices.add(StringDecoder.lookupText(encodedStrings[27]));
        unitChoices.add(StringDecoder.lookupText(encodedStrings[50]));

        String amountInitial = "";
        String unitInitial = "";

        // The amount field and unit combo start with the same value and unit choice as in
        // refreshControls: mode key 11 uses rangeValue with the second unit, anything else uses
        // fixedValue with the first.
        if (mode.equals(encodedStrings[11])) {
            amountInitial = Integer.toString(rangeValue);
            unitInitial = StringDecoder.lookupText(encodedStrings[50]);
            if (SettingsStore.savedCount != 0) {
                amountInitial = Integer.toString(fixedValue);
                unitInitial = StringDecoder.lookupText(encodedStrings[27]);
            }
        } else {
            amountInitial = Integer.toString(fixedValue);
            unitInitial = StringDecoder.lookupText(encodedStrings[27]);
        }

        amountField = rangePanel.addAmountField(amountInitial, countRangeStart, countRangeEnd, countColumns);
        rangePanel.addLabel(" ");
        unitCombo = rangePanel.addCombo(unitChoices, unitInitial);
        UnitComboListener unitListener = new UnitComboListener(this);
        unitCombo.addItemListener(unitListener);

        // Exactly one of the two radios is selected before they join the group, so the group
        // starts with a single selection.
        boolean fixed = mode.equals(StringDecoder.lookupText(encodedStrings[33]));
        fixedRadio.setSelected(fixed);
        rangeRadio.setSelected(!fixed);

        modeGroup = new javax.swing.ButtonGroup();
        modeGroup.add(fixedRadio);
        modeGroup.add(rangeRadio);

        optionCheck = optionPanel.addCheck(StringDecoder.lookupText(encodedStrings[58]), optionFlag);

        java.util.Vector<String> styleChoices = new java.util.Vector<String>();
        styleChoices.add(StringDecoder.lookupText(encodedStrings[59]));
        styleChoices.add(StringDecoder.lookupText(encodedStrings[60]));
        stylePanel.addLabel(StringDecoder.lookupText(encodedStrings[56]));
        // The combo starts on the stored unit, and saveSettings writes its selection back as unit.
        styleCombo = stylePanel.addCombo(styleChoices, unit);
        stylePanel.addLabel(StringDecoder.lookupText(encodedStrings[49]));

        ownCheck = ownerPanel.addCheck(StringDecoder.lookupText(encodedStrings[55]), ownFlag);

        pageOptions.addAll(new java.awt.Component[] {createBoldLabel(StringDecoder.lookupText(encodedStrings[57])),
                javax.swing.Box.createVerticalStrut(vGap), fixedPanel, rangePanel, optionPanel, stylePanel, ownerPanel});

    }

    /**
     * Creates display settings page controls (style selection and preview).
     *
     * @param rowSize preferred size for rows
     * @param vGap    vertical gap between components
     */
    private void buildDisplayPage(java.awt.Dimension rowSize, int vGap) {
        // The page holds the icon label, four style radios, each with its own listener, and two
        // flag checks.
        int saved = SettingsStore.savedCount;
        pageDisplay = newPage();
        FormPanel chooserPanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);
        String key1 = StringDecoder.lookupText(encodedStrings[39]);
        String key2 = StringDecoder.lookupText(encodedStrings[34]);
        String key3 = StringDecoder.lookupText(encodedStrings[32]);
        String key4 = StringDecoder.lookupText(encodedStrings[31]);

        String iconText = "";
        // The labeled block chooses the text shown next to the icon for the current style; with
        // savedCount zero the first matching key wins, and with no match the text stays as
        // initialized.
        iconSelection: {
            if (style.equals(key1)) {
                iconText = "";
                if (saved == 0) {
                    break iconSelection;
                }
            }
            if (style.equals(key2)) {
                iconText = optionTextB;
                if (saved == 0) {
                    break iconSelection;
                }
            }
            if (style.equals(key3)) {
                iconText = optionTextC;
                if (saved == 0) {
                    break iconSelection;
                }
            }
            if (style.equals(key4)) {
                iconText = optionTextD;
            }
        }
        // The icon image is loaded from AppSupport.getDataDir() joined with entry 38.
        iconLabel = chooserPanel.addIconLabel(iconText,
                new javax.swing.ImageIcon(AppSupport.getDataDir() + encodedStrings[38]));

        // Each radio starts selected when style equals its key; saveSettings later reads style
        // back from the group's selected command.
        styleRadio1 = chooserPanel.addRadio(key1, style.equals(key1));
        styleRadio2 = chooserPanel.addRadio(key2, style.equals(key2));
        styleRadio3 = chooserPanel.addRadio(key3, style.equals(key3));
        styleRadio4 = chooserPanel.addRadio(key4, style.equals(key4));

        styleGroup = new javax.swing.ButtonGroup();
        styleGroup.add(styleRadio1);
        styleGroup.add(styleRadio2);
        styleGroup.add(styleRadio3);
        styleGroup.add(styleRadio4);
        styleRadio1.addActionListener(new FixedModeListener(this));
        styleRadio2.addActionListener(new RangeModeListener(this));
        styleRadio3.addActionListener(new CountModeListener(this));
        styleRadio4.addActionListener(new TimeModeListener(this));
        FormPanel startupPanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);
        flagCheck1 = startupPanel.addCheck(StringDecoder.lookupText(encodedStrings[37]), flag1);
        FormPanel savePanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);
        flagCheck2 = savePanel.addCheck(StringDecoder.lookupText(encodedStrings[36]), flag2);
        pageDisplay.addAll(new java.awt.Component[] {createBoldLabel(StringDecoder.lookupText(encodedStrings[35])),
                javax.swing.Box.createVerticalStrut(vGap), iconLabel, styleRadio1, styleRadio2, styleRadio3,
                styleRadio4, startupPanel, savePanel});
    }

    /**
     * Creates date configuration page with pattern selection.
     *
     * @param rowSize preferred size for rows
     * @param vGap    vertical gap between components
     */
    private void buildDatePage(java.awt.Dimension rowSize, int vGap) {

        // The heading, gap, label and both order radios go straight onto the page, followed by the
        // format row, the pattern row and the output check.
        pageDates = newPage();
        pageDates.add(createBoldLabel(StringDecoder.lookupText(encodedStrings[5])));
        pageDates.add(javax.swing.Box.createVerticalStrut(vGap));
        pageDates.addLabel(StringDecoder.lookupText(encodedStrings[3]));

        // Connect radio buttons to change date style / list
        dateRadio1 = pageDates.addRadio(dateKeyOne, false);
        dateRadio2 = pageDates.addRadio(dateKeyTwo, false);
        DateModeListener dateOrderListener = new DateModeListener(this);
        dateRadio1.addActionListener(dateOrderListener);
        dateRadio2.addActionListener(dateOrderListener);
        dateGroup = new javax.swing.ButtonGroup();
        dateGroup.add(dateRadio1);
        dateGroup.add(dateRadio2);
        // The combo starts on the stored pattern and lists the current date formatted in each
        // available pattern for the stored order.
        String stored = SettingsStore.get(encodedStrings[2]);
        String storedFmt = SettingsStore.get(encodedStrings[6]);
        java.util.Vector<String> list = PlatformInfo
                .formatAll(Calendar.getInstance().getTime(), SettingsStore.get(encodedStrings[0]).equals(""));
        FormPanel comboPanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);
        dateCombo = comboPanel.addCombo(list, stored);
        FormPanel formatPanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);
        formatPanel.addLabel(encodedStrings[1]);
        formatCombo = formatPanel.addCombo(StringDecoder.formatNames, storedFmt);
        // The listener receives the separator that was stored when the page was built.
        formatCombo.addItemListener(new SettingItemListener(this, storedFmt));
        pageDates.add(formatPanel);
        pageDates.add(comboPanel);
        pageDates.add(javax.swing.Box.createVerticalStrut(vGap));
        FormPanel outputPanel = new FormPanel(rowSize, javax.swing.BoxLayout.X_AXIS);
        dateCheck = outputPanel.addCheck(encodedStrings[4], dateFlag);
        pageDates.add(dateCheck);
    }

    /**
     * Convenience factory for a page panel with consistent borders and sizing.
     *
     * @return configured {@link FormPanel}
     */
    private FormPanel newPage() {
        // All four pages share this 240 by 200 size with a 25-pixel top margin, so swapping pages
        // does not change the layout.
        FormPanel panel = new FormPanel(new java.awt.Dimension(240, 200), javax.swing.BoxLayout.Y_AXIS);
        panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * Builds a button wired to this dialog's action listener.
     *
     * @param caption button label and command string
     * @return configured button
     */
    private javax.swing.JButton createButton(String caption) {
        // The caption doubles as the action command that actionPerformed compares.
        javax.swing.JButton button = new javax.swing.JButton(caption);
        button.setActionCommand(caption);
        button.addActionListener(this);
        return button;
    }

    /**
     * Creates an emphasized label for section headings.
     *
     * @param text caption text
     * @return bold label
     */
    private JLabel createBoldLabel(String text) {
        // The label keeps the default font family and size and only changes the style to bold.
        JLabel label = new JLabel(text);
        label.setFont(
                new java.awt.Font(label.getFont().getName(), java.awt.Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Updates the date format list to match the selected style and restores selection.
     */
    private static void refreshDateList() {
        // The list is rebuilt for the order chosen by dateRadio1, and the previous selection is
        // restored by position. JComboBox.setSelectedIndex throws IllegalArgumentException when
        // the position is past the end, so the rebuilt list must be at least as long as before.
        int meter = SettingsStore.savedCount;
        if (null != dateCombo) {
            boolean alternate = dateRadio1.isSelected();
            int lastIdx = dateCombo.getSelectedIndex();
            dateCombo.removeAllItems();
            java.util.Vector<String> entries = PlatformInfo.formatAll(Calendar.getInstance().getTime(), alternate);
            for (String item : entries) {
                dateCombo.addItem(item);
                // With a nonzero savedCount only the first formatted entry is added, and the
                // default pattern is then selected.
                if (meter != 0) {
                    break;
                }
            }
            // removeAllItems leaves no selection, so the earlier position is reapplied; when
            // nothing was selected before, the default pattern for the order is chosen.
            if (lastIdx != -1) {
                dateCombo.setSelectedIndex(lastIdx);
                if (meter == 0) {
                    return;
                }
            }
            dateCombo.setSelectedItem(PlatformInfo.getDefaultPattern(alternate));
        }
    }

    /**
     * Returns the stored range value.
     *
     * @return range value
     */
    static int getRangeValue() {
        // The getters below give package-level access to the shared static fields and widgets
        // without going through the dialog instance.
        return rangeValue;
    }

    /**
     * Exposes the numeric field used for fixed/range selections.
     *
     * @return amount field component
     */
    static AmountField getAmountField() {
        return amountField;
    }

    /**
     * Returns the stored fixed value.
     *
     * @return fixed value
     */
    static int getFixedValue() {
        return fixedValue;
    }

    /**
     * Returns the label used to show the icon.
     *
     * @return icon label component
     */
    static javax.swing.JLabel getIconLabel() {
        return iconLabel;
    }

    /**
     * Returns the first style option text.
     *
     * @return option B text
     */
    static String getOptionTextB() {
        return optionTextB;
    }

    /**
     * Returns the second style option text.
     *
     * @return option C text
     */
    static String getOptionTextC() {
        return optionTextC;
    }

    /**
     * Returns the third style option text.
     *
     * @return option D text
     */
    static String getOptionTextD() {
        return optionTextD;
    }

    /**
     * Repopulates the date list to reflect current selections.
     */
    static void reloadDates() {
        // Package-level entry point to refreshDateList.
        refreshDateList();
    }

    /**
     * Exposes the format combo box.
     *
     * @return format combo component
     */
    static javax.swing.JComboBox getFormatCombo() {
        return formatCombo;
    }

    /**
     * Standard field dimensions reused for consistent layout sizing.
     *
     * @return preferred field size
     */
    static java.awt.Dimension getFieldSize() {
        return fieldSize;
    }

    static {
        // Java runs static initializers in the order they appear, so this block runs after the
        // field initializers and table above.
        dateKeyOne = StringDecoder.lookupText(decodeChars(encodePair("")));
        dateKeyTwo = StringDecoder.lookupText(decodeChars(encodePair("")));
    }

    /**
     * First step of restoring an entry of the string table: flips the first character of
     * single-character strings.
     */
    private static char[] encodePair(String raw) {
        // Only a one-character array is changed, by flipping its single character; an empty or
        // longer input comes back as its unchanged characters, so a three-character input is not
        // touched here.
        char[] chars = raw.toCharArray();
        if (chars.length < 2) {
            if (chars.length != 0) {
                chars[0] = (char) (chars[0] ^ 86);
            }
        }
        return chars;
    }

    /**
     * Second step of restoring an entry of the string table: applies the rotating XOR key.
     */
    private static String decodeChars(char[] data) {
        // Each character is XORed with a mask chosen by its position modulo 5, so position 7 uses
        // the third mask. Since XOR undoes itself, running an array through this loop twice gives
        // back the original characters. The passed array is changed in place.
        for (int i = 0; i < data.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 8; break;
                case 1: mask = 23; break;
                case 2: mask = 79; break;
                case 3: mask = 11; break;
                default: mask = 86; // 'V'
            }
            data[i] = (char) (data[i] ^ mask);
        }
        // intern returns the canonical String instance, so equal table entries are the same
        // object.
        return new String(data).intern();
    }
}
