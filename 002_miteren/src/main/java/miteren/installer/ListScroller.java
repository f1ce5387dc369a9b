/*
 * Scrolls the list so that its currently selected row is in view when run.
 */
package miteren.installer;

import javax.swing.JList;

class ListScroller implements Runnable {

	private JList list;

	public ListScroller(JList list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.ensureIndexIsVisible(list.getSelectedIndex());
	}

}
