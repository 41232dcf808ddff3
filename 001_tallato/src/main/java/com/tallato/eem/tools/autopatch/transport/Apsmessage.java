package com.tallato.eem.tools.autopatch.transport;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class holds an AP message
 */
public class Apsmessage {

    // aphead
    private String headversion;
    private String headname;
    private String headtime;
    private String headregion;
    private String headtype;
    /**
     * Written as hsource in getHeadString and read back from that element by Apsmessagedigester.
     */
    private String headsource;

    // inputmessage
    private String inputname;
    private String inputtype;
    private String inputpath;
    private String inputsize;
    private String inputmethod;
    private String inputdata;

    // actionmessage
    private String actionaction;
    private String actioncomponent;
    private String actionformat;
    private String actionapply;
    private String actionexecute;
    private String actionschedule;

    // outputmessage
    private String outputname;
    private String outputtype;
    private String outputpath;
    private String outputsize;
    private String outputmethod;
    private String outputdata;

    // footsignature
    private String footsigtype;
    private String footsigname;
    private String footsigvalue;

    /**
     * format: String DATETIME=yyyy/MM/dd HH:mm:ss
     * <p/>
     * Initializes a Apsmessage objects
     */
    public Apsmessage() {
        // Set DEFAULT values
        DateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The time is taken at construction, not when the message is written. HH gives a 24-hour
        // clock, so three in the afternoon reads 15.
        Date now = new Date();
        String s = fmt.format(now);

        // These defaults hold until a section setter replaces the whole section.
        headversion = "BCM APS Services 1.01";
        headname = "Patch Request";
        headtime = s;
        headregion = "Global";
        headtype = "request";
        headsource = "aps";

        inputname = "inputname";
        inputtype = "file";
        inputpath = "path";
        // Sizes are kept as text and never checked as numbers.
        inputsize = "1234";
        inputmethod = "zip";
        inputdata = "signature";

        actionaction = "patch";
        actioncomponent = "patch";
        actionformat = "normal";
        actionapply = "yes";
        actionexecute = "default";
        actionschedule = "immediate";

        outputname = "patch";
        outputtype = "file";
        outputpath = "path";
        outputsize = "1234";
        outputmethod = "exec";
        outputdata = "result";

        footsigtype = "Level 2";
        footsigname = "bcmsoftware";
        // Starts empty, so fvalue is written as an empty element until setFootsigvalue or setFoot
        // changes it.
        footsigvalue = "";
    }

    /**
     * Gets current AP message xml header
     *
     * @return String object contains xml header
     */
    public String getHeadString() {
        // This opens the apmessage root, which only getFootString closes. Values are inserted as
        // they stand, and a null field is written as the text null.
        String s = "";
        s = s + "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
        s = s + "<apmessage>\n";
        s = s + "  <aphead>\n";
        s = s + "    <hversion>" + headversion + "</hversion>\n";
        s = s + "    <hname>" + headname + "</hname>\n";
        s = s + "    <htime>" + headtime + "</htime>\n";
        s = s + "    <hregion>" + headregion + "</hregion>\n";
        s = s + "    <htype>" + headtype + "</htype>\n";
        s = s + "    <hsource>" + headsource + "</hsource>\n";
        s = s + "  </aphead>\n";
        return s;
    }

    /**
     * Sets AP message xml header
     *
     * @param aversion String object
     * @param aname String object
     * @param atime String object
     * @param aregion String object
     * @param atype String object
     * @param asource String object
     */
    public void setHead(String aversion, String aname, String atime, String aregion, String atype, String asource) {
        // All six fields are replaced together. A null argument later prints as null in the XML.
        headversion = aversion;
        headname = aname;
        headtime = atime;
        headregion = aregion;
        headtype = atype;
        headsource = asource;
    }

    public String getHeadversion() {
        return headversion;
    }

    public String getHeadname() {
        return headname;
    }

    public String getHeadtime() {
        return headtime;
    }

    public String getHeadregion() {
        return headregion;
    }

    public String getHeadtype() {
        return headtype;
    }

    public String getHeadsource() {
        return headsource;
    }

    /**
     * Gets current AP message xml footer
     *
     * @return String object contains xml footer
     */
    public String getFootString() {
        // Closes the apmessage root, so it must follow getHeadString and the section strings.
        String s = "";
        s = s + "  <apfoot>\n";
        s = s + "    <ftype>" + footsigtype + "</ftype>\n";
        s = s + "    <fname>" + footsigname + "</fname>\n";
        s = s + "    <fvalue>" + footsigvalue + "</fvalue>\n";
        s = s + "  </apfoot>\n";
        s = s + "</apmessage>\n";
        return s;
    }

    /**
     * Sets AP messages xml footer
     *
     * @param atype  String object
     * @param aname  String object
     * @param avalue String object
     */
    public void setFoot(String atype, String aname, String avalue) {
        footsigtype = atype;
        footsigname = aname;
        footsigvalue = avalue;
    }

    /**
     * Sets value of digital signature value only
     *
     * @param avalue String value
     */
    public void setFootsigvalue(String avalue) {
        // Changes only the signature value and leaves type and name as they were.
        footsigvalue = avalue;
    }

