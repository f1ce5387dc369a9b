/*
 * Keeps the install target in step with a text field. Every insert, removal or attribute change
 * re-parses the field, stores the path, clears the version and runs the change callback.
 */
package miteren.installer;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PathFieldListener implements DocumentListener {

	private JTextField pathField;
	private Runnable onChange;

	public PathFieldListener(JTextField pathField, Runnable onChange) {
		this.pathField = pathField;
		this.onChange = onChange;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updatePath();
	}

	private void updatePath() {
		Path path;

		try {
			path = Paths.get(pathField.getText());
		} catch (InvalidPathException ex) {
			return;
		}

		Installer.setTargetDirectory(path);
		Installer.clearVersion();
		onChange.run();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		updatePath();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updatePath();
	}

}
