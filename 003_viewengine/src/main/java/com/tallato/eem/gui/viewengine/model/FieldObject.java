package com.tallato.eem.gui.viewengine.model;

import com.tallato.eem.gui.datasource.DataFieldInfo;
import com.tallato.eem.gui.datasource.DataSource;
import com.tallato.eem.gui.datasource.DataSourceException;
import com.tallato.eem.gui.datasource.RecordHandle;
import com.tallato.eem.gui.viewengine.custom.CouldNotEvaluateConditionException;
import com.tallato.eem.gui.viewengine.custom.ModelViewObject;
import com.tallato.eem.gui.viewengine.view.ScaledProgress;
import com.tallato.eem.gui.viewengine.view.ViewBuilder;
import com.tallato.eem.util.locale.MessageCatalog;
import com.tallato.gui.widgets.calendar.CalendarComboBox;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.xml.sax.Attributes;

public class FieldObject extends ViewObject {

    public final int INIT_SIZE_OF_TEXT_FIELD = 20;

    static String _showClassNameText = "show-class-name";

    private boolean _showClassName = false;

    static String _secretText = "secret";

    private boolean _secret = false;

    static String _confirmText = "confirm";

    private boolean _confirm = false;

    static String _widgetText = "widget";

    private String _widgetType = null;

    static String _widthText = "width";

    private int _width = INIT_SIZE_OF_TEXT_FIELD;

    static String _multilineText = "multiline";

    private int _multiline = 1;

    static String _paramListText = "param-list";

    private String _paramListID = null;

    static String _paramIndexText = "param-index";

    private int _paramIndex = -1;

    static String _readOnlyText = "read-only";

    private boolean _readOnly = false;

    static String _ipAddressText = "IP";

    private boolean _ipAddress = false;

    static String _timeIncludeSecondsText = "display-seconds";

    private boolean _displaySeconds = false;

    static String _labelFieldText = "label";

    private boolean _labelField = false;

    static String _textDisplayText = "text-display";

    private boolean _textDisplay = false;

    static String _autoRefreshText = "auto-refresh";

    private boolean _autoRefresh = false;

    private String _action = null;

    static String _arrayIndexText = "array-index";

    private int _arrayIndex = -1;

    static String _wrapTextText = "wrap-text";

    private boolean _wrapText = true;

    /**
     * Set when a value has been stored in an explicit-update dialog to be applied later,
     * at dialog complete/save time.
     */
    private boolean applyFieldLater = false;
		
	/**
	 * if Refresh Operation is in PlaceRefresh
	 */
	public boolean refreshParentInPlace=false;

	
    public FieldObject() {
        super();
    }

    public FieldObject(Attributes att) {

        super(att);

        _action = getTagValue("action");

        _showClassName = getBooleanTagValue(_showClassNameText);

        _secret = getBooleanTagValue(_secretText);

        _confirm = getBooleanTagValue(_confirmText);

        _readOnly = getBooleanTagValue(_readOnlyText);

        _labelField = getBooleanTagValue(_labelFieldText);

        _textDisplay = getBooleanTagValue(_textDisplayText);

        _ipAddress = getBooleanTagValue(_ipAddressText);

        _displaySeconds = getBooleanTagValue(_timeIncludeSecondsText);

        _widgetType = getTagValue(_widgetText);

        // Surrounding spaces are trimmed, so " 30 " gives 30. A non-numeric value such as "abc"
        // falls back to the default of 20.
        String width = getTagValue(_widthText);
        if (width != null) {
            try {
                _width = Integer.parseInt(width.trim());
            } catch (Exception e) {
                _width = INIT_SIZE_OF_TEXT_FIELD;
            }
        }

        String multiline = getTagValue(_multilineText);
        if (multiline != null) {
            try {
                _multiline = Integer.parseInt(multiline.trim());
            } catch (Exception e) {
                _multiline = 1;
            }
        }

        // Wrapping is on unless the attribute turns it off.
        _wrapText = getBooleanTagValue(_wrapTextText, true);

        _paramListID = getTagValue(_paramListText);
        String paramIndex = getTagValue(_paramIndexText);
        if (paramIndex != null) {
            try {
                _paramIndex = Integer.parseInt(paramIndex.trim());
            } catch (Exception e) {
                _paramIndex = -1;
            }
        }

        String arrayIndexStr = getTagValue(_arrayIndexText);
        if (arrayIndexStr != null) {
            try {
                _arrayIndex = Integer.parseInt(arrayIndexStr.trim());
            } catch (Exception e) {
                _arrayIndex = -1;
            }
        }

        _autoRefresh = getBooleanTagValue(_autoRefreshText);
        // Auto-refresh overrides the read-only attribute, so an auto-refreshed field never takes
        // user edits.
        if (_autoRefresh) {
            // Auto refresh fields must be read only.
            _readOnly = true;
        }

    }

