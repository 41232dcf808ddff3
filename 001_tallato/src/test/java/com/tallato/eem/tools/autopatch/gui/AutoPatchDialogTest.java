/*
 * Drives the auto-patch dialog through its handler methods on the event thread, setting fields
 * directly as a user or Browse would, and checks the files, certificate lists and messages that
 * result. Class setup writes an element tree file, prepares the key store and starts an
 * ApscgiServer whose folder kept records what it receives; each test gets a fresh non-modal
 * dialog. Because the quiet property sends message boxes to System.err, said captures them as
 * text. edt runs steps with invokeAndWait, and choosing answers file choosers from the test thread
 * while a handler waits in one.
 */
package com.tallato.eem.tools.autopatch.gui;

import static com.tallato.eem.tools.autopatch.transport.TransportFixture.CERT;
import static com.tallato.eem.tools.autopatch.transport.TransportFixture.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.eem.tools.autopatch.transport.Apscrypto;
import com.tallato.eem.tools.autopatch.transport.Apsmessage;
import com.tallato.eem.tools.autopatch.transport.Apsmessagedigester;
import com.tallato.eem.tools.autopatch.transport.TransportFixture;
import com.tallato.eem.tree.BaseTreeController;
import com.tallato.gui.widgets.calendar.CalendarPanel;
import com.tallato.gui.widgets.dialog.MessageDialog;
import com.tallato.gui.widgets.spinbutton.SpinButton;
import com.tallato.stubs.ne.ApscgiServer;

/**
 * Each job of the Auto Administration Manager through its handlers, the fields set as Browse sets
 * them, against the network element stand-in on 127.0.0.1. Message boxes go to System.err.
 */
