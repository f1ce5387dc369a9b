/*
 * Handles the Back button by stepping the wizard back one page and redrawing the shared content
 * panel.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class BackListener implements ActionListener {

	private InstallerWindow installer;
	private JPanel panel;

	public BackListener(InstallerWindow installer, JPanel panel) {
		this.installer = installer;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Step zero has no earlier page, so a click there is ignored.
		if (Installer.getStep() <= 0)
			return;

		Installer.showPage(panel, Installer.previousStep());
	}

}