    public boolean isSecret() {
        return _secret;
    }

    public boolean doConfirm() {
        return _confirm;
    }

    public boolean isReadOnly() throws DataSourceException {

        // The data source's read-only flag wins. The XML attribute can only add read-only, never
        // remove it.
        if (isFieldReadOnly()) {
            return true;
        }
        return _readOnly;
    }

    public boolean isLabel() {
        return _labelField;
    }

    public boolean isTextDisaply() {
        return _textDisplay;
    }

    public boolean isIPAddress() {
        return _ipAddress;
    }

    public boolean displaySeconds() {
        // HMS override from our hard coded location(s)...
        if ("BCM_OperatingSystem.LocalDateTime".equals(getFieldRef())) {
            return true;
        }

        // If over ride has not be set..
        // Then ues the xml value
        return _displaySeconds;
    }

    public boolean showClassName() {
        return _showClassName;
    }

    public String getWidgetType() {
        // A missing widget type defaults to the date-time widget, and that default is stored back
        // into the field.
        if (_widgetType == null)
            _widgetType = DATE_TIME_WIDGET;

        return _widgetType;
    }

    public int getFieldWidth() {
        return _width;
    }

    public int getFieldMultiline() {
        return _multiline;
    }

    public boolean getFieldWrapText() {
        return _wrapText;
    }

    public String getParamListID() {
        return _paramListID;
    }

    public void setParamListID(String _paramList) {
        this._paramListID = _paramList;
    }

    public int getParamIndex() {
        return _paramIndex;
    }

    public int getArrayIndex() {
        return _arrayIndex;
    }

    public void setParamIndex(int _paramIndex) {
        this._paramIndex = _paramIndex;
    }

    public boolean isApplyFieldLater() {
        return applyFieldLater;
    }

    public void setApplyFieldLater(boolean applyFieldLater) {
        this.applyFieldLater = applyFieldLater;
    }

    @Override
    public String getFieldLevelHelp() {

        // The help ID falls back to the object's ID when no field ref is set.
        String helpID = this.getFieldRef();
        if (helpID == null) {
            helpID = this.getID();
        }

        return super.getFieldLevelHelp(helpID);
    }

    public boolean isRefreshInProgress() {

        // Walks up to the nearest ApplicationObject ancestor. With none, no refresh is reported as
        // in progress.
        ViewObject parent = (ViewObject) this.getParent();
        while ((parent != null) && !(parent instanceof ApplicationObject)) {
            parent = (ViewObject) parent.getParent();
        }

        if (parent != null && (parent instanceof ApplicationObject)) {
            ApplicationObject appObj = (ApplicationObject) parent;
            return appObj.isRefreshInProgress();
        }

        return false;
    }

    @Override
    public void performAction() throws DataSourceException {
        doActions();
    }

    @Override
    public Object getDataFieldValue() throws DataSourceException {
        return getDataFieldValue(false);
    }

