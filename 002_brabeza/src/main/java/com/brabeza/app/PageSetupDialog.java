/*
 * Holds page setup values and shows them in a Swing window with three tabs and four buttons. The
 * values are paper size, orientation, margins, scaling, and header, footer and font options.
 * loadSettings reads them from SettingsStore and from an XML list of paper sizes, updateControls
 * pushes them into the controls, and applySettings reads them back, checks them and stores them.
 * Each button's listener reaches one static handle method, which applies and then closes, previews
 * or exports, or restores the snapshot taken when showDialog opened the window. The paper list and
 * its last non-empty copy are static and shared by every instance.
 */
package com.brabeza.app;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Each instance keeps its own copy of the settings. showDialog builds a second instance as the
 * revert snapshot, so constructing one also re-reads the paper list and the stored settings.
 */
public class PageSetupDialog {
    /**
     * Path of the paper-size XML file, fixed once in the static block from the application base
     * directory.
     */
    private static final String paperSizesFile;

    /**
     * One of the PageFormat orientation constants, set by applySettings from the landscape button
     * and stored as its integer value.
     */
    private int orientation = 0;

    /**
     * Snapshot created by showDialog each time the window is shown; restoreAndClose reads from it,
     * so it is null until showDialog has run once.
     */
    private PageSetupDialog savedSettings = null;

    /**
     * Paper sizes in file order, replaced on every loadPaperSizes call. The paper combo box is
     * filled from this list in the same order, so a combo index is also an index into this list.
     */
    private static ArrayList paperSizes;

    /**
     * Last non-empty result of loadPaperSizes, returned in its place when the XML file cannot be
     * opened.
     */
    private static ArrayList cachedPaperSizes;

    /**
     * Left margin in points: updateControls divides it by 72 to show inches, and applySettings
     * multiplies the typed inches by 72.
     */
    private double marginLeft = 0.0d;

    /**
     * Top margin in points, converted the same way as marginLeft.
     */
    private double marginTop = 0.0d;

    /**
     * Printable height in points: page height minus top and bottom margins. The bottom margin
     * itself is not kept and is rebuilt from this value by updateControls.
     */
    private double imageableHeight = 0.0d;

    /**
     * Printable width in points, or 0 when the page width is not positive; together with pageWidth
     * and marginLeft it yields the right margin shown in the dialog.
     */
    private double imageableWidth = 0.0d;

    /**
     * Page width taken unchanged from the chosen PaperSize, then swapped with pageHeight when
     * landscape is applied.
     */
    private double pageWidth = 0.0d;

    /**
     * Page height; updateControls infers landscape whenever it is smaller than pageWidth.
     */
    private double pageHeight = 0.0d;

    /**
     * Combo box index of the chosen paper size, held as text because it travels through
     * SettingsStore as a string.
     */
    private String paperIndex = "";

    /**
     * Scaling mode: either the looked-up percent text or one of two raw constants for fitting by
     * page count. updateControls compares against the same values to restore the controls.
     */
    private String scaleMode = "";

    /**
     * Scale percentage parsed from percentField, which carries a RangeVerifier built with 1 and
     * 100.
     */
    private int scalePercent = 0;

    /**
     * Page count used for fitting when the unit combo is on index 0.
     */
    private int pagesWide = 0;

    /**
     * Page count used for fitting when the unit combo is on any other index.
     */
    private int pagesTall = 0;

    /**
     * Text of the selected font combo entry, reselected by the same text in updateControls.
     */
    private String fontName = "";

    private boolean printPageNumbers = false;

    private boolean printHeaderFooter = false;

    /**
     * Setup window, created on the first showDialog call and reused on later calls.
     */
    private JFrame frame = null;

    /**
     * Window passed to showDialog; close revalidates and repaints it after hiding the setup
     * window.
     */
    private JFrame parentFrame = null;

    /**
     * Lists the paper names in paperSizes order; applySettings uses its selected index to pick the
     * PaperSize.
     */
    JComboBox paperSizeCombo;

    JTextField leftMarginField;

    JTextField topMarginField;

    JTextField rightMarginField;

    JTextField bottomMarginField;

    /**
     * Portrait and landscape share one ButtonGroup, so at most one is selected.
     */
    JRadioButton portraitButton;

    JRadioButton landscapeButton;

    /**
     * Percent and fit buttons share one ButtonGroup; selecting one clears the other.
     */
    JRadioButton percentButton;

    JRadioButton fitButton;

    JTextField percentField;

    JTextField pagesField;

    /**
     * Chooses whether the number in pagesField is stored as pagesWide (index 0) or pagesTall
     * (other index).
     */
    JComboBox pagesModeCombo;

    JCheckBox headerFooterCheck;

    JComboBox fontCombo;

    JCheckBox pageNumberCheck;

    /**
     * Decoded constants used as setting keys, message parts and keys for StringDecoder.lookupText;
     * all other code refers to them only by index.
     */
    private static String[] strings;

    static {
        // Runs once when the class is initialised, so the constants are filled in before any
        // constructor or static method indexes into them. Each entry passes through prepareChars
        // and then decodeChars.
        strings = new String[]{decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")),
                decodeChars(prepareChars("")), decodeChars(prepareChars(""))};
        // The file path is the base directory joined with a decoded constant. Nothing is read
        // here; the list stays null until loadPaperSizes runs.
        paperSizesFile = AppSupport.getBaseDir() + decodeChars(prepareChars(""));
        paperSizes = null;
        cachedPaperSizes = null;
    }

    /**
     * Reads the paper list and the stored settings at once, so a new instance, such as the revert
     * snapshot, holds the values currently stored. A value that fails to parse in loadSettings
     * throws out of the constructor.
     */
    public PageSetupDialog() {
        loadSettings();
    }

    /**
     * Rebuilds the shared list from the XML file on each call and returns it. Each matching child
     * of the root becomes a PaperSize of name, code, width and height, with name and code empty
     * when absent. Any exception after opening, including a width or height that Integer.parseInt
     * rejects, is shown and logged and ends the read; the sizes added before it are kept.
     */
    public static ArrayList loadPaperSizes() {
        boolean flag = AppContext.enabled;
        // A fresh list is created on each call, so sizes from an earlier call are not added to
        // again.
        paperSizes = new ArrayList();
        try {
            FileReader fileReader = null;
            try {
                fileReader = new FileReader(paperSizesFile);
            } catch (FileNotFoundException ex) {
                // A missing file falls back to the cache only when the cache holds at least one
                // size. Otherwise the error is shown and logged, and control goes on with no open
                // reader, leaving the outer catch to handle what follows.
                if (null != cachedPaperSizes && cachedPaperSizes.size() > 0) {
                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                }
                // The message is the file path followed by a constant, shown through
                // Logger.showError and also passed to reportError.
                String message = paperSizesFile + strings[43];
                Logger.showError(message);
                reportError(strings[34], message);
            }
            InputSource inputSource = new InputSource(fileReader);
            SAXBuilder saxBuilder = new SAXBuilder();
            // external entities are not resolved while reading the paper list
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = saxBuilder.build(inputSource);
            fileReader.close();
            Element rootElement = document.getRootElement();
            // Only direct children of the root with this tag are read, in document order, which
            // becomes the order of names in the combo box.
            List children = rootElement.getChildren(strings[39]);
            int size = children.size();
            int i = 0;
            while (true) {
                if (i < size) {
                    Element element = (Element) children.get(i);
                    Attribute nameAttribute = element.getAttribute(strings[37]);
                    if (flag) {
                        break;
                    }
                    String name = "";
                    if (null != nameAttribute) {
                        name = nameAttribute.getValue();
                        if (flag) {
                            name = "";
                        }
                    }
                    Attribute codeAttribute = element.getAttribute(strings[40]);
                    String code = "";
                    if (null != codeAttribute) {
                        code = codeAttribute.getValue();
                        if (flag) {
                            code = "";
                        }
                    }
                    Attribute widthAttribute = element.getAttribute(strings[35]);
                    String widthText = "";
                    if (null != widthAttribute) {
                        widthText = widthAttribute.getValue();
                        if (flag) {
                            widthText = "";
                        }
                    }
                    // A missing width attribute leaves the text empty, and parseInt then throws.
                    // That ends the whole load in the outer catch; height is parsed the same way
                    // two steps below.
                    int width = Integer.parseInt(widthText);
                    Attribute heightAttribute = element.getAttribute(strings[36]);
                    String heightText = "";
                    if (null != heightAttribute) {
                        heightText = heightAttribute.getValue();
                        if (flag) {
                            heightText = "";
                        }
                    }
                    int height = Integer.parseInt(heightText);
                    // Width and height stay the integers from the file; applySettings later copies
                    // them into pageWidth and pageHeight.
                    PaperSize paperSize = new PaperSize(name, code, width, height);
                    paperSizes.add(paperSize);
                    i++;
                    if (!flag) {
                        continue;
                    }
                }
                // After the last element, the number of sizes read is logged through reportError
                // before the loop ends.
                reportError(strings[34], strings[42] + paperSizes.size());
                break;
            }
        } catch (Exception ex3) {
            // Failures in opening, parsing or reading attributes end up here. The message is
            // shown, then logged together with the exception class name.
            Logger.showError(ex3.getMessage());
            reportError(strings[34], strings[38] +
                    ex3.getMessage() + strings[41] + ex3.getClass().getName());
        }
        // Only a non-empty result replaces the cache, so an empty or failed read keeps the last
        // good list for the next missing-file case.
        if (null != paperSizes && paperSizes.size() > 0) {
            cachedPaperSizes = paperSizes;
        }
        return paperSizes;
    }

