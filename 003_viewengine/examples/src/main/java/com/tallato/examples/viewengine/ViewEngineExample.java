package com.tallato.examples.viewengine;

import com.tallato.eem.gui.datasource.DataSource;
import com.tallato.eem.gui.viewengine.Engine;
import com.tallato.eem.gui.viewengine.model.ApplicationObject;
import com.tallato.eem.gui.viewengine.model.TreeBrowserObject;
import com.tallato.eem.gui.viewengine.model.TreeNodeObject;
import com.tallato.eem.gui.viewengine.model.ViewObject;
import com.tallato.eem.gui.viewengine.view.PanelBuilder;
import com.tallato.eem.service.client.impl.FrameContext;
import com.tallato.stubs.ne.ManagedDataSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The client's part of showing a view: loads the sample view spec with the Engine over the
 * network element's data stand-in, and shows it in a frame: the tree browser's task bullets on
 * the left, the selected bullet's panel (built with PanelBuilder) on the right.
 * Argument: the id of the task bullet to open first (default: the first one).
 */
public class ViewEngineExample
{
    public static final String SAMPLE_VIEW = "sample-view.xml";
    public static final String SAMPLE_DATA = "sample-data.xml";

    /** Loads the sample spec over a stand-in filled from the sample data file. */
    public static ApplicationObject loadSample() throws Exception
    {
        DataSource ds;
        try (InputStream in = resource(SAMPLE_DATA)) {
            ds = new ManagedDataSource(in);
        }
        Engine engine = new Engine(ds, ViewEngineExample::resource, "example");
        try (InputStream in = resource(SAMPLE_VIEW)) {
            return engine.load(in);
        }
    }

    private static InputStream resource(String name)
    {
        return ViewEngineExample.class.getResourceAsStream(name);
    }

    /** The task bullets of the application's tree browser, in spec order. */
    public static Vector<TreeNodeObject> getTaskBullets(ApplicationObject app)
    {
        Vector<TreeNodeObject> bullets = new Vector<TreeNodeObject>();
        for (Object child : app.getChildren())
            if (child instanceof TreeBrowserObject)
                for (Object node : ((ViewObject) child).getChildren())
                    if (node instanceof TreeNodeObject)
                        bullets.add((TreeNodeObject) node);
        return bullets;
    }

    /** The tree browser: task bullets on the left, the selected bullet's panel on the right. */
    static JComponent buildTreeBrowser(ApplicationObject app, String openId)
    {
        final JPanel content = new JPanel(new BorderLayout());
        final Map<TreeNodeObject, JPanel> built = new HashMap<TreeNodeObject, JPanel>();
        TreeBrowserObject browser = (TreeBrowserObject) getTaskBullets(app).firstElement().getParent();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(browser.getDisplayTitle());
        TreePath open = null;
        for (final TreeNodeObject bullet : getTaskBullets(app)) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(bullet) {
                public String toString() {
                    return bullet.getDisplayTitle();
                }
            };
            root.add(node);
            if (open == null || bullet.getID().equals(openId))
                open = new TreePath(node.getPath());
        }
        JTree tree = new JTree(root);
        tree.addTreeSelectionListener(e -> {
            Object selected = ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject();
            if (!(selected instanceof TreeNodeObject))
                return;
            TreeNodeObject bullet = (TreeNodeObject) selected;
            JPanel panel = built.computeIfAbsent(bullet, b -> new PanelBuilder().buildPanel(b.getPanelObject()));
            content.removeAll();
            if (panel != null)
                content.add(panel, BorderLayout.CENTER);
            content.revalidate();
            content.repaint();
        });
        JScrollPane treePane = new JScrollPane(tree);
        treePane.setPreferredSize(new Dimension(180, 0));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePane, content);
        browser.setRenderedUIWidget(split);
        // Opened once the browser is shown and laid out: a table's details pane is sized from its height.
        final TreePath first = open;
        split.addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && split.isShowing() && tree.isSelectionEmpty())
                SwingUtilities.invokeLater(() -> tree.setSelectionPath(first));
        });
        return split;
    }

    public static void main(final String[] args) throws Exception
    {
        final ApplicationObject app = loadSample();
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame(app.getDisplayTitle());
            FrameContext.setCurrent(new FrameContext(frame));
            frame.getContentPane().add(buildTreeBrowser(app, args.length > 0 ? args[0] : null), BorderLayout.CENTER);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(1040, 560);
            frame.setVisible(true);
        });
    }
}
