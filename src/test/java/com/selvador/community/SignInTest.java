package com.selvador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@Test
	public void loginShowsTheMainMenuWithTheCommunity() {
		AppDriver app = AppDriver.loginAs("resident", "123456");
		app.waitForText("阳光花园");
		assertTrue(app.shows("北京市"));
		assertNotNull(app.findKey("SERVICE_7"));
		assertNotNull(app.findKey("CHARGE_6"));
	}
}
