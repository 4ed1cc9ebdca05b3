/*
 * Drives ActivityUserInfo's login, register and find-password panels through their views, with
 * Host.server() run once before the class. panel() launches the screen on first use and switches
 * panels by radio button. type() focuses and fills a field. submit() clears the tip view, taps the
 * submit layout and waits for a new tip, whose text each test compares with the expected reply.
 */
package com.obnerel.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnerel.android.Host;
import com.obnerel.android.ivideo.R;
import com.obnerel.android.media.models.usercenter.ActivityUserInfo;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in, register and find password in the user-centre tab, typed and tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	/**
	 * This stays null until the first panel() call; JUnit builds a fresh instance per test, so
	 * each test launches its own screen.
	 */
	private ActivityUserInfo screen;

	@BeforeClass
	public static void server() {
		Host.server();
	}

	private View panel(int radio, int view) {
		if (screen == null) {
			screen = Host.launch(ActivityUserInfo.class, null);
		}
		screen.findViewById(radio).performClick();
		View panel = screen.findViewById(view);
		// This fails at once if the radio click did not bring its panel into view.
		assertEquals(View.VISIBLE, panel.getVisibility());
		return panel;
	}

	private View login() {
		return panel(R.id.radio_userinfo_login, R.id.view_userinfo_login);
	}

	private View register() {
		return panel(R.id.radio_userinfo_register, R.id.view_userinfo_register);
	}

	private static void type(View panel, int field, String text) {
		EditText edit = (EditText) panel.findViewById(field);
		edit.requestFocus();
		edit.setText(text);
	}

	/** Taps the panel's submit control and waits for the tip the view shows. */
	private static String submit(final View panel) {
		final TextView tip = (TextView) panel.findViewById(com.obnerel.android.core.R.id.toast_message);
		// The tip is cleared first so text left by an earlier submit on the same panel cannot end
		// the wait; only new text counts as the reply.
		tip.setText("");
		panel.findViewById(R.id.layout_login).performClick();
		Host.await("the reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tip.getText().length() > 0;
			}
		});
		return tip.getText().toString();
	}

	@Test
	public void aNewUserRegistersThenLogsIn() {
		// The nanoTime suffix gives a new name on every run, so the server does not refuse it as
		// already taken.
		String name = "观众" + System.nanoTime();
		View register = register();
		type(register, R.id.edittext_username, name);
		type(register, R.id.edittext_password, "pass word");
		type(register, R.id.edittext_email, "viewer@example.com");
		// A successful registration shows the same tip as a successful login.
		assertEquals("登录成功！", submit(register));

		View login = login();
		type(login, R.id.edittext_username, name);
		type(login, R.id.edittext_password, "pass word");
		assertEquals("登录成功！", submit(login));
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersReason() {
		View login = login();
		type(login, R.id.edittext_username, "yingmi");
		type(login, R.id.edittext_password, "654321");
		assertEquals("登录异常（用户名或密码错误)!", submit(login));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		View login = login();
		// Empty fields are refused with a toast, read through BrowseTest.toast(). The checks run
		// through username, then password, then the email field of the register panel.
		login.findViewById(R.id.layout_login).performClick();
		assertEquals("请输入用户名！", BrowseTest.toast());
		type(login, R.id.edittext_username, "yingmi");
		login.findViewById(R.id.layout_login).performClick();
		assertEquals("请输入密码！", BrowseTest.toast());

		View register = register();
		type(register, R.id.edittext_username, "someone");
		type(register, R.id.edittext_password, "secret");
		register.findViewById(R.id.layout_login).performClick();
		assertEquals("请输入邮箱！", BrowseTest.toast());
		// The loading tips stay hidden, so the refusal came before any request started.
		assertEquals(View.GONE, register.findViewById(com.obnerel.android.core.R.id.layout_tips_loading).getVisibility());
	}

	@Test
	public void theClearButtonsEmptyTheirField() {
		View login = login();
		type(login, R.id.edittext_username, "yingmi");
		View clear = login.findViewById(R.id.img_clear_username);
		assertEquals(View.VISIBLE, clear.getVisibility());
		// Clearing must empty the field and hide its clear button again.
		clear.performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.edittext_username)).getText().toString());
		assertFalse(clear.getVisibility() == View.VISIBLE);
	}

	@Test
	public void findPasswordSendsTheLoginWithAnEmptyPasswordWhichTheServerRefuses() {
		// Only the username is typed, and the reply is the same tip as for a wrong password.
		View find = panel(R.id.radio_userinfo_findpwd, R.id.view_userinfo_findpwd);
		type(find, R.id.edittext_username, "yingmi");
		assertEquals("登录异常（用户名或密码错误)!", submit(find));
	}
}
