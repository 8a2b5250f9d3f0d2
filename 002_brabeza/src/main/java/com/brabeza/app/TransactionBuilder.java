package com.brabeza.app;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.sf.mpxj.TaskField;

import com.brabeza.Amount;
import com.brabeza.TaskRow;

/**
 * A transaction on a task row as the transaction form takes it: a date (or a start date), then what
 * follows it (an amount, a count, a rate, a cap, an until date or an end date), and a note.
 */
class TransactionBuilder {
    private TaskRow taskRow;
    private Date date;
    private Date startDate;
    private Date untilDate;
    private Date endDate;
    private Amount amount;
    private Amount rate;
    private Amount cap;
    private int count;
    private String note = "";

    void setTaskRow(TaskRow taskRow) {
        this.taskRow = taskRow;
    }

    void setDate(Date date) {
        this.date = date;
    }

    void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    void setUntilDate(Date untilDate) {
        this.untilDate = untilDate;
    }

    void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    void setAmount(Amount amount) {
        this.amount = amount;
    }

    void setRate(Amount rate) {
        this.rate = rate;
    }

    void setCap(Amount cap) {
        this.cap = cap;
    }

    void setCount(int count) {
        this.count = count;
    }

    void setNote(String note) {
        this.note = note;
    }

    private Date first() {
        return date != null ? date : startDate;
    }

    private Date last() {
        return untilDate != null ? untilDate : endDate;
    }

    private static String format(Date d) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(d);
    }

    /**
     * @param row the task row the transaction is for
     * @return one message for each thing missing or out of order, empty when the transaction is whole:
     *         a missing part is named by MPXJ's name of the task field it stands for (no row: the name field,
     *         no date: the start, nothing after the date: the finish); an end before the date shows both dates
     */
    ArrayList<String> validate(TaskRow row) {
        ArrayList<String> messages = new ArrayList<String>();
        if (row == null) {
            messages.add(TaskField.NAME.getName());
        }
        if (first() == null) {
            messages.add(TaskField.START.getName());
        }
        if (last() == null && amount == null && rate == null && cap == null && count < 1) {
            messages.add(TaskField.FINISH.getName());
        } else if (first() != null && last() != null && last().before(first())) {
            messages.add(format(first()) + " > " + format(last()));
        }
        return messages;
    }

    /**
     * @return the parts given, in order, apart by spaces: the date, the amount, count, rate and cap,
     *         the until or end date, and the note
     */
    String getDescription() {
        StringBuilder sb = new StringBuilder();
        for (Object part : new Object[] {first(), amount, count > 0 ? count : null, rate, cap, last(), note}) {
            String s = part instanceof Date ? format((Date) part) : part == null ? "" : part.toString();
            if (s.length() > 0) {
                sb.append(sb.length() > 0 ? " " : "").append(s);
            }
        }
        return sb.toString();
    }
}
