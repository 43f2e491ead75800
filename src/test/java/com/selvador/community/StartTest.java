package com.selvador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTheLoginScreenWithItsTextsAfterTheLogo() {
		AppDriver app = AppDriver.launch();
		assertEquals(View.GONE, app.activity.logoImgView.getVisibility());
		for (String key : new String[]{"ACCOUNT_NAME", "PASSWORD", "LOGIN", "REGISTER", "T_AND_C_CHECK_BOX"}) {
			assertTrue(key, app.findKey(key) != null);
		}
	}
}
