/*
 * Wraps an entry stream and owns the ZipFile it came from, forwarding reads, skips and mark calls
 * to the stream and closing both together.
 */
package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

class ZipEntryInputStream extends InputStream
{
	private InputStream stream;
	private ZipFile zipFile;
	
	public ZipEntryInputStream(InputStream stream, ZipFile zipFile)
	{
		this.stream = stream;
		this.zipFile = zipFile;
	}
	
	public int read(byte[] bytes) throws IOException
	{
		return this.stream.read(bytes);
	}
	
	public void finalize() throws IOException
	{
		// Closing on finalization releases the ZipFile when an unclosed instance is
		// garbage-collected.
		this.close();
	}
	
	public int available() throws IOException
	{
		return this.stream.available();
	}
	
	public void close() throws IOException
	{
		try
		{
			this.stream.close();
		}
		finally
		{
			// In finally, so the ZipFile is closed even when closing the stream throws.
			this.zipFile.close();
		}
	}
	
	public boolean markSupported()
	{
		return this.stream.markSupported();
	}
	
	public int read() throws IOException
	{
		return this.stream.read();
	}
	
	public void reset() throws IOException
	{
		this.stream.reset();
	}
	
	public void mark(int readLimit)
	{
		this.stream.mark(readLimit);
	}
	
	public int read(byte[] bytes, int offset, int length) throws IOException
	{
		return this.stream.read(bytes, offset, length);
	}
	
	public long skip(long count) throws IOException
	{
		return this.stream.skip(count);
    }
}
