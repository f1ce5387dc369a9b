/*
 * Opens a directory chooser for the install target, starting from the nearest existing ancestor of
 * the current target. On approval it stores the choice, clears the version, writes the new target
 * into the text field and runs the change callback.
 */
package miteren.installer;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

class BrowseListener implements ActionListener {

	private Container parent;
	private JTextField pathField;
	private Runnable onChange;

	public BrowseListener(Container parent, JTextField pathField, Runnable onChange) {
		this.parent = parent;
		this.pathField = pathField;
		this.onChange = onChange;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Path dir;

		// walk up to the nearest existing directory
		for (dir = Installer.getTargetDirectory(); dir != null && !Files.isDirectory(dir); dir = dir.getParent());

		// If no ancestor exists, or no target was set at all, the chooser opens at the default
		// target directory.
		if (dir == null)
			dir = Installer.getDefaultTargetDirectory();

		JFileChooser chooser = new JFileChooser(dir.toFile());

		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Hidden directories are listed too, so a hidden install directory can still be picked.
		chooser.setFileHidingEnabled(false);
		chooser.setMultiSelectionEnabled(false);

		if (chooser.showDialog(parent, "Select") == JFileChooser.APPROVE_OPTION) {
			Installer.setTargetDirectory(chooser.getSelectedFile().toPath());
			Installer.clearVersion();
			pathField.setText(Installer.getTargetDirectory().toString());
			onChange.run();
		}
	}

}