    /**
     * The accessors below are read by restoreAndClose from the snapshot instance; sizes and
     * margins they return are in points.
     */
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Called by applySettings with PageFormat.LANDSCAPE or PageFormat.PORTRAIT.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public double getMarginLeft() {
        return this.marginLeft;
    }

    public double getMarginTop() {
        return this.marginTop;
    }

    public double getImageableHeight() {
        return this.imageableHeight;
    }

    public double getImageableWidth() {
        return this.imageableWidth;
    }

    public double getPageHeight() {
        return this.pageHeight;
    }

    public double getPageWidth() {
        return this.pageWidth;
    }

    public String getPaperIndex() {
        return this.paperIndex;
    }

    public String getScaleMode() {
        return this.scaleMode;
    }

    public int getScalePercent() {
        return this.scalePercent;
    }

    public int getPagesWide() {
        return this.pagesWide;
    }

    public int getPagesTall() {
        return this.pagesTall;
    }

    public String getFontName() {
        return this.fontName;
    }

    public boolean isPrintPageNumbers() {
        return this.printPageNumbers;
    }

    public boolean isPrintHeaderFooter() {
        return this.printHeaderFooter;
    }

    /**
     * Hides the window without disposing it, so showDialog can show the same frame again. The
     * owner is revalidated and repainted afterwards so it redraws under the area the window
     * covered.
     */
    public void close() {
        if (null != this.frame) {
            this.frame.setVisible(false);
        }
        if (null != this.parentFrame) {
            this.parentFrame.validate();
            this.parentFrame.repaint();
        }
    }

    /**
     * Builds the window on first use and reuses it on later calls. Every call reloads the
     * settings, refreshes the controls, shows the window and then takes the revert snapshot; the
     * return value is 0 on every path.
     */
    public int showDialog(JFrame owner) {
        this.parentFrame = owner;
        if (this.frame == null) {
            this.frame = new JFrame(StringDecoder.lookupText(strings[33]));
            // Closing from the title bar disposes the window; DialogCloseListener is attached as
            // well and receives this dialog.
            this.frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            this.frame.setIconImage(new ImageIcon(AppSupport.getDataDir() + strings[32]).getImage());
            DialogCloseListener closeListener = new DialogCloseListener(this);
            this.frame.addWindowListener(closeListener);
            JPanel contentPanel = createContentPanel();
            this.frame.setContentPane(contentPanel);
            // The window opens 35 pixels right of and below the main window's corner; a main
            // window at (100, 80) puts it at (135, 115).
            Point point = AppContext.mainFrame.getLocation();
            double offset = 35.0D;
            double x = point.getX();
            double y = point.getY();
            this.frame.setLocation((int) (x + offset), (int) (y + offset));
            // Width gets an extra factor of 1.2 when AppSupport.isSupportedLocale returns true.
            // With a scale of 1.0 that gives 420 by 290 instead of 350 by 290.
            double xScale = 1.0D;
            if (AppSupport.isSupportedLocale()) {
                xScale = 1.2D;
            }
            int width = (int) (350.0F * AppSupport.getScale() * xScale);
            int height = (int) (290.0F * AppSupport.getScale());
            this.frame.setSize(width, height);
        }
        // loadSettings runs before updateControls, so the controls show the stored values rather
        // than anything typed earlier and never applied.
        loadSettings();
        updateControls();
        this.frame.setVisible(true);
        this.frame.validate();
        // The snapshot is a new instance whose constructor reads the stored settings again. Taken
        // here, it holds the values stored when the window was opened, which Revert copies back.
        this.savedSettings = new PageSetupDialog();
        return 0;
    }

    /**
     * Collects the PaperSize names in list order, so a combo index equals a paperSizes index. It
     * reads the static list, so loadPaperSizes must already have filled it.
     */
    private Vector paperSizeNames() {
        boolean flag = AppContext.enabled;
        Vector vector = new Vector();
        int size = paperSizes.size();
        int i = 0;
        while (i < size) {
            PaperSize paperSize = (PaperSize) paperSizes.get(i);
            Vector vector2 = vector;
            if (flag) {
                break;
            }
            vector2.add(paperSize.getName());
            i++;
            if (flag) {
                break;
            }
        }
        return vector;
    }

