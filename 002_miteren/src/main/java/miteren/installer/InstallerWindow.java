/*
 * Builds and shows the installer frame when run, with a bold title strip at the top, a content
 * panel in the centre filled with the first page, and Cancel, Back and Next buttons at the bottom.
 * The title label and buttons are registered with Installer so pages and listeners elsewhere can
 * reach them. The content panel is handed to the Back and Next listeners, which redraw it as the
 * step changes. The jar path must be resolved before any page is built; without it the program
 * exits.
 */
package miteren.installer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class InstallerWindow implements Runnable {

	@Override
	public void run() {
		// A failure to load the system look and feel is only printed, and the default Swing look
		// stays in use.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		JFrame appFrame = new JFrame("Miteren installer");

		appFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		Installer.setJarPath(Installer.findJarPath());

		// Without a jar path the installer cannot go on, so it reports the error in a dialog and
		// exits with status 1.
		if (Installer.getJarPath() == null) {
			JOptionPane.showMessageDialog(appFrame, "Unable to determine Miteren jar path.", "Internal error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		appFrame.getContentPane().setLayout(new BorderLayout());

		JPanel subPanel = new JPanel();

		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
		subPanel.setBackground(Color.WHITE);

		Installer.setTitleLabel(new JLabel());
		Installer.getTitleLabel().setFont(
				Installer.getTitleLabel().getFont().deriveFont(Font.BOLD, 24.0F));
		Installer.getTitleLabel().setAlignmentX(JLabel.LEFT_ALIGNMENT);
		Installer.getTitleLabel().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		subPanel.add(Installer.getTitleLabel());
		subPanel.add(new JSeparator(SwingConstants.HORIZONTAL));

		appFrame.getContentPane().add(subPanel, BorderLayout.NORTH);

		JPanel contentPanel = new JPanel();

		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

		Installer.showOverview(contentPanel);

		appFrame.getContentPane().add(contentPanel, BorderLayout.CENTER);

		subPanel = new JPanel();

		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.X_AXIS));
		subPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		subPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

		Installer.setCancelButton(new JButton("Cancel"));
		Installer.setBackButton(new JButton("< Back"));
		// Back starts disabled because the first page has no earlier step.
		Installer.getBackButton().setEnabled(false);
		Installer.getBackButton().setMnemonic(KeyEvent.VK_B);
		Installer.setNextButton(new JButton("Next >"));
		Installer.getNextButton().setMnemonic(KeyEvent.VK_N);

		subPanel.add(Box.createHorizontalGlue());
		subPanel.add(Installer.getCancelButton());
		subPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		subPanel.add(Installer.getBackButton());
		subPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		subPanel.add(Installer.getNextButton());

		appFrame.getContentPane().add(subPanel, BorderLayout.SOUTH);

		appFrame.setSize(600, 480);
		appFrame.setLocationRelativeTo(null);
		appFrame.setVisible(true);

		// Back and Next both receive the centre content panel, which they pass to
		// Installer.showPage together with the new step.
		Installer.getCancelButton().addActionListener(new CancelListener(this));
		Installer.getBackButton().addActionListener(new BackListener(this, contentPanel));
		Installer.getNextButton().addActionListener(new NextListener(this, contentPanel));
	}

	public InstallerWindow() {
	}

}
