/*
 * Appendable that discards every character or sequence given to it and returns itself, so chained
 * appends still work.
 */
package miteren;

class NullAppendable implements Appendable
{
	public NullAppendable()
	{
	}

	public Appendable append(CharSequence src)
	{
		return this;
	}

	public Appendable append(CharSequence content, int start, int end)
	{
		return this;
	}

	public Appendable append(char c)
	{
		return this;
	}
}