    /**
     * Builds all window content: a tabbed pane on row 0 and a button row on row 1 of the outer
     * grid. The widget fields are assigned here, so updateControls, called at the end, and
     * applySettings both need this method to have run first.
     */
    private JPanel createContentPanel() {
        JPanel container = new JPanel();
        GridBagLayout containerLayout = new GridBagLayout();
        GridBagConstraints containerConstraints = new GridBagConstraints();
        container.setLayout(containerLayout);
        JTabbedPane tabs = new JTabbedPane();
        // First tab: labels sit in grid column 1, rows 1 to 3, with their controls in column 2;
        // the two scaling buttons take rows 4 and 5 of column 1.
        JPanel pageSizePanel = new JPanel();
        ButtonGroup scaleGroup = new ButtonGroup();
        GridBagLayout pageSizePanelLayout = new GridBagLayout();
        GridBagConstraints pageSizePanelConstraints = new GridBagConstraints();
        pageSizePanel.setLayout(pageSizePanelLayout);
        JLabel sizeLabel = new JLabel(StringDecoder.lookupText(strings[12]));
        pageSizePanelConstraints.gridx = 1;
        pageSizePanelConstraints.gridy = 1;
        pageSizePanelConstraints.gridwidth = 1;
        pageSizePanelConstraints.gridheight = 1;
        pageSizePanelConstraints.fill = GridBagConstraints.NONE;
        pageSizePanelConstraints.weightx = 0.0D;
        pageSizePanelConstraints.weighty = 0.0D;
        pageSizePanelConstraints.anchor = GridBagConstraints.WEST;
        pageSizePanelConstraints.insets = new Insets(15, 5, 0, 0);
        // One GridBagConstraints object is reused for every child. setConstraints stores a copy of
        // it, so changing the object afterwards does not move children already placed.
        pageSizePanelLayout.setConstraints(sizeLabel, pageSizePanelConstraints);
        pageSizePanel.add(sizeLabel);
        JLabel oriLabel = new JLabel(StringDecoder.lookupText(strings[17]));
        pageSizePanelConstraints.gridx = 1;
        pageSizePanelConstraints.gridy = 2;
        pageSizePanelConstraints.gridwidth = 1;
        pageSizePanelConstraints.gridheight = 1;
        pageSizePanelConstraints.fill = GridBagConstraints.NONE;
        pageSizePanelConstraints.weightx = 0.0D;
        pageSizePanelConstraints.weighty = 0.0D;
        pageSizePanelConstraints.anchor = GridBagConstraints.WEST;
        pageSizePanelConstraints.insets = new Insets(10, 5, 0, 0);
        pageSizePanelLayout.setConstraints(oriLabel, pageSizePanelConstraints);
        pageSizePanel.add(oriLabel);
        JLabel scalingLabel = new JLabel(StringDecoder.lookupText(strings[29]));
        pageSizePanelConstraints.gridx = 1;
        pageSizePanelConstraints.gridy = 3;
        pageSizePanelConstraints.gridwidth = 1;
        pageSizePanelConstraints.gridheight = 1;
        pageSizePanelConstraints.fill = GridBagConstraints.NONE;
        pageSizePanelConstraints.weightx = 0.0D;
        pageSizePanelConstraints.weighty = 0.0D;
        pageSizePanelConstraints.anchor = GridBagConstraints.WEST;
        pageSizePanelConstraints.insets = new Insets(10, 5, 0, 0);
        pageSizePanelLayout.setConstraints(scalingLabel, pageSizePanelConstraints);
        pageSizePanel.add(scalingLabel);
        // The names come from the static paper list, so an empty list gives an empty combo box
        // with no selection.
        Vector comboBoxData = paperSizeNames();
        paperSizeCombo = new JComboBox(comboBoxData);
        pageSizePanelConstraints.gridx = 2;
        pageSizePanelConstraints.gridy = 1;
        pageSizePanelConstraints.gridwidth = 1;
        pageSizePanelConstraints.gridheight = 1;
        pageSizePanelConstraints.fill = GridBagConstraints.NONE;
        pageSizePanelConstraints.weightx = 0.0D;
        pageSizePanelConstraints.weighty = 0.0D;
        pageSizePanelConstraints.anchor = GridBagConstraints.WEST;
        pageSizePanelConstraints.insets = new Insets(15, 0, 0, 0);
        pageSizePanelLayout.setConstraints(paperSizeCombo, pageSizePanelConstraints);
        pageSizePanel.add(paperSizeCombo);
        String string = StringDecoder.lookupText(strings[3]) + " ";
        percentButton = new JRadioButton(string);
        scaleGroup.add(percentButton);
        pageSizePanelConstraints.gridx = 1;
        pageSizePanelConstraints.gridy = 4;
        pageSizePanelConstraints.gridwidth = 1;
        pageSizePanelConstraints.gridheight = 1;
        pageSizePanelConstraints.fill = GridBagConstraints.NONE;
        pageSizePanelConstraints.weightx = 0.0D;
        pageSizePanelConstraints.weighty = 0.0D;
        pageSizePanelConstraints.anchor = GridBagConstraints.WEST;
        pageSizePanelConstraints.insets = new Insets(10, 15, 0, 0);
        pageSizePanelLayout.setConstraints(percentButton, pageSizePanelConstraints);
        pageSizePanel.add(percentButton);
        fitButton = new JRadioButton(StringDecoder.lookupText(strings[20]));
        // Fit is selected at build time only; updateControls then sets the choice from scaleMode.
        fitButton.setSelected(true);
        scaleGroup.add(fitButton);
        pageSizePanelConstraints.gridx = 1;
        pageSizePanelConstraints.gridy = 5;
        pageSizePanelConstraints.gridwidth = 1;
        pageSizePanelConstraints.gridheight = 1;
        pageSizePanelConstraints.fill = GridBagConstraints.NONE;
        pageSizePanelConstraints.weightx = 0.0D;
        pageSizePanelConstraints.weighty = 0.0D;
        pageSizePanelConstraints.anchor = GridBagConstraints.WEST;
        pageSizePanelConstraints.insets = new Insets(3, 15, 20, 0);
        pageSizePanelLayout.setConstraints(fitButton, pageSizePanelConstraints);
        pageSizePanel.add(fitButton);
        // Portrait and landscape sit in a nested panel placed in column 2, row 2, beside the
        // orientation label, and share orientGroup.
        JPanel orientPanel = new JPanel();
        ButtonGroup orientGroup = new ButtonGroup();
        GridBagLayout orientPanelLayout = new GridBagLayout();
        GridBagConstraints orientPanelConstraints = new GridBagConstraints();
        orientPanel.setLayout(orientPanelLayout);
        portraitButton = new JRadioButton(StringDecoder.lookupText(strings[22]));
        portraitButton.setSelected(true);
        orientGroup.add(portraitButton);
        orientPanelConstraints.gridx = 0;
        orientPanelConstraints.gridy = 0;
        orientPanelConstraints.gridwidth = 3;
        orientPanelConstraints.gridheight = 1;
        orientPanelConstraints.fill = GridBagConstraints.NONE;
        orientPanelConstraints.weightx = 1.0D;
        orientPanelConstraints.weighty = 0.0D;
        orientPanelConstraints.anchor = GridBagConstraints.WEST;
        orientPanelLayout.setConstraints(portraitButton, orientPanelConstraints);
        orientPanel.add(portraitButton);
        landscapeButton = new JRadioButton(StringDecoder.lookupText(strings[11]));
        orientGroup.add(landscapeButton);
        orientPanelConstraints.gridx = 3;
        orientPanelConstraints.gridy = 0;
        orientPanelConstraints.gridwidth = 2;
        orientPanelConstraints.gridheight = 1;
        orientPanelConstraints.fill = GridBagConstraints.NONE;
        orientPanelConstraints.weightx = 1.0D;
        orientPanelConstraints.weighty = 0.0D;
        orientPanelConstraints.anchor = GridBagConstraints.WEST;
        orientPanelConstraints.insets = new Insets(0, 15, 0, 0);
        orientPanelLayout.setConstraints(landscapeButton, orientPanelConstraints);
        orientPanel.add(landscapeButton);
        pageSizePanelConstraints.gridx = 2;
        pageSizePanelConstraints.gridy = 2;
        pageSizePanelConstraints.gridwidth = 1;
        pageSizePanelConstraints.gridheight = 1;
        pageSizePanelConstraints.fill = GridBagConstraints.NONE;
        pageSizePanelConstraints.weightx = 0.0D;
        pageSizePanelConstraints.weighty = 0.0D;
        pageSizePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        pageSizePanelConstraints.insets = new Insets(10, 0, 0, 0);
        pageSizePanelLayout.setConstraints(orientPanel, pageSizePanelConstraints);
        pageSizePanel.add(orientPanel);
        // Percent field and its label share a nested panel in column 2, row 4, beside the percent
        // button; the field stretches horizontally.
        JPanel panel = new JPanel();
        GridBagLayout panelLayout = new GridBagLayout();
        GridBagConstraints panelConstraints = new GridBagConstraints();
        panel.setLayout(panelLayout);
        percentField = new JTextField();
        panelConstraints.gridx = 0;
        panelConstraints.gridy = 0;
        panelConstraints.gridwidth = 1;
        panelConstraints.gridheight = 1;
        panelConstraints.fill = GridBagConstraints.HORIZONTAL;
        panelConstraints.weightx = 1.0D;
        panelConstraints.weighty = 0.0D;
        panelConstraints.anchor = GridBagConstraints.WEST;
        panelConstraints.insets = new Insets(0, 5, 0, 0);
        panelLayout.setConstraints(percentField, panelConstraints);
        panel.add(percentField);
        JLabel label = new JLabel(StringDecoder.lookupText(strings[24]));
        panelConstraints.gridx = 1;
        panelConstraints.gridy = 0;
        panelConstraints.gridwidth = 1;
        panelConstraints.gridheight = 1;
        panelConstraints.fill = GridBagConstraints.NONE;
        panelConstraints.weightx = 0.0D;
        panelConstraints.weighty = 0.0D;
        panelConstraints.anchor = GridBagConstraints.WEST;
        panelConstraints.insets = new Insets(0, 5, 0, 0);
        panelLayout.setConstraints(label, panelConstraints);
        panel.add(label);
        pageSizePanelConstraints.gridx = 2;
        pageSizePanelConstraints.gridy = 4;
        pageSizePanelConstraints.gridwidth = 1;
        pageSizePanelConstraints.gridheight = 1;
        pageSizePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        pageSizePanelConstraints.weightx = 0.0D;
        pageSizePanelConstraints.weighty = 0.0D;
        pageSizePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        pageSizePanelConstraints.insets = new Insets(10, 0, 0, 0);
        pageSizePanelLayout.setConstraints(panel, pageSizePanelConstraints);
        pageSizePanel.add(panel);
        // Pages field and unit combo sit beside the fit button in row 5. The combo's two entries
        // give indexes 0 and 1, which applySettings maps to pagesWide and pagesTall.
        JPanel panel1 = new JPanel();
        GridBagLayout panel1Layout = new GridBagLayout();
        GridBagConstraints panel1Constraints = new GridBagConstraints();
        panel1.setLayout(panel1Layout);
        pagesField = new JTextField();
        panel1Constraints.gridx = 0;
        panel1Constraints.gridy = 0;
        panel1Constraints.gridwidth = 1;
        panel1Constraints.gridheight = 1;
        panel1Constraints.fill = GridBagConstraints.HORIZONTAL;
        panel1Constraints.weightx = 1.0D;
        panel1Constraints.weighty = 0.0D;
        panel1Constraints.anchor = GridBagConstraints.WEST;
        panel1Constraints.insets = new Insets(0, 5, 20, 0);
        panel1Layout.setConstraints(pagesField, panel1Constraints);
        panel1.add(pagesField);
        String[] pagesUnitArray = new String[]{StringDecoder.lookupText(strings[14]), StringDecoder.lookupText(strings[23])};
        pagesModeCombo = new JComboBox(pagesUnitArray);
        panel1Constraints.gridx = 1;
        panel1Constraints.gridy = 0;
        panel1Constraints.gridwidth = 1;
        panel1Constraints.gridheight = 1;
        panel1Constraints.fill = GridBagConstraints.HORIZONTAL;
        panel1Constraints.weightx = 1.0D;
        panel1Constraints.weighty = 0.0D;
        panel1Constraints.anchor = GridBagConstraints.WEST;
        panel1Constraints.insets = new Insets(0, 5, 20, 0);
        panel1Layout.setConstraints(pagesModeCombo, panel1Constraints);
        panel1.add(pagesModeCombo);
        pageSizePanelConstraints.gridx = 2;
        pageSizePanelConstraints.gridy = 5;
        pageSizePanelConstraints.gridwidth = 1;
        pageSizePanelConstraints.gridheight = 1;
        pageSizePanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        pageSizePanelConstraints.weightx = 0.0D;
        pageSizePanelConstraints.weighty = 0.0D;
        pageSizePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        pageSizePanelConstraints.insets = new Insets(3, 0, 0, 0);
        pageSizePanelLayout.setConstraints(panel1, pageSizePanelConstraints);
        pageSizePanel.add(panel1);
        // The first tab is added only after all its children are placed.
        tabs.addTab(StringDecoder.lookupText(strings[7]), pageSizePanel);
        // Second tab: left and top labels and fields on the left, right and bottom on the right,
        // in rows 2 and 3. All four fields show and accept inches.
        JPanel marginsPanel = new JPanel();
        GridBagLayout marginsPanelLayout = new GridBagLayout();
        GridBagConstraints marginsPanelConstraints = new GridBagConstraints();
        marginsPanel.setLayout(marginsPanelLayout);
        JLabel marginsLabel = new JLabel(StringDecoder.lookupText(strings[13]));
        marginsPanelConstraints.gridx = 2;
        marginsPanelConstraints.gridy = 1;
        marginsPanelConstraints.gridwidth = 5;
        marginsPanelConstraints.gridheight = 1;
        marginsPanelConstraints.fill = GridBagConstraints.NONE;
        marginsPanelConstraints.weightx = 0.0D;
        marginsPanelConstraints.weighty = 0.0D;
        marginsPanelConstraints.anchor = GridBagConstraints.WEST;
        marginsPanelConstraints.insets = new Insets(10, 10, 10, 0);
        marginsPanelLayout.setConstraints(marginsLabel, marginsPanelConstraints);
        marginsPanel.add(marginsLabel);
        JLabel leftMarginLabel = new JLabel(StringDecoder.lookupText(strings[19]));
        marginsPanelConstraints.gridx = 2;
        marginsPanelConstraints.gridy = 2;
        marginsPanelConstraints.gridwidth = 2;
        marginsPanelConstraints.gridheight = 1;
        marginsPanelConstraints.fill = GridBagConstraints.NONE;
        marginsPanelConstraints.weightx = 0.0D;
        marginsPanelConstraints.weighty = 0.0D;
        marginsPanelConstraints.anchor = GridBagConstraints.NORTH;
        marginsPanelConstraints.insets = new Insets(10, 15, 0, 0);
        marginsPanelLayout.setConstraints(leftMarginLabel, marginsPanelConstraints);
        marginsPanel.add(leftMarginLabel);
        JLabel topMarginLabel = new JLabel(StringDecoder.lookupText(strings[28]));
        marginsPanelConstraints.gridx = 2;
        marginsPanelConstraints.gridy = 3;
        marginsPanelConstraints.gridwidth = 2;
        marginsPanelConstraints.gridheight = 1;
        marginsPanelConstraints.fill = GridBagConstraints.NONE;
        marginsPanelConstraints.weightx = 0.0D;
        marginsPanelConstraints.weighty = 0.0D;
        marginsPanelConstraints.anchor = GridBagConstraints.WEST;
        marginsPanelConstraints.insets = new Insets(10, 15, 0, 0);
        marginsPanelLayout.setConstraints(topMarginLabel, marginsPanelConstraints);
        marginsPanel.add(topMarginLabel);
        leftMarginField = new JTextField();
        marginsPanelConstraints.gridx = 4;
        marginsPanelConstraints.gridy = 2;
        marginsPanelConstraints.gridwidth = 3;
        marginsPanelConstraints.gridheight = 1;
        marginsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginsPanelConstraints.weightx = 1.0D;
        marginsPanelConstraints.weighty = 0.0D;
        marginsPanelConstraints.anchor = GridBagConstraints.WEST;
        marginsPanelConstraints.insets = new Insets(10, 5, 0, 0);
        marginsPanelLayout.setConstraints(leftMarginField, marginsPanelConstraints);
        marginsPanel.add(leftMarginField);
        topMarginField = new JTextField();
        marginsPanelConstraints.gridx = 4;
        marginsPanelConstraints.gridy = 3;
        marginsPanelConstraints.gridwidth = 3;
        marginsPanelConstraints.gridheight = 1;
        marginsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginsPanelConstraints.weightx = 1.0D;
        marginsPanelConstraints.weighty = 0.0D;
        marginsPanelConstraints.anchor = GridBagConstraints.WEST;
        marginsPanelConstraints.insets = new Insets(10, 5, 0, 0);
        marginsPanelLayout.setConstraints(topMarginField, marginsPanelConstraints);
        marginsPanel.add(topMarginField);
        JLabel rightMarginLabel = new JLabel(StringDecoder.lookupText(strings[18]));
        marginsPanelConstraints.gridx = 7;
        marginsPanelConstraints.gridy = 2;
        marginsPanelConstraints.gridwidth = 2;
        marginsPanelConstraints.gridheight = 1;
        marginsPanelConstraints.fill = GridBagConstraints.NONE;
        marginsPanelConstraints.weightx = 0.0D;
        marginsPanelConstraints.weighty = 0.0D;
        marginsPanelConstraints.anchor = GridBagConstraints.WEST;
        marginsPanelConstraints.insets = new Insets(10, 15, 0, 0);
        marginsPanelLayout.setConstraints(rightMarginLabel, marginsPanelConstraints);
        marginsPanel.add(rightMarginLabel);
        JLabel bottomMarginLabel = new JLabel(StringDecoder.lookupText(strings[15]));
        marginsPanelConstraints.gridx = 7;
        marginsPanelConstraints.gridy = 3;
        marginsPanelConstraints.gridwidth = 2;
        marginsPanelConstraints.gridheight = 1;
        marginsPanelConstraints.fill = GridBagConstraints.NONE;
        marginsPanelConstraints.weightx = 0.0D;
        marginsPanelConstraints.weighty = 0.0D;
        marginsPanelConstraints.anchor = GridBagConstraints.WEST;
        marginsPanelConstraints.insets = new Insets(10, 15, 0, 0);
        marginsPanelLayout.setConstraints(bottomMarginLabel, marginsPanelConstraints);
        marginsPanel.add(bottomMarginLabel);
        rightMarginField = new JTextField();
        marginsPanelConstraints.gridx = 9;
        marginsPanelConstraints.gridy = 2;
        marginsPanelConstraints.gridwidth = 2;
        marginsPanelConstraints.gridheight = 1;
        marginsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginsPanelConstraints.weightx = 1.0D;
        marginsPanelConstraints.weighty = 0.0D;
        marginsPanelConstraints.anchor = GridBagConstraints.WEST;
        marginsPanelConstraints.insets = new Insets(10, 5, 0, 0);
        marginsPanelLayout.setConstraints(rightMarginField, marginsPanelConstraints);
        marginsPanel.add(rightMarginField);
        bottomMarginField = new JTextField();
        marginsPanelConstraints.gridx = 9;
        marginsPanelConstraints.gridy = 3;
        marginsPanelConstraints.gridwidth = 2;
        marginsPanelConstraints.gridheight = 1;
        marginsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginsPanelConstraints.weightx = 1.0D;
        marginsPanelConstraints.weighty = 0.0D;
        marginsPanelConstraints.anchor = GridBagConstraints.WEST;
        marginsPanelConstraints.insets = new Insets(10, 5, 0, 0);
        marginsPanelLayout.setConstraints(bottomMarginField, marginsPanelConstraints);
        marginsPanel.add(bottomMarginField);
        tabs.addTab(StringDecoder.lookupText(strings[6]), marginsPanel);
        // Third tab: header/footer checkbox in row 2, page-number checkbox in row 3 and the font
        // row in row 4. The rows follow gridy, not the order in which the children are added.
        JPanel headFootPanel = new JPanel();
        GridBagLayout headFootPanelLayout = new GridBagLayout();
        GridBagConstraints headFootPanelConstraints = new GridBagConstraints();
        headFootPanel.setLayout(headFootPanelLayout);
        headerFooterCheck = new JCheckBox(StringDecoder.lookupText(strings[4]));
        headerFooterCheck.setSelected(true);
        headFootPanelConstraints.gridx = 2;
        headFootPanelConstraints.gridy = 2;
        headFootPanelConstraints.gridwidth = 1;
        headFootPanelConstraints.gridheight = 1;
        headFootPanelConstraints.fill = GridBagConstraints.NONE;
        headFootPanelConstraints.weightx = 0.0D;
        headFootPanelConstraints.weighty = 0.0D;
        headFootPanelConstraints.anchor = GridBagConstraints.WEST;
        headFootPanelConstraints.insets = new Insets(10, 20, 0, 0);
        headFootPanelLayout.setConstraints(headerFooterCheck, headFootPanelConstraints);
        headFootPanel.add(headerFooterCheck);
        JPanel fontPanel = new JPanel();
        GridBagLayout fontPanelLayout = new GridBagLayout();
        GridBagConstraints fontPanelConstraints = new GridBagConstraints();
        fontPanel.setLayout(fontPanelLayout);
        JLabel fontLabel = new JLabel(StringDecoder.lookupText(strings[9]));
        fontPanelConstraints.gridx = 0;
        fontPanelConstraints.gridy = 0;
        fontPanelConstraints.gridwidth = 1;
        fontPanelConstraints.gridheight = 1;
        fontPanelConstraints.fill = GridBagConstraints.NONE;
        fontPanelConstraints.weightx = 0.0D;
        fontPanelConstraints.weighty = 0.0D;
        fontPanelConstraints.anchor = GridBagConstraints.WEST;
        fontPanelLayout.setConstraints(fontLabel, fontPanelConstraints);
        fontPanel.add(fontLabel);
        // The font entries are looked-up texts; updateControls selects one by the stored fontName,
        // and applySettings stores the selected text back.
        String[] fontSizeArray = new String[]{StringDecoder.lookupText(strings[2]), StringDecoder.lookupText(strings[5])};
        fontCombo = new JComboBox(fontSizeArray);
        fontPanelConstraints.gridx = 1;
        fontPanelConstraints.gridy = 0;
        fontPanelConstraints.gridwidth = 1;
        fontPanelConstraints.gridheight = 1;
        fontPanelConstraints.fill = GridBagConstraints.NONE;
        fontPanelConstraints.weightx = 0.0D;
        fontPanelConstraints.weighty = 0.0D;
        fontPanelConstraints.anchor = GridBagConstraints.WEST;
        fontPanelConstraints.insets = new Insets(0, 10, 0, 0);
        fontPanelLayout.setConstraints(fontCombo, fontPanelConstraints);
        fontPanel.add(fontCombo);
        JLabel fontNoteLabel = new JLabel(StringDecoder.lookupText(strings[16]));
        fontPanelConstraints.gridx = 2;
        fontPanelConstraints.gridy = 0;
        fontPanelConstraints.gridwidth = 1;
        fontPanelConstraints.gridheight = 1;
        fontPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        fontPanelConstraints.weightx = 1.0D;
        fontPanelConstraints.weighty = 1.0D;
        fontPanelConstraints.anchor = GridBagConstraints.NORTH;
        fontPanelConstraints.insets = new Insets(0, 10, 0, 0);
        fontPanelLayout.setConstraints(fontNoteLabel, fontPanelConstraints);
        fontPanel.add(fontNoteLabel);
        headFootPanelConstraints.gridx = 2;
        headFootPanelConstraints.gridy = 4;
        headFootPanelConstraints.gridwidth = 1;
        headFootPanelConstraints.gridheight = 1;
        headFootPanelConstraints.fill = GridBagConstraints.NONE;
        headFootPanelConstraints.weightx = 0.0D;
        headFootPanelConstraints.weighty = 0.0D;
        headFootPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        headFootPanelConstraints.insets = new Insets(10, 22, 0, 0);
        headFootPanelLayout.setConstraints(fontPanel, headFootPanelConstraints);
        headFootPanel.add(fontPanel);
        pageNumberCheck = new JCheckBox(StringDecoder.lookupText(strings[26]));
        headFootPanelConstraints.gridx = 2;
        headFootPanelConstraints.gridy = 3;
        headFootPanelConstraints.gridwidth = 1;
        headFootPanelConstraints.gridheight = 1;
        headFootPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        headFootPanelConstraints.weightx = 1.0D;
        headFootPanelConstraints.weighty = 0.0D;
        headFootPanelConstraints.anchor = GridBagConstraints.NORTH;
        headFootPanelConstraints.insets = new Insets(10, 20, 0, 0);
        headFootPanelLayout.setConstraints(pageNumberCheck, headFootPanelConstraints);
        headFootPanel.add(pageNumberCheck);
        tabs.addTab(StringDecoder.lookupText(strings[27]), headFootPanel);
        containerConstraints.gridx = 0;
        containerConstraints.gridy = 0;
        containerConstraints.gridwidth = 1;
        containerConstraints.gridheight = 1;
        containerConstraints.fill = GridBagConstraints.NONE;
        containerConstraints.weightx = 0.0D;
        containerConstraints.weighty = 0.0D;
        containerConstraints.anchor = GridBagConstraints.WEST;
        containerLayout.setConstraints(tabs, containerConstraints);
        container.add(tabs);
        // Button row: apply, revert, preview and export, in grid columns 0 to 3 with equal
        // spacing.
        JPanel buttonsPanel = new JPanel();
        GridBagLayout buttonsPanelLayout = new GridBagLayout();
        GridBagConstraints buttonsPanelConstraints = new GridBagConstraints();
        buttonsPanel.setLayout(buttonsPanelLayout);
        JButton applyButton = new JButton(StringDecoder.lookupText(strings[21]));
        buttonsPanelConstraints.gridx = 0;
        buttonsPanelConstraints.gridy = 0;
        buttonsPanelConstraints.gridwidth = 1;
        buttonsPanelConstraints.gridheight = 1;
        buttonsPanelConstraints.fill = GridBagConstraints.NONE;
        buttonsPanelConstraints.weightx = 0.0D;
        buttonsPanelConstraints.weighty = 0.0D;
        buttonsPanelConstraints.anchor = GridBagConstraints.NORTH;
        buttonsPanelConstraints.insets = new Insets(10, 7, 0, 7);
        buttonsPanelLayout.setConstraints(applyButton, buttonsPanelConstraints);
        buttonsPanel.add(applyButton);
        JButton revertButton = new JButton(StringDecoder.lookupText(strings[8]));
        buttonsPanelConstraints.gridx = 1;
        buttonsPanelConstraints.gridy = 0;
        buttonsPanelConstraints.gridwidth = 1;
        buttonsPanelConstraints.gridheight = 1;
        buttonsPanelConstraints.fill = GridBagConstraints.NONE;
        buttonsPanelConstraints.weightx = 0.0D;
        buttonsPanelConstraints.weighty = 0.0D;
        buttonsPanelConstraints.anchor = GridBagConstraints.NORTH;
        buttonsPanelConstraints.insets = new Insets(10, 7, 0, 7);
        buttonsPanelLayout.setConstraints(revertButton, buttonsPanelConstraints);
        buttonsPanel.add(revertButton);
        JButton previewButton = new JButton(StringDecoder.lookupText(strings[10]));
        buttonsPanelConstraints.gridx = 2;
        buttonsPanelConstraints.gridy = 0;
        buttonsPanelConstraints.gridwidth = 1;
        buttonsPanelConstraints.gridheight = 1;
        buttonsPanelConstraints.fill = GridBagConstraints.NONE;
        buttonsPanelConstraints.weightx = 0.0D;
        buttonsPanelConstraints.weighty = 0.0D;
        buttonsPanelConstraints.anchor = GridBagConstraints.NORTH;
        buttonsPanelConstraints.insets = new Insets(10, 7, 0, 7);
        buttonsPanelLayout.setConstraints(previewButton, buttonsPanelConstraints);
        buttonsPanel.add(previewButton);
        JButton exportButton = new JButton(StringDecoder.lookupText(strings[25]));
        buttonsPanelConstraints.gridx = 3;
        buttonsPanelConstraints.gridy = 0;
        buttonsPanelConstraints.gridwidth = 1;
        buttonsPanelConstraints.gridheight = 1;
        buttonsPanelConstraints.fill = GridBagConstraints.NONE;
        buttonsPanelConstraints.weightx = 0.0D;
        buttonsPanelConstraints.weighty = 0.0D;
        buttonsPanelConstraints.anchor = GridBagConstraints.NORTH;
        buttonsPanelConstraints.insets = new Insets(10, 7, 0, 7);
        buttonsPanelLayout.setConstraints(exportButton, buttonsPanelConstraints);
        buttonsPanel.add(exportButton);
        containerConstraints.gridx = 0;
        containerConstraints.gridy = 1;
        containerConstraints.gridwidth = 1;
        containerConstraints.gridheight = 1;
        containerConstraints.fill = GridBagConstraints.HORIZONTAL;
        containerConstraints.weightx = 0.0D;
        containerConstraints.weighty = 0.0D;
        containerConstraints.anchor = GridBagConstraints.NORTH;
        containerLayout.setConstraints(buttonsPanel, containerConstraints);
        container.add(buttonsPanel);
        // Each listener is given this dialog; the static handle methods below are the
        // package-level way into the private actions.
        previewButton.addActionListener(new PreviewListener(this));
        exportButton.addActionListener(new ExportListener(this));
        revertButton.addActionListener(new RevertListener(this));
        applyButton.addActionListener(new ApplyListener(this));
        // Only the percent field gets a verifier, built with the bounds 1 and 100. The margin and
        // page-count fields are checked only when applySettings parses them.
        JTextField verifiedField = percentField;
        RangeVerifier verifier = new RangeVerifier(1, 100);
        verifiedField.setInputVerifier(verifier);
        // updateControls touches every widget field, so it has to run after all of them are
        // assigned.
        updateControls();
        return container;
    }

