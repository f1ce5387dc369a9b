/*
 * Advances the wizard one page on Next and redraws the shared content panel.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class NextListener implements ActionListener {

	private InstallerWindow installer;
	private JPanel panel;

	public NextListener(InstallerWindow installer, JPanel panel) {
		this.installer = installer;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Step 5 is the last page, so further clicks do nothing.
		if (Installer.getStep() >= 5)
			return;

		Installer.showPage(panel, Installer.nextStep());
	}

}
