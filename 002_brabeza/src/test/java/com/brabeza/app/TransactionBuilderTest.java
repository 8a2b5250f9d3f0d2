/*
 * Checks TransactionBuilder's validation and description against one task row built by Rows. A
 * valid transaction yields an empty list. Otherwise the list names each missing field in name,
 * start, finish order, or gives a reversed start and end as "start > end". The description joins
 * the parts that are set with single spaces, with dates in short format, and leaves unset and
 * empty parts out.
 */
package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import net.sf.mpxj.TaskField;

import org.junit.Test;

import com.brabeza.Amount;
import com.brabeza.Frequency;
import com.brabeza.Rows;

public class TransactionBuilderTest {
    /**
     * Fixed dates 400 and 430 days after the epoch, so D1 falls before D2.
     */
    private static final Date D1 = new Date(86400000L * 400);
    private static final Date D2 = new Date(86400000L * 430);

    private static String day(Date d) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(d);
    }

    @Test public void wholeTransactionPassesAndIsDescribedPartByPart() {
        TransactionBuilder tx = new TransactionBuilder();
        tx.setDate(D1);
        Amount amount = new Amount(3, Frequency.WEEKS, null);
        tx.setAmount(amount);
        tx.setUntilDate(D2);
        tx.setNote("n");
        assertTrue(tx.validate(Rows.row(1, "a")).isEmpty());
        // Amount's own string form is used, so the check does not rest on how it prints.
        assertEquals(day(D1) + " " + amount + " " + day(D2) + " n", tx.getDescription());
    }

    @Test public void countAndRateAfterAStartDateAreDescribedWithoutEmptyParts() {
        TransactionBuilder tx = new TransactionBuilder();
        tx.setStartDate(D1);
        tx.setCount(4);
        tx.setNote("");
        assertTrue(tx.validate(Rows.row(1, "a")).isEmpty());
        // The empty note adds no trailing space.
        assertEquals(day(D1) + " 4", tx.getDescription());
    }

    @Test public void missingRowDateAndWhatFollowsAreEachNamed() {
        TransactionBuilder tx = new TransactionBuilder();
        // With no row, the name, start and finish are all reported.
        assertEquals(Arrays.asList(TaskField.NAME.getName(), TaskField.START.getName(), TaskField.FINISH.getName()),
                tx.validate(null));
        tx.setStartDate(D1);
        tx.setCount(0);
        // With a row and a start date set and a count of 0, only the finish is still reported.
        assertEquals(Arrays.asList(TaskField.FINISH.getName()), tx.validate(Rows.row(1, "a")));
    }

    @Test public void endBeforeStartIsOutOfOrder() {
        TransactionBuilder tx = new TransactionBuilder();
        tx.setStartDate(D2);
        tx.setEndDate(D1);
        assertEquals(Arrays.asList(day(D2) + " > " + day(D1)), tx.validate(Rows.row(1, "a")));
        // An end equal to the start is accepted.
        tx.setEndDate(D2);
        assertTrue(tx.validate(Rows.row(1, "a")).isEmpty());
    }
}
