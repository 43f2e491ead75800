/*
 * Checks the Common helpers: splitting and zero-padding dates, today's date and a date counted
 * back from it, email validation, the AES string round trip, and lookups in the language file. The
 * lookups run only after the app has been launched.
 */
package com.selvador.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.selvador.community.utils.Common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
	@Test
	public void dateHelpersPadAndSplit() {
		// The month comes out as 7, the written number, not Calendar's zero-based month.
		assertArrayEquals(new int[]{2013, 7, 9}, Common.dateStToInt("2013-07-09"));
		assertEquals("007", Common.addZeroForNum("7", 3));
		// A number longer than the width is returned unchanged, not cut.
		assertEquals("1234", Common.addZeroForNum("1234", 3));
		assertEquals("2013-07-09", Common.getDateByDateTime("2013-07-09 10:00"));
		// A value with no time part passes through whole.
		assertEquals("2013-07-09", Common.getDateByDateTime("2013-07-09"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals(day.format(Calendar.getInstance().getTime()), Common.getCurrentDate());
		Calendar before = Calendar.getInstance();
		before.add(Calendar.DATE, -40);
		// getCalcDate(-40) counts 40 calendar days back from today, across month ends, in the same
		// yyyy-MM-dd form.
		assertEquals(day.format(before.getTime()), Common.getCalcDate(-40));
	}

	@Test
	public void emailCheckTakesOnlyWholeAddresses() {
		assertTrue(Common.validateEmail("zhang.wei@example.com"));
		assertFalse(Common.validateEmail("zhang.wei@example"));
		assertFalse(Common.validateEmail("zhang wei@example.com"));
		assertFalse(Common.validateEmail(""));
	}

	@Test
	public void encryptionRoundTripsAndFailsToEmpty() {
		// The plain text holds '=', '+' and '/', which also appear in Base64 text and as the app's
		// field separator, so the round trip must keep them intact.
		String plain = "Login=住户=密码+/=";
		String cipher = Common.getAESEncrySt(plain);
		assertNotEquals(plain, cipher);
		assertEquals(plain, Common.getAESDecrySt(cipher));
		// Input that cannot be decrypted gives an empty string instead of throwing.
		assertEquals("", Common.getAESDecrySt("not base64 at all"));
	}

	@Test
	public void languageFileGivesTextsWithoutQuotesAndFallsBackToTheKey() {
		// The language file is read by the launched app, so lookups need the launch first.
		AppDriver.launch();
		assertEquals("登录", Common.getContentByKey("LOGIN"));
		// Quotes around a language entry are stripped from the returned text.
		assertFalse(Common.getContentByKey("T_AND_C").contains("\""));
		// An unknown key falls back to the key itself.
		assertEquals("NO_SUCH_KEY", Common.getContentByKey("NO_SUCH_KEY"));
	}
}
