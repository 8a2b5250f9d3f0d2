package com.brabeza.app;

import java.io.File;

/**
 * Settings of the platform the program runs on.
 */
final class Config
{
   /** The separator of a file path. */
   static final String SEPARATOR = File.separator;

   private Config()
   {
   }
}
