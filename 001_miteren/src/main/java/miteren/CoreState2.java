/*
 * Holds static values read at class load from one c_2725 instance made by m_6120: a queue, a
 * logger and a c_620 value. Each is read with BytecodeUtil.fieldValue, given the owner class, the
 * wanted type and the instance. The sample and byte counters start at zero and are not set here.
 */
package miteren;

import java.util.Queue;

import org.apache.logging.log4j.Logger;

import unnamed.c_2725;
import unnamed.c_620;

public final class CoreState2 {
	public static final Queue sharedQueue;

	public static final Logger logger;

	public static long lastSampleNanos;
	public static long sampleCount;

	public static final c_620 config;

	public static long peakBytes;
	public static long bytesFreed;

	public static final c_2725 startupTask;

	static {
		startupTask = c_2725.m_6120();

		sharedQueue = (Queue) BytecodeUtil.fieldValue(c_2725.class, Queue.class, startupTask);

		// Passes null as the instance, unlike the queue and config reads.
		logger = (Logger) BytecodeUtil.fieldValue(c_2725.class, Logger.class, null);

		config = (c_620) BytecodeUtil.fieldValue(c_2725.class, c_620.class, startupTask);
	}
}
