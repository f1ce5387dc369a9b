/*
 * Translates a name by asking Util's mapper for the matching field name in class c_619.
 */
package miteren;

class NameMapper2 implements NameTranslator
{
	public NameMapper2()
	{
	}

	@Override
	public final String translate(String name)
	{
		return Util.mapper().mapFieldName("c_619", name);
	}
}
