package com.brabeza.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens an address or a file in the desktop's browser.
 */
final class BrowserLauncher
{
   private BrowserLauncher()
   {
   }

   /**
    * @param url an address, or the path of a file
    */
   static void openURL(String url) throws IOException
   {
      if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      {
         throw new IOException(url);
      }
      URI uri;
      try
      {
         uri = new File(url).exists() ? new File(url).toURI() : new URI(url);
      }
      catch (URISyntaxException e)
      {
         throw new IOException(e);
      }
      Desktop.getDesktop().browse(uri);
   }
}
