package miteren;

import java.nio.Buffer;
import java.util.ArrayList;

/**
 * The client-memory buffers a draw reads, each with the byte range [start, end) it needs. The
 * registry is filled while a draw is encoded and cleared after it; only the game thread drawing
 * uses it.
 */
final class ClientArray
{
	private static final ArrayList<ClientArray> entries = new ArrayList<ClientArray>();

	public static int count;

	public final Buffer buffer;
	public int start;
	public int end;

	private ClientArray(Buffer buffer, int start, int end)
	{
		this.buffer = buffer;
		this.start = start;
		this.end = end;
	}

	public static ClientArray get(int index)
	{
		return entries.get(index);
	}

	public static ClientArray find(Buffer buffer)
	{
		for (int i = 0; i < count; i++)
		{
			if (entries.get(i).buffer == buffer)
			{
				return entries.get(i);
			}
		}
		return null;
	}

	public static void add(Buffer buffer, int start, int end)
	{
		entries.add(new ClientArray(buffer, start, end));
		count++;
	}

	public static void clear()
	{
		entries.clear();
		count = 0;
	}
}
