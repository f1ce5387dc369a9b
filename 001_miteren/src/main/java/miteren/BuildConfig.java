package miteren;

import miteren.bootstrap.FcBootstrap;

import java.util.Arrays;
import java.util.concurrent.Future;

import unnamed.c_1570;

public final class BuildConfig {
	public static Future pendingFuture;
	public static final LongBitSet settings;

	static final boolean checksEnabled;

	public static final long maxSize;
	public static final long timeout;

	static {
		timeout = Constants2.longValue(55);
		maxSize = Constants2.longValue(59);

		settings = Constants2.loadSettings();

		checksEnabled = !AssertionStatus.assertionsOff && FcBootstrap.getConfig().checking;

		FcBootstrap.getConfig();
		Arrays.asList(new c_1570[0]);
	}
}
