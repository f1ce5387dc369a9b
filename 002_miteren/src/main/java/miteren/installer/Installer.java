package miteren.installer;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Installs Miteren into a game launcher directory (a new version json that starts the chosen
 * version through miteren.launch.Main) or a server directory (the jar beside the server jar), from
 * the command line or the window.
 */
class Installer {

	/**
	 * The game version Miteren is made for, listed first.
	 */
	private static final Set<String> PRIORITY_VERSIONS = Collections.singleton("1.12.2");

	/**
	 * The Maven name under which this jar is copied into the launcher's libraries.
	 */
	private static final String LIBRARY_VERSION = "2.0.406";

	private static Path jarPath;
	private static String version;

	static void runCli(List<String> arguments, Map<String, String> options) {
		String command = arguments.isEmpty() ? null : arguments.get(0).toLowerCase(Locale.ENGLISH);

		// The command may also be given as an option, e.g. "--installclient".
		if (command == null) {
			for (String name : new String[] { "install", "installclient", "installserver" }) {
				if (options.containsKey(name))
					command = name;
			}
		}

		if (command == null || command.equals("help") || options.containsKey("h") || options.containsKey("help")) {
			printUsage();
			return;
		}

		if (!command.equals("install") && !command.equals("installclient") && !command.equals("installserver")) {
			System.err.println("Unknown command: " + command);
			printUsage();
			System.exit(1);
		}

		String dir = options.get("dir");

		// "install" picks the server only for a directory that holds a server and no launcher.
		if (command.equals("install"))
			setServerInstall(dir != null && !isValidInstallDirectory(Paths.get(dir), false)
					&& isValidInstallDirectory(Paths.get(dir), true));
		else
			setServerInstall(command.equals("installserver"));

		setTargetDirectory(dir != null ? Paths.get(dir) : getDefaultTargetDirectory());
		version = options.get("version");

		if (getJarPath() == null)
			setJarPath(findJarPath());

		try {
			// Without --version the first listed version is taken, as the window preselects it.
			if (version == null && isValidInstallDirectory(getTargetDirectory(), isServerInstall())) {
				List<String> versions = getVersions(getTargetDirectory(), isServerInstall());

				if (!versions.isEmpty())
					version = versions.get(0);
			}

			System.out.println(install());
		} catch (IOException ex) {
			System.err.println("Installation failed: " + ex.getMessage());
			System.exit(1);
		}
	}

	private static void printUsage() {
		System.out.println("Usage: java -jar <miteren jar> [command] [options]");
		System.out.println();
		System.out.println("Without a command the installer window opens (the usage is printed if no display is available).");
		System.out.println();
		System.out.println("Commands:");
		System.out.println("  install        install for the launcher or the server, whichever the directory holds");
		System.out.println("  installclient  install into a Minecraft launcher directory (holding versions/ and libraries/)");
		System.out.println("  installserver  install into a Minecraft server directory (holding the server jar)");
		System.out.println("  help           print this usage (also -h, --help)");
		System.out.println();
		System.out.println("Options:");
		System.out.println("  --dir <directory>  target directory (default: " + getLauncherDirectory()
				+ " for the launcher, the current directory for the server)");
		System.out.println("  --version <name>   launcher: version id under versions/, server: server jar file name");
		System.out.println("                     (default: the first one found, " + PRIORITY_VERSIONS + " first)");
	}

	static void launchGui() {
		SwingUtilities.invokeLater(new InstallerWindow());
	}

