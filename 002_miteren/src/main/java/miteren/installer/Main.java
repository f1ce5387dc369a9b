/*
 * Splits the command line into positional words and lowercase options. It then runs the text
 * interface when an install or help command or option is given or no display is available, and the
 * graphical wizard otherwise.
 */
package miteren.installer;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Main {

	public static void main(String[] rawArgs) throws IOException {
		List<String> arguments = new ArrayList<String>();
		Map<String, String> options = new HashMap<String, String>();

		for (int i = 0; i < rawArgs.length; i++) {
			String arg = rawArgs[i];

			// Everything after a lone double dash is positional, even words that start with a
			// dash.
			if (arg.equals("--")) {
				for (i++; i < rawArgs.length; i++)
					arguments.add(rawArgs[i]);
			} else if (arg.startsWith("-")) {
				String value;
				// An option takes the next word as its value unless that word also starts with a
				// dash, so -dir x stores dir=x while -h -v stores both with null values.
				boolean hasValue = i + 1 < rawArgs.length && !rawArgs[i + 1].startsWith("-");

				if (hasValue) {
					value = rawArgs[i + 1];
					i++;
				} else {
					value = null;
				}

				options.put(arg.substring(arg.startsWith("--") ? 2 : 1).toLowerCase(Locale.ENGLISH), value);
			} else
				arguments.add(arg);
		}

		String command = arguments.isEmpty() ? null : arguments.get(0).toLowerCase(Locale.ENGLISH);

		if ((command != null && (command.equals("install") || command.equals("installclient")
				|| command.equals("installserver") || command.equals("help")))
				|| options.containsKey("install") || options.containsKey("installclient")
				|| options.containsKey("installserver") || options.containsKey("h") || options.containsKey("help")
				|| GraphicsEnvironment.isHeadless())
			Installer.runCli(arguments, options);
		else
			Installer.launchGui();
	}

}