    /**
     * Copies the fields into the widgets. It converts points to inches and infers orientation and
     * the pages unit from the stored values. It requires createContentPanel to have built the
     * widgets.
     */
    private void updateControls() {
        boolean flag = AppContext.enabled;
        if (null == paperIndex || 0 == paperIndex.length()) {
            paperIndex = "";
        }
        // The stored index is parsed and used as a combo index; setSelectedIndex throws for a
        // value outside the list's range.
        int index = Integer.parseInt(paperIndex);
        paperSizeCombo.setSelectedIndex(index);
        // sizes are kept in points, the fields show inches
        double leftMargin = marginLeft / 72.0D;
        double topMargin = marginTop / 72.0D;
        // The right margin is derived, not stored: (pageWidth - imageableWidth - marginLeft) / 72.
        // For a 612-point page with 468 printable and a 72-point left margin, that is (612 - 468 -
        // 72) / 72 = 1.0 inch. It stays 0 when pageWidth is 0.
        double rightMargin = 0.0D;
        if (0.0D != pageWidth) {
            rightMargin = (pageWidth - imageableWidth - marginLeft) / 72.0D;
        }
        // The bottom margin is derived the same way from the height, without the zero check; (792
        // - 648 - 72) / 72 gives 1.0 inch.
        double bottomMargin = (pageHeight - imageableHeight - marginTop) / 72.0D;
        leftMarginField.setText(Double.toString(leftMargin));
        topMarginField.setText(Double.toString(topMargin));
        rightMarginField.setText(Double.toString(rightMargin));
        bottomMarginField.setText(Double.toString(bottomMargin));
        // Landscape is inferred from the sizes because applySettings swaps width and height for
        // it. A 792 by 612 page selects landscape; equal sides select portrait.
        boolean orientLandscape = pageWidth > pageHeight;
        if (orientLandscape) {
            landscapeButton.setSelected(true);
            portraitButton.setSelected(false);
            if (flag) {
                portraitButton.setSelected(true);
                landscapeButton.setSelected(false);
            }
        } else {
            portraitButton.setSelected(true);
            landscapeButton.setSelected(false);
        }
        // The percent mode is recognised by the same looked-up text that applySettings stores for
        // it; any other mode selects the fit button.
        boolean scaleToPercent = scaleMode.equals(StringDecoder.lookupText(strings[31]));
        percentButton.setSelected(scaleToPercent);
        fitButton.setSelected(!scaleToPercent);
        percentField.setText(Integer.toString(scalePercent));
        // Only the pages-down mode shows pagesTall with unit index 1. Every other mode, percent
        // included, shows pagesWide with index 0.
        if (scaleMode.equals(strings[30])) {
            pagesField.setText(Integer.toString(pagesTall));
            pagesModeCombo.setSelectedIndex(1);
            if (flag) {
                pagesField.setText(Integer.toString(pagesWide));
                pagesModeCombo.setSelectedIndex(0);
            }
        } else {
            pagesField.setText(Integer.toString(pagesWide));
            pagesModeCombo.setSelectedIndex(0);
        }
        headerFooterCheck.setSelected(printHeaderFooter);
        fontCombo.setSelectedItem(fontName);
        pageNumberCheck.setSelected(printPageNumbers);
    }

