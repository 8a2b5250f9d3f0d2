/*
 * Shows per-task history values in a split pane: the left side is a header panel holding a
 * horizontal scrollbar, and the right is a scroll pane whose view is a row panel with a data grid
 * as its column header. buildUi must run before loadData. loadData takes the task rows from the
 * current document, builds one value map per row through EntryCalculator and passes them to
 * rebuild. rebuild converts each task's value strings to integer hundredths and fills three
 * parallel lists of names, maximums and maps, then tells both panels through dataChanged. zoom and
 * selectIndex change the model's level. reload then either regroups the load-time maps by that
 * level or, at level zero, puts the load-time maps back.
 */
package com.brabeza.app;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;

import com.brabeza.TaskRow;
import com.brabeza.ProjectContext;

public class HistoryPanel implements Refreshable, Selectable, ComponentListener, Positionable {

    /**
     * Settings key produced by the static initializer and read by componentResized; shared by all
     * instances.
     */
    private static String key;
    protected JSplitPane splitPane = null;
    protected JScrollPane scrollPane = null;
    protected JScrollBar scrollBar = null;
    /**
     * Task rows of the current document, static so every instance shares the last list loaded;
     * null until loadData runs, and reload and refresh walk it in step with hashMapsOfValues.
     */
    private static LinkedList taskRows;

    protected DataGrid grid = null;
    private RowPanel rowPanel = null;
    private HeaderPanel headerPanel = null;
    protected HistoryModel model = null;

    /**
     * Maps each task name to that task's value map as currently shown; refresh replaces its
     * contents with regrouped maps, and reload at level zero puts the load-time maps back. Rows
     * sharing a name overwrite one another here.
     */
    private HashMap values = null;
    /**
     * Load-time value maps in taskRows order, so element i belongs to row i; a level change
     * regroups from these rather than from already regrouped data.
     */
    private HashMap hashMapsOfValues[] = null;

    /**
     * Parallel lists filled by rebuild: the same index gives a task name, its largest scaled value
     * and its key-to-value map.
     */
    private LinkedList keys = null;
    private LinkedList maxValues = null;
    private LinkedList maps = null;
    protected GregorianCalendar calendar = null;

    /**
     * Stored for the Positionable interface; nothing in this class reads it.
     */
    private int position = 0;

    public HistoryPanel()
    {
        calendar = new GregorianCalendar();
    }

    public int getVersion()
    {
        return 9;
    }

    /**
     * Creates the widgets and wires the listeners. It must run before loadData, which sets the
     * scrollbar range and calls rebuild, and rebuild notifies rowPanel and headerPanel.
     */
    public void buildUi() {
        boolean b = HistoryPanel.debugMode;
        model = new HistoryModel(0);
        rowPanel = new RowPanel(this);
        headerPanel = new HeaderPanel(this);
        GridBagLayout gbl = new GridBagLayout();
        headerPanel.setLayout(gbl);
        // The range starts empty (0 to 0); loadData later sets the maximum to the last task index.
        scrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, 0);
        scrollBar.setFocusTraversalKeysEnabled(true);
        scrollBar.setFocusCycleRoot(true);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gbc.anchor = java.awt.GridBagConstraints.SOUTH;

        scrollBar.addAdjustmentListener(new ScrollBarListener(this));
        headerPanel.add(scrollBar, gbc, 0);

        grid = new DataGrid(this);
        // Rows sit in the scroll pane's view while the grid gets its own viewport as column
        // header, so horizontal scrolling keeps the grid aligned with the rows and the grid stays
        // at the top.
        scrollPane = new JScrollPane(getRowPanel());
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        JViewport vp = new JViewport();
        vp.setView(getGrid());
        scrollPane.setColumnHeader(vp);

        // Resizing or moving the header viewport is reported to this class's ComponentListener
        // methods.
        vp.addComponentListener(this);

        // A resize weight of 0.5 shares extra width equally between both sides; the divider starts
        // 300 pixels from the left.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, headerPanel, scrollPane);
        splitPane.setResizeWeight(0.5);
        splitPane.setDividerLocation(300);