    public String getFootsigtype() {
        return footsigtype;
    }

    public String getFootsigname() {
        return footsigname;
    }

    public String getFootsigvalue() {
        return footsigvalue;
    }

    // input
    /**
     * Gets input xml element of a application input file
     *
     * @return String xml object
     */
    public String getInputString() {
        // Child element names must match those Apsmessagedigester reads (iname through idata), or
        // a parsed copy loses the values.
        String s = "";
        s = s + "  <apinput>\n";
        s = s + "    <iname>" + inputname + "</iname>\n";
        s = s + "    <itype>" + inputtype + "</itype>\n";
        s = s + "    <ipath>" + inputpath + "</ipath>\n";
        s = s + "    <isize>" + inputsize + "</isize>\n";
        s = s + "    <imethod>" + inputmethod + "</imethod>\n";
        s = s + "    <idata>" + inputdata + "</idata>\n";
        s = s + "  </apinput>\n";
        return s;
    }

    /**
     * Sets input xml element
     *
     * @param aname   String value
     * @param atype   String value
     * @param apath   String value
     * @param asize   String value
     * @param amethod String value
     * @param adata   String value
     */
    public void setInput(String aname, String atype, String apath, String asize, String amethod, String adata) {
        inputname = aname;
        inputtype = atype;
        inputpath = apath;
        inputsize = asize;
        inputmethod = amethod;
        inputdata = adata;
    }

    public String getInputdata() {
        return inputdata;
    }

    public String getInputmethod() {
        return inputmethod;
    }

    public String getInputsize() {
        return inputsize;
    }

    public String getInputpath() {
        return inputpath;
    }

    public String getInputtype() {
        return inputtype;
    }

    public String getInputname() {
        return inputname;
    }

    // output
    /**
     * Gets output xml element
     *
     * @return String xml object
     */
    public String getOutputString() {
        // Only name, type, method and data are written. outputpath and outputsize are kept for the
        // getters but do not appear here.
        String s = "";
        s = s + "  <apoutput>\n";
        s = s + "    <oname>" + outputname + "</oname>\n";
        s = s + "    <otype>" + outputtype + "</otype>\n";
        s = s + "    <omethod>" + outputmethod + "</omethod>\n";
        s = s + "    <odata>" + outputdata + "</odata>\n";
        s = s + "  </apoutput>\n";
        return s;
    }

    /**
     * Sets output xml element
     *
     * @param aname String value
     * @param atype String value
     * @param apath String value
     * @param asize String value
     * @param amethod String value
     * @param adata String value
     */
    public void setOutput(String aname, String atype, String apath, String asize, String amethod, String adata) {
        // Path and size are stored even though getOutputString leaves them out.
        outputname = aname;
        outputtype = atype;
        outputpath = apath;
        outputsize = asize;
        outputmethod = amethod;
        outputdata = adata;
    }

    public String getOutputdata() {
        return outputdata;
    }

    public String getOutputmethod() {
        return outputmethod;
    }

    public String getOutputsize() {
        return outputsize;
    }

    public String getOutputpath() {
        return outputpath;
    }

    public String getOutputtype() {
        return outputtype;
    }

    public String getOutputname() {
        return outputname;
    }

    /**
     * Sets action xml element
     *
     * @param aaction String value
     * @param acomponent String value
     * @param aformat String value
     * @param aapply String value
     * @param aexecute String value
     * @param aschedule String value
     */
    public void setAction(String aaction, String acomponent, String aformat, String aapply, String aexecute, String aschedule) {
        actionaction = aaction;
        actioncomponent = acomponent;
        actionformat = aformat;
        actionapply = aapply;
        actionexecute = aexecute;
        actionschedule = aschedule;
    }

    // Action
    public String getActionaction() {
        return actionaction;
    }

    public String getActioncomponent() {
        return actioncomponent;
    }

    public String getActionformat() {
        return actionformat;
    }

    public String getActionapply() {
        return actionapply;
    }

    public String getActionexecute() {
        return actionexecute;
    }

    public String getActionschedule() {
        return actionschedule;
    }

    /**
     * Gets action xml element
     *
     * @return String xml object
     */
    public String getActionString() {
        // Child names must match the apaction paths Apsmessagedigester reads.
        String s = "";
        s = s + "  <apaction>\n";
        s = s + "    <action>" + actionaction + "</action>\n";
        s = s + "    <component>" + actioncomponent + "</component>\n";
        s = s + "    <format>" + actionformat + "</format>\n";
        s = s + "    <apply>" + actionapply + "</apply>\n";
        s = s + "    <execute>" + actionexecute + "</execute>\n";
        // schedule is written only when set
        if (actionschedule != null && actionschedule.length() > 0) {
            s = s + "    <schedule>" + actionschedule + "</schedule>\n";
        }
        s = s + "  </apaction>\n";
        return s;
    }

    /**
     * Converts Apsmessage object to string presentation
     *
     * @return String object
     */
    public String toString() {
        // Order is head, input, action, output, foot. The foot closes the root, so it must come
        // last.
        String s = getHeadString();
        s = s + getInputString() + getActionString() + getOutputString();
        s = s + getFootString();
        return s;
    }

}