	/**
	 * Installs for the current mode, target directory and version, and returns the text to show
	 * the user.
	 */
	static String install() throws IOException {
		Path dir = getTargetDirectory();

		if (!isValidInstallDirectory(dir, isServerInstall()))
			throw new IOException("The directory " + dir + " is invalid, please select a directory containing a valid install of the Minecraft "
					+ (isServerInstall() ? "server" : "launcher") + ".");

		List<String> versions = getVersions(dir, isServerInstall());

		if (!versions.contains(version))
			throw new IOException("Unknown version " + version + ", available: " + versions);

		if (getJarPath() == null)
			throw new IOException("Unable to determine Miteren jar path.");

		if (isServerInstall()) {
			Path jar = dir.resolve(getJarPath().getFileName());

			Files.copy(getJarPath(), jar, StandardCopyOption.REPLACE_EXISTING);

			return "Miteren was installed to " + jar + ".\nStart the server in " + dir + " with:\njava -cp "
					+ jar.getFileName() + " miteren.launch.Main --fcl-server-jar " + version;
		}

		Path library = dir.resolve("libraries").resolve("miteren").resolve("miteren").resolve(LIBRARY_VERSION)
				.resolve("miteren-" + LIBRARY_VERSION + ".jar");

		Files.createDirectories(library.getParent());
		Files.copy(getJarPath(), library, StandardCopyOption.REPLACE_EXISTING);

		String id = version + "-miteren";
		Path json = dir.resolve("versions").resolve(id).resolve(id + ".json");
		String minecraftArguments = readMinecraftArguments(dir.resolve("versions"), version);
		StringBuilder text = new StringBuilder();

		text.append("{\n");
		text.append("\t\"id\": \"").append(escape(id)).append("\",\n");
		text.append("\t\"inheritsFrom\": \"").append(escape(version)).append("\",\n");
		text.append("\t\"jar\": \"").append(escape(version)).append("\",\n");
		text.append("\t\"type\": \"release\",\n");
		text.append("\t\"mainClass\": \"miteren.launch.Main\",\n");

		// miteren.launch.Main finds the chosen version's json by its id; the launcher base dir is
		// the parent of the --assetsDir the game launcher passes. A child's minecraftArguments
		// replace the parent's, while arguments.game is appended to the parent's list.
		if (minecraftArguments != null)
			text.append("\t\"minecraftArguments\": \"").append(minecraftArguments).append(" --fcl-mcl-version ")
					.append(escape(version)).append("\",\n");
		else
			text.append("\t\"arguments\": {\n\t\t\"game\": [\"--fcl-mcl-version\", \"").append(escape(version))
					.append("\"]\n\t},\n");

		text.append("\t\"libraries\": [\n\t\t{\n\t\t\t\"name\": \"miteren:miteren:").append(LIBRARY_VERSION)
				.append("\"\n\t\t}\n\t]\n");
		text.append("}\n");

		Files.createDirectories(json.getParent());
		Files.write(json, text.toString().getBytes(StandardCharsets.UTF_8));

		return "Miteren was installed as version " + id + " in " + dir + ".\nSelect " + id + " in the launcher to play.";
	}

	/**
	 * Returns the still escaped minecraftArguments of the version or of the nearest parent that
	 * has them, or null if none has.
	 */
	private static String readMinecraftArguments(Path versionsDir, String id) throws IOException {
		while (id != null) {
			String json = new String(Files.readAllBytes(versionsDir.resolve(id).resolve(id + ".json")), StandardCharsets.UTF_8);
			String arguments = readString(json, "minecraftArguments");

			if (arguments != null)
				return arguments;

			id = readString(json, "inheritsFrom");
		}

		return null;
	}

	private static String readString(String json, String key) {
		Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);

