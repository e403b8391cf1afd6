/*
 * Checks that a SelectableTree and a DocumentSelectionModel share one selection in both
 * directions. It then checks the platform look and feel and reading an image back.
 */
package fi.jyu.mit.ui;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import fi.jyu.mit.utils.ImgLib;

/** DocumentSelectionModel with SelectableTree, UiLib and ImgLib. */
public class SelectionTest {

    @Test
    public void treeAndModelShareTheSelection() {
        SelectableTree<Integer> tree = new SelectableTree<Integer>();
        tree.createTree(new TreeSet<Integer>(Arrays.asList(1, 2, 3)));
        DocumentSelectionModel<Integer> model = new DocumentSelectionModel<Integer>();
        tree.setDocSelectionModel(model);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();

        // The tree is built from the sorted set, so child 1 holds id 2 and child 0 holds id 1.
        tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)root.getChildAt(1)).getPath()));
        assertEquals(new TreeSet<Integer>(Arrays.asList(2)), model.getSelection());
        tree.addSelectionPath(new TreePath(((DefaultMutableTreeNode)root.getChildAt(0)).getPath()));
        assertEquals(new TreeSet<Integer>(Arrays.asList(1, 2)), model.getSelection());

        // While this test holds the lock, a lock request for the tree fails; the changes made
        // under the lock show in the tree once it is released, leaving only id 3 selected.
        assertTrue(model.requestLock(this));
        assertFalse(model.requestLock(tree));
        model.clear();
        model.addSelection(3);
        model.releaseLock();
        assertEquals(1, tree.getSelectionCount());
        assertEquals(Integer.valueOf(3), ((DocumentTreeNode)tree.getSelectionPath().getLastPathComponent()).getComparableUserObject());
        assertEquals(Integer.valueOf(3), model.getFirstItem());
    }

    @Test
    public void lookAndFeelAndImages() throws Exception {
        UiLib.setPlatformLAF();
        assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
        // A 7 by 5 image is written to the working directory and read back to check its size.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", new File("img.png"));
        BufferedImage img = ImgLib.readImage("img.png");
        assertEquals(7, img.getWidth());
        assertEquals(5, img.getHeight());
    }
}
