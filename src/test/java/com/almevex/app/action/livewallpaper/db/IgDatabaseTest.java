/*
 * Tests how IgDatabase attaches icons to the rows it reads back. In the first test, an http icon
 * URL is served by a local JDK HttpServer. Reading the row starts a fetch off the main thread, and
 * its result lands on the row and in Util's cache. In the second test, a bitmap is put in Util's
 * cache first, so the https row gets that same object without any network.
 */
package com.almevex.app.action.livewallpaper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.almevex.app.action.livewallpaper.condition.IgData;
import com.almevex.app.action.livewallpaper.util.Util;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IgDatabaseTest {
	@Test
	public void aRowsHttpIconIsFetchedInTheBackgroundCachedAndSet() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/normal.png"));
		// Port 0 lets the system choose a free port. It is read back when the URL is built, so
		// runs never collide.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/icon.png", exchange -> {
			// The content length is sent exactly, then the body is written and the exchange
			// closed.
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/icon.png";
			Context app = RuntimeEnvironment.getApplication();
			IgDatabase.putDatabase(app, null, "text", url, "4194304", "com.gclue.tpon");
			IgData row = IgDatabase.getDatabese(app, null, 1).get(0);
			// The fetch runs in the background and posts its result to the main looper. This polls
			// up to 100 times, 50 ms apart (about 5 s), running posted work each time until the
			// icon appears.
			for (int i = 0; i < 100 && row.icon == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(48, row.icon.getWidth());
			// assertSame proves the row and the cache hold one Bitmap object, not two copies.
			assertSame(row.icon, Util.getCache(url));
		} finally {
			// Stopping in finally, with no delay, frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void anHttpsOrOtherTextCommandIsReadWithItsIcon() {
		Context app = RuntimeEnvironment.getApplication();
		String url = "https://localhost/profile.png";
		Bitmap cached = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		// Filling the cache under the https URL first is what lets the rows get an icon with no
		// server running.
		Util.setCache(url, cached);
		IgDatabase.putDatabase(app, null, "tweet", url, "4194304", "com.gclue.tpon");
		IgDatabase.putDatabase(app, null, "text", "profile", "4194304", "com.gclue.tpon");
		List<IgData> rows = IgDatabase.getDatabese(app, null, 10);
		assertEquals(2, rows.size());
		assertNotNull(rows.get(0).icon);
		// Both rows come back, and the second carries the very bitmap that was cached.
		assertSame(cached, rows.get(1).icon);
	}
}