		return matcher.find() ? matcher.group(1) : null;
	}

	private static String escape(String value) {
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Launcher: the ids under versions/ that have their json. Server: the jars in the directory
	 * holding the server main class. Sorted with the priority versions first.
	 */
	static List<String> getVersions(Path dir, boolean server) throws IOException {
		List<String> versions = new ArrayList<String>();

		try (DirectoryStream<Path> stream = Files.newDirectoryStream(server ? dir : dir.resolve("versions"))) {
			for (Path path : stream) {
				String name = path.getFileName().toString();

				if (server ? isServerJar(path) : Files.isRegularFile(path.resolve(name + ".json")))
					versions.add(name);
			}
		}

		Collections.sort(versions, new PriorityComparator(PRIORITY_VERSIONS));

		return versions;
	}

	private static boolean isServerJar(Path path) {
		if (!Files.isRegularFile(path) || !path.getFileName().toString().endsWith(".jar"))
			return false;

		try (ZipFile zip = new ZipFile(path.toFile())) {
			return zip.getEntry("net/minecraft/server/MinecraftServer.class") != null;
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Launcher: the same test the launcher makes, versions/ and libraries/ present. Server: at least
	 * one server jar.
	 */
	static boolean isValidInstallDirectory(Path dir, boolean server) {
		if (dir == null || !Files.isDirectory(dir))
			return false;

		if (!server)
			return Files.isDirectory(dir.resolve("versions")) && Files.isDirectory(dir.resolve("libraries"));

		try {
			return !getVersions(dir, true).isEmpty();
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Dotted ids are compared part by part, numerically when both parts are numbers, so "1.7.10"
	 * sorts before "1.12.2". A prefix sorts first.
	 */
	static int compareVersions(String a, String b) {
		String[] partsA = a.split("\\.");
		String[] partsB = b.split("\\.");

		for (int i = 0; i < partsA.length && i < partsB.length; i++) {
			int result;

			if (partsA[i].matches("\\d{1,9}") && partsB[i].matches("\\d{1,9}"))
				result = Integer.compare(Integer.parseInt(partsA[i]), Integer.parseInt(partsB[i]));
			else
				result = partsA[i].compareTo(partsB[i]);

			if (result != 0)
				return result;
		}

		return Integer.compare(partsA.length, partsB.length);
	}

	private static Path getLauncherDirectory() {
		String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
		String home = System.getProperty("user.home");

		if (os.contains("win") && System.getenv("APPDATA") != null)
			return Paths.get(System.getenv("APPDATA"), ".minecraft");
		else if (os.contains("mac"))
			return Paths.get(home, "Library", "Application Support", "minecraft");
		else
			return Paths.get(home, ".minecraft");
	}

	/**
	 * The code source of this class when it is a jar file, otherwise null.
	 */
	static Path findJarPath() {
		try {
			Path path = Paths.get(Installer.class.getProtectionDomain().getCodeSource().getLocation().toURI());

			return Files.isRegularFile(path) ? path : null;
		} catch (URISyntaxException ex) {
			return null;
		}
	}

	static Path getJarPath() {
		return jarPath;
	}

	static void setJarPath(Path path) {
		jarPath = path;
	}

	static Path getTargetDirectory() {
		return InstallerState.selectedPath;
	}

	static void setTargetDirectory(Path path) {
		InstallerState.selectedPath = path;
	}

	/**
	 * The game launcher's directory for the client, the current directory for the server.
	 */
	static Path getDefaultTargetDirectory() {
		if (InstallerState.defaultPath == null)
			setServerInstall(isServerInstall());

		return InstallerState.defaultPath;
	}

	static void clearVersion() {
		version = null;
	}

	static boolean isServerInstall() {
		return InstallerState.serverMode;
	}

	static void setServerInstall(boolean server) {
		InstallerState.serverMode = server;
		InstallerState.defaultPath = server ? Paths.get("").toAbsolutePath() : getLauncherDirectory();
	}

	static JLabel getTitleLabel() {
		return InstallerState.titleLabel;
	}

	static void setTitleLabel(JLabel label) {
		InstallerState.titleLabel = label;
	}

	static JButton getCancelButton() {
		return InstallerState.cancelButton;
	}

	static void setCancelButton(JButton button) {
		InstallerState.cancelButton = button;
	}

	static JButton getBackButton() {
		return InstallerState.backButton;
	}

	static void setBackButton(JButton button) {
		InstallerState.backButton = button;
	}

	static JButton getNextButton() {
		return InstallerState.nextButton;
	}

	static void setNextButton(JButton button) {
		InstallerState.nextButton = button;
	}

	static int getStep() {
		return InstallerState.pageIndex;
	}

	static int nextStep() {
		return ++InstallerState.pageIndex;
	}

	static int previousStep() {
		return --InstallerState.pageIndex;
	}

	/**
	 * Replaces the panel's contents with page step (0 overview, 1 mode, 2 directory, 3 version,
	 * 4 confirmation, 5 result) and sets the buttons for it.
	 */
	static void showPage(JPanel panel, int step) {
		panel.removeAll();
		getBackButton().setEnabled(step > 0);
		getNextButton().setEnabled(true);
		getNextButton().setText("Next >");

		switch (step) {
		case 0:
			showOverview(panel);
			break;
		case 1:
			showMode(panel);
			break;
		case 2:
			showDirectory(panel);
			break;
		case 3:
			showVersion(panel);
			break;
		case 4:
			showConfirmation(panel);
			break;
		default:
			showResult(panel);
			break;
		}

		panel.revalidate();
		panel.repaint();
	}

	static void showOverview(JPanel panel) {
		getTitleLabel().setText("Miteren installer");
		addText(panel, "This installs Miteren for the Minecraft launcher (client) or a Minecraft server.\n\n"
				+ "Click Next to continue.");
	}

	private static void showMode(JPanel panel) {
		getTitleLabel().setText("Installation type");
		addText(panel, "Install for:");

		ButtonGroup group = new ButtonGroup();
		JRadioButton clientButton = new JRadioButton("Client (Minecraft launcher)", !isServerInstall());
		JRadioButton serverButton = new JRadioButton("Server", isServerInstall());

		for (JRadioButton button : new JRadioButton[] { clientButton, serverButton }) {
			button.setOpaque(false);
			group.add(button);
			button.addActionListener(new ModeListener(group, serverButton));
			addComponent(panel, button);
		}
	}

	private static void showDirectory(JPanel panel) {
		getTitleLabel().setText(isServerInstall() ? "Server directory" : "Launcher directory");
		addText(panel, isServerInstall() ? "Select the directory holding the Minecraft server jar:"
				: "Select the Minecraft launcher directory (holding versions and libraries):");

		if (getTargetDirectory() == null)
			setTargetDirectory(getDefaultTargetDirectory());

		JTextField pathField = new JTextField(getTargetDirectory().toString());
		JButton browseButton = new JButton("Browse");
		JTextArea messageArea = createText("");
		Runnable validator = new DirectoryValidator(messageArea);
		JPanel row = new JPanel();

		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.setOpaque(false);
		row.add(pathField);
		row.add(Box.createRigidArea(new Dimension(10, 0)));
		row.add(browseButton);
		row.setMaximumSize(new Dimension(Integer.MAX_VALUE, row.getPreferredSize().height));
		addComponent(panel, row);
		addComponent(panel, messageArea);

		pathField.getDocument().addDocumentListener(new PathFieldListener(pathField, validator));
		browseButton.addActionListener(new BrowseListener(panel, pathField, validator));
		validator.run();
	}

	private static void showVersion(JPanel panel) {
		getTitleLabel().setText(isServerInstall() ? "Server jar" : "Version");
		addText(panel, isServerInstall() ? "Select the server jar to start:" : "Select the version to install Miteren for:");

		List<String> versions;

		try {
			versions = getVersions(getTargetDirectory(), isServerInstall());
		} catch (IOException ex) {
			versions = Collections.emptyList();
		}

		final JList list = new JList(versions.toArray());

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				version = (String) list.getSelectedValue();
				getNextButton().setEnabled(version != null);
			}
		});

		// The chosen version stays selected when coming back, otherwise the first one is.
		if (version == null && !versions.isEmpty())
			version = versions.get(0);

		list.setSelectedValue(version, false);
		getNextButton().setEnabled(version != null);
		addComponent(panel, new JScrollPane(list));
		SwingUtilities.invokeLater(new ListScroller(list));
	}

	private static void showConfirmation(JPanel panel) {
		getTitleLabel().setText("Confirm");
		addText(panel, "Miteren will be installed for the " + (isServerInstall() ? "server" : "launcher") + " in:\n"
				+ getTargetDirectory() + "\n\n" + (isServerInstall() ? "Server jar: " : "Version: ") + version
				+ "\n\nClick Install to install.");
		getNextButton().setText("Install");
	}

	private static void showResult(JPanel panel) {
		try {
			InstallerState.message = install();
			getTitleLabel().setText("Installation complete");
		} catch (IOException ex) {
			InstallerState.message = "Installation failed: " + ex.getMessage();
			getTitleLabel().setText("Installation failed");
		}

		addText(panel, InstallerState.message);
		getBackButton().setEnabled(false);
		getCancelButton().setEnabled(false);
		getNextButton().setText("Finish");
		getNextButton().addActionListener(new ExitListener());
	}

	/**
	 * The text keeps the height it wraps to at the page width, so the page's last component gets
	 * the spare room.
	 */
	private static void addText(JPanel panel, String text) {
		JTextArea area = createText(text);

		area.setSize(540, Short.MAX_VALUE);
		area.setMaximumSize(new Dimension(Integer.MAX_VALUE, area.getPreferredSize().height));
		addComponent(panel, area);
	}

	private static JTextArea createText(String text) {
		JTextArea area = new JTextArea(text);

		area.setEditable(false);
		area.setFocusable(false);
		area.setOpaque(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);

		return area;
	}

	private static void addComponent(JPanel panel, JComponent component) {
		component.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(component);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));
	}

}