    /**
     * Reads every control into the fields in a fixed order: paper, orientation, margins, scaling,
     * then header and footer. Each step catches its own exceptions and logs them through
     * reportError, so later steps still run. It returns 0, or -1 when any typed number fails to
     * parse. Fields change even on -1, but SettingsStore is written only on 0.
     */
    private int applySettings() {
        boolean flag = AppContext.enabled;
        int error = 0;
        int selectedIndex = 0;
        try {
            // The combo index picks the PaperSize; with an empty list the page size keeps its
            // previous value. An index of -1 makes get throw, which is logged and leaves the sizes
            // unchanged.
            selectedIndex = paperSizeCombo.getSelectedIndex();
            if (paperSizes.size() > 0) {
                PaperSize selectedSize = (PaperSize) paperSizes.get(selectedIndex);
                pageWidth = selectedSize.getWidth();
                pageHeight = selectedSize.getHeight();
            }
        } catch (Exception ex) {
            reportError(strings[62], strings[48] +
                    ex.getClass().getName() + strings[41] + ex.getMessage());
        }
        try {
            // When the paper list is not empty, the swap runs on sizes just reloaded from it.
            // Repeated applies in landscape therefore keep 792 by 612 rather than swapping back to
            // 612 by 792.
            if (landscapeButton.isSelected() && 0.0D < pageWidth) {
                double temp = pageWidth;
                pageWidth = pageHeight;
                pageHeight = temp;
                setOrientation(PageFormat.LANDSCAPE);
                if (flag) {
                    setOrientation(PageFormat.PORTRAIT);
                }
            } else {
                setOrientation(PageFormat.PORTRAIT);
            }
        } catch (Exception ex1) {
            reportError(strings[62], strings[70] +
                    ex1.getClass().getName() + strings[41] + ex1.getMessage());
        }
        // Margins default to 0 and are parsed left, right, top, bottom. The first unparsable field
        // shows a warning, sets error to -1 and stops the rest, which keep 0.
        double parsedLeftMargin = 0.0D;
        double parsedRightMargin = 0.0D;
        double parsedTopMargin = 0.0D;
        double parsedBottomMargin = 0.0D;
        try {
            String leftMarginText = leftMarginField.getText();
            String rightMarginText = rightMarginField.getText();
            String topMarginText = topMarginField.getText();
            String bottomMarginText = bottomMarginField.getText();
            try {
                parsedLeftMargin = Double.parseDouble(leftMarginText);
                parsedRightMargin = Double.parseDouble(rightMarginText);
                parsedTopMargin = Double.parseDouble(topMarginText);
                parsedBottomMargin = Double.parseDouble(bottomMarginText);
            } catch (NumberFormatException ex3) {
                Logger.showWarning(StringDecoder.lookupText(strings[64]));
                error = -1;
            }
        } catch (Exception ex2) {
            reportError(strings[62], strings[47] +
                    ex2.getClass().getName() + strings[41] + ex2.getMessage());
        }
        try {
            // Typed inches become points at 72 per inch. A 612-point page with 1-inch left and
            // right margins gives marginLeft 72 and imageableWidth 612 - 72 - 72 = 468; a
            // non-positive pageWidth leaves imageableWidth at 0.
            double pointsPerInch = 72.0D;
            marginLeft = parsedLeftMargin * pointsPerInch;
            marginTop = parsedTopMargin * pointsPerInch;
            double scaledPageWidth = 0.0D;
            if (0.0D < pageWidth) {
                scaledPageWidth = pageWidth - parsedLeftMargin * pointsPerInch - parsedRightMargin * pointsPerInch;
            }
            imageableWidth = scaledPageWidth;
            // Height has no such check; 792 with 1-inch top and bottom margins gives 648.
            double scaledPageHeight = pageHeight - parsedTopMargin * pointsPerInch - parsedBottomMargin * pointsPerInch;
            imageableHeight = scaledPageHeight;
        } catch (Exception ex4) {
            reportError(strings[62], strings[71] +
                    ex4.getClass().getName() + strings[41] + ex4.getMessage());
        }
        // The labelled block picks one scaling source: the percent button first, then unit index 0
        // for pages across, else pages down. Each branch leaves with break, so only one mode and
        // one count are written.
        scaling:
        {
            boolean percentBranch = percentButton.isSelected();
            if (percentBranch) {
                try {
                    // Percent mode is stored as looked-up text, which is the form updateControls
                    // compares against.
                    scaleMode = StringDecoder.lookupText(strings[31]);
                    String percentText = percentField.getText();
                    try {
                        scalePercent = Integer.parseInt(percentText);
                    } catch (NumberFormatException ex6) {
                        Logger.showWarning(StringDecoder.lookupText(strings[46]));
                        error = -1;
                    }
                    break scaling;
                } catch (Exception ex5) {
                    reportError(strings[62], strings[66] +
                            ex5.getClass().getName() + strings[41] + ex5.getMessage());
                    if (!flag) {
                        break scaling;
                    }
                }
            }
            // The same pagesField text goes into pagesWide or pagesTall depending on the unit
            // combo; the other count keeps its previous value.
            String pagesText = pagesField.getText();
            int unitIndex = pagesModeCombo.getSelectedIndex();
            if (0 == unitIndex) {
                try {
                    // Pages-across mode is stored as the raw constant, not as looked-up text.
                    scaleMode = strings[53];
                    try {
                        pagesWide = Integer.parseInt(pagesText);
                    } catch (NumberFormatException ex8) {
                        Logger.showWarning(StringDecoder.lookupText(strings[49]));
                        error = -1;
                    }
                    break scaling;
                } catch (Exception ex7) {
                    reportError(strings[62], strings[59] + ex7.getClass().getName() + strings[41] + ex7.getMessage());
                    if (!flag) {
                        break scaling;
                    }
                }
            }
            try {
                // Reached for any unit index other than 0, so the text becomes pagesTall and the
                // mode is the one updateControls checks before selecting index 1.
                scaleMode = strings[30];
                try {
                    pagesTall = Integer.parseInt(pagesText);
                } catch (NumberFormatException ex10) {
                    Logger.showWarning(StringDecoder.lookupText(strings[44]));
                    error = -1;
                }
            } catch (Exception ex9) {
                reportError(strings[62], strings[56] + ex9.getClass().getName() + strings[41] + ex9.getMessage());
            }
        }
        // Header/footer, font and page-number choices have no parse step, so they never change the
        // error code.
        printHeaderFooter = headerFooterCheck.isSelected();
        try {
            fontName = (String) fontCombo.getSelectedItem();
            printPageNumbers = pageNumberCheck.isSelected();
        } catch (Exception ex11) {
            reportError(strings[62], strings[50] +
                    ex11.getClass().getName() + strings[41] + ex11.getMessage());
        }
        // Writes happen only when every parse succeeded, so a bad field leaves the stored settings
        // as they were. The keys match those loadSettings reads.
        if (0 == error) {
            SettingsStore.set(strings[60], scaleMode);
            String percentString = Integer.toString(scalePercent);
            SettingsStore.set(strings[54], percentString);
            String widthString = Integer.toString(pagesWide);
            SettingsStore.set(strings[72], widthString);
            String heightString = Integer.toString(pagesTall);
            SettingsStore.set(strings[57], heightString);
            String headerFlag = "";
            if (printHeaderFooter) {
                headerFlag = "";
            }
            SettingsStore.set(strings[65], headerFlag);
            String fontNameValue = fontName;
            SettingsStore.set(strings[52], fontNameValue);
            String pageNumberFlag = "";
            if (printPageNumbers) {
                pageNumberFlag = "";
            }
            SettingsStore.set(strings[61], pageNumberFlag);
            String pageWidthString = Double.toString(pageWidth);
            SettingsStore.set(strings[58], pageWidthString);
            String pageHeightString = Double.toString(pageHeight);
            SettingsStore.set(strings[45], pageHeightString);
            String marginLeftString = Double.toString(marginLeft);
            SettingsStore.set(strings[68], marginLeftString);
            String marginTopString = Double.toString(marginTop);
            SettingsStore.set(strings[67], marginTopString);
            String imageableWidthString = Double.toString(imageableWidth);
            SettingsStore.set(strings[69], imageableWidthString);
            String imageableHeightString = Double.toString(imageableHeight);
            SettingsStore.set(strings[63], imageableHeightString);
            String orientationString = Integer.toString(orientation);
            SettingsStore.set(strings[51], orientationString);
            // The stored paper index is the combo index read at the start; updateControls later
            // feeds it back into setSelectedIndex.
            String indexStringFinal = Integer.toString(selectedIndex);
            SettingsStore.set(strings[55], indexStringFinal);
        }
        return error;
    }

