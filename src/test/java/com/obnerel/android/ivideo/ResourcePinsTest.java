/*
 * Compares every static int field in the app's R, the core library's R and the sdk's R with the id
 * that the packaged resource table gives for the same type and name. It fails on the first field
 * that differs.
 */
package com.obnerel.android.ivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every R constant whose resource res/ defines must name that same resource in the packaged table. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {

	@Test
	public void rConstantsMatchThePackagedTable() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> r : new Class<?>[] { R.class, com.obnerel.android.core.R.class, com.obnerel.android.sdk.R.class }) {
			for (Class<?> type : r.getDeclaredClasses()) {
				// styleable holds int arrays and attribute indexes, which are not resource ids.
				if (type.getSimpleName().equals("styleable")) continue;
				for (Field f : type.getDeclaredFields()) {
					if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
					int packaged = res.getIdentifier(f.getName(), type.getSimpleName(), "com.obnerel.android.ivideo");
					// Zero means the packaged table has no resource of that name and type, so the
					// field is not compared.
					if (packaged == 0) continue;
					try {
						assertEquals(r.getName() + "." + type.getSimpleName() + "." + f.getName(), f.getInt(null), packaged);
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
					checked++;
				}
			}
		}
		// Stops the test from passing when nothing was compared at all.
		assertTrue("nothing checked", checked > 0);
	}
}
