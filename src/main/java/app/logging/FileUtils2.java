/*
 * Provides two static file helpers. One copies one file's bytes into another through NIO channels.
 * The other deletes a file or a directory tree bottom-up and does not descend into directory
 * links.
 */
package app.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileUtils2 {

    public static void copyFile(File src, File dst) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            // FileOutputStream creates dst or truncates it, so existing content is replaced.
            fos = new FileOutputStream(dst);
            FileChannel iChannel = fis.getChannel();
            FileChannel oChannel = fos.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate(1024);
            while(true) {
                buffer.clear();
                int r = iChannel.read(buffer);
                if (r == -1) {
                    break;
                }
                // Setting the limit to the bytes just read and rewinding makes only those bytes
                // writable. This is the same as flip().
                buffer.limit(buffer.position());
                buffer.position(0);
                oChannel.write(buffer);
            }
        } finally {
            // Close failures are swallowed, so only errors from opening, reading or writing reach
            // the caller.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns how many entries were actually deleted. For example, a directory holding two
     * deletable files yields 2 + 1 = 3.
     */
    public static int deleteRecursively(File f) {
        boolean symlink = false;
        int rtn = 0;
        if (f.isDirectory()) {
            // A directory whose canonical path differs from its absolute path is a link; its contents are not followed.
            try {
                File f2;
                // A path with no parent is compared as given, since there is no parent to
                // canonicalize.
                if (f.getParent() == null) {
                    f2 = f;
                } else {
                    // Only the parent is canonicalized, so a link in the last component stays
                    // visible as a difference between the canonical and absolute forms.
                    File fcan = f.getParentFile().getCanonicalFile();
                    f2 = new File(fcan, f.getName());
                }
                if (!f2.getCanonicalFile().equals(f2.getAbsoluteFile())) {
                    symlink = true;
                }
            } catch (Exception e) {
            }
            if (!symlink) {
                String[] children = f.list();
                // list() returns null on an I/O error, and then no children are visited.
                if (children != null) {
                    for (String child : children) {
                        rtn += deleteRecursively(new File(f, child));
                    }
                }
            }
        }
        // For a link this removes only the link itself. A directory that still has undeleted
        // children fails here and adds nothing.
        if (f.delete()) {
            return rtn + 1;
        }
        return rtn;
    }
}
