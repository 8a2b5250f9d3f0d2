/*
 * Reacts to a combo selection change by briefly storing the selected format under one shared
 * setting. It then refreshes the panel's dates and writes its own key back to that setting.
 */
package com.brabeza.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SettingItemListener implements ItemListener {

	final String key;
	private static String settingKey;

	final OptionsPanel owner;

	SettingItemListener(OptionsPanel owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	/**
	 * Runs on every item event, deselection and selection alike, because the event state is not
	 * checked. Each of the two set calls saves the whole settings file.
	 */
	public void itemStateChanged(ItemEvent event) {
		String value = (String) OptionsPanel.getFormatCombo().getSelectedItem();

		// The selected value must be in the store before reloadDates runs, since the reload is
		// done while the setting holds it; the next line then replaces it with this listener's
		// key.
		SettingsStore.set(settingKey, value);
		OptionsPanel.reloadDates();
		SettingsStore.set(settingKey, key);
	}

	static {
		// the key is stored masked; each char is XORed with a 5-step cycle
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Position 6 gives 6 % 5 = 1 and so mask 75.
			switch (i % 5) {
			case 0:
				mask = 66;
				break;
			case 1:
				mask = 75;
				break;
			case 2:
				mask = 18;
				break;
			case 3:
				mask = 108;
				break;
			default:
				mask = 84;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		settingKey = new String(chars).intern();
	}
}
