/*
 * Reads the device's serving cell from TelephonyManager and caches the cell id, area code and
 * operator codes, plus station, system and network ids and coordinates on CDMA phones. Getters
 * refresh the cache lazily by calling updateCellInfo while refreshed is false. SignalListener
 * clears that flag on location changes and stores each new signal strength. getCdmaInfo is the
 * only code shown that sets refreshed to true, and it does so only on CDMA phones, so elsewhere
 * every getter re-reads the location. toJsonArray turns serving and neighbour cells into JSON
 * objects, or one CDMA object when a CDMA location was found.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.DeviceHelper;
import cn.jpush.android.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CellTracker {
	private static final String[] strings;
	private TelephonyManager telephony;
	private PhoneStateListener listener;
	private int baseStationId;
	private boolean hasLocation;
	private int systemId;
	private int cellId;
	private int lac;
	private int mcc;
	private int mnc;
	private double latitude;
	private double longitude;
	private boolean gsm;
	private String cdmaInfo;
	private int networkId;
	/**
	 * This is package-visible so SignalListener can clear it. While it is false, every getter
	 * calls updateCellInfo before returning its field.
	 */
	boolean refreshed;
	int signalStrength;
	/**
	 * Gains one CellInfo on each successful CDMA read in updateCellInfo or getCdmaInfo. No code
	 * shown removes entries.
	 */
	private ArrayList cellHistory;

	private int getCellId() {
		if(!refreshed)
			updateCellInfo();
		return cellId;
	}

	private void updateCellInfo() {
		// The GSM fields and flags are reset first, so a failed read leaves zeros rather than
		// stale values. The CDMA ids and coordinates are not reset here.
		hasLocation = false;
		gsm = false;
		cellId = 0;
		lac = 0;
		mcc = 0;
		mnc = 0;
		CellLocation celllocation = telephony.getCellLocation();
		if(celllocation != null) {
			if(telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && (celllocation instanceof GsmCellLocation)) {
				gsm = true;
				int cid = ((GsmCellLocation)celllocation).getCid();
				// Ids of 0 or below and 0xffff count as unknown, which leaves cellId and lac at 0.
				if(cid > 0 && cid != 0xffff) {
					cellId = cid;
					lac = ((GsmCellLocation)celllocation).getLac();
				}
			}
			try {
				String operator = telephony.getNetworkOperator();
				int length = operator.length();
				// A five-character operator code splits into three MCC digits and the remaining
				// MNC digits, so "46001" gives mcc 460 and mnc 1. Any other length keeps both at
				// 0.
				if(length == 5) {
					mcc = Integer.parseInt(operator.substring(0, 3));
					mnc = Integer.parseInt(operator.substring(3, length));
				}
				if(telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
					if(celllocation instanceof CdmaCellLocation) {
						if(celllocation != null) {
							// Raw coordinates are divided by 14400. For example, 432000 becomes
							// 30.0.
							latitude = (double)((CdmaCellLocation)celllocation).getBaseStationLatitude() / 14400D;
							longitude = (double)((CdmaCellLocation)celllocation).getBaseStationLongitude() / 14400D;
							systemId = ((CdmaCellLocation)celllocation).getSystemId();
							baseStationId = ((CdmaCellLocation)celllocation).getBaseStationId();
							networkId = ((CdmaCellLocation)celllocation).getNetworkId();
							(new StringBuilder()).append(systemId).toString();
							Logger.info();
							(new StringBuilder()).append(baseStationId).toString();
							Logger.info();
							(new StringBuilder()).append(networkId).toString();
							Logger.info();
							CellInfo cellinfo = new CellInfo();
							cellinfo.setStationId(baseStationId);
							cellinfo.setNetworkId(networkId);
							cellinfo.setSystemId(systemId);
							if(operator != null && operator.length() >= 3)
								cellinfo.setMcc(Integer.parseInt(operator.substring(0, 3)));
							cellinfo.setLabel(strings[3]);
							cellHistory.add(cellinfo);
							(new StringBuilder()).append(cellinfo.getStationId()).toString();
							Logger.debug();
							cdmaInfo = cellinfo.toString();
							hasLocation = true;
						}
					} else
					{
						// other CDMA location classes are read reflectively
						Class locationClass = celllocation.getClass();
						Class noParams[] = new Class[0];
						// Each getter is looked up by a name from the string table and must return
						// an Integer. A missing method or a different return type throws into the
						// catch below.
						Method stationIdGetter = locationClass.getMethod(strings[4], noParams);
						Method systemIdGetter = locationClass.getMethod(strings[2], noParams);
						Method networkIdGetter = locationClass.getMethod(strings[0], noParams);
						Object noArgs[] = new Object[0];
						baseStationId = ((Integer)stationIdGetter.invoke(celllocation, noArgs)).intValue();
						systemId = ((Integer)systemIdGetter.invoke(celllocation, noArgs)).intValue();
						networkId = ((Integer)networkIdGetter.invoke(celllocation, noArgs)).intValue();
						Method latitudeGetter = locationClass.getMethod(strings[5], noParams);
						Method longitudeGetter = locationClass.getMethod(strings[1], noParams);
						latitude = ((Integer)latitudeGetter.invoke(celllocation, noArgs)).intValue();
						longitude = ((Integer)longitudeGetter.invoke(celllocation, noArgs)).intValue();
						// hasLocation is set only after every value has been read. Any throw
						// therefore leaves it false, though fields read before the throw keep
						// their new values.
						hasLocation = true;
					}
				}
			}
			catch(Exception exception)
			{
				Logger.warn();
			}
		}
	}

	public CellTracker(Context context) {
		cellHistory = new ArrayList();
		telephony = (TelephonyManager)context.getSystemService(strings[13]);
		// The listener is registered only when this check passes. Without it, refreshed is never
		// cleared by location changes and signalStrength stays 0.
		if(DeviceHelper.hasPermission(context, strings[12])) {
			listener = new SignalListener(this);
			telephony.listen(listener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
		}
	}

	public final int getBaseStationId() {
		if(!refreshed)
			updateCellInfo();
		return baseStationId;
	}

	/**
	 * Unlike updateCellInfo, this resets nothing. It returns the CellInfo text, or null when the
	 * phone is not CDMA, the location is not a CdmaCellLocation, or anything throws.
	 */
	public final String getCdmaInfo() {
		CellLocation celllocation = telephony.getCellLocation();
		try
		{
			String operator = telephony.getNetworkOperator();
			int length = operator.length();
			if(length == 5)
			{
				mcc = Integer.parseInt(operator.substring(0, 3));
				mnc = Integer.parseInt(operator.substring(3, length));
			}
			if(telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
			{
				// This is set on any CDMA phone before the location type is checked, so later
				// getters reuse the cached fields until SignalListener clears the flag.
				refreshed = true;
				if((celllocation instanceof CdmaCellLocation) && celllocation != null)
				{
					latitude = (double)((CdmaCellLocation)celllocation).getBaseStationLatitude() / 14400D;
					longitude = (double)((CdmaCellLocation)celllocation).getBaseStationLongitude() / 14400D;
					systemId = ((CdmaCellLocation)celllocation).getSystemId();
					baseStationId = ((CdmaCellLocation)celllocation).getBaseStationId();
					networkId = ((CdmaCellLocation)celllocation).getNetworkId();
					(new StringBuilder()).append(systemId).toString();
					Logger.info();
					(new StringBuilder()).append(baseStationId).toString();
					Logger.info();
					(new StringBuilder()).append(networkId).toString();
					Logger.info();
					CellInfo cellinfo = new CellInfo();
					cellinfo.setStationId(baseStationId);
					cellinfo.setNetworkId(networkId);
					cellinfo.setSystemId(systemId);
					cellinfo.setMcc(Integer.parseInt(operator.substring(0, 3)));
					cellinfo.setLabel(strings[3]);
					cellHistory.add(cellinfo);
					(new StringBuilder()).append(cellinfo.getStationId()).toString();
					Logger.debug();
					cdmaInfo = cellinfo.toString();
					return cdmaInfo;
				}
			}
		}
		catch(Exception exception) { }
		return null;
	}

	public final JSONArray toJsonArray() {
		JSONArray jsonarray = new JSONArray();
		int cellIds[] = getNeighbourCellIds();
		if(!refreshed)
			updateCellInfo();
		double lacValue = lac;
		if(!refreshed)
			updateCellInfo();
		int mccValue = mcc;
		if(!refreshed)
			updateCellInfo();
		int mncValue = mnc;
		// When no neighbour pair is available, one pair of cellId and -60 is used. For example, a
		// cellId of 0 gives an empty array, and a lone id gives a single entry. Because -60 lies
		// outside 0–31, its signal below becomes 0.
		if(cellIds == null || cellIds.length < 2)
		{
			cellIds = new int[2];
			cellIds[0] = cellId;
			cellIds[1] = -60;
		}
		// Walks id/strength pairs. The index <= 4 test caps the output at three cells, at indexes
		// 0, 2 and 4.
		for(int index = 0; index < cellIds.length && index <= 4; index += 2)
		{
			int next = cellIds[index + 1];
			int signal = 0;
			// Readings from 0 to 31 convert as 2 × v − 113, so 20 gives −73. Any other value is
			// sent as 0.
			if(next >= 0 && next <= 31)
				signal = next * 2 - 113;
			try
			{
				JSONObject jsonobject = new JSONObject();
				jsonobject.put(strings[8], cellIds[index]);
				jsonobject.put(strings[7], lacValue);
				jsonobject.put(strings[11], mccValue);
				jsonobject.put(strings[6], mncValue);
				jsonobject.put(strings[9], signal);
				jsonobject.put(strings[10], 0);
				jsonarray.put(jsonobject);
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}

		// When a CDMA location exists, the list built above is replaced by one object parsed from
		// getCdmaInfo. If that parse throws, the reassignment never happens and the earlier list
		// is returned.
		if(isLocated())
			try
			{
				JSONObject cdmaJson = new JSONObject(getCdmaInfo());
				jsonarray = new JSONArray();
				jsonarray.put(cdmaJson);
			}
			catch(Exception e) { }
		return jsonarray;
	}

	/**
	 * Returns an empty array when no serving id is known, and only the serving id when no
	 * neighbours are reported. Otherwise it returns alternating id and signal values: the serving
	 * cell with signalStrength, then each neighbour that has a usable id, with its RSSI.
	 */
	public final int[] getNeighbourCellIds() {
		if(getCellId() == 0)
			return new int[0];
		int cellIds[];
		List list = telephony.getNeighboringCellInfo();
		if(list == null || list.size() == 0) {
			cellIds = new int[1];
			cellIds[0] = getCellId();
		} else {
			// pairs of cell id and signal strength, starting with the current cell
			int buffer[] = new int[2 + 2 * list.size()];
			buffer[0] = getCellId();
			buffer[1] = signalStrength;
			int i = 2;
			Iterator iterator = list.iterator();
			while(iterator.hasNext())  {
				NeighboringCellInfo info = (NeighboringCellInfo)iterator.next();
				int cid = info.getCid();
				if(cid > 0 && cid != 0xffff) {
					buffer[i++] = cid;
					buffer[i++] = info.getRssi();
				}
			}
			cellIds = new int[i];
			System.arraycopy(buffer, 0, cellIds, 0, i);
		}
		return cellIds;
	}

	public final boolean isLocated() {
		if(!refreshed)
			updateCellInfo();
		return hasLocation;
	}

	public final boolean isGsm() {
		if(!refreshed)
			updateCellInfo();
		return gsm;
	}

	public final float getAccuracy() {
		if(!isLocated() && isGsm())
			getNeighbourCellIds();
		return 1.0653532E09F;
	}

	static {
		// Entries are read by index: 0, 1, 2, 4 and 5 as reflective method names, 3 as a label,
		// 6–11 as JSON keys, 12 for the permission check and 13 as the system service name.
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	// XOR-decodes one entry of the string table
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			// Same cycling XOR as the other decoders, with keys 83, 87, 101, 120 and 10 for
			// positions 0 through 4 modulo 5.
			switch(i % 5) {
				case 0:
					key = 83;
				break;

				case 1:
					key = 87;
				break;

				case 2:
					key = 101;
				break;

				case 3:
					key = 120;
				break;

				default:
					key = 10;
				break;
			}
			chars[i] = (char)(key ^ chars[i]);
			i++;
		} while(i < chars.length);
		return new String(chars).intern();
	}

}
