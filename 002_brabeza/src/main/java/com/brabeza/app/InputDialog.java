/*
 * Runs one shared modal dialog that asks for a line of text, optionally under a warning label,
 * with paste, two link buttons, OK and Cancel. show creates the dialog on first use and blocks
 * until it is hidden. Callers then read the static result (1 after OK, 2 after Cancel) and
 * getEnteredText. All widgets and state are static, so values from one call carry over to the
 * next. Each button's label doubles as its action command, and actionPerformed compares the
 * command against these strings to choose a branch.
 */
package com.brabeza.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputDialog extends JDialog implements ActionListener {
    /**
     * Starts at 2 and keeps its last value; closing with the window button only hides the dialog
     * and leaves it unchanged.
     */
    public static int result = 2;
    /**
     * Created by the first show and reused afterwards, so buildUi runs only once.
     */
    private static InputDialog instance = null;
    private static final String cancelCommand;
    private static final String okCommand;
    private static final String pasteCommand;
    private static final String infoCommand;
    private static final String detailsCommand;
    private static JPanel contentPanel = null;
    private static JTextField inputField = null;
    /**
     * Null when the dialog was built without a warning, or after show removed it; only buildUi
     * adds it, so once removed it does not return.
     */
    private static JLabel warningLabel = null;
    /**
     * Trimmed text from the last OK; a Cancel leaves the earlier value in place.
     */
    private static String enteredText = "";
    /**
     * Read by buildUi, so it decides whether the label is created only on the first show.
     */
    private static boolean warnOnEmpty = false;
    private static boolean suppressCancelWarning = false;
    /**
     * By their use below: 0 warning, 1 title, 2 prompt, 3 and 4 content-pane constraints, 5 to 8
     * log prefixes, 9 cancel message, 10 and 11 link texts.
     */
    private static String[] texts;

    public static String getEnteredText() {
        return enteredText;
    }

    /**
     * Only show constructs it; pack sizes it to the built components, and hiding on close keeps
     * the instance for reuse.
     */
    private InputDialog(Frame owner) {
        super(owner);
        this.buildUi();
        this.pack();
        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    public static void show(Component parent, boolean showWarning, boolean suppressWarning) {
        boolean flag = LicenseChecker.checked;
        // Frame of the parent: the owner on first creation and the centering reference on every
        // call.
        Frame frame = JOptionPane.getFrameForComponent(parent);
        warnOnEmpty = showWarning;
        suppressCancelWarning = suppressWarning;
        if (null == instance) {
            instance = new InputDialog(frame);
        }

        // A warning built earlier is removed when a later call asks for none, and repacking
        // shrinks the dialog to fit.
        if (null != warningLabel && !showWarning) {
            contentPanel.remove(warningLabel);
            warningLabel = null;
            instance.pack();
        }

        instance.setLocationRelativeTo(frame);
        // Because the dialog is modal, this returns only after an action or the close button hides
        // it.
        instance.setVisible(true);
        // When LicenseChecker.checked is set, AppContext.guardCount goes up once the dialog
        // closes.
        if (flag)
            AppContext.guardCount += 1;
    }

    private void buildUi() {
        // Modality is set before the first setVisible, so even the first show blocks.
        this.setModal(true);
        this.setResizable(false);
        JButton cancelButton = this.createButton(cancelCommand);
        JButton okButton = this.createButton(okCommand);
        JButton pasteButton = this.createButton(pasteCommand);
        JButton detailsButton = this.createButton(detailsCommand);
        JButton infoButton = this.createButton(infoCommand);
        inputField = new JTextField();
        // Displayed texts pass through StringDecoder.lookupText, while texts[3] and texts[4] go to
        // the content pane as constraints unchanged.
        JLabel promptLabel = new JLabel(StringDecoder.lookupText(texts[2]));
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setAlignmentX(LEFT_ALIGNMENT);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // warnOnEmpty was set by show just before this constructor ran.
        if (warnOnEmpty) {
            warningLabel = new JLabel(StringDecoder.lookupText(texts[0]));
            contentPanel.add(warningLabel);
        }

        contentPanel.add(promptLabel);
        contentPanel.add(inputField);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(pasteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(detailsButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(infoButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        Container contentPane = this.getContentPane();
        contentPane.add(contentPanel, texts[4]);
        contentPane.add(buttonPanel, texts[3]);
        // Pressing Enter in the text field triggers OK.
        this.getRootPane().setDefaultButton(okButton);
        this.getContentPane().add(contentPanel, texts[4]);
        this.setTitle(StringDecoder.lookupText(texts[1]));
    }

    /**
     * Label and action command are the same string, which is what actionPerformed matches.
     */
    private JButton createButton(String command) {
        JButton button = new JButton(command);
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    /**
     * A matched branch ends the method, except that with LicenseChecker.checked set the remaining
     * comparisons also run.
     */
    public void actionPerformed(ActionEvent event) {
        boolean flag = LicenseChecker.checked;
        String command = event.getActionCommand();
        if (command.equals(cancelCommand)) {
            // The cancel message is reported with code 20 unless show was asked to suppress it.
            if (!suppressCancelWarning)
                Logger.report(20, texts[9]);

            result = 2;
            this.setVisible(false);
            if (!flag)
                return;
        }

        if (command.equals(okCommand)) {
            // Only OK updates enteredText, trimmed of surrounding whitespace.
            enteredText = inputField.getText().trim();
            result = 1;
            this.setVisible(false);
            if (!flag)
                return;
        }

        if (command.equals(detailsCommand)) {
            // The details and info buttons each open a link from lookupText on their texts entry;
            // the dialog stays open.
            AppSupport.openUrl(StringDecoder.lookupText(texts[11]));
            if (!flag)
                return;
        }

        if (command.equals(infoCommand)) {
            AppSupport.openUrl(StringDecoder.lookupText(texts[10]));
            if (!flag)
                return;
        }

        if (command.equals(pasteCommand))
            this.pasteFromClipboard();
    }

    /**
     * Puts the trimmed clipboard text into the field; the debug log gets the untrimmed text, and
     * any failure is logged with the field unchanged.
     */
    private void pasteFromClipboard() {
        try {
            String clipboardText = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this).getTransferData(DataFlavor.stringFlavor);
            if (null != clipboardText) {
                inputField.setText(clipboardText.trim());
                Logger.debug(texts[7] + clipboardText);
            }
        } catch (UnsupportedFlavorException e) {
            // Clipboard content with no text flavor is reported with code 20, while I/O and other
            // failures go to the error log with their message.
            Logger.report(20, texts[6]);
        } catch (IOException e) {
            Logger.error(texts[5] + e.getMessage());
        } catch (Exception e) {
            Logger.error(texts[8] + e.getMessage());
        }

    }

    static {
        // Runs at class load, before any instance exists, so createButton already has the command
        // strings.
        texts = new String[]{xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars(""))};
        cancelCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
        okCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
        pasteCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
        infoCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
        detailsCommand = StringDecoder.lookupText(xorToString(toXorChars("")));
    }

    // First step of decoding a stored string constant: single-character values get their first char flipped.
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        int length;

        do {
            length = chars.length;
            // The loop body runs once in every case, since a length of zero returns inside it.
            if (length >= 2 || length == 0)
                return chars;
        } while (length == 0);

        chars[0] = (char) (chars[0] ^ 69);
        return chars;
    }

    // Second step of decoding: XOR every char with a rotating five-value key.
    private static String xorToString(char[] chars) {
        // For a six-char input, indexes 0 to 4 use the five keys in order and index 5 wraps back
        // to key 48.
        int length = chars.length;
        int index = 0;

        while (index < length) {
            char key;
            switch (index % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 'V';
                    break;
                case 3:
                    key = '\r';
                    break;
                default:
                    key = 'E';
            }

            chars[index] = (char) (chars[index] ^ key);
            ++index;
        }

        // Interned so equal decoded strings share one instance.
        return (new String(chars)).intern();
    }
}
