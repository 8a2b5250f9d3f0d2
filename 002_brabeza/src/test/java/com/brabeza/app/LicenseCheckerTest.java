/*
 * Checks the licence rules that need no valid key. A key must have five dot-separated parts, none
 * of them empty, and null is refused. AppSupport.validateState refuses each combination tried
 * here.
 */
package com.brabeza.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of the licence key that need no valid key.
 */
public class LicenseCheckerTest
{
   @Test public void keyNeedsFiveNonEmptyParts()
   {
      assertTrue(LicenseChecker.isValidFormat("a.b.c.d.1"));
      assertFalse(LicenseChecker.isValidFormat("a.b..d.1"));
      assertFalse(LicenseChecker.isValidFormat("a.b.c"));
      // A leading dot makes the first part empty.
      assertFalse(LicenseChecker.isValidFormat(".a.b.c.d"));
      assertFalse(LicenseChecker.isValidFormat(null));
   }

   @Test public void stateIsNotValidWithoutAKeyFile()
   {
      assertFalse(AppSupport.validateState(false, 0, true));
      assertFalse(AppSupport.validateState(false, 0, false));
      assertFalse(AppSupport.validateState(true, 0, true));
   }
}
