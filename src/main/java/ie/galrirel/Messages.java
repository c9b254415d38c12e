package ie.galrirel;

import ie.galrirel.JData.Helper;

import javax.swing.JOptionPane;

/**
 * Message boxes over the master frame.
 */
public class Messages
{
	private Messages() {}

	/**
	 * Shows an information message and waits until the user closes it.
	 */
	public static void info( String message )
	{
		JOptionPane.showMessageDialog( Helper.getMasterFrame(), message, "Information", JOptionPane.INFORMATION_MESSAGE );
	}
}
