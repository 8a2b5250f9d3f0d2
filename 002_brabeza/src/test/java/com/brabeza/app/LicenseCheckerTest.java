package com.brabeza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of the licence key, with keys built here in the test alone.
 */
public class LicenseCheckerTest
{
   /** product.checksum.third.time.number, checksum and time as reversed hex. */
   private static String key(String product, String third, long seconds, int number, int checksumDelta)
   {
      String time = new StringBuilder(Long.toHexString(seconds + LicenseChecker.checksum(product))).reverse().toString();
      int sum = LicenseChecker.checksum(product) + LicenseChecker.checksum(third) + LicenseChecker.checksum(time) + number + checksumDelta;
      return product + "." + new StringBuilder(Integer.toHexString(sum)).reverse() + "." + third + "." + time + "." + number;
   }

   private static long now()
   {
      return System.currentTimeMillis() / 1000;
   }

   @Test public void keyNeedsFiveNonEmptyParts()
   {
      assertTrue(LicenseChecker.isValidFormat("a.b.c.d.1"));
      assertFalse(LicenseChecker.isValidFormat("a.b..d.1"));
      assertFalse(LicenseChecker.isValidFormat("a.b.c"));
      assertFalse(LicenseChecker.isValidFormat(".a.b.c.d"));
      assertFalse(LicenseChecker.isValidFormat(null));
   }

   @Test public void featureNeedsTheChecksumAndItsBit()
   {
      String key = key("PRD", "x", now() + 86400, 801, 0);
      assertTrue(LicenseChecker.hasFeature(key, 3));
      assertFalse(LicenseChecker.hasFeature(key, 1));
      assertFalse(LicenseChecker.hasFeature(key("PRD", "x", now() + 86400, 801, 1), 3));
      assertTrue("bit 2 grants feature 0", LicenseChecker.hasFeature(key("PRD", "x", 0, 401, 0), 0));
      assertTrue("no flags means flag 1", LicenseChecker.hasFeature(key("PRD", "x", 0, 1, 0), 0));
   }

   @Test public void levelDecidesTrialPaidAndPremium()
   {
      assertEquals(5, LicenseChecker.getLevel(key("P", "x", 0, 305, 0)));
      assertEquals(3, LicenseChecker.getFlags(key("P", "x", 0, 305, 0)));
      assertTrue(LicenseChecker.isPremium(key("P", "x", 0, 305, 0)));
      assertTrue(LicenseChecker.isTrial(key("P", "x", 0, 4, 0)));
      assertFalse(LicenseChecker.isPaid(key("P", "x", 0, 2, 0)));
      assertTrue(LicenseChecker.isPaid(key("P", "x", 0, 3, 0)));
   }

   @Test public void expiryFollowsTheKeysDateExceptForUnsetAndLevelsFourAndFive()
   {
      assertTrue(LicenseChecker.isExpired(key("P", "x", now() - 86400, 1, 0)));
      assertFalse(LicenseChecker.isExpired(key("P", "x", now() + 86400, 1, 0)));
      assertFalse(LicenseChecker.isExpired(key("P", "x", now() - 86400, 4, 0)));
      assertTrue(LicenseChecker.isUnset(key("P", "x", 0, 1, 0)));
      assertFalse(LicenseChecker.isExpired(key("P", "x", 0, 1, 0)));
   }

   @Test public void keysDatedAheadOrUnsetAreNotTampered()
   {
      assertFalse(LicenseChecker.isTampered(key("P", "x", now() + 86400, 1, 0)));
      assertFalse(LicenseChecker.isTampered(key("P", "x", 0, 1, 0)));
   }

   @Test public void stateIsNotValidWithoutAKeyFile()
   {
      assertFalse(AppSupport.validateState(false, 0, true));
      assertFalse(AppSupport.validateState(false, 0, false));
      assertFalse(AppSupport.validateState(true, 0, true));
   }
}
