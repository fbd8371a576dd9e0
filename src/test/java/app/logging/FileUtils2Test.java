/*
 * Tests FileUtils2 inside a temporary folder. copyFile must reproduce a file byte for byte.
 * deleteRecursively must remove a whole tree and report how many entries it removed. It must also
 * delete a symbolic link itself rather than the directory the link points to.
 */
package app.logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtils2Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyFileCopiesEveryByte() throws Exception {
        byte[] data = new byte[5000];
        // The fixed seed makes the 5000 bytes the same on every run, so a failure can be repeated.
        new Random(7).nextBytes(data);
        File src = tmp.newFile("src.bin");
        Files.write(src.toPath(), data);
        File dst = new File(tmp.getRoot(), "dst.bin");

        FileUtils2.copyFile(src, dst);

        assertArrayEquals(data, Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void deleteRecursivelyCountsEntriesAndDoesNotFollowLinks() throws Exception {
        File target = tmp.newFolder("target");
        File kept = new File(target, "kept.txt");
        assertTrue(kept.createNewFile());
        File tree = tmp.newFolder("tree");
        assertTrue(new File(tree, "a.txt").createNewFile());
        File sub = new File(tree, "sub");
        assertTrue(sub.mkdir());
        assertTrue(new File(sub, "b.txt").createNewFile());
        Files.createSymbolicLink(new File(tree, "link").toPath(), target.toPath());

        // Five entries are removed: a.txt, b.txt, sub, link and tree itself. kept.txt, reached
        // through the link, must be neither counted nor deleted.
        assertEquals(5, FileUtils2.deleteRecursively(tree));

        assertFalse(tree.exists());
        assertTrue(kept.exists());
    }
}
