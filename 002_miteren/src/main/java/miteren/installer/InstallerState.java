/*
 * Keeps installer state in static fields shared process-wide: install mode, default and chosen
 * paths, page index, title, navigation buttons and a message.
 */
package miteren.installer;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;

class InstallerState {
	public static boolean serverMode;
	
	public static Path defaultPath;
	public static Path selectedPath;
	
	public static int pageIndex;
	
	public static JLabel titleLabel;
	
	public static JButton cancelButton;
	public static JButton backButton;
	public static JButton nextButton;
	
	public static String message;
}
