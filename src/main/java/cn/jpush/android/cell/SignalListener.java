package cn.jpush.android.cell;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class SignalListener extends PhoneStateListener {

	final CellTracker tracker;

	@Override
    public final void onCellLocationChanged(CellLocation celllocation) {
        tracker.refreshed = false;
    }

    @Override
    public final void onSignalStrengthChanged(int i) {
        tracker.signalStrength = i;
    }

    SignalListener(CellTracker celltracker) {
        tracker = celltracker;
    }
}