    /**
     * Closes only after a successful apply, so on a parse error the window stays open for
     * correction. A visible print preview is then reset to page 0, reloaded and refreshed to show
     * the new layout.
     */
    private void applyAndClose() {
        int error = applySettings();
        if (0 == error) {
            close();
            if (null != AppContext.printPreview && AppContext.printPreview.isVisible()) {
                int pageIdx = 0;
                AppContext.printPreview.setPageIndex(pageIdx);
                AppContext.printPreview.reload();
                AppContext.printPreview.refresh();
                AppContext.printPreview.setVisible(true);
            }
        }
    }

    /**
     * Copies the snapshot's values back into this instance and closes without calling
     * applySettings, so SettingsStore is not written here. savedSettings is set by showDialog,
     * which must have run first.
     */
    private void restoreAndClose() {
        marginLeft = savedSettings.getMarginLeft();
        marginTop = savedSettings.getMarginTop();
        imageableHeight = savedSettings.getImageableHeight();
        imageableWidth = savedSettings.getImageableWidth();
        pageWidth = savedSettings.getPageWidth();
        pageHeight = savedSettings.getPageHeight();
        paperIndex = savedSettings.getPaperIndex();
        scaleMode = savedSettings.getScaleMode();
        scalePercent = savedSettings.getScalePercent();
        pagesWide = savedSettings.getPagesWide();
        pagesTall = savedSettings.getPagesTall();
        fontName = savedSettings.getFontName();
        printPageNumbers = savedSettings.isPrintPageNumbers();
        printHeaderFooter = savedSettings.isPrintHeaderFooter();
        close();
    }

