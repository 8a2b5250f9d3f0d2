/*
 * Spreads a task row's work over the days from its start to its finish, in proportion to each
 * day's working hours in the task's calendar, and can then sum those days into weeks, months,
 * quarters or years. buildValues keys each day's share by the millisecond of that day's local
 * midnight, regroup re-keys the days by periodStart of a level, and periods lists every period
 * start between the earliest and latest keys of several maps. The week start is static and shared,
 * so configure must run before week grouping for it to follow the project.
 */
package com.brabeza.app;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;

import com.brabeza.ProjectContext;
import com.brabeza.TaskRow;

/**
 * The work of a task row over time: a map from the first millisecond of each period to the
 * hours of work done in it, spread over the working time of the task's calendar.
 * Levels: 0 days, 1 weeks, 2 months, 3 quarters, 4 years.
 */
final class EntryCalculator {
    /**
     * Per level, the Calendar field and amount that move one period start to the next; for
     * example, level 3 adds 3 months.
     */
    private static final int[] STEP_FIELD = {Calendar.DATE, Calendar.DATE, Calendar.MONTH, Calendar.MONTH, Calendar.YEAR};
    private static final int[] STEP = {1, 7, 1, 3, 1};
    private static int firstDayOfWeek = Calendar.MONDAY;

    private EntryCalculator() {
    }

    static void configure(ProjectContext config) {
        // Calendar numbers days from 1, so an offset of 0 gives SUNDAY; until this runs, weeks
        // start on Monday.
        firstDayOfWeek = config.getWeekStartOffset() + 1;
    }

    static HashMap buildValues(TaskRow row, int level) {
        HashMap days = new HashMap();
        Task task = row.getTask();
        // The task's own calendar comes first; without one, the project's calendar is used.
        ProjectCalendar calendar = task.getCalendar() != null ? task.getCalendar() : task.getParentFile().getCalendar();
        Date start = row.getStart();
        Date finish = row.getFinish();
        if (calendar == null || start == null || finish == null)
            return days;
        // Each day gets work * hours / span; for example, with 8 hours of work over a 16-hour
        // span, a day of 8 working hours gets 4 hours. When no work is set, the shares are just
        // the working hours.
        double span = calendar.getWork(start, finish, TimeUnit.HOURS).getDuration();
        double work = task.getWork() == null ? span
                : task.getWork().convertUnits(TimeUnit.HOURS, task.getParentFile().getProjectHeader()).getDuration();
        Calendar day = periodStart(start.getTime(), 0);
        // The span > 0 test keeps the division defined and skips rows with no working time.
        while (span > 0 && day.getTime().before(finish)) {
            Long key = Long.valueOf(day.getTimeInMillis());
            // The first day counts only from the task's start, and the last day only up to its
            // finish.
            Date from = day.getTime().before(start) ? start : day.getTime();
            day.add(Calendar.DATE, 1);
            double hours = calendar.getWork(from, day.getTime().after(finish) ? finish : day.getTime(), TimeUnit.HOURS).getDuration();
            // Days without working hours get no key at all.
            if (hours > 0)
                days.put(key, Duration.getInstance(work * hours / span, TimeUnit.HOURS));
        }
        return level == 0 ? days : regroup(days, level);
    }

    /** Sums the hours of a map by the periods of the level. */
    static HashMap regroup(HashMap map, int period) {
        HashMap sums = new HashMap();
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Long key = Long.valueOf(periodStart(((Long) entry.getKey()).longValue(), period).getTimeInMillis());
            Duration sum = (Duration) sums.get(key);
            // Adds this day's hours to whatever the period has summed so far.
            double hours = ((Duration) entry.getValue()).getDuration() + (sum == null ? 0 : sum.getDuration());
            sums.put(key, Duration.getInstance(hours, TimeUnit.HOURS));
        }
        return sums;
    }

    /** The start of the period of the level that holds the time. */
    static Calendar periodStart(long time, int level) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (level == 1)
            c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        if (level >= 2)
            c.set(Calendar.DAY_OF_MONTH, 1);
        if (level == 3)
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
        if (level == 4)
            c.set(Calendar.MONTH, 0);
        return c;
    }

    /** The starts of all periods of the level from the first to the last key of the maps. */
    static List periods(List maps, int level) {
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        for (Iterator it = maps.iterator(); it.hasNext();) {
            for (Iterator keys = ((Map) it.next()).keySet().iterator(); keys.hasNext();) {
                long key = ((Long) keys.next()).longValue();
                first = Math.min(first, key);
                last = Math.max(last, key);
            }
        }
        List periods = new ArrayList();
        // No keys in any map leaves first above last, so the result is an empty list.
        if (first > last)
            return periods;
        for (Calendar c = periodStart(first, level); c.getTimeInMillis() <= last; c.add(STEP_FIELD[level], STEP[level]))
            periods.add(Long.valueOf(c.getTimeInMillis()));
        return periods;
    }
}
