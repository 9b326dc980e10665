/*
 * Robolectric tests that start LinkDialog with the extras the wallpaper sends: one link as
 * "name0", the app's "fuller" string as "name1", and the whole message. Each test picks one item
 * from the alert dialog it shows and checks the intent the dialog then starts. Item 0 opens the
 * link, with a form that depends on its scheme. Item 1 hands the whole message to FullView.
 */
package com.almevex.app.action.livewallpaper.cat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkDialogTest {
	private static final String TEXT = "新着 http://example.com/a";

	/** LinkDialog as the wallpaper starts it, with the user's choice made. */
	private Intent choose(String link, int which) {
		// "size" is 2 to match the two entries, name0 and name1. The "full_message" extra is what
		// FullView must show later.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkDialog.class)
				.putExtra("format", 16384).putExtra("size", 2).putExtra("name0", link)
				.putExtra("name1", RuntimeEnvironment.getApplication().getString(R.string.fuller))
				.putExtra("full_message", TEXT);
		Activity dialog = Robolectric.buildActivity(LinkDialog.class, intent).setup().get();
		// The item index follows the name extras: 0 is the link and 1 is the "fuller" entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		// Returns the intent the dialog started after the click, or null if it started none.
		return shadowOf(dialog).getNextStartedActivity();
	}

	@Test
	public void choosingALinkOpensIt() {
		// Web and tel links both become ACTION_VIEW with the link string as their data, unchanged.
		for (String link : new String[] { "http://example.com/a", "tel:03-1234-5678" }) {
			Intent opened = choose(link, 0);
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(link, opened.getDataString());
		}
		assertEquals("https://mobile.twitter.com/#!/mike", choose("@mike", 0).getDataString());
		// A mailto link uses ACTION_SEND, not VIEW, and keeps the address as its data.
		Intent mail = choose("mailto:a@example.com", 0);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("mailto:a@example.com", mail.getDataString());
		assertEquals("com.google.android.gm", choose(LinkDialog.GMAILS, 0).getComponent().getPackageName());
	}

	@Test
	public void choosingTheWholeTextShowsItInFullView() {
		Intent opened = choose("http://example.com/a", 1);
		assertEquals(FullView.class.getName(), opened.getComponent().getClassName());
		// The started intent is replayed into FullView, so this checks the hand-off end to end.
		FullView view = Robolectric.buildActivity(FullView.class, opened).setup().get();
		assertEquals(TEXT, ((TextView) view.findViewById(R.id.viewer)).getText().toString());
	}
}
