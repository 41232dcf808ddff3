/*
 * Writes a sample configuration file and checks that Apsconfigdigester reads all of its fields.
 */
package com.tallato.eem.tools.autopatch.transport;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApsconfigdigesterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void configFileIsRead() throws Exception {
        File file = tmp.newFile("apsconfig.xml");
        Files.writeString(file.toPath(), "<Apsconfig><name>tool</name><user>ops</user><dir>/keys</dir>"
                + "<headdefault><version>1.01</version><name>Patch Request</name><time>now</time><region>Global</region>"
                + "<type>request</type></headdefault>"
                + "<footdefault><sigtype>Level 2</sigtype><signame>ops</signame></footdefault></Apsconfig>");
        // toString lists the top-level fields, then the head defaults, then the foot defaults,
        // each in the order the file gives them.
        assertEquals("config[tool,ops,/keys] head[1.01,Patch Request,now,Global,request] foot[Level 2,ops]",
                new Apsconfigdigester().parse(file.getPath()).toString());
    }
}
