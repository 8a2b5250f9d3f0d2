package com.brabeza;

/**
 * Settings of the loaded project; no caller reads any yet.
 */
public class ProjectSettings
{
}