    public Object getDataFieldValue(boolean dump) throws DataSourceException {

        Object dataValue = null;

        String fr = getFieldRef();
        DialogObject diag = isFieldInDialog();

        // If this is a dialog and the context is explicit
        // then return this field data from somewhere other than
        // the data source...
        if (fr != null && diag != null) {
            if (diag.isUpdateExplicit()) {
                // An explicit-update dialog keeps pending edits keyed by field ref. A pending edit
                // is returned before the data source is asked. Without this, reading a field back
                // would lose the user's unsaved change.
                DataFieldInfo info = (DataFieldInfo) diag.getExplicitData().get(
                        this.getFieldRef());
                //check if the data is available in the explicit data, if not then use data source
                if (info != null){
                return info.getDataValue();
            }
        }

        }

        // A param-list link needs both an ID and an index other than -1. -1 is the "not set" value
        // that the constructor also falls back to on parse failure.
        if ((getParamListID() != null) && (getParamIndex() != -1)) {

            CreateParamListObject cplo = getParamListObject(getParamListID());
            DataFieldInfo[] dfioArray = cplo.getDataFieldInfoArray();

            int paramIndex = getParamIndex();
            // An index at or past the array length is skipped. The value stays null, and this
            // field is not added to the param list's field list.
            if ((dfioArray != null) && (dfioArray.length > paramIndex)) {
                DataFieldInfo dfio = dfioArray[paramIndex];

                this.setDataFieldInfo(dfio);
                dataValue = dfio.getDataValue();
                // A numeric value is used as a position into the defined value set. For example, a
                // Long 2 with a value set of length 3 gives the third entry. The info's data type
                // is then switched to that entry's class. Numbers at or past the set's length are
                // left as raw numbers.
                if ((dfio.hasDefinedValueSet())) {
                    if (dataValue instanceof Long) {
                        int index = ((Long) dataValue).intValue();
                        if (dfio.getDefinedValueSet().length > index) {
                            dataValue = dfio.getDefinedValueSet()[index];
                            dfio.setDataType(dataValue.getClass());
                        }
                    } else if (dataValue instanceof Integer) {
                        int index = ((Integer) dataValue).intValue();
                        if (dfio.getDefinedValueSet().length > index) {
                            dataValue = dfio.getDefinedValueSet()[index];
                            dfio.setDataType(dataValue.getClass());
                        }
                    }

                }
              
                // Keep track of which Field Objects are using a given ParamList object
                cplo.addToFieldObjectList(this);
            }
     
        } else {
            // In dump mode with no ref context of its own, the default record handle is used only
            // when the field ref starts with that handle's class name, or when there is no field
            // ref. Otherwise the nearest ancestor with a raw default context supplies the record
            // handle. If no ancestor has one, the default handle is kept.
            if (dump && (_refContext == null)) {
                RecordHandle recHandle = getDefaultRecordHandle();
                if (recHandle != null) {
                    if (this._fieldRef != null && !this._fieldRef.startsWith(recHandle.getClassName())) {
                        ViewObject parent = (ViewObject) this.getParent();
                        DataContext dContext = null;
                        while (parent != null) {
                            dContext = parent.getRawDefaultContext();
                            if (dContext != null)
                                break;
                            parent = (ViewObject) parent.getParent();
                        }
                        if (dContext != null) {
                            recHandle = dContext.getRecordHandle();
                        }
                    }
                }
                super.getDataFieldValue(recHandle);
            } else {
                super.getDataFieldValue();
            }

            // The array index is applied only to array-typed data. Non-array fields ignore a
            // configured array-index.
            if ((_arrayIndex != -1) && _dataFieldInfo.isArrayType()) {
                _dataFieldInfo.setArrayIndex(_arrayIndex);
            }
            dataValue = _dataFieldInfo.getDataValue();
        }

        return dataValue;
    }

    public DialogObject isFieldInDialog() {

        DialogObject diag = null;
        ModelViewObject parent = this.getParent();

        if (parent != null)
            if (parent instanceof DialogObject) {
                diag = (DialogObject) parent;
            } else if (parent instanceof SectionObject) {
                // Any depth of nested sections is walked through. A dialog is found only as the
                // direct parent or as the first non-section ancestor above sections. Any other
                // parent gives null.
                while (parent instanceof SectionObject) {
                    parent = parent.getParent();
                }
                if (parent instanceof DialogObject) {
                    diag = (DialogObject) parent;
                }
            }

        return diag;
    }

    /**
     * With show-class-name set, the handle's class name and instance name are joined by one space.
     * Otherwise only the instance name is used.
     */
    private String getRecordHandleDisplayValue(RecordHandle rhValue) {
        String value = "";
        if (showClassName()) {
            value = rhValue.getClassName() + " ";
        }
        value += rhValue.getInstanceName();
        return value;
    }

    /**
     * Display strings for the defined value set, in set order. RecordHandle entries use the same
     * class-name rule as the dump.
     */
    public List<String> getDataFieldValues() throws DataSourceException {

        List<String> dataValues = new ArrayList<String>();
        Object[] valueSet = getDefinedValueSet();

        if (this.getDataType() == RecordHandle.class) {
            for (int i = 0; i < valueSet.length; i++) {
                dataValues.add(getRecordHandleDisplayValue((RecordHandle) valueSet[i]));
            }
        } else {
            for (int i = 0; i < valueSet.length; i++) {
                dataValues.add(valueSet[i].toString());
            }
        }
        return dataValues;
    }

