/*
 * Handles the "fccd" command: the first argument selects a subcommand that toggles a debug setting
 * or calls into Constants2, and unmatched names go to Clock.runCommand.
 */
package miteren;

import java.util.Locale;

import net.minecraft.server.MinecraftServer;

import unnamed.c_1263;
import unnamed.c_1636;
import unnamed.c_2941;
import unnamed.c_332;
import unnamed.c_742;

public final class MiteRenCommand extends c_1636
{
	private boolean speedEnabled;
	
	public MiteRenCommand()
	{
	}
	
	public final String m_956()
	{
		return "fccd";
	}
	
	public final boolean m_334(MinecraftServer server, c_2941 sender)
	{
		return true;
	}
	
	public final String m_1598(c_2941 sender)
	{
		return "/" + this.m_956() + " <subcmd> [<sub args>...]";
	}
	
	public final void m_321(MinecraftServer server, c_2941 sender, String[] args) 
	{
		if (args.length == 0)
		{
			// With no arguments the usage string from m_1598 is thrown inside c_742.
			throw new c_742(this.m_1598(sender), new Object[0]);
		}
		else
		{
			String subcommand;
			// Locale.ENGLISH keeps case folding independent of the default locale, so "WIREFRAME"
			// matches "wireframe".
			switch (subcommand = args[0].toLowerCase(Locale.ENGLISH))
			{
			case "wireframe":
				RenderDebug.wireframe = !RenderDebug.wireframe;
				PacketUtil.sendString(sender, subcommand + " = " + RenderDebug.wireframe);
				return;
			case "speed":
			{
				if (!(sender instanceof c_332))
				{
					throw new c_1263("not applicable", new Object[0]);
				}
				
				// Held on this command object, so one toggle is shared by all senders.
				this.speedEnabled = !this.speedEnabled;
				PacketUtil.sendString(sender, subcommand + " = " + this.speedEnabled);
				c_332 player = (c_332)sender;
				
				if (this.speedEnabled)
				{
					// The speed-on values are five times the speed-off values below: 0.25 versus
					// 0.05 and 0.5 versus 0.1.
					player.f_8507.f_11180 = 0.25F;
					player.f_8507.f_3389 = 0.5F;
				}
				else
				{
					player.f_8507.f_11180 = 0.05F;
					player.f_8507.f_3389 = 0.1F;
				}
				
				player.m_7908();
				return;
			}
			case "rcdist":
				Constants2.rcDist();
				return;
			case "rcpool":
				Constants2.rcPool();
				return;
			case "blockmodelinfo":
				Constants2.blockModelInfo(sender);
				return;
			case "itemmodelinfo":
				Constants2.itemModelInfo(sender);
				return;
			case "dumpvertexdata":
				Constants2.dumpVertexData(sender);
				return;
			case "dumpatlas":
				Constants2.dumpAtlas();
				return;
			case "reloadshaders":
				Constants2.reloadShaders(sender, args);
				return;
			default:
				// Receives the lower-cased name, so its handlers see the same folding.
				Clock.runCommand(subcommand, sender, this);
				return;
			}
		}
	}
}
