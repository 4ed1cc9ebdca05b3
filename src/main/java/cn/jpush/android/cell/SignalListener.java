/*
 * Passes telephony callbacks to a CellTracker: a location change clears refreshed, forcing a
 * re-read, and each signal change stores the new strength.
 */
package cn.jpush.android.cell;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

final class SignalListener extends PhoneStateListener {

	final CellTracker tracker;

	@Override
    public final void onCellLocationChanged(CellLocation location) {
        tracker.refreshed = false;
    }

    @Override
    public final void onSignalStrengthChanged(int asu) {
        tracker.signalStrength = asu;
    }

    SignalListener(CellTracker tracker) {
        this.tracker = tracker;
    }
}