        headerPanel.addMouseWheelListener(new WheelListener(this));
        rowPanel.addMouseWheelListener(new PanelWheelListener(this));
        scrollBar.addKeyListener(new KeyNavListener(this));
        if (b)
        {
            // With debugMode set, each build also bumps the shared AppContext.updateCount.
            int h = AppContext.updateCount;
            AppContext.updateCount = h + 1;
        }
    }

    public JScrollBar getScrollBar()
    {
        return scrollBar;
    }

    // picks a round step size (20, 50 or 100 times a power of ten) for the given maximum
    public int computeStep(int max)
    {
        boolean b = HistoryPanel.debugMode;
        // Up to 100 the step is fixed at 20, and no digit counting happens.
        if (max <= 100) {
            return 20;
        }
        int rest = max;
        int digits = 0;
        // Counts the decimal digits of max, e.g. 450 gives 3 and 1000 gives 4.
        while (rest != 0)
        {
            rest /= 10;
            digits++;
            if (b) break;
        }

        int scale;
        // The scale is normally 10^(digits-3), which makes large equal 10^(digits-1). An exact
        // power of ten other than 100 uses a scale ten times smaller. So 1000 gets steps 20, 50
        // and 100 instead of 200, 500 and 1000, and ends up with 100 rather than 200.
        if (b || (max == (int) Math.pow(10, digits - 1) && max != 100))
            scale = (int) Math.pow(10, digits - 4);
        else
            scale = (int) Math.pow(10, digits - 3);
        int small = 20 * scale;
        int medium = 50 * scale;
        int large = 100 * scale;
        // The small step wins when max covers 5 to 10 of it, and exactly ten steps plus a
        // remainder moves up to medium. For example, 150 gives 20 (7 steps), 200 gives 20 (10
        // steps, no remainder) and 210 gives 50.
        if (max / small >= 5 && max / small <= 10)
        {
            if (max / small == 10)
                if (max % small > 0)
                    return medium;
            return small;
        }
        else if (max / medium >= 5 && max / medium <= 10)
        {
            // Same test for the medium step, moving up to large on ten steps plus a remainder; 450
            // gives 50 (9 steps).
            if (max / medium == 10)
                if (max % medium > 0)
                    return large;
            return medium;
        }
        else if (max / large >= 5)
        {
            // Large is used when max spans at least five of it, e.g. 600 gives 100 (6 steps);
            // anything left over falls back to medium below.
            return large;
        }
        else
        {
            return medium;
        }
    }

    /**
     * Marks the header panel dirty as a side effect of merely reading the divider position.
     */
    public int getDividerPosition()
    {
        getHeaderPanel().setDirty(true);
        return splitPane.getDividerLocation();
    }

    public int getLevel()
    {
        return model.getLevel();
    }

    public HashMap getValues()
    {
        return values;
    }

    public void onFocusChanged(boolean b)
    {

    }

    public JComponent getContent()
    {
        return splitPane;
    }

    public DataGrid getGrid()
    {
        return grid;
    }

    public RowPanel getRowPanel() {
        return rowPanel;
    }

    public HeaderPanel getHeaderPanel() {
        return headerPanel;
    }

    public HistoryModel getModel() {
        return model;
    }

    public DataGrid getView() {
        return grid;
    }

    /**
     * Rebuilds the displayed data for the current level while the UI is locked. loadData must have
     * run first, since taskRows, values and hashMapsOfValues are set there.
     */
    public void reload() {
        boolean b2 = HistoryPanel.debugMode;
        AppContext.lockUi();
        model.clamp();
        grid.setLevel(getLevel());

        // Above level zero, the stored maps are regrouped by the level and the views refreshed
        // before returning early. At level zero, the loop below restores each task's load-time map
        // under its name instead.
        if (getLevel() > 0) {
            refresh(getLevel());
            if (!b2) {
                rowPanel.refreshView();
                headerPanel.refreshView();
                AppContext.unlockUi(true);
                return;
            }
        }
        for (int i = 0; i < taskRows.size(); i++) {
            TaskRow row = (TaskRow) taskRows.get(i);
            values.put(row.getName(), hashMapsOfValues[i]);
            if (b2) return;
            if (b2) break;
        }
        rebuild(values);
        rowPanel.refreshView();
        headerPanel.refreshView();
        AppContext.unlockUi(true);
    }

    /**
     * Clears values and refills it from the load-time maps, each regrouped by
     * EntryCalculator.regroup for the given period, then rebuilds the display lists; refreshView
     * on the panels is left to the caller.
     */
    public void refresh(int period)
    {
        boolean b3 = HistoryPanel.debugMode;
        values.clear();
        for (int i = 0; i < taskRows.size(); i++)
        {
            TaskRow row = (TaskRow) taskRows.get(i);
            values.put(row.getName(), EntryCalculator.regroup(hashMapsOfValues[i], period));
            if (b3) return;
            if (b3) break;
        }
        rebuild(values);
    }

    protected void increaseLevel() {
        model.increase();
    }

    protected void decreaseLevel() {
        model.decrease();
    }

    /**
     * Sets the level directly and reloads, so reload's model.clamp call runs on the new level.
     */
    public void selectIndex(int index)
    {
        model.setLevel(index);
        reload();
    }

    /**
     * Zooming in lowers the level and zooming out raises it, within 0 to 4. At either limit the
     * call returns with nothing marked dirty or reloaded; otherwise both panels are marked dirty
     * before reload runs.
     */
    public void zoom(boolean zoomIn)
    {
        boolean b2 = HistoryPanel.debugMode;
        if (zoomIn) {
            if (getLevel() == 0)
                return;
            else
            {
                decreaseLevel();
                getRowPanel().setDirty(true);
                getHeaderPanel().setDirty(true);
                if (!b2) {
                    reload();
                    return;
                }
            }
        }
        if (getLevel() == 4)
            return;
        increaseLevel();
        getRowPanel().setDirty(true);
        getHeaderPanel().setDirty(true);
        reload();
    }

    /**
     * Forwards resizes to the main frame only while that frame is active; the follow-up
     * onFocusChanged call depends on the setting stored under key.
     */
    public void componentResized(ComponentEvent componentEvent) {
        if (AppContext.mainFrame.isActive())
        {
            AppContext.mainFrame.onResized();
            if (SettingsStore.get(key).equals(""))
                onFocusChanged(false);
        }
    }

    public void componentHidden(ComponentEvent componentEvent) {

    }

    public void componentMoved(ComponentEvent componentEvent) {
        if (AppContext.mainFrame.isActive())
            AppContext.mainFrame.onMoved();
    }

    public void componentShown(ComponentEvent componentEvent) {

    }

    /**
     * Order matters here. EntryCalculator is configured first, then one value map per task row is
     * built at the current level and stored both by index and by name. Finally the scrollbar range
     * is set and rebuild fills the display lists.
     */
    public void loadData(ProjectContext config)
    {
        boolean b3 = HistoryPanel.debugMode;
        EntryCalculator.configure(config);
        HistoryPanel.taskRows = AppContext.getDocument().getTaskRows();
        values = new HashMap();
        hashMapsOfValues = new HashMap[HistoryPanel.taskRows.size()];
        keys = new LinkedList();
        maxValues = new LinkedList();
        maps = new LinkedList();

        for (int i = 0; i < HistoryPanel.taskRows.size(); i++)
        {
            TaskRow row = (TaskRow) HistoryPanel.taskRows.get(i);
            hashMapsOfValues[i] = EntryCalculator.buildValues(row, getLevel());
            values.put(row.getName(), hashMapsOfValues[i]);
            if (b3)
            {
                break;
            }
        }
        // The scrollbar maximum is the last task index, so 5 loaded tasks give 0 to 4, and with no
        // tasks it stays 0; it counts distinct names in values, so duplicate names shrink the
        // range.
        if (values.size() != 0 && !b3)
            scrollBar.setMaximum(values.size() - 1);
        else
            scrollBar.setMaximum(values.size());
        scrollBar.setValue(0);
        rebuild(values);
    }

    public void load(ProjectContext config) throws OutOfMemoryError, Exception
    {
        loadData(config);
    }

    /**
     * Turns a name-to-values map into the three parallel lists, clearing them first so each call
     * replaces the previous result. List order follows the HashMap's iteration order, not taskRows
     * order. A null argument leaves the lists empty, and both panels are notified either way.
     */
    public void rebuild(HashMap hashMap)
    {
        boolean b = HistoryPanel.debugMode;
        keys.clear();
        maxValues.clear();
        maps.clear();
        if (hashMap != null)
        {
            Set set = hashMap.keySet();
            Iterator iterator = set.iterator();
            outer:
            while (iterator.hasNext())
            {
                String key = (String) iterator.next();
                HashMap map = new HashMap();
                int value = 0;

                // Each value must itself be a HashMap whose keys parse as long; a key that does
                // not parse makes Long.parseLong throw.
                Set set2 = ((HashMap) hashMap.get(key)).entrySet();
                Iterator iterator2 = set2.iterator();
                if (b) {
                    return;
                }
                while(iterator2.hasNext()) {
                    Object o = iterator2.next();
                    Map.Entry entry = (Map.Entry) o;
                    if (b) {
                        break outer;
                    }
                    if (entry.getValue() != null) {
                        // Null and empty values are skipped, so they neither count toward the
                        // maximum nor enter the map.
                        if (!entry.getValue().toString().equals(""))
                        {
                            // parseHours drops the last character. For text 12.5, the whole part
                            // gives 12/8*100 = 100 plus 12%8*100/8 = 50, and the fraction adds
                            // round(0.5*100/8) = 6, so scaled is 156.
                            float parsed = parseHours(entry.getValue().toString());
                            // rescale from eighths to hundredths
                            int scaled = (int) parsed / 8 * 100 + (int) parsed % 8 * 100 / 8 +
                                    Math.round((parsed - (int) parsed) * 100 / 8);
                            // The maximum starts at 0, so negative values never raise it; zero
                            // values are compared here but left out of the map.
                            if (value < scaled)
                                value = scaled;
                            if (scaled != 0) {
                                map.put(Long.parseLong(entry.getKey().toString()), scaled);
                            }
                        }
                    }
                    if (b) {
                        break;
                    }
                }
                keys.add(key);
                maxValues.add(value);
                maps.add(map);
                if (b) {
                    break outer;
                }

            }
        }
        rowPanel.dataChanged();
        headerPanel.dataChanged();
    }

    /**
     * Returns the largest Integer value, or 0 for an empty map or one with no positive value;
     * every value must be an Integer or the cast throws.
     */
    public int findMax(HashMap hashMap)
    {
        boolean b2 = HistoryPanel.debugMode;
        int max = 0;
        Set set = hashMap.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext())
        {
            Object o = iterator.next();
            Map.Entry entry = (Map.Entry) o;
            if (b2) return max;
            if (max < (Integer) entry.getValue())
                max = (Integer) entry.getValue();
            if (b2) break;
        }

        return max;
    }

    /**
     * Returns the live list itself, which the next rebuild clears and refills; the same holds for
     * the two getters below.
     */
    public LinkedList getKeys()
    {
        return keys;
    }

    public LinkedList getMaxValues()
    {
        return maxValues;
    }

    public LinkedList getMaps()
    {
        return maps;
    }

    /**
     * Drops the final character and parses the rest as a float; a one-character value leaves an
     * empty string, which Float.parseFloat rejects with NumberFormatException.
     */
    private float parseHours(String value)
    {
        return Float.parseFloat(value.substring(0, value.length() - 1));
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }

    static {
        // XOR-decoded string constant
        char[] chars = "".toCharArray();
        // Each character is XORed with a mask picked by its index modulo 5, and the interned
        // result becomes key.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        key = new String(chars).intern();
        // taskRows starts null and is set only by loadData.
        taskRows = null;
    }

    /**
     * Defaults to false; the other members copy it to a local on entry and take shortened paths
     * when it is true.
     */
    public static boolean debugMode = false;
}