    /**
     * After a successful apply, a visible preview is reset to page 0, reloaded and refreshed in
     * place. When none is visible, the main frame is asked to open one. The setup window stays
     * open in either case.
     */
    private void applyAndPreview() {
        int error = applySettings();
        if (0 == error) {
            if (null != AppContext.printPreview && AppContext.printPreview.isVisible()) {
                AppContext.printPreview.setPageIndex(0);
                AppContext.printPreview.reload();
                AppContext.printPreview.refresh();
                AppContext.printPreview.setVisible(true);
                if (!AppContext.enabled) {
                    return;
                }
            }
            AppContext.mainFrame.openPrintPreview();
        }
    }

    /**
     * Exports through AppSupport only after the settings were applied without a parse error.
     */
    private void applyAndExport() {
        int error = applySettings();
        if (0 == error) {
            AppSupport.exportFile();
        }
    }

    /**
     * Reloads the paper list first, so the combo and applySettings see the current file. Then it
     * reads each value from SettingsStore by the same key applySettings writes and parses it. A
     * stored number that does not parse throws out of this method, and so out of the constructor
     * and showDialog. Sizes and margins come back in points.
     */
    private void loadSettings() {
        paperSizes = loadPaperSizes();
        paperIndex = SettingsStore.get(strings[55]);
        String pageWidthString = SettingsStore.get(strings[58]);
        double pageWidthValue = Double.parseDouble(pageWidthString);
        pageWidth = pageWidthValue;
        String pageHeightString = SettingsStore.get(strings[45]);
        double pageHeightValue = Double.parseDouble(pageHeightString);
        pageHeight = pageHeightValue;
        String marginLeftString = SettingsStore.get(strings[68]);
        double marginLeftValue = Double.parseDouble(marginLeftString);
        marginLeft = marginLeftValue;
        String marginTopString = SettingsStore.get(strings[67]);
        double marginTopValue = Double.parseDouble(marginTopString);
        marginTop = marginTopValue;
        String imageableWidthString = SettingsStore.get(strings[69]);
        double imageableWidthValue = Double.parseDouble(imageableWidthString);
        imageableWidth = imageableWidthValue;
        String imageableHeightString = SettingsStore.get(strings[63]);
        double imageableHeightValue = Double.parseDouble(imageableHeightString);
        imageableHeight = imageableHeightValue;
        scaleMode = SettingsStore.get(strings[60]);
        String percentString = SettingsStore.get(strings[54]);
        int percent = Integer.parseInt(percentString);
        scalePercent = percent;
        String widthCountString = SettingsStore.get(strings[72]);
        int widthCount = Integer.parseInt(widthCountString);
        pagesWide = widthCount;
        String heightCountString = SettingsStore.get(strings[57]);
        int heightCount = Integer.parseInt(heightCountString);
        pagesTall = heightCount;
        fontName = SettingsStore.get(strings[52]);
        String pageNumberString = SettingsStore.get(strings[61]);
        boolean pageNumberFlag = pageNumberString.equals("");
        printPageNumbers = pageNumberFlag;
        String headerString = SettingsStore.get(strings[65]);
        boolean headerFlag = headerString.equals("");
        printHeaderFooter = headerFlag;
        // Orientation comes back as the integer PageFormat constant that applySettings stored.
        String orientationString = SettingsStore.get(strings[51]);
        int orientationValue = Integer.parseInt(orientationString);
        orientation = orientationValue;
    }