    @Override
    public void setDataFieldValue(Object value) throws DataSourceException {

        boolean applyNow = true;
        DialogObject diag = isFieldInDialog();
        // If this is in a dialog and explicit then save the value
        // for later change at dialog complete/save time...
        if ((diag != null) && (diag.isUpdateExplicit())) {
            applyNow = false;
        }

        boolean setValue = false;
        // A null value never marks the field as changed. A value equal to the current one does not
        // either, so neither is stored or written.
        if (value != null) {
            Object oldValue = this.getDataFieldInfo().getDataValue();
            if (oldValue == null) {
                setValue = true;
            } else {
                if (!oldValue.equals(value)) {
                    setValue = true;
                }
            }
        }

        // In an explicit-update dialog only changed values are kept, both in the field's info and
        // in the dialog's explicit data under the field ref. They are applied at dialog
        // complete/save time, and applyFieldLater records that one is pending.
        if (!applyNow) {
            if (setValue) {
                this.getDataFieldInfo().setDataValue(value);
                applyFieldLater = true;
                String fr = this.getFieldRef();
                if ((fr != null) && (diag != null) && (diag.isUpdateExplicit())) {
                    diag.getExplicitData().put(this.getFieldRef(), this.getDataFieldInfo());
                }
            }
        } else {
            // Need to special handle the setting of field objects with
            // a list parameter link
            if ((getParamListID() != null) && (getParamIndex() != -1)) {
                // The param-list path writes any non-null value straight into the param list's
                // info, even when it equals the current value.
                if (value != null) {
                    CreateParamListObject cplo = getParamListObject(getParamListID());
                    DataFieldInfo[] dfioArray = cplo.getDataFieldInfoArray();

                    int paramIndex = getParamIndex();
                    dfioArray[paramIndex].setDataValue(value);
                }
            } else {
                // Outside param lists, an unchanged value is not passed on to the data source.
                if (setValue)
                    super.setDataFieldValue(value);

            }
        }
    }

    @Override
    public DataFieldInfo getDataFieldInfo() throws DataSourceException {
        super.getDataFieldInfo();

        // The array index is reapplied on every call because super.getDataFieldInfo() may replace
        // the info object.
        if ((_arrayIndex != -1) && _dataFieldInfo.isArrayType()) {
            _dataFieldInfo.setArrayIndex(_arrayIndex);
        }

        return _dataFieldInfo;
    }

    public void UpdateView() {

        // Update the view in the current thread not in the event dispatch thread.

        // Always refresh and report the new value
        try {
            // The cached instance is discarded after the refresh so the following read goes back
            // to the data source.
            super.refreshData(false);

            // Discard any cached info so it gets refreshed.
            RecordHandle recHandle = this.getRecordHandle(this._refContext);
            if (recHandle != null) {
                this.getDataSource().discardInstanceFromCache(recHandle, this.getTaskID());
            }

            Object value = getDataFieldValue();

            if (_renderedUIWidget instanceof JTextField) {
                if (value == null) {
                    ((JTextField) _renderedUIWidget).setText("");
                } else {
                    String toSet = value.toString();

                    // Dates are formatted according to the widget type
                    DataFieldInfo info = getDataFieldInfo();
                    if (info != null && info.getDataType() == Date.class) {
                        // If this is a date...
                        // Check Widget Type for this field...
                        String widgetToUse = getWidgetType();
                        SimpleDateFormat format = null;

                        // Check for display seconds..
                        String timeFormat = "HH:mm";
                        // Seconds are added only when displaySeconds() is true. With them, a
                        // date-time widget uses "yyyy-MM-dd HH:mm:ss". Without them, it uses
                        // "yyyy-MM-dd HH:mm".
                        if (displaySeconds()) {
                            timeFormat = "HH:mm:ss";
                        }

                        // Base format on widget in use
                        if (widgetToUse.equalsIgnoreCase(DATE_TIME_WIDGET)) {
                            format = new SimpleDateFormat("yyyy-MM-dd " + timeFormat);
                        } else if (widgetToUse.equalsIgnoreCase(DATE_WIDGET)) {
                            format = new SimpleDateFormat("yyyy-MM-dd");
                        } else if (widgetToUse.equalsIgnoreCase(TIME_WIDGET)) {
                            format = new SimpleDateFormat(timeFormat);
                        }

                        if (format != null)
                            toSet = format.format((Date) value);

                    }

                    ((JTextField) _renderedUIWidget).setText(toSet);
                }

            } else if (_renderedUIWidget instanceof JComboBox) {
                ((JComboBox) _renderedUIWidget).setEnabled(false);

                ((JComboBox) _renderedUIWidget).removeAllItems();

                List<String> dataValues = getDataFieldValues();
                // Use defined default value for data if data is null...
                if (value == null) {
                    Object defVal = this.getDataFieldInfo().getDefaultDataValue();
                    if ((defVal != null) && !"".equals(defVal)) {
                        value = defVal;
                    } else {
                        dataValues.add(""); //$NON-NLS-1$
                    }

                    // This call does nothing while the value is still null.
                    setDataFieldValue(value);
                }

                for (String stringValue : dataValues) {
                    ((JComboBox) _renderedUIWidget).addItem(stringValue);
                }
                ((JComboBox) _renderedUIWidget).setEnabled(true);
                // Set the selected item to the current data field value
                // Values not in the list will not be set, and the first item in the list will be
                // selected
                ((JComboBox) _renderedUIWidget).setSelectedItem(value);

            } else if (_renderedUIWidget instanceof JTextArea) {

                if (value == null) {
                    ((JTextArea) _renderedUIWidget).setText("");
                } else {
                    ((JTextArea) _renderedUIWidget).setText(value.toString());
                }

            } else if (_renderedUIWidget instanceof JCheckBox) {

                // A null value leaves the box unchecked. Any non-null value must be a Boolean.
                boolean enable = false;
                if (value != null)
                    enable = ((Boolean) value).booleanValue();

                ((JCheckBox) _renderedUIWidget).setSelected(enable);

            } else if (_renderedUIWidget instanceof CalendarComboBox) {
                ((CalendarComboBox) _renderedUIWidget).setDate((Date) value);
            }

        } catch (DataSourceException e) {
            log.error("Unable to get value (during refresh) for the field with field-ref" + getFieldRef());
        }

    }

