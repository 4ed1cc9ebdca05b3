/*
 * Reads text files line by line, deletes directory trees depth-first, and writes strings or byte
 * arrays over files, creating them when they are absent. All of these draw charset names and
 * message text from encodedStrings, which the static initializer fills once at class load before
 * any method can run. The two writers fail in different ways: writeStringToFile rejects a null
 * Context with an exception and turns IOExceptions into false. writeBytesToFile first calls
 * StorageUtils.createStorageDirs and lets IOExceptions reach the caller.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class FileUtils {

    /**
     * Filled exactly once by the static initializer; index 4 is the charset readLines decodes
     * with, index 1 the charset writeStringToFile encodes with, and index 3 its exception message.
     */
    private static final String[] encodedStrings;

    // Decodes the obfuscated string table.
    static {
        // Five slots are filled in order 0 to 4 while state walks from -1 up to 3; slot always
        // names the index the next finished entry goes to.
        String[] strArray = new String[5];
        int slot = 0;
        String encoded = "";
        int state = -1;

        // Each pass of this labelled loop turns one input string into one table entry, and passes
        // repeat until the state-3 branch publishes the array and leaves with break decode.
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char c = buffer[pos];
                        int mask;
                        // The key for a char depends only on its index modulo 5, so indexes 0 and
                        // 5 use the same key; one char is rewritten per pass of this loop.
                        switch (keyIndex % 5) {
                        case 0:
                            mask = 15;
                            break;
                        case 1:
                            mask = 89;
                            break;
                        case 2:
                            mask = 122;
                            break;
                        case 3:
                            mask = 72;
                            break;
                        default:
                            mask = 15;
                            break;
                        }
                        buffer[pos] = (char) (mask ^ c);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    ready = 1;
                    continue;
                }
                // Once pos has reached the end, the whole buffer has been rewritten, so it becomes
                // an interned String and is stored before the state moves on.
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (state) {
                    case 0:
                        strArray[slot] = decoded;
                        slot = 2;
                        encoded = "";
                        state = 1;
                        continue decode;
                    case 1:
                        strArray[slot] = decoded;
                        slot = 3;
                        encoded = "";
                        state = 2;
                        continue decode;
                    case 2:
                        strArray[slot] = decoded;
                        slot = 4;
                        encoded = "";
                        state = 3;
                        continue decode;
                    case 3:
                        strArray[slot] = decoded;
                        // Assigned only in this branch, after the last slot is written, so the
                        // final field is set once with all five entries present.
                        encodedStrings = strArray;
                        break decode;
                    default:
                        strArray[slot] = decoded;
                        slot = 1;
                        encoded = "";
                        state = 0;
                        continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * 读文件每行数据，每行作为List的一个元素
     */
    public static ArrayList readLines(InputStream is) {
        ArrayList lines = new ArrayList();

        try {
            // An unsupported charset name throws here; the catch below then makes the method
            // return an empty list.
            InputStreamReader is_reader = new InputStreamReader(is,encodedStrings[4]);

            BufferedReader buf_reader = new BufferedReader(is_reader, 2048);

            String line = "";
            while ((line = buf_reader.readLine()) != null) {
                // Lines are trimmed and blank ones dropped, so the input "  a \n\n b" gives ["a",
                // "b"].
                if (!"".equals(line.trim())) {
                    lines.add(line.trim());
                }
            }

            is_reader.close();

            buf_reader.close();

        } catch (Exception e) {
            // Any read error is swallowed and the lines gathered so far are returned, so a partial
            // list looks the same as a short file.
            e.printStackTrace();
        }

        return lines;
    }

    /**
     * Removes children before their parent, because File.delete only removes a directory once it
     * is empty; a path that does not exist is left alone.
     */
    public static void deleteRecursively(String directory) {
        File file = new File(directory);
        if (file.exists()) {
            if (file.isDirectory()) {
                // Recursively delete contents.
                for (File child : file.listFiles()) {
                    deleteRecursively(child.getAbsolutePath());
                    child.delete();
                }
            }
            file.delete();
        }
    }

    /**
     * 将字符串写入文件中。
     * 
     * @param filePath
     *            文件本质路径
     * @param text
     *            写入文件的内容
     * @param ctx
     *            上下文，不能为空
     */
    public static boolean writeStringToFile(String filePath, String text,
            Context ctx) {
        // The Context is checked before anything else, so a null ctx throws even when filePath or
        // text is empty; apart from this check, ctx is not used.
        if (ctx == null) {
            throw new IllegalArgumentException(encodedStrings[3]);
        }
        new StringBuilder(encodedStrings[0]).append(filePath).append(encodedStrings[2]).append(text).toString();
        Logger.logVerbose();
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(text)){
            return false;
        }

        File file = null;

        try {
            file = new File(filePath);
            // A missing file is created first; if creating it fails, the method returns false
            // rather than throwing.
            if (!file.exists()) {
                file.createNewFile();
            }

        } catch (IOException e) {
            Logger.logException();

            return false;
        }

        FileOutputStream fos = null;
        try {
            try {
                // FileOutputStream without append truncates, so existing content is replaced
                // rather than extended.
                fos = new FileOutputStream(file);
                fos.write(text.getBytes(encodedStrings[1]));
                fos.flush();
            } finally {
                // The inner finally closes the stream on every path, and an IOException from close
                // reaches the outer handler, so it also yields false.
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            Logger.logException();

            return false;
        }

        return true;
    }

    /**
     * 将二进制数据写入磁盘
     * 
     * @param filePath
     *            写入的文件路径
     * @param bytes
     *            二进制数据
     * @param ctx
     *            上下文对象
     */
    public static boolean writeBytesToFile(String filePath, byte[] bytes,
            Context ctx) throws IOException {

        // Runs before any argument check, so it happens even when nothing is written; bytes must
        // be non-null because its length is read next.
        StorageUtils.createStorageDirs(ctx);
        boolean ret = false;
        // An empty path or a zero-length array returns false, and unlike writeStringToFile,
        // IOExceptions from creating, writing or closing propagate.
        if (!TextUtils.isEmpty(filePath) && bytes.length > 0) {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.flush();
                ret = true;
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }

        return ret;
    }

    public static String getFileExtension(String url) {
        if (!StringUtils.isEmpty(url)) {
            int pos = url.lastIndexOf("");
            int len = url.length();
            if (pos > 0 && pos + 1 != len) {
                return url.substring(pos, url.length());
            }
        }
        return "";
    }

    public static String getFileName(String url) {
        if (!StringUtils.isEmpty(url)) {

            int pos = url.lastIndexOf("");
            return url.substring(pos + 1, url.length());
        }
        return "";
    }

}