    /**
     * Builds one log line from two constants, the category and the message, and hands it to
     * Logger.error.
     */
    private static void reportError(String category, String message) {
        Logger.error(strings[1] + category + strings[0] + message);
    }

    /**
     * Static entry point for a button listener; runs applyAndClose on the given dialog.
     */
    static void handleApply(PageSetupDialog dialog) {
        dialog.applyAndClose();
    }

    /**
     * Static entry point; runs restoreAndClose, which needs the snapshot from showDialog.
     */
    static void handleRevert(PageSetupDialog dialog) {
        dialog.restoreAndClose();
    }

    /**
     * Static entry point; runs applyAndPreview on the given dialog.
     */
    static void handlePreview(PageSetupDialog dialog) {
        dialog.applyAndPreview();
    }

    /**
     * Static entry point; runs applyAndExport on the given dialog.
     */
    static void handleExport(PageSetupDialog dialog) {
        dialog.applyAndExport();
    }

    // first step of decoding a string constant
    private static char[] prepareChars(String value) {
        // Arrays of length 0, or 2 and more, come back unchanged; only a one-character array has
        // its single char XORed with 0x42. The loop body runs once in every case, since its
        // condition repeats only for length 0, which has already returned.
        char[] data = value.toCharArray();
        int length;
        do {
            length = data.length;
            if (length >= 2 || length == 0) {
                return data;
            }
        } while (length == 0);
        data[0] ^= 0x42;
        return data;
    }

    // second step of decoding a string constant: a repeating five-key XOR
    private static String decodeChars(char[] data) {
        // Each char is XORed in place with the mask chosen by its position modulo 5, so positions
        // 0 and 5 share a mask and position 7 uses the case-2 mask. Running the same masks over
        // the output again gives back the input.
        int length = data.length;
        int i = 0;
        while (i < length) {
            char xorMask;
            switch (i % 5) {
                case 0:
                    xorMask = 0x12;
                    break;
                case 1:
                    xorMask = 0x72;
                    break;
                case 2:
                    xorMask = 0x24;
                    break;
                case 3:
                    xorMask = 0x57;
                    break;
                default:
                    xorMask = 0x42;
                    break;
            }
            data[i] ^= xorMask;
            i++;
        }
        // The result is interned, so equal constants share one String instance.
        return new String(data).intern();
    }
}
