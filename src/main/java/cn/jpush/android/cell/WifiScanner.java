/*
 * Gathers the Wi-Fi access points the device currently sees and turns them into a JSON array. The
 * constructor fetches the WifiManager once, using a service name decoded in the static block.
 * getAccessPointsJson calls collectScanResults, which checks isWifiEnabled, puts the currently
 * connected access point first and then appends the latest scan results. Scan results whose BSSID
 * matches the connected point are skipped. Each point is turned into JSON through
 * WifiAccessPoint.toJson.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Wrap WifiManager
 */
public final class WifiScanner {
  /**
   * Decoded at class load and passed to getSystemService in the constructor.
   */
  private static final String serviceName;
  private WifiManager wifiManager;

  static {
    // XOR-decode the obfuscated service name
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 5;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 91;
          break;
        case 3:
          key = 10;
          break;
        default:
          key = 64;
          break;
      }
      chars[index] = (char) (key ^ chars[index]);
      index++;
    } while (index < length);
    serviceName = new String(chars).intern();
  }

  public WifiScanner(Context context) {
    wifiManager = (WifiManager) context.getSystemService(serviceName);
  }

  private List collectScanResults() {
    ArrayList result;

    // When Wi-Fi is off, or the check throws, the list is empty and getAccessPointsJson yields an
    // empty array.
    if (!isWifiEnabled()) {
      result = new ArrayList();
    } else {
      WifiInfo connection = wifiManager.getConnectionInfo();
      WifiAccessPoint connectedAccessPoint = null;
      if (connection != null) {
        // Construct connected access point
        String bssid = connection.getBSSID();
        int rssi = connection.getRssi();
        String ssid = connection.getSSID();
        connectedAccessPoint = new WifiAccessPoint(this, bssid, rssi, ssid);
      }

      // Add the connected access point itself to the list of scanned APs
      result = new ArrayList();
      // The connected point always comes first in the result, ahead of all scanned points.
      if (connectedAccessPoint != null) {
        result.add(connectedAccessPoint);
      }

      // Add scanned access points to result
      List scanResults = wifiManager.getScanResults();
      // A null or empty scan list leaves at most the connected point in the result.
      if (scanResults != null && scanResults.size() > 0) {

        for (Iterator it = scanResults.iterator(); it.hasNext(); ) {
          ScanResult scanResult = (ScanResult) it.next();
          WifiAccessPoint accessPoint = new WifiAccessPoint(this,
              scanResult);

          // Don't add access point yourself to
          // list if it was already added above
          if (!accessPoint.equals(connectedAccessPoint)) {
            result.add(accessPoint);
          }
        }
      }
    }

    return result;
  }


  public final boolean isWifiEnabled() {
    try {
      return wifiManager.isWifiEnabled();
    } catch (Exception e) {
      // A failing query is logged and treated as Wi-Fi being off.
      Logger.exception();
      return false;
    }
  }

  public final WifiManager getWifiManager() {
    return wifiManager;
  }


  public final JSONArray getAccessPointsJson() {
    JSONArray json = new JSONArray();

    try {
      List accessPoints = collectScanResults();
      for (Iterator it = accessPoints.iterator(); it.hasNext(); ) {
        WifiAccessPoint ap = (WifiAccessPoint) it.next();
        json.put(ap.toJson());
      }
    } catch (Exception e) {
      // Any failure is logged, and the array keeps the points already added before it.
      Logger.exception();
    }

    return json;
  }
}
