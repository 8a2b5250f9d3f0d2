// Stand-in for the Mac adapter library, which no registry serves: it opens an
// address in the desktop's browser through the JDK.
package net.roydesign.mac;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public final class MRJAdapter
{
   private MRJAdapter()
   {
   }

   public static void openURL(String url) throws IOException
   {
      if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      {
         throw new IOException(url);
      }
      try
      {
         Desktop.getDesktop().browse(new URI(url));
      }
      catch (URISyntaxException e)
      {
         throw new IOException(e);
      }
   }
}
