/*
 * Checks the community and the owners' association news lists through readNews. Each list is
 * opened from its menu button. The first row's title and date and a second title must show, and a
 * given title must be absent. The first article opens with its title in the header, and back must
 * return to the very same list view.
 */
package com.selvador.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/** Opens the list behind the menu button, checks its rows, opens the first article and comes back. */
	private static void readNews(String menuKey, String firstTitle, String firstDate, String otherTitle, String notHere, String articlePart) {
		AppDriver app = AppDriver.loginAs("resident", "123456");
		app.clickKey(menuKey);
		app.waitForText(firstTitle);
		assertTrue(app.shows(firstDate));
		assertTrue(app.shows(otherTitle));
		// notHere is a title that must not appear in this list.
		assertFalse(app.shows(notHere));
		// The list's view is kept so the return can be checked by identity: back must show this
		// view again, not a rebuilt one.
		android.view.View list = app.screen();
		app.clickRow(R.id.list_view, 0);
		app.waitForText(articlePart);
		assertEquals(firstTitle, ((TextView) app.screen().findViewById(R.id.title)).getText().toString());
		app.back();
		app.waitFor(() -> app.screen() == list);
	}

	@Test
	public void communityNewsListOpensAnArticle() {
		readNews("SERVICE_2", "小区停水通知", "2013-05-20", "电梯年检完成", "滨江苑消防演练", "暂停供水");
	}

	@Test
	public void associationNewsListOpensAnArticle() {
		readNews("SERVICE_7", "业主大会召开通知", "2013-05-18", "第一季度公共收益公示", "滨江苑业委会换届", "讨论停车位管理方案");
	}
}
