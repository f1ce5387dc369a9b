/*
 * When the install mode button is clicked, records whether the server option is the selected radio
 * button in its group and clears the target directory.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

class ModeListener implements ActionListener {

	private ButtonGroup group;
	private JRadioButton radioButton;

	public ModeListener(ButtonGroup group, JRadioButton radioButton) {
		this.group = group;
		this.radioButton = radioButton;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Installer.setServerInstall(group.isSelected(radioButton.getModel()));
		Installer.setTargetDirectory((Path) null);
	}

}
