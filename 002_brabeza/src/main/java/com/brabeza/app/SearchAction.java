package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * This action is triggered when a user performs a search
 */
class SearchAction extends AbstractAction {
    final AppContext app;

    private static String[] strings;

    SearchAction(AppContext app, String name, Icon icon) {
        super(name, icon);
        this.app = app;
    }

    static {
        strings = new String[]{decode(""), decode("")};
    }

    // XOR-decodes a string with a five-value cyclic key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Prime the search process.
     * <p/>
     * Check for blank criteria
     * <p/>
     * Ask the engine to create a search result set.
     * <p/>
     * Pass the search results on
     */
    public void actionPerformed(ActionEvent e) {

        if (null == AppContext.getSelectedItem()) {
            Logger.error(strings[1]);
            return;
        }

        AppContext.lockUi();

        String criteria = AppContext.mainFrame.searchField.getText();


        if (criteria.length() > 0) {

            //strip commas
            criteria = criteria.replace(',', ' ');
            //strip quotes
            criteria = criteria.replace('"', ' ');
            criteria = criteria.trim();


            int level = AppContext.mainFrame.levelBox.getSelectedIndex();


            //setting the search path to the currently selected item
            AppContext.setSearchRoot(AppContext.getSelectedItem().getOutlineNumber());

            //true when the setting is empty
            boolean ignoreCase = SettingsStore.get(strings[0]).equals("");

            //perform the search
            Vector matches = AppContext.getSearchEngine().search(criteria, level, ignoreCase, AppContext.getSelectedItem());

            //pass the search results on
            if (matches.size() != 0) {
                SearchResults results = new SearchResults(matches, 0, -1);
                AppContext.post(7, results);
                if (AppContext.flowState != 0) {
                    Logger.error(strings[1]);
                }
            } else {
                Logger.error(strings[1]);
            }

        }
        AppContext.unlockUi(true);

    }
}
