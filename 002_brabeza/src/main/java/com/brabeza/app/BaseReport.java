package com.brabeza.app;

/**
 * A file chooser filter for reports.
 */
abstract class BaseReport extends BaseOption
{
}
