// Stand-in for a missing class of the third-party push SDK (its core is not served by any registry); nothing in the app calls it.
package cn.jpush.android.api;

public class InstrumentedListActivity extends android.app.ListActivity {
}
