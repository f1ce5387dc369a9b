// Stand-in for the host: the client-side commands. m_4668 registers a command under its name
// (m_956), getCommands gives them by name; m_4346 runs the command a line names ("/name args...") and gives 1 if one ran, else 0.
package net.minecraftforge.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.c_1636;
import unnamed.c_2941;

public class ClientCommandHandler {
	public static final ClientCommandHandler instance = new ClientCommandHandler();

	private final Map<String, c_1636> commands = new HashMap<>();

	public c_1636 m_4668(c_1636 command) {
		commands.put(command.m_956(), command);
		return command;
	}

	public Map<String, c_1636> getCommands() {
		return commands;
	}

	public int m_4346(c_2941 sender, String line) {
		String text = line.trim();
		if (text.startsWith("/")) {
			text = text.substring(1);
		}
		String[] parts = text.split(" ");
		c_1636 command = commands.get(parts[0]);
		if (command == null) {
			return 0;
		}
		command.m_321(null, sender, Arrays.copyOfRange(parts, 1, parts.length));
		return 1;
	}
}
