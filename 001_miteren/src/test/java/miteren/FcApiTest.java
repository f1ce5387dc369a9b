package miteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The plugin-facing FcApi rules. */
public class FcApiTest {
	@Test(expected = IllegalArgumentException.class)
	public void addTransformerRefusesSlashNames() {
		new FcApiImpl().addTransformer("net/minecraft/server/MinecraftServer", (name, transformedName, data) -> data);
	}

	@Test
	public void imcMap() {
		FcApiImpl api = new FcApiImpl();
		assertNull(api.setImcMapValue("fcApiTest", "one"));
		assertEquals("one", api.getImcMapValue("fcApiTest"));
		assertEquals("one", api.setImcMapValue("fcApiTest", "two"));
		assertEquals("two", api.getImcMapValue("fcApiTest"));
	}
}