public class AutoPatchDialogTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The ApscgiServer writes what it receives here; the send tests count the entries that hold
     * the sent files, one per receiving element.
     */
    private static File kept;
    private static ApscgiServer ne;
    /**
     * Built before each test and disposed after it, so selections and field text never carry over
     * between tests.
     */
    private AutoPatchDialog d;

    @BeforeClass
    public static void start() throws Exception {
        // Set before any dialog exists so that every MessageDialog.showMessage prints "title:
        // text" to System.err instead of blocking on a box; said relies on this.
        System.setProperty(MessageDialog.QUIET_PROPERTY, "true");
        File tree = tmp.newFile("tree.txt");
        // Rows are name | host | attributes. The first test shows which rows reach the lists: OLD
        // (an 8.0 release), CS (another family) and BARE (no sysSwVersion) are left out, and each
        // kept row is shown with " R5" appended.
        Files.write(tree.toPath(), Arrays.asList(
                "NE10 | localhost | SysDescription=BCM450 Business Communications Manager | sysSwVersion=9.0.2",
                "NE1 | 127.0.0.1 | SysDescription=BCM50 Business Communications Manager | sysSwVersion=9.0.1",
                "OLD | 127.0.0.1 | SysDescription=BCM50 | sysSwVersion=8.0.1",
                "CS | 127.0.0.1 | SysDescription=CS1000 | sysSwVersion=9.0.1",
                "BARE | 127.0.0.1 | SysDescription=BCM450",
                "NE2 | 127.0.0.1 | SysDescription=BCM50 | sysSwVersion=9.0.1",
                "NE3 | 127.0.0.1 | SysDescription=BCM450 | sysSwVersion=9.0.3",
                "NE4 | 127.0.0.1 | SysDescription=BCM50 | sysSwVersion=9.0.1",
                "NE5 | 127.0.0.1 | SysDescription=BCM450 | sysSwVersion=9.0.3"));
        // read once, when the first dialog is built
        System.setProperty(BaseTreeController.FILE_PROPERTY, tree.getPath());
        // Prepares under tmp the key material that CERT names, which the signing, export and send
        // tests use.
        TransportFixture.keyStore(tmp);
        kept = tmp.newFolder();
        ne = new ApscgiServer(kept);
        ne.start();
    }

    @AfterClass
    public static void stop() {
        ne.stop();
    }

    @Before
    public void open() throws Exception {
        // The dialog is built and shown on the event thread; setModal(false) keeps setVisible from
        // blocking there until the dialog closes.
        edt(() -> {
            d = new AutoPatchDialog();
            d.setModal(false);
            d.setVisible(true);
        });
    }

    @After
    public void close() throws Exception {
        edt(() -> d.dispose());
    }

    @Test
    public void elementListsHoldTheBcm50And450ElementsOfRelease90() {
        // The package list and the certificate list are filled from the same tree, so both must
        // show the same rows.
        for (JList<?> list : new JList<?>[] {d.distIP, d.bcmIP}) {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                shown.add(list.getModel().getElementAt(i).toString());
            }
            // Order follows the tree file with the skipped rows removed: the rows kept are the
            // 1st, 2nd and 6th to 9th.
            assertEquals(Arrays.asList("NE10 BCM450 Business Communications Manager R5",
                    "NE1 BCM50 Business Communications Manager R5", "NE2 BCM50 R5", "NE3 BCM450 R5", "NE4 BCM50 R5",
                    "NE5 BCM450 R5"), shown);
            // Two levels above the list, the enclosing component must have been given at least its
            // preferred size.
            assertFits(list.getParent().getParent());
        }
    }

    @Test
    public void generateWritesThePushPayloadAndRequest() throws Exception {
        File src = tmp.newFolder();
        Files.write(new File(src, "update.zip").toPath(), new byte[] {1, 2, 3});
        // Each push choice is paired with the action name its request file must carry.
        for (String[] type : new String[][] {{"Push Software Updates", "pushpatch"}, {"Push Keycode File", "pushkeycode"}}) {
            File out = tmp.newFolder();
            String said = said(() -> edt(() -> {
                d.patchType.setSelectedItem(type[0]);
                d.certificate.setSelectedItem(CERT);
                d.srcDir.setText(src.getPath());
                d.destDir.setText(out.getPath());
                d.handleCreationGenerate();
            }));
            // The request and payload are found in out by their endings, .xml and .zip.
            File request = file(out, ".xml");
            assertTrue(said, said.startsWith("Info: Package created successful!\nNew package request file: " + request
                    + "\nNew package payload file: " + file(out, ".zip")));
            Apsmessage message = new Apsmessagedigester().parse(request.getPath());
            assertEquals(file(out, ".zip").getName(), message.getInputname());
            assertEquals(type[1], message.getActionaction());
            // No schedule was picked here, so a push request must carry "immediate Once".
            assertEquals("immediate Once", message.getActionschedule());
            assertEquals(CERT, message.getFootsigname());
        }
    }

    @Test
    public void fetchRequestsCarryThePickedScheduleAndRecurrence() throws Exception {
        Calendar was = Calendar.getInstance();
        edt(() -> {
            d.patchType.setSelectedItem("Fetch Software Updates");
            assertTrue(d.remoteServerName.isVisible() && d.remoteUserName.isVisible() && d.remotePassName.isVisible()
                    && d.remoteDirName.isVisible() && !d.srcDir.isVisible());
            assertFits(d.remotePassName);
            // Index 0 of fetchMethod leaves the four remote fields disabled; every later method
            // enables all of them.
            for (int i = 0; i < d.fetchMethod.getItemCount(); i++) {
                d.fetchMethod.setSelectedIndex(i);
                assertEquals(d.fetchMethod.getSelectedItem().toString(), i > 0, d.remoteServerName.isEnabled()
                        && d.remoteUserName.isEnabled() && d.remotePassName.isEnabled() && d.remoteDirName.isEnabled());
            }
            // The first click turns immediate on and disables the schedule; the second turns it
            // off and enables schedule and frequency again.
            d.immediate.doClick();
            assertFalse(d.schedule.isEnabled());
            d.immediate.doClick();
            assertTrue(d.schedule.isEnabled() && d.frequency.isEnabled());
            // Keeps the date shown before pick, to check that Cancel leaves it and to derive what
            // OK must give.
            was.setTime(d.schedule.getDate());
        });
        pick("Cancel");
        assertEquals(was.getTime(), d.schedule.getDate());
        pick("OK");
        Calendar want = (Calendar) was.clone();
        // The year goes back one, the day becomes 20 March, and the hour and minute each step
        // forward by one without carrying: the hour stays in its AM or PM half and the minute
        // wraps within the hour. So 14:30 becomes 15:31, and 23:59 becomes 12:00 on the same day.
        // Seconds and milliseconds stay as in was.
        want.set(was.get(Calendar.YEAR) - 1, Calendar.MARCH, 20, was.get(Calendar.HOUR_OF_DAY) / 12 * 12
                + (was.get(Calendar.HOUR) + 1) % 12, (was.get(Calendar.MINUTE) + 1) % 60);
        assertEquals(want.getTime(), d.schedule.getDate());
        // Requests write the schedule as a date, the English weekday name and a 24-hour time,
        // followed by the frequency.
        String schedule = new SimpleDateFormat("yyyy:MM:dd EEEE HH:mm", Locale.ENGLISH).format(want.getTime()) + " Weekly";

        String[][] types = {{"Fetch Software Updates", "fetchpatch"}, {"Fetch Keycode File", "fetchkeycode"},
                {"Fetch Control File", "fetchcontrol"}};
        for (String[] type : types) {
            File out = tmp.newFolder();
            String said = said(() -> edt(() -> {
                d.patchType.setSelectedItem(type[0]);
                d.frequency.setSelectedItem("Weekly");
                d.fetchMethod.setSelectedItem("ftp");
                d.remoteServerName.setSelectedItem("files.example");
                d.remoteUserName.setSelectedItem("anonymous");
                d.remotePassName.setText("pw");
                d.remoteDirName.setSelectedItem("/pub");
                d.certificate.setSelectedItem(CERT);
                d.destDir.setText(out.getPath());
                d.handleCreationGenerate();
            }));
            File request = file(out, ".xml");
            assertTrue(said, said.startsWith("Info: Package created successful!\nNew package request file: " + request));
            Apsmessage message = new Apsmessagedigester().parse(request.getPath());
            assertEquals(type[1], message.getActionaction());
            // All three fetch types must carry the schedule that pick set once earlier in this
            // test, because the dialog keeps it between generations.
            assertEquals(schedule, message.getActionschedule());
        }
    }

    @Test
    public void sendGivesThePackageToEachSelectedElement() throws Exception {
        // pushPackage leaves the request and its payload in the same folder.
        File request = file(TransportFixture.pushPackage(tmp), ".xml");
        File payload = file(request.getParentFile(), ".zip");
        edt(() -> d.pkgName.setText(request.getPath()));
        assertTrue(said(this::sendPackage).startsWith("Error: No BCM system is selected"));
        // Indices 0 to 5 select six elements, one more than the limit of five the message names.
        edt(() -> d.distIP.setSelectionInterval(0, 5));
        assertTrue(said(this::sendPackage).startsWith("Error: This operation is limited to max 5 devices"));

        // NE10 is at localhost, NE1 at 127.0.0.1
        edt(() -> d.distIP.setSelectedIndices(new int[] {0, 1}));
        // Indices 0 and 1 are NE10 and NE1, which sit on two different hosts.
        String said = said(this::sendPackage);
        // One message reports both deliveries, one line per element, in list order.
        String sent = "Info: Sent the package \"" + request + "\" to localhost successfully!\nSent the package \"" + request
                + "\" to 127.0.0.1 successfully!";
        assertTrue(said, said.contains(sent));
        // Exactly two entries under kept must each hold both the request and its payload, one for
        // each element.
        assertEquals(2, kept.listFiles(a -> new File(a, request.getName()).isFile()
                && new File(a, payload.getName()).isFile()).length);

        // The request path points to a file that is never created.
        File gone = new File(tmp.getRoot(), "gone.xml");
        edt(() -> d.pkgName.setText(gone.getPath()));
        said = said(this::sendPackage);
        assertTrue(said, said.contains("Error: Error: sending the \"" + gone + "\" package."));
        // A failed send shows only the error, with no success line.
        assertFalse(said, said.contains("Info: "));
    }

    @Test
    public void createAndRemoveRefreshTheFourCertificateLists() throws Exception {
        // The typed name lab-1! is stored as lab1, as the expected message shows.
        assertEquals("Info: Created the \"lab1\" certificate successfully!", createCertificate("lab-1!"));
        assertListed("lab1", true);
        // These are refused: a name already taken, one with no letter or digit left after that
        // reduction, and a 33-character one.
        for (String bad : new String[] {"lab1", "#!", "abcdefghijklmnopqrstuvwxyz0123456"}) {
            assertTrue(bad, createCertificate(bad).startsWith("Error: The \""));
        }
        // Removing through cert2 must also clear the name from the other three lists.
        assertEquals("Info: Removed the \"lab1\" certificate successfully!", said(() -> edt(() -> {
            d.cert2.setSelectedItem("lab1");
            d.handleCertificateRemove();
        })).trim());
        assertListed("lab1", false);
    }

    @Test
    public void exportWritesThePairAndImportStoresItUnderANewName() throws Exception {
        File dir = tmp.newFolder();
        // Export is answered with dir and must write the ops pair into it.
        String said = choosing(dir, () -> {
            d.cert3.setSelectedItem(CERT);
            d.handleCertificateExport();
        });
        assertTrue(said, said.startsWith("Info: Exported the \"ops.crt\" certificate and \"ops.key\" key files"));
        assertTrue(new File(dir, "ops.crt").isFile() && new File(dir, "ops.key").isFile());

        // Cancelling the import chooser shows no message and stores nothing under "copy".
        assertEquals("", choosing(null, () -> {
            d.importName.setText("copy");
            d.handleCertificateImport();
        }));
        assertListed("copy", false);
        // The import is answered with the exported key file, and the typed name co-py is stored as
        // copy.
        assertEquals("Info: Imported the \"copy\" certificate and key successfully!", choosing(new File(dir, "ops.key"), () -> {
            d.importName.setText("co-py");
            d.handleCertificateImport();
        }).trim());
        assertListed("copy", true);
        // The imported certificate must encode exactly as CERT's does.
        assertEquals(new Apscrypto().readCertificateEncoded(CERT), new Apscrypto().readCertificateEncoded("copy"));
    }

    @Test
    public void sendGivesTheCertificateToEachSelectedElement() throws Exception {
        edt(() -> d.cert4.setSelectedItem(CERT));
        assertTrue(said(this::sendCertificate).startsWith("Error: No BCM system is selected"));
        edt(() -> d.bcmIP.setSelectedIndices(new int[] {0, 1}));
        String said = said(this::sendCertificate);
        assertTrue(said, said.contains("Info: Sent the \"ops\" certificate to localhost successfully!\n"
                + "Sent the \"ops\" certificate to 127.0.0.1 successfully!"));
        // Each element's entry under kept receives the certificate as CERT.der.
        assertEquals(2, kept.listFiles(a -> new File(a, CERT + ".der").isFile()).length);
    }

    @Test
    public void theDefaultFrameIsLeftUndisplayableOnceItsChooserAndTheDialogClose() throws Exception {
        // The destination chooser is cancelled, and the dialog is then disposed; FrameContext's
        // current frame must end with no native window.
        choosing(null, () -> d.handleCreationDestinationBrowse());
        edt(() -> d.dispose());
        edt(() -> assertFalse(FrameContext.getCurrent().getFrame().isDisplayable()));
    }

    private void sendPackage() throws Exception {
        edt(() -> d.handleDistributionSend());
    }

    private void sendCertificate() throws Exception {
        edt(() -> d.handleCertificateSend());
    }

    private String createCertificate(String name) throws Exception {
        return said(() -> edt(() -> {
            d.certName.setText(name);
            d.handleCertificateCreateGenerate();
        })).trim();
    }

    /** Not shrunk below its preferred size by a dialog too small for it. */
    private static void assertFits(Component c) {
        assertTrue(c.getSize() + " < " + c.getPreferredSize(), c.getWidth() >= c.getPreferredSize().width
                && c.getHeight() >= c.getPreferredSize().height);
    }

    private void assertListed(String name, boolean listed) {
        // These are the combo boxes of the four certificate uses; each must agree on whether the
        // name is present.
        for (JComboBox<?> box : new JComboBox<?>[] {d.certificate, d.cert2, d.cert3, d.cert4}) {
            assertEquals(listed, ((DefaultComboBoxModel<?>) box.getModel()).getIndexOf(name) >= 0);
        }
    }

    /**
     * Opens the schedule picker, moves it to the 20 March of the year before, one hour and one
     * minute on, and closes it with the button named.
     */
    private void pick(String close) throws Exception {
        // The month is the picker's first JComboBox. Its SpinButtons are taken in component order:
        // the first steps back one year, and the second and third each step forward once. The
        // expected date in the fetch test depends on this order.
        edt(() -> {
            d.schedule.showPopup();
            Container panel = (Container) find(CalendarPanel.class);
            List<Component> parts = parts(panel);
            ((JComboBox<?>) parts.stream().filter(JComboBox.class::isInstance).findFirst().get()).setSelectedIndex(Calendar.MARCH);
            Object[] spins = parts.stream().filter(SpinButton.class::isInstance).toArray();
            spin((SpinButton) spins[0], SwingConstants.SOUTH);
            // button() looks only at enabled buttons, so the day is clicked after the month and
            // year are set.
            button(panel, "20").doClick();
            spin((SpinButton) spins[1], SwingConstants.NORTH);
            spin((SpinButton) spins[2], SwingConstants.NORTH);
            button(panel, close).doClick();
        });
        // OK and Cancel must both close the popup.
        assertFalse(d.schedule.isPopupShowing());
    }

    private static void spin(SpinButton spin, int direction) {
        for (Component c : parts(spin)) {
            // An arrow click runs SpinButton.spin, which fires the spinner's ActionEvent the way a
            // user's click does; setting the model directly would fire none.
            if (c instanceof BasicArrowButton && ((BasicArrowButton) c).getDirection() == direction) {
                ((BasicArrowButton) c).doClick();
            }
        }
    }

    private static AbstractButton button(Container panel, String text) {
        // findFirst().get() throws if no enabled button has that text, so a wrong name fails the
        // test there.
        return (AbstractButton) parts(panel).stream().filter(c -> c instanceof AbstractButton && c.isEnabled()
                && text.equals(((AbstractButton) c).getText())).findFirst().get();
    }

    /** Runs handler on the event thread, answers its file chooser with file (null cancels), and returns what it said. */
    private String choosing(File file, Runnable handler) throws Exception {
        // The handler runs through invokeLater, not edt: its chooser holds the event thread until
        // answered, so invokeAndWait would block this thread as well.
        return said(() -> {
            CountDownLatch done = new CountDownLatch(1);
            SwingUtilities.invokeLater(() -> {
                try {
                    handler.run();
                } finally {
                    done.countDown();
                }
            });
            // A one-element array lets the event-thread lambda hand the chooser back to this
            // thread.
            JFileChooser[] chooser = new JFileChooser[1];
            // Polls up to 100 times at 100 ms, about ten seconds, for a showing chooser.
            for (int i = 0; i < 100 && chooser[0] == null; i++) {
                Thread.sleep(100);
                edt(() -> chooser[0] = (JFileChooser) find(JFileChooser.class));
            }
            assertNotNull("no file chooser", chooser[0]);
            edt(() -> {
                if (file == null) {
                    chooser[0].cancelSelection();
                } else {
                    chooser[0].setSelectedFile(file);
                    chooser[0].approveSelection();
                }
            });
            // Once the chooser closes, the handler has up to 30 seconds to return; its messages
            // are captured by the surrounding said.
            assertTrue(done.await(30, TimeUnit.SECONDS));
        });
    }

    private static Component find(Class<?> type) {
        for (Window w : Window.getWindows()) {
            // Only showing windows are searched, so disposed dialogs and choosers from earlier
            // steps are skipped.
            for (Component c : w.isShowing() ? parts(w) : new ArrayList<Component>()) {
                if (type.isInstance(c)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Collects every descendant depth-first, each parent before its children, in getComponents
     * order; the index-based picks in pick rely on this order.
     */
    private static List<Component> parts(Container parent) {
        List<Component> all = new ArrayList<>();
        for (Component c : parent.getComponents()) {
            all.add(c);
            if (c instanceof Container) {
                all.addAll(parts((Container) c));
            }
        }
        return all;
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, so test steps can call methods that
     * declare them.
     */
    private interface Step {
        void run() throws Exception;
    }

    /** What the message boxes shown while step runs said, as "title: text" lines with \n line ends. */
    private static String said(Step step) throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // With autoflush on, every println reaches bytes before the step returns.
        System.setErr(new PrintStream(bytes, true));
        try {
            step.run();
        } finally {
            // System.err is restored even when the step throws, so later output is not lost.
            System.setErr(old);
        }
        // Platform line ends become \n so the expected strings match on every system.
        return bytes.toString().replace(System.lineSeparator(), "\n");
    }

    private static void edt(Step step) throws Exception {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    step.run();
                } catch (Exception e) {
                    // A checked exception from the step is wrapped so it can leave the Runnable;
                    // AssertionError is not an Exception and passes through unchanged.
                    throw new IllegalStateException(e);
                }
            });
        } catch (InvocationTargetException e) {
            // invokeAndWait wraps whatever the step threw; an Error such as a failed assertion is
            // unwrapped so JUnit reports it directly.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw e;
        }
    }
}
