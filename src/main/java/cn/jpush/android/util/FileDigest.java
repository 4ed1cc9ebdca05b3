/*
 * Checks a file against an expected hex digest. verifyFileDigest decides the outcome: having no
 * expected digest counts as a match, and a missing or empty file counts as a mismatch. Otherwise
 * digestToHex hashes the file through computeDigest, using the algorithm named in strings[4], and
 * compares the lowercase hex text exactly with the expected value. The message texts come from
 * strings decoded in the static block.
 */
package cn.jpush.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件特征生成器
 */
public final class FileDigest {
  private static final String[] strings;

  static {
    // XOR-decode the obfuscated strings
    String[] encoded = {"", "", "", "", ""};
    String[] decoded = new String[5];
    for (int slot = 0; slot < encoded.length; slot++) {
      char[] chars = encoded[slot].toCharArray();
      int length = chars.length;
      int index = 0;
      do {
        int key;
        switch (index % 5) {
          case 0:
            key = 83;
            break;
          case 1:
            key = 6;
            break;
          case 2:
            key = 8;
            break;
          case 3:
            key = 8;
            break;
          default:
            key = 16;
            break;
        }
        chars[index] = (char) (key ^ chars[index]);
        index++;
      } while (index < length);
      decoded[slot] = new String(chars).intern();
    }
    strings = decoded;
  }

  public static boolean verifyFileDigest(String expectedDigest, File file) {
    // the message text is built but not handed to the logger
    new StringBuilder(strings[3]).append(expectedDigest).toString();
    Logger.debug();
    // A null or empty expected digest passes without reading the file at all.
    if (expectedDigest == null || "".equals(expectedDigest)) {
      new StringBuilder(strings[2]).append(expectedDigest).append(strings[1]).toString();
      Logger.debug();
      return true;
    } else {
      // A missing or zero-length file fails before any hashing.
      if (file.exists() && file.length() != 0L) {
        String fileDigest = digestToHex(file);
        new StringBuilder(strings[0]).append(fileDigest).toString();
        Logger.debug();
        // An empty digest, which is what a failed hash gives, never matches, and the comparison is
        // case-sensitive against lowercase hex.
        if (fileDigest != null && !"".equals(fileDigest) && fileDigest.equals(expectedDigest)) {
          Logger.debug();
          return true;
        } else {
          Logger.debug();
          return false;
        }
      } else {
        return false;
      }
    }
  }

  /**
   * Reads the file in 1024-byte chunks into the digest. It returns null if opening, looking up the
   * algorithm, reading or closing fails.
   */
  private static byte[] computeDigest(File file) {
    MessageDigest digest = null;
    InputStream is = null;
    try {
      is = new FileInputStream(file);
      byte[] buffer = new byte[1024];
      int read = 0;

      digest = MessageDigest.getInstance(strings[4]);

      do {
        read = is.read(buffer);
        // Only positive counts are fed to the digest; the loop ends when read reports -1 at end of
        // stream.
        if (read > 0) {
          digest.update(buffer, 0, read);
        }
      } while (read != -1);
    } catch (Exception e) {
      Logger.exception();
      return null;
    } finally {
      if (null != is) {
        try {
          is.close();
        } catch (IOException e) {
          Logger.exception();
          // Returning from the finally block discards the digest even when every read succeeded.
          return null;
        }
      }
    }

    return digest.digest();
  }

  private static String digestToHex(File file) {
    String result = "";
    byte[] data = computeDigest(file);

    if (data != null && data.length > 0) {
      for (int i = 0; i < data.length; i++) {
        // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. For example,
        // byte 0x0A gives 10 + 256 = 266, then "10a", then "0a".
        result += Integer.toString((data[i] & 0xFF) + 0x100, 16).substring(1);
      }
    }

    return result;
  }

}
