/*
 * Checks the current target directory against the chosen install mode, shows a matching message in
 * the text area, and enables the Next button only when the directory is valid.
 */
package miteren.installer;

import javax.swing.JTextArea;

class DirectoryValidator implements Runnable {

	private JTextArea messageArea;

	public DirectoryValidator(JTextArea messageArea) {
		this.messageArea = messageArea;
	}

	@Override
	public void run() {
		String message = "The selected directory is invalid, please select a directory containing a valid install of the Minecraft ";

		message += Installer.isServerInstall() ? "server" : "launcher";
		message += ".";

		boolean valid = Installer.isValidInstallDirectory(Installer.getTargetDirectory(), Installer.isServerInstall());

		messageArea.setText(valid ? "The selected directory is valid." : message);
		Installer.getNextButton().setEnabled(valid);
	}

}
