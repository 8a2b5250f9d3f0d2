/*
 * Lays out the loaded project's task rows as pages and paints the current one, scaled to fit the
 * window. reload() takes the page size, margins and printable area from a new PageSetupDialog, or
 * from a default PageFormat, and copies the rows and project name; until it runs, settings is null
 * and nothing is painted. Rows per page come from the printable height less the lines kept for
 * header and footer. The arrows move pageIndex through setPageIndex, and refresh() sets the
 * buttons and repaints.
 */
package com.brabeza.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import com.brabeza.ProjectContext;
import com.brabeza.TaskRow;

/**
 * The print preview: the loaded project's task rows page by page, on the paper, in the margins and with
 * the header, footer and page numbers that the page setup keeps. Where no paper size is kept the
 * printing system's default page stands in.
 */
public class PrintPreview extends JFrame {
    /**
     * Height of one text line in page units, before the zoom; rows, header and footer are placed
     * in steps of it.
     */
    private static final double LINE = 12;
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

    private final JPanel page = new JPanel() {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            paintPage((Graphics2D) g);
        }
    };
    private final JButton back = new BasicArrowButton(SwingConstants.WEST);
    private final JButton next = new BasicArrowButton(SwingConstants.EAST);
    private PageSetupDialog settings;
    private String title = "";
    private List<TaskRow> rows = new ArrayList<TaskRow>();
    private int pageIndex;
    private double x, y, width, height, pageWidth, pageHeight;

    public PrintPreview() {
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        // Clamp first, then refresh, so the buttons match the page actually reached.
        back.addActionListener(e -> { setPageIndex(pageIndex - 1); refresh(); });
        next.addActionListener(e -> { setPageIndex(pageIndex + 1); refresh(); });
        JPanel bar = new JPanel();
        bar.add(back);
        bar.add(next);
        page.setBackground(Color.GRAY);
        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(page, BorderLayout.CENTER);
        setSize((int) AppSupport.scaleBy(600), (int) AppSupport.scaleBy(800));
    }

    /** Shows the page of that index, kept within the pages there are. */
    public void setPageIndex(int index) {
        // Before reload there is one page, so any index becomes 0.
        pageIndex = Math.max(0, Math.min(index, getPageCount() - 1));
    }

    /** Reads the page settings and the loaded project's task rows anew. */
    public void reload() {
        settings = new PageSetupDialog();
        pageWidth = settings.getPageWidth();
        pageHeight = settings.getPageHeight();
        x = settings.getMarginLeft();
        y = settings.getMarginTop();
        width = settings.getImageableWidth();
        height = settings.getImageableHeight();
        // If any size is not positive, all six values come from one default PageFormat, so the
        // size and margins stay consistent.
        if (pageWidth <= 0 || pageHeight <= 0 || width <= 0 || height <= 0) {
            PageFormat format = new PageFormat();
            pageWidth = format.getWidth();
            pageHeight = format.getHeight();
            x = format.getImageableX();
            y = format.getImageableY();
            width = format.getImageableWidth();
            height = format.getImageableHeight();
        }
        ProjectContext document = AppContext.getDocument();
        // A copy, so pages do not shift if the document's list changes before the next reload.
        rows = document == null ? new ArrayList<TaskRow>() : new ArrayList<TaskRow>(document.getTaskRows());
        title = document == null ? "" : document.getProjectName();
        // Re-clamps the page, as the new rows may give fewer pages.
        setPageIndex(pageIndex);
    }

    /** Enables the page buttons for the page shown and paints it again. */
    public void refresh() {
        back.setEnabled(pageIndex > 0);
        next.setEnabled(pageIndex < getPageCount() - 1);
        page.repaint();
    }

    private boolean hasFooter() {
        return settings.isPrintHeaderFooter() || settings.isPrintPageNumbers();
    }

    int getRowsPerPage() {
        // Needs settings, so only after reload. Height 700 with header and page numbers: 700 - 24
        // - 24 = 652, 652 / 12 = 54 rows; at least 1.
        double free = height - (settings.isPrintHeaderFooter() ? 2 * LINE : 0) - (hasFooter() ? 2 * LINE : 0);
        return Math.max(1, (int) (free / LINE));
    }

    int getPageCount() {
        // Ceiling division: 109 rows at 54 per page give (109 + 53) / 54 = 3 pages; no rows still
        // give one page.
        return settings == null ? 1 : Math.max(1, (rows.size() + getRowsPerPage() - 1) / getRowsPerPage());
    }

    private void paintPage(Graphics2D g) {
        if (settings == null) {
            return;
        }
        // Fits the page with 10 pixels spare on each side. Panel 620 by 420, page 600 by 800: zoom
        // is min(1, 0.5) = 0.5, and the page moves (620 - 300) / 2 = 160 to the right to sit
        // centred.
        double zoom = Math.min((page.getWidth() - 20) / pageWidth, (page.getHeight() - 20) / pageHeight);
        g.translate((page.getWidth() - pageWidth * zoom) / 2, 10);
        g.scale(zoom, zoom);
        g.setColor(Color.WHITE);
        g.fill(new Rectangle2D.Double(0, 0, pageWidth, pageHeight));
        g.setColor(Color.BLACK);
        g.setFont(FONT);
        double top = y;
        if (settings.isPrintHeaderFooter()) {
            g.drawString(title, (float) x, (float) (top + LINE));
            top += 2 * LINE;
        }
        int perPage = getRowsPerPage();
        for (int i = pageIndex * perPage; i < Math.min(rows.size(), (pageIndex + 1) * perPage); i++) {
            TaskRow row = rows.get(i);
            // The first row on the page sits one line below top, each next one a line further.
            float base = (float) (top + (i - pageIndex * perPage + 1) * LINE);
            Object level = row.getValue(8);
            // An Integer under key 8 indents the name by 8 for each step above 1, so 3 gives 16;
            // any other value gives none.
            int indent = level instanceof Integer ? 8 * Math.max(0, (Integer) level - 1) : 0;
            g.drawString(Objects.toString(row.getId(), ""), (float) x, base);
            g.drawString(Objects.toString(row.getValue(1), ""), (float) (x + 30 + indent), base);
            drawDate(g, row.getStart(), x + 0.6 * width, base);
            drawDate(g, row.getFinish(), x + 0.8 * width, base);
        }
        // The footer baseline is the printable area's bottom edge, inside the lines getRowsPerPage
        // keeps free.
        float bottom = (float) (y + height);
        if (settings.isPrintHeaderFooter()) {
            drawDate(g, new Date(), x, bottom);
        }
        if (settings.isPrintPageNumbers()) {
            g.drawString(Integer.toString(pageIndex + 1), (float) (x + width - 20), bottom);
        }
    }

    private static void drawDate(Graphics2D g, Date date, double left, float base) {
        if (date != null) {
            g.drawString(PlatformInfo.formatDefault(date), (float) left, base);
        }
    }
}
