package miteren;

import unnamed.c_1360;
import unnamed.c_1480;

/**
 * Ignores its argument, and each call only flushes Constants2.
 */
final class NoOpCallback implements c_1480
{
	public NoOpCallback() {}

	@Override
	public final void m_3514(c_1360 blah)
	{
		Constants2.flush();
	}
}
