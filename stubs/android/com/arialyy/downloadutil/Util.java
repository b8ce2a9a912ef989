// Stand-in for Util (com.arialyy.downloadutil), which no registry serves: written from this app's calls.
package com.arialyy.downloadutil;

import java.io.File;
import java.io.IOException;

public class Util {

    /** Makes the file's folders and the file itself if they are missing, and returns the file. */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
