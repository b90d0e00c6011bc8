package com.welnozo.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as its launcher does and reads what the game-core stand-in was told. */
@RunWith(GameTestRunner.class)
public abstract class GameTest
{
	private HttpServer server;

	@After
	public void stopServer()
	{
		if (server != null)
			server.stop(0);
	}

	protected static App start()
	{
		return Robolectric.buildActivity(App.class).setup().get();
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game core was told, in order. */
	protected static List<String> core()
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gameCore"))
			messages.add(item.msg);
		return messages;
	}

	/** Runs the main thread until the game core has been told count things, for work done in the background. */
	protected static List<String> awaitCore(int count) throws InterruptedException
	{
		for (int i = 0; i < 500 && core().size() < count; i++)
		{
			idle();
			Thread.sleep(10);
		}
		return core();
	}

	/** Serves each path with status 200 and the body that follows it, others with 404, on loopback; returns its address. */
	protected String serve(final String... pathsAndBodies) throws Exception
	{
		stopServer();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = null;
			for (int i = 0; i < pathsAndBodies.length; i += 2)
				if (exchange.getRequestURI().getPath().equals(pathsAndBodies[i]))
					body = pathsAndBodies[i + 1].getBytes("UTF-8");
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				if (body != null)
					out.write(body);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
