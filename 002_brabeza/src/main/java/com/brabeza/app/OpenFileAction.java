/*
 * Swing action that opens a file through BrowserLauncher. It uses the given path when that file
 * exists, otherwise it tries fallbackName in the parent folder of the home path, and it does
 * nothing if neither exists; an IOException is shown through Logger.showError.
 */
package com.brabeza.app;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

class OpenFileAction extends AbstractAction
{
    final String path;
    final String fallbackName;

    OpenFileAction(String name, String path, String fallbackName)
    {
        super(name);
        this.path = path;
        this.fallbackName = fallbackName;
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            File file = new File(path);
            if (!file.exists())
            {
                // fallbackName is appended to folder directly, with no separator added here.
                String folder = AppSupport.parentPath(AppContext.getHomePath(), true);
                file = new File(folder + fallbackName);
                if (!file.exists())
                     return;
            }
            BrowserLauncher.openURL(file.getAbsolutePath());
        } catch (IOException e)   {
            Logger.showError(e.getMessage());
        }
    }
}
