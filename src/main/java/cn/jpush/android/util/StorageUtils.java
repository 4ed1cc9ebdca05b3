/*
 * Builds and maintains the directories this code writes to. It uses external storage when
 * DeviceHelper reports the card mounted, and the app's internal files directory otherwise. The
 * external layout sits under a folder name chosen once by getOrCreateFolderName and kept in the
 * default shared preferences, with sub-directories named by decoded strings and by the package
 * name. createStorageDirs makes all of these, and getExternalDir and getExternalStorageSubDir call
 * it when their own directory is missing. getCacheDir also trims the internal cache base, and
 * cleanMatchingFiles deletes files-directory entries whose names match a decoded pattern.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Storage Utils
 */
public final class StorageUtils {

  /**
   * Seven decoded strings: [0] is a prefix for the folder name and for the external cache root,
   * [1] and [3] are sub-directory names, [2] is the cleanup pattern, [4] and [5] start debug
   * texts, and [6] is the preference key.
   */
  private static final String[] strings;

  static {
    // XOR-decode the obfuscated strings
    String[] encoded = {"", "", "", "", "", "", ""};
    String[] decoded = new String[7];
    for (int slot = 0; slot < encoded.length; slot++) {
      char[] chars = encoded[slot].toCharArray();
      int length = chars.length;
      int index = 0;
      do {
        int key;
        switch (index % 5) {
          case 0:
            key = 36;
            break;
          case 1:
            key = 64;
            break;
          case 2:
            key = 41;
            break;
          case 3:
            key = 47;
            break;
          default:
            key = 72;
            break;
        }
        chars[index] = (char) (key ^ chars[index]);
        index++;
      } while (index < length);
      decoded[slot] = new String(chars).intern();
    }
    strings = decoded;

    char[] baseChars = "".toCharArray();
    int baseLength = baseChars.length;
    int baseIndex = 0;
    do {
      int key;
      switch (baseIndex % 5) {
        case 0:
          key = 36;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 41;
          break;
        case 3:
          key = 47;
          break;
        default:
          key = 72;
          break;
      }
      baseChars[baseIndex] = (char) (key ^ baseChars[baseIndex]);
      baseIndex++;
    } while (baseIndex < baseLength);
    // Separators are placed on both sides, so the value can be appended directly to the files
    // directory path.
    baseDir = File.separator + new String(baseChars).intern() + File.separator;
  }

  /**
   * dirName is appended with no separator, so it must begin with one; mkdir creates only the last
   * level, and a failure is not reported.
   */
  public static String getOrCreateAppDir(Context context, String dirName) {
    String dirPath = context.getFilesDir() + "" + dirName;
    File dirFile = new File(dirPath);
    if (!dirFile.exists()) {
      dirFile.mkdir();
    }
    return dirPath + "";
  }

  private static String addTrailingSeparator(String dir) {
    String out = dir;
    if (TextUtils.isEmpty(dir)) {
      out = "";
    } else if (dir.lastIndexOf(File.separator) != 0) {
      out = dir + File.separator;
    }
    return out;
  }


  public static void createStorageDirs(Context context) {
    if (DeviceHelper.isSdcardMounted()) {
      String folderName = getOrCreateFolderName(context);
      String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();

      // The folder name is joined to the external root without adding a separator, so the name's
      // own prefix supplies it.
      File file = new File(basePath + folderName);
      if (!file.isDirectory()) {
        file.mkdirs();
      }

      file = new File(basePath + folderName + strings[1]);
      if (!file.isDirectory()) {
        file.mkdirs();
      }

      file = new File(basePath + folderName + strings[3]);
      if (!file.isDirectory()) {
        file.mkdirs();
      }

      // One further directory is named after the app's package.
      file = new File(basePath + folderName + File.separator + context.getPackageName());
      if (!file.isDirectory()) {
        file.mkdirs();
      }
    } else {
      // Without a mounted card nothing is created and only an error is logged.
      Logger.error();
    }
  }


  /**
   * Deletes children depth-first, then the directory itself. The result reflects only the
   * top-level delete, and exceptions are logged and give false.
   */
  private static boolean deleteRecursively(File file) {
    boolean deletesSuccessful = false;
    try {
      if (file.exists()) {
        if (file.isFile()) {
          deletesSuccessful = file.delete();
        } else {

          String[] contents = file.list();
          for (int i = 0, n = contents.length; i < n; i += 1) {
            File entry = new File(file, contents[i]);
            if (entry.isDirectory()) {
              deleteRecursively(entry);
            } else {
              entry.delete();
            }
          }

          deletesSuccessful = file.delete();
        }
      }
    } catch (Exception e) {
      Logger.error();
    }

    return deletesSuccessful;
  }

