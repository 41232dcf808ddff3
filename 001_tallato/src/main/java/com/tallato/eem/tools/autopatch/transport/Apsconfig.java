/*
 * Apsconfig holds a tool's name, user and dir, plus default header fields (version, name, time,
 * region, type) and default footer signature fields. Each group is set as a whole through setAll,
 * setHead or setFoot, which Apsconfigdigester calls while reading a config file, and toString
 * prints all three groups in one line.
 */
package com.tallato.eem.tools.autopatch.transport;

/**
 * This class holds configuration parameters
 */
public class Apsconfig {
    private String name;
    private String user;
    private String dir;
    private String headversion;
    private String headname;
    private String headtime;
    private String headregion;
    private String headtype;
    private String footsigtype;
    private String footsigname;

    /**
     * Only name, user and dir start as empty strings; the header and footer fields stay null until
     * setHead or setFoot runs, so toString then prints "null" for them.
     */
    public Apsconfig() {
        name = "";
        user = "";
        dir = "";
    }

    /**
     * Replaces all three values together; a second call overwrites the first.
     */
    public void setAll(String name, String user, String dir) {
        this.name = name;
        this.user = user;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public String getUser() {
        return user;
    }

    public String getDir() {
        return dir;
    }

    /**
     * The argument order matches the parameter indexes 0 to 4 that Apsconfigdigester registers for
     * the headdefault children.
     */
    public void setHead(String version, String name, String time, String region, String type) {
        headversion = version;
        headname = name;
        headtime = time;
        headregion = region;
        headtype = type;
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

    public void setFoot(String sigtype, String signame) {
        footsigtype = sigtype;
        footsigname = signame;
    }

    public String getFootsigtype() {
        return footsigtype;
    }

    public String getFootsigname() {
        return footsigname;
    }

    public String toString() {
        return "config[" + name + "," + user + "," + dir + "] head[" + headversion + "," + headname + "," + headtime + "," + headregion + "," + headtype + "] foot[" + footsigtype + "," + footsigname + "]";
    }

}
