/*
 * Presents a modal, single-instance dialog that lets the user add one hidden column to a view.
 * show stores the caller's list of shown column names, creates the dialog on first use, and fills
 * the combo box with names for keys 0 to 199 that are not already shown and that
 * AppSupport.isUnlisted accepts. It then resets result and selectedIndex and blocks until the
 * dialog hides. The static fields are shared by the static show path and the instance's button
 * handler, so buildLayout must have created itemBox before refreshItems runs.
 */
package com.brabeza.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ColumnSelectDialog extends JDialog implements ActionListener {
    private static ColumnSelectDialog instance = null;
    /**
     * Read by callers after show returns; it stays CANCEL_OPTION unless Add was pressed, and Add
     * sets it to 1.
     */
    public static int result = JOptionPane.CANCEL_OPTION;

    private static final String cancelLabel         = StringDecoder.lookupText(decodeChars(prepareChars("")));
    private static final String addLabel            = StringDecoder.lookupText(decodeChars(prepareChars("")));

    private static JPanel itemPanel                 = null;
    private static JComboBox itemBox                = null;
    private static Vector shownColumns              = null;

    /**
     * 200 is one past the last key scanned (0 to 199), so it marks that no column was picked.
     */
    public static int selectedIndex                 = 200;

    private static String[] labels = new String[] {
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars("")),
        decodeChars(prepareChars(""))
    };

    ColumnSelectDialog(Frame owner) {
        super(owner);

        setModal(true);
        setResizable(false);
        buildLayout();

        // Re-adds itemPanel under another constraint; AWT first removes a component from its
        // current place, so the panel ends up only here.
        this.getContentPane().add(itemPanel, labels[4]);

        pack();
        // Widens the packed size by 25 pixels; the height stays as packed.
        setSize(getWidth() + 25, getHeight());
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setTitle(StringDecoder.lookupText(labels[3]));
    }

    public static void show(Component parent, Vector shownColumns) {
        ColumnSelectDialog.shownColumns = shownColumns;
        Frame frame = JOptionPane.getFrameForComponent(parent);
        if (instance == null) {
            instance = new ColumnSelectDialog(frame);
        }
        refreshItems();
        // Reset before showing because a modal setVisible(true) blocks until the dialog hides, and
        // callers read these fields afterwards.
        result = JOptionPane.CANCEL_OPTION;
        selectedIndex = 200;
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);
    }

    private static void refreshItems() {
        // The TreeSet sorts the names and keeps only one copy of a name shared by several keys.
        TreeSet<String> list = new TreeSet<String>();
        itemBox.removeAllItems();

        for (int i = 0; i < 200; i++) {
            com.brabeza.FieldDefinition col = com.brabeza.FieldDefinition.getByKey(i);
            String colName = col.getName();
            // Vector.contains compares with equals, so a column counts as shown when its name
            // matches an entry in the caller's list.
            if (!shownColumns.contains(colName) && AppSupport.isUnlisted(i)) {
                list.add(colName);
            }
        }

        for (String colName : list) {
            itemBox.addItem(colName);
        }
    }

    private void buildLayout() {
        itemBox = new JComboBox();

        JButton cancelBtn = AppSupport.createButton(cancelLabel, this);
        JButton addBtn = AppSupport.createButton(addLabel, this);

        itemPanel = new JPanel();
        itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));
        itemPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel label = new JLabel(StringDecoder.lookupText(labels[0]));
        label.setAlignmentX(LEFT_ALIGNMENT);
        itemBox.setAlignmentX(LEFT_ALIGNMENT);
        itemPanel.add(label);
        itemPanel.add(Box.createVerticalStrut(5));
        itemPanel.add(itemBox);
        itemPanel.add(Box.createVerticalStrut(10));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(addBtn);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelBtn);

        Container contentPanel = getContentPane();
        contentPanel.add(itemPanel, labels[2]);
        contentPanel.add(buttonPanel, labels[1]);

        getRootPane().setDefaultButton(addBtn);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        String command = actionEvent.getActionCommand();

        // Hiding the dialog here ends the blocking setVisible call in show.
        if (command.equals(cancelLabel)) {
            result = JOptionPane.CANCEL_OPTION;
            selectedIndex = 200;
            setVisible(false);
            return;
        }

        if (command.equals(addLabel)) {
            // Maps the chosen name back to the first key with that name; with an empty box the
            // item is null, nothing matches, and selectedIndex keeps 200 while result still
            // becomes 1.
            String selColName = (String)itemBox.getSelectedItem();
            for (int i = 0; i < 200; i++) {
                if (com.brabeza.FieldDefinition.getByKey(i).getName().equals(selColName)) {
                    selectedIndex = i;
                    break;
                }
            }
            result = 1;
        }

        // A command matching neither label only hides the dialog and leaves result unchanged.
        setVisible(false);
    }

    // Strings are kept scrambled; these two steps restore them.
    private static char[] prepareChars(String s) {
        // A one-character input gets an extra XOR before decodeChars is applied.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    private static String decodeChars(char[] chars) {
        // Each character is XORed with one of five keys picked by its position modulo 5, so the
        // sixth character reuses the first key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded labels share one String instance.
        return new String(chars).intern();
    }
}
