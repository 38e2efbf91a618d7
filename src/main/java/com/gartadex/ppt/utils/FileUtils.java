package com.gartadex.ppt.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /** The full paths of the .ppt and .pptx files under dir, at any depth. */
    public static List<String> getAllFiles(String dir) {
        List<String> found = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    found.addAll(getAllFiles(file.getPath()));
                } else if (file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx")) {
                    found.add(file.getPath());
                }
            }
        }
        return found;
    }
}
