package com.tallato.eem.gui.viewengine.custom;

/**
 * A view object's condition could not be evaluated; callers treat the condition as false.
 */
public class CouldNotEvaluateConditionException extends Exception
{
    public CouldNotEvaluateConditionException(String message)
    {
        super(message);
    }
}
