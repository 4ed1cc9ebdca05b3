/*
 * Holds one cell's identifiers (station, system and network ids, country code and a label) and
 * renders them as text. Callers fill it through separate setters. toString feeds the fields to
 * String.format using a format string built once when the class loads, and returns an empty string
 * if formatting throws.
 */
package cn.jpush.android.cell;

public final class CellInfo {
	private static final String format;
	
	private String label;
	private int systemId;
	private int networkId;
	private int mcc;
	private int stationId;
	private double latitude;
	private double longitude;

	public final int getStationId() {
		return stationId;
	}

	public final void setStationId(int stationId) {
		this.stationId = stationId;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public final void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public final void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	@Override
	public final String toString() {
		// The slot order matters because String.format places arguments by position: station id,
		// mcc, network id, system id, label, latitude, longitude.
		Object args[] = new Object[7];
		args[0] = Integer.valueOf(stationId);
		args[1] = Integer.valueOf(mcc);
		args[2] = Integer.valueOf(networkId);
		args[3] = Integer.valueOf(systemId);
		args[4] = label;
		args[5] = Double.valueOf(latitude);
		args[6] = Double.valueOf(longitude);
		String s;
		try
		{
			s = String.format(format, args);
		}
		catch(Exception exception)
		{
			s = "";
		}
		return s;
	}


	static {
		format = decode("");
	}

	// XOR-decodes the format string
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			// The key depends on the position modulo 5, so five keys repeat in a cycle. For
			// example, index 7 gives 7 % 5 = 2 and key 73, while index 10 wraps back to key 24.
			// XOR is its own inverse, so applying the same keys twice restores the input.
			switch(i % 5) {
				case 0:
					key = 24;
				break;

				case 1:
					key = 74;
				break;

				case 2:
					key = 73;
				break;

				case 3:
					key = 18;
				break;

				default:
					key = 76;
				break;
			}
			chars[i] = (char)(key ^ chars[i]);
			i++;
		} while(i < chars.length);
		return new String(chars).intern();
	}
}
