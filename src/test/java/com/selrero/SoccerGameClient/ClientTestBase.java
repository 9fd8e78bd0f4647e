package com.selrero.SoccerGameClient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.selrero.payment.SoccerUCPayment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launches SoccerClient as the launcher does, and plays the engine's part: its JNI calls and its log. */
public abstract class ClientTestBase {

	public static final File ENGINE_LOG = new File(System.getenv("COCOS2DLUA_LOG"));

	protected ActivityController<SoccerClient> controller;
	protected SoccerClient client;

	@Before
	public void launch() throws Exception {
		ENGINE_LOG.delete();
		// A new process: the UC SDK's session starts empty.
		UCGameSDK.defaultSDK().exitSDK();
		// SoccerUCPayment keeps the first activity it is given; each test launches its own.
		setStatic(SoccerUCPayment.class, "m_SoccerUCPayment", null);
		controller = Robolectric.buildActivity(SoccerClient.class).setup();
		client = controller.get();
		idle();
	}

	public static List<String> engineCalls() throws IOException {
		return ENGINE_LOG.exists() ? Files.readAllLines(ENGINE_LOG.toPath()) : List.of();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as work from other threads arrives. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** Calls a method as the engine does through JNI, private ones included. */
	public static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method method : type.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	public static Object getField(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
