package com.tallato.eem.gui.viewengine.custom;

/**
 * Marks an action after which the screen needs updating.
 */
public interface ScreenUpdater
{
}
