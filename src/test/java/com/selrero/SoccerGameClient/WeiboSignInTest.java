/*
 * Tests of Weibo sign-in against a local users/show server, whose address is passed in the
 * weibo.api.base system property. A good reply sends the name, token and uid to the engine. An
 * error status or a reply without screen_name sends the error call instead, and an expired session
 * sends no request at all.
 */
package com.selrero.SoccerGameClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiboSignInTest extends ClientTestBase {

	private HttpServer server;
	private final List<String> queries = new ArrayList<>();
	private int status = 200;
	/**
	 * Default reply with a screen_name; tests change status and answer before signing in.
	 */
	private String answer = "{\"id\":1000000001,\"screen_name\":\"球迷小王\"}";

	@Before
	public void serveUsersShow() throws Exception {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/2/users/show.json", exchange -> {
			// Records each raw query, so the test can check the source, token and uid parameters.
			queries.add(exchange.getRequestURI().getRawQuery());
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("weibo.api.base", "http://localhost:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		System.clearProperty("weibo.api.base");
		server.stop(0);
	}

	@Test
	public void signInSendsNameTokenAndUidToTheEngine() throws Exception {
		call(client, "SetWeiboController");
		// The log's first line is closeSinaWeibo from launch, so a second line means the sign-in
		// result reached the engine.
		idleUntil(() -> engineCalls().size() > 1);
		String token = SoccerClient.m_strWeiBoToken;
		assertEquals("engine: setWeiboUserInfo(球迷小王, " + token + ", " + SoccerClient.m_strWeiBoUserId + ")",
				engineCalls().get(1));
		assertEquals("source=" + Constants.APP_KEY + "&access_token=" + token + "&uid=" + SoccerClient.m_strWeiBoUserId,
				queries.get(0));
		assertTrue(token.length() > 0);
	}

	@Test
	public void errorAnswerReachesTheEngineAsAnError() throws Exception {
		status = 400;
		answer = "{\"error\":\"invalid_access_token\",\"error_code\":21332}";
		call(client, "SetWeiboController");
		idleUntil(() -> engineCalls().size() > 1);
		assertEquals("engine: setWeiboUserInfoError()", engineCalls().get(1));
	}

	@Test
	public void answerWithoutNameIsAnError() throws Exception {
		// A reply that parses but lacks screen_name takes UserInfoListener's JSONException path.
		answer = "{\"id\":1000000001}";
		call(client, "SetWeiboController");
		idleUntil(() -> engineCalls().size() > 1);
		assertEquals("engine: setWeiboUserInfoError()", engineCalls().get(1));
	}

	@Test
	public void expiredSessionSendsNoRequest() throws Exception {
		Bundle values = new Bundle();
		values.putString("uid", "1000000001");
		values.putString("access_token", "expiredtoken");
		// An expires_in of 0 marks the token expired; after a short wait, no query has reached the
		// server and the engine has seen only the launch call.
		values.putString("expires_in", "0");
		new AuthDialogListener().onComplete(values);
		Thread.sleep(300);
		idle();
		assertEquals(List.of(), queries);
		assertEquals(List.of("engine: closeSinaWeibo()"), engineCalls());
	}
}
