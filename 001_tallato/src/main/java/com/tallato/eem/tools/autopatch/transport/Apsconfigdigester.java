/*
 * Apsconfigdigester reads an Apsconfig XML file with Commons Digester into a fresh Apsconfig.
 * Call-method rules map the root, headdefault and footdefault elements to three add methods on
 * this object, with the children's texts as arguments, and each add method forwards to one setter
 * on the config. A section absent from the file leaves its fields as the Apsconfig constructor set
 * them.
 */
package com.tallato.eem.tools.autopatch.transport;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class Apsconfigdigester {
    private Apsconfig table;

    public Apsconfig parse(String fileName) throws IOException, SAXException {
        // A new Apsconfig per call, so a config returned by an earlier parse is not changed by a
        // later one.
        table = new Apsconfig();

        Digester digester = new Digester();
        digester.setValidating(false);
        // Keep external entities out of the parsed file
        try {
            digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
            digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // Wrapped so callers handle a single exception type; the feature calls can also throw
            // SAXException subclasses, which propagate as they are.
            throw new SAXException(e);
        }
        // Pushing this digester makes it the object the call-method rules invoke, so the add
        // methods below are the entry points for the parsed values.
        digester.push(this);

        // Config name, user and dir
        digester.addCallMethod("Apsconfig", "addAPToolConfig", 3);
        // The method fires when Apsconfig closes, with the body text of name, user and dir as
        // arguments 0, 1 and 2.
        digester.addCallParam("Apsconfig/name", 0);
        digester.addCallParam("Apsconfig/user", 1);
        digester.addCallParam("Apsconfig/dir", 2);

        // Default header
        digester.addCallMethod("Apsconfig/headdefault", "addAPToolConfigHead", 5);
        digester.addCallParam("Apsconfig/headdefault/version", 0);
        digester.addCallParam("Apsconfig/headdefault/name", 1);
        digester.addCallParam("Apsconfig/headdefault/time", 2);
        digester.addCallParam("Apsconfig/headdefault/region", 3);
        digester.addCallParam("Apsconfig/headdefault/type", 4);

        // Default footer
        digester.addCallMethod("Apsconfig/footdefault", "addAPToolConfigFoot", 2);
        digester.addCallParam("Apsconfig/footdefault/sigtype", 0);
        digester.addCallParam("Apsconfig/footdefault/signame", 1);

        // Execute it
        File inputFile = new File(fileName);
        digester.parse(inputFile);
        return table;
    }

    /**
     * Uses table, which is null until parse has run, so this is only meant to be called by the
     * rules during parsing.
     */
    public void addAPToolConfig(String aname, String auser, String adir) {
        table.setAll(aname, auser, adir);
    }

    public void addAPToolConfigHead(String aversion, String aname, String atime, String aregion, String atype) {
        table.setHead(aversion, aname, atime, aregion, atype);
    }

    public void addAPToolConfigFoot(String atype, String aname) {
        table.setFoot(atype, aname);
    }

    public String toString() {
        return table.toString();
    }
}