    /**
     * The field ref is registered with the named ref context, or with the default context when
     * none is named. Nothing is registered if no context is found or the field has no field ref.
     */
    public void addChildProperty() {
        // Look to see that this property is matched to any Context defined
        String recordRef = getRefContext();
        DataContext dataContext = null;
        if (recordRef == null) {
            dataContext = getDefaultContext();
        } else {
            dataContext = findDefinedContext(recordRef);
        }

        if (dataContext != null) {
            String fieldRef = getFieldRef();
            if (fieldRef != null) {
                dataContext.addChildProperty(fieldRef);
            }
        }

    }

    @Override
    public String dump(boolean recurse) {

        String str = "Object is of type " + this.getClass().getName() + "\n";
        str += "   Show Class Name=" + _showClassName + "\n";
        str += "   Secret=" + _secret + "\n";
        str += "   Confirm=" + _confirm + "\n";
        str += super.dump(recurse);
        return str;
    }

    public void dumpXML(OutputStream out, String prefix, boolean recurse, boolean dataOnly,
            ScaledProgress prog) throws IOException {

        // A condition that cannot be evaluated counts as false. The field is then left out of the
        // dump entirely, with no opening or closing tag.
        boolean conditionEvaluatedAndIsValid = false;
        try {
            conditionEvaluatedAndIsValid = isConditionValid();
        } catch (CouldNotEvaluateConditionException e) {
            conditionEvaluatedAndIsValid = false;
        }
        if (!conditionEvaluatedAndIsValid) {
            // This field is not valid for the current object values.
            return;
        }

        String id = this.getID();
        if (id == null)
            id = "ID_NOT_DEFINED";
        String title = this.getTitle();
        if (title == null)
            title = "TITLE_NOT_DEFINED";
        String fieldRef = this.getFieldRef();
        if (fieldRef == null)
            fieldRef = "FIELDREF_NOT_DEFINED";

        // Runtime data value for the current instance
        Object dataValue = null;

        if (prog != null) {
            // The progress text uses the raw title and falls back to the ID when the title is
            // missing or empty. It does not use the "TITLE_NOT_DEFINED" placeholder.
            String progressTitle = this.getTitle();
            if (progressTitle == null || progressTitle.length() == 0) {
                progressTitle = id;
            }
            prog.setText(MessageCatalog.getCurrent().resolve("VEG_SaveRecord_DumpField", progressTitle));
        }

        // Statistics mode writes the read-only flag and any side effect instead of the data value,
        // and skips the Data and Constraints elements.
        if (this.isStatisticsMode()) {
            try {
                StringBuffer sb = new StringBuffer(1024);
                sb.append(prefix);
                sb.append("<Field id=\"").append(id);
                sb.append("\" title=\"").append(title);
                sb.append("\" field-ref=\"").append(fieldRef);
                sb.append("\" read-only=\"").append(_readOnly);
                sb.append("\">\n");

                // Iterating on sideEffect List and printing that first
                if (!fieldRef.equalsIgnoreCase("FIELDREF_NOT_DEFINED")) {
                    String sideEffect = getSideEffectForStatistics(fieldRef);
                    if (sideEffect.trim().length() > 0) {
                        sb.append(prefix).append("<sideEffect" + " type=\"").append(sideEffect)
                                .append("\"/>\n");
                    }
                }
                this.writeToStream(out, new String(sb));

            } catch (DataSourceException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            try {
                dataValue = this.getDataFieldValue(true);
                // if we get here, then the field is valid and should be dumped.

                if (!this.isFieldApplicable()) {
                    return;
                }

            } catch (DataSourceException e) {
                // Some instances may contain records that are there but inaccessible to the current
                // user.
                // This could manifest it self in two ways. 1) some data is returned 2) no data is
                // returned
                // This type of thing could occur with large pick lists or top level lists, i.e.
                // wanRegionList
                // so log this an keep going if in webEM mode.

                if (!ViewObject.isStandAloneMode()) {
                    log
                            .error("Unable to retrieve Data Field Value for the field with id="
                                    + id);
                }
            }

            // The opening tag is written before the data so that Data and Constraints nest inside
            // it. The closing tag below is written in both modes.
            StringBuffer sb = new StringBuffer(1024);
            sb.append(prefix);
            sb.append("<Field id=\"").append(id);
            sb.append("\" title=\"").append(title);
            sb.append("\" secret=\"").append(this.isSecret());
            sb.append("\" confirm=\"").append(this.doConfirm());
            sb.append("\" field-ref=\"").append(fieldRef);
            sb.append("\">\n");
            this.writeToStream(out, new String(sb));

            try {
                /*
                 * A {@link DataSourceException} here means the {@link FieldObject} has not
                 * been read properly.
                 */
                dumpXMLDataInformation(out, dataValue, prefix + "    ", dataOnly);
            } catch (DataSourceException e) {
                // Some instances may contain records that are there but inaccessible to the current
                // user.
                // This could manifest it self in two ways. 1) some data is returned 2) no data is
                // returned
                // This type of thing could occur with large pick lists or top level lists, i.e.
                // wanRegionList
                // so log this an keep going if in webEM mode.

                if (!ViewObject.isStandAloneMode()) {
                    log
                            .error("Unable to retrieve Data Field Information for the field with id="
                                    + id + " field-ref=" + fieldRef);
                }
            }
        }

        this.writeToStream(out, prefix + "</Field>\n");

        if (prog != null) {

            prog.setValue(100.0);
        }
    }

    public void dumpXMLDataInformation(OutputStream out, Object dataValue, String prefix,
            boolean dataOnly) throws DataSourceException, IOException {

        String xmlDataValue = getDataValueforXMLDump(dataValue);

        String xmlDataType = getDataTypeForXMLDump(this.getDataType());

        // RecordHandle fields always report "UNKNOWN" as their default value.
        String xmlDefaultDataValue = "UNKNOWN";
        Class clz = this.getDataType();
        if (clz != RecordHandle.class) {
            xmlDefaultDataValue = getDataValueforXMLDump(this.getDataFieldInfo()
                    .getDefaultDataValue());
        }

        RecordHandle recordHandle = this.getRecordHandle(this.getRefContext());
        String xmlRecHandle = convertToXMLString(recordHandle.toString());

        String dataPrefix = prefix + " ";
        this.writeToStream(out, dataPrefix + "<Data dataType=\"" + xmlDataType + "\" dataValue=\""
                + xmlDataValue + "\"" + " defaultDataValue=\"" + xmlDefaultDataValue + "\""
                + " recordHandle=\"" + xmlRecHandle + "\"" + "/>\n");

        // With dataOnly, only the Data element is written. Constraints, side effect and value set
        // are left out.
        if (!dataOnly) {
            String consPrefix = prefix + " ";
            this.writeToStream(out, consPrefix + "<Constraints isReadOnly=\""
                    + this.isFieldReadOnly() + "\" isApplicable=\"" + this.isFieldApplicable() + "\""
                    + " isValueSetEditable=\"" + this.isValueSetEditable() + "\""
                    + " minValue=\"" + getMinValue() + "\"" + " maxValue=\"" + getMaxValue() + "\""
                    + " minLen=\"" + getMinLen() + "\"" + " maxLen=\"" + getMaxLen() + "\""
                    + " isBlankAllowed=\"" + this.isBlankAllowed() + "\"" + " isRequired=\""
                    + this.isFieldRequired() + "\"" + " impactCode=\""
                    + this.getDataFieldInfo().getImpactCode() + "\"" + " compoundGroupID=\""
                    + this.getDataFieldInfo().getCompoundGroupID() + "\"" + ">\n");

            if (this.showClassName()) {
                this.writeToStream(out, consPrefix + "<showClassName value=\"true\" />\n");
            }

            if (this.hasSideEffect()) {
            	
                this.writeToStream(out, consPrefix + "<sideEffect type=\""
                        + this.getSideEffect() +" " +" FieldRef "+ this.getFieldRef()+ "\"/>\n");
            }

            Object[] valueSet = this.getDataFieldInfo().getDefinedValueSet();
            // The ValueSet element is written only when the field has a defined value set.
            if (valueSet != null) {
                String xmlDefinedValueSetType = getDataTypeForXMLDump(this.getDataFieldInfo()
                        .getDefinedValueSetType());

                String newprefix = prefix + " ";
                this.writeToStream(out, newprefix + "<ValueSet definedValueSetType=\""
                        + xmlDefinedValueSetType + "\">\n");
                newprefix = newprefix + " ";

                for (int i = 0; i < valueSet.length; i++) {
                    this.writeToStream(out, newprefix + "<Value value=\""
                            + getDataValueforXMLDump(valueSet[i]) + "\"/>\n");
                }

                this.writeToStream(out, newprefix + "</ValueSet>\n");
            }

            this.writeToStream(out, consPrefix + "</Constraints>\n");
        }

    }

    private String getDataValueforXMLDump(Object value) throws DataSourceException {
        // Null values appear as "NULL_VALUE" in the dump.
        if (value == null)
            return "NULL_VALUE";

        String result = value.toString();
        // The mask is set here, but for RecordHandle and Date types the branches below replace the
        // result with the handle name or the formatted date.
        if (this.isSecret())
            result = "******";
        Class clz = this.getDataType();
        if (clz == RecordHandle.class) {
            result = "";
            RecordHandle recHandle = (RecordHandle) value;
            if (this.showClassName()) {
                result = recHandle.getClassName() + " ";
            }
            result += recHandle.getInstanceName();
        } else if (clz == Date.class) {

            // Check Widget Type for this field...
            String widgetToUse = getWidgetType();
            SimpleDateFormat format = null;

            // Base format on widget in use
            if (widgetToUse.equalsIgnoreCase(DATE_TIME_WIDGET) || widgetToUse.equalsIgnoreCase(INTERVAL_WIDGET)) {
                // Dump output always includes seconds, unlike UpdateView, which follows
                // displaySeconds().
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else if (widgetToUse.equalsIgnoreCase(DATE_WIDGET)) {
                format = new SimpleDateFormat("yyyy-MM-dd");
            } else if (widgetToUse.equalsIgnoreCase(TIME_WIDGET)) {
                format = new SimpleDateFormat("HH:mm:ss");
            }

            Date dt = null;
            if (value != null)
                dt = (Date) value;
            else
                dt = new Date();
            if (format != null)
                result = format.format(dt);

        }

        // Every result is passed through convertToXMLString before it goes into an attribute
        // value.
        return convertToXMLString(result);
    }

    /**
     * Any type not listed here, including null, is reported as "String".
     */
    private String getDataTypeForXMLDump(Class clz) {
        String type = "String";
        if (clz == Boolean.class)
            type = "Boolean";
        else if (clz == Long.class)
            type = "Long";
        else if (clz == Double.class)
            type = "Double";
        else if (clz == java.util.Date.class)
            type = "Date";
        else if (clz == RecordHandle.class)
            type = "RecordHandle";
        return type;
    }

    /**
     * 
     * @return The valid input characters for this field.
     */
    public char[] getAllowedTokens() {
        // If the data field info cannot be read, no characters are allowed.
        try {
            return this.getDataFieldInfo().getAllowedTokens();
        } catch (DataSourceException e) {
            return new char[0];
        }
    }

    /**
     * A null value, or a missing, empty or unreadable token set, skips the check. Only String
     * values are checked; other types pass without one.
     */
    public void validateTokens(Object value) throws DataSourceException {

        String[] validTokens = null;
        try {
            validTokens = this.getDataFieldInfo().getTokenSet();
        } catch (Exception e) {
        }

        if (value == null || validTokens == null || validTokens.length == 0) {
            // Can't compare to null
            return;
        }

        if (value instanceof String) {
            validateTokens((String) value, validTokens);
        }
        return;
    }

    /**
     * 
     * @return true if value is consistent with validTokens
     * @throws DataSourceException if value cannot be built from validTokens
     */
    private boolean validateTokens(String value, String[] validTokens) throws DataSourceException {
        if (value.length() == 0) {
            // No more to validate. This is a consistent state.
            return true;
        }
        // Is the string consistent with any set of tokens?
        boolean stringIsValid = false;
        String token = null;
        for (int i = 0; i < validTokens.length; i++) {
            token = validTokens[i];
            if (value.startsWith(token)) {
                String subValue = value.substring(token.length());
                try {
                    stringIsValid = validateTokens(subValue, validTokens);
                } catch (DataSourceException e) {
                    // Try some other token.
                }
                if (stringIsValid) {
                    // We have found an appropriate set of tokens.
                    // Further checking is not required.
                    break;
                }
            }
        }

        // Is the string consistent with any set of tokens?
        if (!stringIsValid) {
            // The message lists every token and puts "and" before the last one. For example, {"x",
            // "y"} gives "'x', and 'y'.".
            String str = "The value '" + value + "' is not valid.  Valid tokens are: ";
            for (int i = 0; i < validTokens.length; i++) {
                String validToken = validTokens[i];
                if (i == validTokens.length - 1) {
                    str += "and '" + validToken + "'.";
                } else {
                    str += "'" + validToken + "', ";
                }
            }
            throw new DataSourceException(str);
        }
        return stringIsValid;
    }

    /*
     * This method is called after the complete apply field processing happens for a field. If
     * the rendered UI component is a CalendarComboBox, its value is written to the field data
     * when it differs from the current value, and its popup is hidden.
     */
    @Override
    public void completeProcessing() {

        JComponent comp = getRenderedUIWidget();
        if (comp != null && comp instanceof com.tallato.gui.widgets.calendar.CalendarComboBox) {
            com.tallato.gui.widgets.calendar.CalendarComboBox ccb = (com.tallato.gui.widgets.calendar.CalendarComboBox) comp;
            try {

                // We do not want to overwrite changes to data on the screen with
                // an intial value from a read refresh.  So compare values for changes and only update
                // the data if the value doesn't match the current data value for the field.
                DataFieldInfo dataFieldInfo = getDataFieldInfo();
                // The calendar value is written only when the field is editable at both the XML
                // and data source level. It is also written only when it differs from the current
                // value, so a read refresh does not overwrite the screen value.
                if ((!isReadOnly() && (dataFieldInfo != null && !dataFieldInfo.isReadOnly()))){
                Object newVal = ccb.getValue();
                Object oldVal = this.getDataFieldValue();
                    if (oldVal == null){
                        if (newVal != null){
                this.setDataFieldValue(newVal);
            }
                    } else if (!oldVal.equals(newVal)){
                        this.setDataFieldValue(newVal);
                    } 
                } 
            } catch (DataSourceException dse) {
                //Ignore this issue and just hide the popup
            } catch (Exception ex){
                //Ignore this Issue and just hide the popup
            }
            ccb.hidePopup();
        }

        super.completeProcessing();
    }

    /**
     * 
     * @return true to enable field objects to refresh their values.
     */
    @Override
    public boolean canAutoRefresh() {
        return this._autoRefresh;
    }

    @Override
    protected void flushAutoRefreshData() {
        try {
            // Without a data source there is nothing cached to flush, and the field info is kept.
            DataSource ds = getDataSource();
            if (ds == null) {
                return;
            }
            RecordHandle recHandle = this.getRecordHandle(this.getRefContext());
            // Discarding the cached instance and clearing the field info forces the next read to
            // reload from the data source.
            ds.discardInstanceFromCache(recHandle, getTaskID());
            this.setDataFieldInfo(null);
        } catch (DataSourceException e) {
            log.error(e.getClass().getName() + ": " + e.getMessage(), e);
        }
    }

    @Override
    public void autoRefreshData(boolean preRemoveFromCache) {

        // Only fields with the auto-refresh attribute take part. Since these are forced read-only,
        // the refresh cannot overwrite a user edit.
        if (!_autoRefresh) {
            return;
        }
        if (preRemoveFromCache) {
            this.flushAutoRefreshData();
        }

        Object value = null;
        try {
            // The value is read on the calling thread. On a read error the error is logged and
            // null is pushed to the widget.
            value = getDataFieldValue();
        } catch (DataSourceException e) {
            log.error(e.getClass().getName() + ": " + e.getMessage(), e);
        }
        final Object finalValue = value;

        // Only the widget update runs on the event dispatch thread. The widget is looked up at run
        // time, so a widget not yet rendered is skipped.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                // access the current swing object
                JComponent comp = getRenderedUIWidget();
                if (comp != null) {
                    ViewBuilder.setDataInUIWidget(comp, finalValue, false);
                }
            }
        };
        SwingUtilities.invokeLater(r);

    }
}
