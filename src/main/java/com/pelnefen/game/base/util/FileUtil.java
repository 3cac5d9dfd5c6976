package com.pelnefen.game.base.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes and reads whole text files.
 */
public class FileUtil {

    public static boolean write(File file, String content, String encoding) {
        return write(file, content, encoding, false);
    }

    /**
     * Replaces the file's text, or adds to it when append is true. Returns false when it fails.
     */
    public static boolean write(File file, String content, String encoding, boolean append) {
        if (file == null || content == null) return false;
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(encoding));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The file's text in UTF-8, or "" when it can't be read.
     */
    public static String readContent(File file) {
        if (file == null || !file.isFile()) return "";
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
