/*
 * Checks that launching the app ends on the login screen and that the account, password, login,
 * register and terms-checkbox texts are all found.
 */
package com.selvador.community;

import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTheLoginScreenWithItsTextsAfterTheLogo() {
		AppDriver app = AppDriver.launch();
		assertTrue(app.showing(app.activity.loginViewCon));
		for (String key : new String[]{"ACCOUNT_NAME", "PASSWORD", "LOGIN", "REGISTER", "T_AND_C_CHECK_BOX"}) {
			assertTrue(key, app.findKey(key) != null);
		}
	}
}
