package com.brabeza.app;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter over a list of file name endings; the first is the
 * one added to a name that has none of them.
 */
abstract class BaseOption extends FileFilter
{
   protected String[] extensions = new String[0];

   public boolean accept(File file)
   {
      return file.isDirectory() || hasExtension(file.getName());
   }

   boolean hasExtension(String path)
   {
      for (String extension : extensions)
      {
         if (path.toLowerCase().endsWith(extension.toLowerCase()))
         {
            return true;
         }
      }
      return false;
   }

   String getExtension()
   {
      return extensions.length > 0 ? extensions[0] : "";
   }
}
