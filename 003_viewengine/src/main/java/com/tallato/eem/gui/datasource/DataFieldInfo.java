/*
 * Holds one field's value and its metadata, and apart from the array handling the accessors only
 * store and return. For an array-typed field, the selected index redirects getDataValue and
 * setDataValue(Object) to one element. setDataValue(Object, int) writes an element and grows the
 * array when needed, and getRawValue always returns the whole value. setIsArrayType and
 * setArrayIndex must be called before a read or write for the element behaviour to apply.
 */
package com.tallato.eem.gui.datasource;

import java.lang.reflect.Array;

/**
 * The value of one field (or method parameter) together with its metadata: type, bounds, value
 * set, flags. An array-typed value holds an array; setArrayIndex selects the element reported.
 */
public class DataFieldInfo
{
    /** Field type of a settable (input) field. */
    public static final int INPUT_FIELD = 1;

    private String _name;
    /**
     * The whole value; for an array field this is the array itself.
     */
    private Object _dataValue;
    private Object _defaultDataValue;
    private Object _definedNullValue;
    private Class _dataType = String.class;
    private int _fieldType = INPUT_FIELD;
    private boolean _readOnly;
    private boolean _applicable = true;
    private boolean _blankAllowed = true;
    private boolean _nullValue;
    private boolean _arrayType;
    /**
     * -1 means no element is selected, so reads and writes use the whole value.
     */
    private int _arrayIndex = -1;
    private long _minLen = 0;
    private long _maxLen = -1;
    private long _minValue = Long.MIN_VALUE;
    private long _maxValue = Long.MAX_VALUE;
    private Object[] _definedValueSet;
    private boolean _valueSetEditable;
    private char[] _allowedTokens;
    private String[] _tokenSet;
    private String _impactCode;
    private String _sideEffect;
    private String _compoundGroupID;