  public static String getExternalDir(Context context) {
    String result;
    if (DeviceHelper.isSdcardMounted()) {
      String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
      basePath = addTrailingSeparator(basePath);
      String folderName = getOrCreateFolderName(context);

      String dirPath = basePath + folderName + strings[1];

      File file = new File(dirPath);
      if (!file.isDirectory()) {
        // createStorageDirs rebuilds all four external directories, not just this one.
        createStorageDirs(context);
      }

      // This path ends in a separator, unlike getExternalStorageSubDir's result; both give an
      // empty string when no card is mounted.
      result = dirPath + File.separator;
    } else {
      result = "";
    }

    return result;
  }

  public final static String baseDir;

  public static String getCacheDir(Context context, String objPath) {
    String result;
    if (DeviceHelper.isSdcardMounted()) {
      // The external cache is keyed by package and objPath, ends with a separator, and is never
      // pruned here.
      result = Environment.getExternalStorageDirectory().getAbsolutePath() + strings[0] +
          context.getPackageName() + File.separator + objPath + File.separator;
      File f = new File(result);
      if (!f.exists()) {
        f.mkdirs();
      }
    } else {
      String baseDir = context.getFilesDir() + StorageUtils.baseDir;
      File fileDir = new File(baseDir);
      if (fileDir.exists() && fileDir.isDirectory()) {
        File[] files = fileDir.listFiles();
        // Above ten entries, the entries are sorted by FileAgeComparator and only the one that
        // sorts last is removed. For example, 13 entries become 12 per call.
        if (files.length > 10) {
          Arrays.sort(files, new FileAgeComparator());
          deleteRecursively(files[files.length - 1]);
        }
      }


      baseDir = context.getFilesDir() + StorageUtils.baseDir + objPath;
      File obj = new File(baseDir);
      if (!obj.exists()) {
        obj.mkdirs();
      }

      // The internal path has no trailing separator, unlike the external branch.
      result = baseDir + "";
    }
    return result;
  }

  public static String getExternalStorageSubDir(Context context) {
    String result;
    if (DeviceHelper.isSdcardMounted()) {
      String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
      basePath = addTrailingSeparator(basePath);
      String folderName = getOrCreateFolderName(context);

      String dirPath = basePath + folderName + strings[3];

      File file = new File(dirPath);
      if (!file.isDirectory()) {
        createStorageDirs(context);
      }

      result = dirPath + "";
    } else {
      result = "";
    }

    return result;
  }

  public static void cleanMatchingFiles(Context ctx) {
    File fileDir = ctx.getFilesDir();
    File[] files = fileDir.listFiles();
    for (File file : files) {
      String fileName = file.getName();
      boolean matches = false;
      if (!TextUtils.isEmpty(fileName)) {
        // matches() must cover the whole file name, not just part of it.
        final Pattern pattern = Pattern.compile(strings[2]);
        matches = pattern.matcher(fileName).matches();
      }

      if (matches) {
        FileUtils.deleteRecursively(file.getAbsolutePath());
      }
    }
  }

  private static String getOrCreateFolderName(Context context) {
    SharedPreferences appPreference = PreferenceManager.getDefaultSharedPreferences(context);
    // Once stored, the folder name is reused, so every later call builds the same paths.
    String folderName = appPreference.getString(strings[6], "");
    if (TextUtils.isEmpty(folderName)) {
      String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + strings[0];
      java.io.File baseDir = new java.io.File(basePath);
      if (baseDir.exists()) {
        ArrayList<String> folders = new ArrayList<String>();
        File[] listed = baseDir.listFiles();
        for (File file : listed == null ? new File[0] : listed) {
          if (file.isDirectory()) {
            folders.add(file.getName());
            // the message text is built but not handed to the logger
            new StringBuilder(strings[4]).append(file.getName()).toString();
            Logger.debug();
          }
        }

        int size = folders.size();
        if (size > 0) {
          // An existing folder is reused by taking the middle entry. For example, 5 folders give
          // index 5 / 2 = 2, and listFiles order is not guaranteed.
          folderName = strings[0] + folders.get(size / 2);
        } else {
          // With no folders to reuse, the first five characters of a random UUID make a new name.
          folderName = strings[0] + UUID.randomUUID().toString().substring(0, 5);
        }
      } else {
        baseDir.mkdirs();
        folderName = strings[0] + UUID.randomUUID().toString().substring(0, 5);
      }

      new StringBuilder(strings[5]).append(folderName).toString();
      Logger.debug();
      // commit writes the preference synchronously, so later calls read the same name.
      appPreference.edit().putString(strings[6], folderName).commit();
    }

    return folderName;
  }
}
