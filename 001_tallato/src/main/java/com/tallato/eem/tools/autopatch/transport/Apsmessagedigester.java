/*
 * Apsmessagedigester parses an apmessage XML file into an Apsmessage using Commons Digester. One
 * call-method rule per section (aphead, apinput, apaction, apoutput, apfoot) gathers that
 * section's child element texts as positional arguments and, when the section closes, invokes the
 * matching add method on this object, which forwards them to a setter on the message. A section
 * absent from the file leaves the defaults set by the Apsmessage constructor, such as the current
 * time in the header. parse must run first, since every other method uses table, which is null
 * until then.
 */
package com.tallato.eem.tools.autopatch.transport;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class Apsmessagedigester {
    private Apsmessage table;

    public Apsmessage parse(String fileName) throws IOException, SAXException {
        // Each parse starts from a new message with constructor defaults, so values never carry
        // over between files.
        table = new Apsmessage();

        Digester digester = new Digester();
        digester.setValidating(false);
        // Keep external entities out of the parsed file
        try {
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        // This object sits on the Digester stack, so the add methods below are what the rules
        // call.
        digester.push(this);

        // APHeader
        digester.addCallMethod("apmessage/aphead", "addAPMessageHead", 6);
        // Indexes 0 to 5 must match the argument order of addAPMessageHead and of
        // Apsmessage.setHead.
        digester.addCallParam("apmessage/aphead/hversion", 0);
        digester.addCallParam("apmessage/aphead/hname", 1);
        digester.addCallParam("apmessage/aphead/htime", 2);
        digester.addCallParam("apmessage/aphead/hregion", 3);
        digester.addCallParam("apmessage/aphead/htype", 4);
        digester.addCallParam("apmessage/aphead/hsource", 5);

        // APInputMessage
        digester.addCallMethod("apmessage/apinput", "addAPMessageInput", 6);
        digester.addCallParam("apmessage/apinput/iname", 0);
        digester.addCallParam("apmessage/apinput/itype", 1);
        digester.addCallParam("apmessage/apinput/ipath", 2);
        digester.addCallParam("apmessage/apinput/isize", 3);
        digester.addCallParam("apmessage/apinput/imethod", 4);
        digester.addCallParam("apmessage/apinput/idata", 5);

        // APActionMessage
        digester.addCallMethod("apmessage/apaction", "addAPMessageAction", 6);
        // The schedule text lands in actionschedule; getActionString writes a schedule element
        // only when that value is non-empty.
        digester.addCallParam("apmessage/apaction/action", 0);
        digester.addCallParam("apmessage/apaction/component", 1);
        digester.addCallParam("apmessage/apaction/format", 2);
        digester.addCallParam("apmessage/apaction/apply", 3);
        digester.addCallParam("apmessage/apaction/execute", 4);
        digester.addCallParam("apmessage/apaction/schedule", 5);

        // APOutputMessage
        digester.addCallMethod("apmessage/apoutput", "addAPMessageOutput", 6);
        // opath and osize are stored, but getOutputString emits only name, type, method and data,
        // so these two do not reappear in toString.
        digester.addCallParam("apmessage/apoutput/oname", 0);
        digester.addCallParam("apmessage/apoutput/otype", 1);
        digester.addCallParam("apmessage/apoutput/opath", 2);
        digester.addCallParam("apmessage/apoutput/osize", 3);
        digester.addCallParam("apmessage/apoutput/omethod", 4);
        digester.addCallParam("apmessage/apoutput/odata", 5);

        // APFooter
        digester.addCallMethod("apmessage/apfoot", "addAPMessageFoot", 3);
        // The footer carries the signature value read from the file; setFootsigvalue can replace
        // it afterwards.
        digester.addCallParam("apmessage/apfoot/ftype", 0);
        digester.addCallParam("apmessage/apfoot/fname", 1);
        digester.addCallParam("apmessage/apfoot/fvalue", 2);

        // Execute it
        File inputFile = new File(fileName);
        digester.parse(inputFile);
        return table;
    }

    /**
     * If a section appears more than once, each closing element calls its setter again and the
     * last one wins.
     */
    public void addAPMessageHead(String hversion, String hname, String htime, String hregion, String htype, String hsource) {
        table.setHead(hversion, hname, htime, hregion, htype, hsource);
    }

    public void addAPMessageInput(String iname, String itype, String ipath, String isize, String imethod, String idata) {
        table.setInput(iname, itype, ipath, isize, imethod, idata);
    }

    public void addAPMessageOutput(String oname, String otype, String opath, String osize, String omethod, String odata) {
        table.setOutput(oname, otype, opath, osize, omethod, odata);
    }

    public void addAPMessageAction(String aaction, String acomponent, String aformat, String aapply, String aexecute, String aschedule) {
        table.setAction(aaction, acomponent, aformat, aapply, aexecute, aschedule);
    }

    public void addAPMessageFoot(String ftype, String fname, String fvalue) {
        table.setFoot(ftype, fname, fvalue);
    }

    public String toString() {
        return table.toString();
    }

    /**
     * Changes only the signature value of the parsed message, leaving its type and name as read.
     */
    public void setFootsigvalue(String sigvalue) {
        table.setFootsigvalue(sigvalue);
    }

    public String getFootsigvalue() {
        return table.getFootsigvalue();
    }

}
