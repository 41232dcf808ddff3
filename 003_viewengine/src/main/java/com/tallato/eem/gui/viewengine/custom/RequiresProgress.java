package com.tallato.eem.gui.viewengine.custom;

/**
 * Marks an action that shows progress while it runs.
 */
public interface RequiresProgress
{
}