    public DataFieldInfo(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    /** The value, or the selected element of an array value. */
    public Object getDataValue()
    {
        // Example: with the value {"a","b"}, index 1 returns "b", and index 5 returns null instead
        // of throwing.
        if (_arrayType && _arrayIndex >= 0 && _dataValue != null && _dataValue.getClass().isArray())
            return _arrayIndex < Array.getLength(_dataValue) ? Array.get(_dataValue, _arrayIndex) : null;
        return _dataValue;
    }

    public void setDataValue(Object value)
    {
        // Only a single value goes to the selected element; an array argument replaces the whole
        // value.
        if (_arrayType && _arrayIndex >= 0 && _dataValue != null && _dataValue.getClass().isArray()
                && (value == null || !value.getClass().isArray()))
            setDataValue(value, _arrayIndex);
        else
            _dataValue = value;
        // This flag follows the argument even when only one element was set.
        _nullValue = (value == null);
    }

    /** Sets one element of an array value. */
    public void setDataValue(Object value, int index)
    {
        // A null or non-array value is replaced by a new array, and the slots below index stay
        // null. The index must be zero or more, because Array.set throws for a negative index.
        if (_dataValue == null || !_dataValue.getClass().isArray())
            _dataValue = new Object[index + 1];
        else if (index >= Array.getLength(_dataValue)) {
            // The new array has exactly index+1 slots. Example: writing index 2 into a one-element
            // array gives three slots, with the old element kept at 0 and slot 1 null.
            Object[] grown = new Object[index + 1];
            System.arraycopy(_dataValue, 0, grown, 0, Array.getLength(_dataValue));
            _dataValue = grown;
        }
        Array.set(_dataValue, index, value);
    }

    /** The whole value as sent to DataSource.setFieldValue (the array for an array field). */
    public Object getRawValue()
    {
        return _dataValue;
    }

    public Class getDataType()
    {
        return _dataType;
    }

    public void setDataType(Class type) throws DataSourceException
    {
        // A null type is refused, and the earlier type, String.class by default, is kept.
        if (type == null)
            throw new DataSourceException("No data type given for " + _name);
        _dataType = type;
    }

    public Object getDefaultDataValue()
    {
        return _defaultDataValue;
    }

    public void setDefaultDataValue(Object value)
    {
        _defaultDataValue = value;
    }

    public void setDefinedNullValue(Object value)
    {
        _definedNullValue = value;
    }

    public Object[] getDefinedValueSet()
    {
        return _definedValueSet;
    }

    public void setDefinedValueSet(Object[] values)
    {
        _definedValueSet = values;
    }

    public boolean hasDefinedValueSet()
    {
        // An empty array counts as no value set.
        return _definedValueSet != null && _definedValueSet.length > 0;
    }

    public Class getDefinedValueSetType()
    {
        // The class of the first element stands for the type of the whole set.
        return hasDefinedValueSet() ? _definedValueSet[0].getClass() : null;
    }

    public boolean isValueSetEditable()
    {
        return _valueSetEditable;
    }

    public void setValueSetEditable(boolean editable)
    {
        _valueSetEditable = editable;
    }

    public boolean isReadOnly()
    {
        return _readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        _readOnly = readOnly;
    }

    public boolean isApplicable()
    {
        return _applicable;
    }

    public void setIsApplicable(boolean applicable)
    {
        _applicable = applicable;
    }

    public boolean isBlankAllowed()
    {
        return _blankAllowed;
    }

    public void setBlankAllowed(boolean allowed)
    {
        _blankAllowed = allowed;
    }

    public void setIsNLLValue(boolean isNull)
    {
        _nullValue = isNull;
    }

    public boolean isArrayType()
    {
        return _arrayType;
    }

    public void setIsArrayType(boolean arrayType)
    {
        _arrayType = arrayType;
    }

    /**
     * Setting -1 again restores whole-value access.
     */
    public void setArrayIndex(int index)
    {
        _arrayIndex = index;
    }

    public int getFieldType()
    {
        return _fieldType;
    }

    public void setFieldType(int fieldType)
    {
        _fieldType = fieldType;
    }

    /** Maximum string length, -1 for none. */
    public long getMaxLen()
    {
        return _maxLen;
    }

    public void setMaxLen(long maxLen)
    {
        _maxLen = maxLen;
    }

    /** Minimum string length, 0 for none. */
    public long getMinLen()
    {
        return _minLen;
    }

    public void setMinLen(long minLen)
    {
        _minLen = minLen;
    }

    /** Numeric minimum, Long.MIN_VALUE for none. */
    public long getMinValue()
    {
        return _minValue;
    }

    public void setMinValue(long minValue)
    {
        _minValue = minValue;
    }

    /** Numeric maximum, Long.MAX_VALUE for none. */
    public long getMaxValue()
    {
        return _maxValue;
    }

    public void setMaxValue(long maxValue)
    {
        _maxValue = maxValue;
    }

    public char[] getAllowedTokens()
    {
        return _allowedTokens;
    }

    public void setAllowedTokens(char[] tokens)
    {
        _allowedTokens = tokens;
    }

    public String[] getTokenSet()
    {
        return _tokenSet;
    }

    public void setTokenSet(String[] tokens)
    {
        _tokenSet = tokens;
    }

    /** Message key of a warning that the user confirms before a set; null for none. */
    public String getImpactCode()
    {
        return _impactCode;
    }

    public void setImpactCode(String impactCode)
    {
        _impactCode = impactCode;
    }

    public boolean hasSideEffect()
    {
        return _sideEffect != null;
    }

    /** What a set also changes: "instance" or "class"; null for nothing. */
    public String getSideEffect()
    {
        return _sideEffect;
    }

    public void setSideEffect(String sideEffect)
    {
        _sideEffect = sideEffect;
    }

    public String getCompoundGroupID()
    {
        return _compoundGroupID;
    }

    public void setCompoundGroupID(String id)
    {
        _compoundGroupID = id;
    }
}
