/*
 * Runs PrintReportAction end to end. The action is started on the event thread, the test clicks
 * "Print" in the dialog it shows, and then waits for a new PDF in the printer folder and checks
 * its text with PDFBox. The printer is then stopped by a script, and the same action must show a
 * JOptionPane message instead. A finally block restarts the printer for later runs.
 */
package ie.galrirel.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.example.Example;
import ie.galrirel.example.Example.Player;
import ie.galrirel.example.Example.Team;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * Prints on the printer stand-in, whose jobs go to the folder named by the printer.dir setting.
 */
public class PrintReportActionTest
{
	static
	{
		// Java looks for printers anew at each lookup, so it sees the stand-in stop at once.
		System.setProperty( "sun.java2d.print.polling", "false" );
	}

	private File folder = new File( System.getProperty( "printer.dir", "/tmp/galrirel-printer" ) );

	/** Waits for a showing window to hold a component of the type, and for a button, of the text */
	private static <T extends Component> T find( Class<T> type, String text ) throws InterruptedException
	{
		// Up to 200 rounds with a 100 ms sleep after each (about twenty seconds), searching only
		// windows that are showing.
		for (int i = 0; i < 200; i++, Thread.sleep( 100 ))
		{
			for (Window window : Window.getWindows())
			{
				Component found = window.isShowing() ? find( window, type, text ) : null;
				if (found != null)
					return type.cast( found );
			}
		}
		throw new AssertionError( "no window showed a " + type.getSimpleName() + " " + text );
	}

	/**
	 * A depth-first search through nested containers. When text is not null, the match is cast to
	 * AbstractButton, so a text is only given with button types.
	 */
	private static Component find( Container container, Class type, String text )
	{
		for (Component c : container.getComponents())
		{
			if (type.isInstance( c ) && (text == null || text.equals( ((AbstractButton)c).getText() )))
				return c;
			Component found = c instanceof Container ? find( (Container)c, type, text ) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private void stubs( String script ) throws Exception
	{
		// Runs stubs/printer/<script> with the folder as its argument, and requires exit code 0.
		assertEquals( 0, new ProcessBuilder( "stubs/printer/" + script, folder.getPath() ).inheritIO().start().waitFor() );
	}

	@Test
	public void printsTheReportOrSaysItCannot() throws Exception
	{
		JFrame frame = new JFrame();
		Helper.setMasterFrame( frame );
		frame.setVisible( true );
		Team rovers = new Team( "Rovers" );
		BeanTableModel<Player> model = new BeanTableModel<Player>(
				Arrays.asList( new Player( "Ann", 3, rovers ), new Player( "Bob", 1, rovers ) ), Example.columns() );
		PrintReportAction action = new PrintReportAction( () -> new DCSReportJfree8( Example.createReport( model ), model ) );

		// Records the names already in the folder, so an earlier job is not taken for this one.
		List<String> before = Arrays.asList( folder.list() );
		// Queued, not waited for, because the action can block on a modal dialog; this leaves the
		// test thread free to find and click its button.
		SwingUtilities.invokeLater( () -> action.actionPerformed( null ) );
		AbstractButton print = find( AbstractButton.class, "Print" );
		SwingUtilities.invokeAndWait( print::doClick );
		File job = null;
		// Polls up to 200 times for a .pdf name that was not there before; if several appear, the
		// last one listed is taken.
		for (int i = 0; i < 200 && job == null; i++, Thread.sleep( 100 ))
		{
			for (String name : folder.list())
				if (name.endsWith( ".pdf" ) && !before.contains( name ))
					job = new File( folder, name );
		}
		try (PDDocument pdf = PDDocument.load( job ))
		{
			String text = new PDFTextStripper().getText( pdf );
			// Both players and the team name must appear, which shows each row and the nested
			// 'team.name' path were printed.
			assertTrue( text, text.contains( "Ann" ) && text.contains( "Bob" ) && text.contains( "Rovers" ) );
		}

		stubs( "stop" );
		try
		{
			SwingUtilities.invokeLater( () -> action.actionPerformed( null ) );
			// A null text matches any JOptionPane.
			JOptionPane message = find( JOptionPane.class, null );
			assertTrue( message.getMessage().toString().startsWith( "That option is not supported" ) );
			// Setting the value closes the message, which frees the event thread held by the
			// action.
			SwingUtilities.invokeAndWait( () -> message.setValue( JOptionPane.OK_OPTION ) );
		}
		finally
		{
			// Restarts the printer even when an assertion above fails.
			stubs( "start" );
		}
	}
}
