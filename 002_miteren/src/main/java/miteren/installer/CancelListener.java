/*
 * Ends the whole process with exit status 0 as soon as Cancel is pressed, without asking for
 * confirmation.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

	private InstallerWindow installer;

	public CancelListener(InstallerWindow installer) {
		this.installer = installer;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		System.exit(0);
	}

}
