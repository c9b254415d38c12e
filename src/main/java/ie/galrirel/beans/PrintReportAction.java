/*
 * Gives a toolbar or menu action, with a name, icon and tooltip, that prints the current report of
 * the Reportable passed in as PDF.
 */
package ie.galrirel.beans;

import ie.galrirel.Messages;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class PrintReportAction extends ReportAction
{
	/**
	 * c'tor
	 */
	public PrintReportAction( Reportable reportable )                                 
	{
		super( reportable );
		putValue( Action.NAME, "Print Report" );
		putValue( Action.SMALL_ICON, new ImageIcon( getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")) );
		putValue( Action.SHORT_DESCRIPTION, "Print the current report");
	}

	public void actionPerformed( ActionEvent e )
	{
		// Throwable is caught, so errors as well as exceptions end in an info message naming the
		// problem instead of propagating.
		try
		{
			getReportable().getReport().printPDF( true );
		}
		catch(Throwable th)
		{
			Messages.info(
					"That option is not supported for this report. Please Preview\n" +
					"the report and print it using Adobe Reader...\n(" + th + ")" );
		}
	}
}
