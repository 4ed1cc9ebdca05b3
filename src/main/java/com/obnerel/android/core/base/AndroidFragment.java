/*
 * Empty support-library Fragment subclass that adds nothing to its parent.
 */
package com.obnerel.android.core.base;

import android.support.v4.app.Fragment;

public class AndroidFragment extends Fragment {

}
