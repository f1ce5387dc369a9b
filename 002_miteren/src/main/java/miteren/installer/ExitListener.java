/*
 * Terminates the process with exit status 0 whenever the attached control fires an action.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent event) {
		System.exit(0);
	}

	public ExitListener() {
	}

}
