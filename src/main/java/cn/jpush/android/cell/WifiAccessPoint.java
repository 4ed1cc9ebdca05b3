/*
 * Wraps one Wi-Fi access point, meaning its BSSID, signal level and SSID, taken either from a scan
 * result or from explicit values, and turns it into a JSON object. Instances compare by signal
 * strength, so sorting puts the strongest first. Equality and hashing go by BSSID alone, so two
 * records with the same BSSID but a different signal or SSID count as the same point.
 */
package cn.jpush.android.cell;

import android.net.wifi.ScanResult;

import cn.jpush.android.util.Logger;

import org.json.JSONObject;

/**
 * Wrap WifiInfo and ScanResult
 */
public final class WifiAccessPoint implements Comparable {
  final WifiScanner scanner;
  public final String bssid;
  public final int rssi;
  public final String ssid;


  public WifiAccessPoint(WifiScanner scanner, ScanResult scanResult) {
    this.scanner = scanner;
    this.bssid = scanResult.BSSID;
    // ScanResult.level is the signal level in dBm, so stronger points have values closer to zero.
    this.rssi = scanResult.level;
    this.ssid = scanResult.SSID;
  }

  public WifiAccessPoint(WifiScanner scanner, String bssid, int rssi, String ssid) {
    this.scanner = scanner;
    this.bssid = bssid;
    this.rssi = rssi;
    this.ssid = ssid;
  }

  /**
   * Four JSON keys filled by the static block; toJson uses index 3 for bssid, 2 for rssi, 1 for
   * ssid and 0 for a constant.
   */
  private static final String[] jsonKeys;

  static {
    // XOR-decode the obfuscated JSON keys
    String[] encoded = {"", "", "", ""};
    String[] decoded = new String[4];
    for (int slot = 0; slot < encoded.length; slot++) {
      char[] chars = encoded[slot].toCharArray();
      int length = chars.length;
      int index = 0;
      // Each character is XORed with a key chosen by its position modulo 5, so index 7 uses the
      // key for 7 % 5 = 2, which is 92.
      do {
        int key;
        switch (index % 5) {
          case 0:
            key = 112;
            break;
          case 1:
            key = 5;
            break;
          case 2:
            key = 92;
            break;
          case 3:
            key = 6;
            break;
          default:
            key = 85;
            break;
        }
        chars[index] = (char) (key ^ chars[index]);
        index++;
      } while (index < length);
      decoded[slot] = new String(chars).intern();
    }
    jsonKeys = decoded;
  }


  public final JSONObject toJson() {
    JSONObject result = new JSONObject();

    try {
      result.put(jsonKeys[3], this.bssid);
      result.put(jsonKeys[2], this.rssi);
      result.put(jsonKeys[1], this.ssid);
      // The fourth key is always written with 0, whatever the access point.
      result.put(jsonKeys[0], 0);
    } catch (Exception e) {
      // A failing put is logged and the partly filled object is still returned, so callers always
      // get a non-null JSONObject.
      Logger.exception();
    }

    return result;
  }


  @Override
  public final int compareTo(Object other) {
    // The order is descending by signal: if other is -40 and this is -70, the result is -40 -
    // (-70) = 30, so this sorts after the stronger other.
    return ((WifiAccessPoint) other).rssi - rssi;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    } else {
      if (other instanceof WifiAccessPoint) {
        WifiAccessPoint w = (WifiAccessPoint) other;
        // Only the BSSID is compared, which keeps equals consistent with hashCode.
        if (w.bssid.equals(bssid)) {
          return true;
        }
      }
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return bssid.hashCode();
  }
}
