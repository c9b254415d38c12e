/*
 * Drives a BeanWindow over a PickList on a real frame and records every "selection" event in
 * picks. show() waits for the frame to be active before it shows the window. The tests check that
 * the window closes itself after a pick, and also when focus goes back to the frame.
 */
package ie.galrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Helper;
import ie.galrirel.example.Example.PickList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BeanWindowTest
{
	private JFrame frame = new JFrame();
	private List<Object> picks = new ArrayList<Object>();

	private BeanWindow show( PickList list, int selectionMode ) throws Exception
	{
		Helper.setMasterFrame( frame );
		BeanWindow window = new BeanWindow( list, "Pick" );
		window.setSelectionMode( selectionMode );
		window.addPropertyChangeListener( "selection", e -> picks.add( e.getNewValue() ) );
		SwingUtilities.invokeAndWait( () -> frame.setVisible( true ) );
		waitFor( frame::isActive );
		SwingUtilities.invokeAndWait( () -> window.setVisible( true ) );
		return window;
	}

	private static void waitFor( BooleanSupplier condition ) throws InterruptedException
	{
		// Polls up to 100 times, 100 ms apart (about ten seconds), and the final assert fails the
		// test if the condition never became true.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep( 100 );
		assertTrue( condition.getAsBoolean() );
	}

	@Test
	public void passesOnOnePickAndCloses() throws Exception
	{
		PickList list = new PickList( new String[] { "a", "b" } );
		BeanWindow window = show( list, 0 );
		SwingUtilities.invokeAndWait( () -> list.setSelectedIndex( 1 ) );
		// A window that is no longer displayable has been disposed, so one pick both passes the
		// item on and closes the window.
		assertFalse( window.isDisplayable() );

		PickList single = new PickList( new String[] { "a", "b" } );
		show( single, 1 );
		SwingUtilities.invokeAndWait( () -> single.setSelectedIndex( 0 ) );
		// picks is shared by both windows: mode 0 passed the selected values as a list, ["b"], and
		// mode 1 passed the single value "a".
		assertEquals( Arrays.asList( Arrays.asList( "b" ), "a" ), picks );
	}

	@Test
	public void closesWhenItLosesFocus() throws Exception
	{
		BeanWindow window = show( new PickList( new String[] { "a" } ), 0 );
		waitFor( window::isFocused );
		// Giving focus back to the owner frame must close the window with no event, so picks stays
		// empty.
		SwingUtilities.invokeAndWait( () -> frame.requestFocus() );
		waitFor( () -> !window.isDisplayable() );
		assertEquals( 0, picks.size() );
	}
}
