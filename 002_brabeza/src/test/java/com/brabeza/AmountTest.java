/*
 * Checks Frequency's index mapping, how Amount writes its number and unit with or without a
 * project's number format, and that FieldDefinition has a named entry for each key from 0 to 199,
 * the column count ResultTableModel gives.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.junit.Test;

public class AmountTest
{
   @Test public void unitListPlacesGiveTheUnitsInOrderAndNoneOutsideIt()
   {
      assertEquals(Frequency.HOURS, Frequency.fromIndex(0));
      assertEquals(Frequency.YEARS, Frequency.fromIndex(4));
      assertNull(Frequency.fromIndex(-1));
      assertNull(Frequency.fromIndex(5));
   }

   @Test public void amountIsWrittenInTheProjectsNumberFormatWithItsUnit() throws Exception
   {
      assertEquals(NumberFormat.getInstance().format(2.5) + "w", new Amount(2.5, Frequency.WEEKS, null).toString());
      ProjectContext ctx = new ProjectContext();
      // Reflection puts a fixed format into the project, so the expected text does not depend on
      // the locale.
      Field f = ProjectContext.class.getDeclaredField("numberFormat");
      f.setAccessible(true);
      f.set(ctx, new DecimalFormat("000.0"));
      assertEquals("002.5mo", new Amount(2.5, Frequency.MONTHS, ctx).toString());
      assertEquals("007.0", new Amount(7, null, ctx).toString());
   }

   @Test public void columnChooserFindsANamedFieldForEachOfItsKeys()
   {
      for (int i = 0; i < 200; i++)
      {
         assertEquals(i, FieldDefinition.getByKey(i).getKey());
         // Throws, failing the test, if a name is null.
         FieldDefinition.getByKey(i).getName().length();
      }
   }
}
