package com.brabeza.app;

import com.brabeza.ProjectContext;

/**
 * Takes the settings of a project when it is loaded.
 */
interface SettingsListener
{
   void loadFrom(ProjectContext settings);
}
