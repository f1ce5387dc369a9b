// Stand-in for the mod loader's start, doing the host's part and no more: it creates the mod
// container by class name, gives it the loader's event bus and posts pre-init and
// server-about-to-start; it creates the event handler when pre-init did not; it posts a chunk
// load and an entity join on the main event bus and runs /fccd through the client command
// handler as a sender that is not a player. A refusal is printed and the start goes on with the
// next step, as each step's outcome is what is shown.
// Run: java -cp <001 classes>:<002 classes>:<stubs classes>:<libraries> stub.ForgeStart
package stub;

import com.google.common.eventbus.EventBus;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;

import unnamed.c_1601;
import unnamed.c_1636;
import unnamed.c_1642;
import unnamed.c_1996;
import unnamed.c_2593;
import unnamed.c_2941;
import unnamed.c_314;

public class ForgeStart {
	public static void main(String[] args) {
		boolean preInitDone = false;
		try {
			DummyModContainer container = (DummyModContainer) Class.forName("miteren.MiteRenModContainer").newInstance();
			System.out.println("container: " + container.getMetadata().modId + " " + container.getMetadata().version);
			EventBus bus = new EventBus();
			container.registerBus(bus, new LoadController());
			bus.post(new FMLPreInitializationEvent());
			preInitDone = true;
			bus.post(new FMLServerAboutToStartEvent());
		} catch (Throwable t) {
			System.out.println("container refused: " + t);
		}

		try {
			if (!preInitDone) {
				Class.forName("miteren.RenderEventHandler").newInstance();
			}
			c_2593 world = new c_2593();
			MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(new c_1601(world, 0, 0), new c_1642()));
			c_1996 entity = new c_1996();
			entity.world = world;
			MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, world));
			System.out.println("events posted");
		} catch (Throwable t) {
			System.out.println("events failed: " + t);
		}

		c_2941 console = new c_2941() {
			@Override
			public void m_464(c_314 message) {
				System.out.println("reply: " + message.m_3737());
			}
		};
		try {
			ClientCommandHandler.instance.m_4668((c_1636) Class.forName("miteren.MiteRenCommand").newInstance());
		} catch (ReflectiveOperationException e) {
			System.out.println("no command: " + e);
			return;
		}
		for (String line : new String[] { "/fccd", "/fccd wireframe", "/fccd speed", "/fccd nosuch" }) {
			try {
				ClientCommandHandler.instance.m_4346(console, line);
			} catch (RuntimeException e) {
				System.out.println(line + " -> " + e.getClass().getSimpleName() + ": " + e.getMessage());
			}
		}
	}
}
