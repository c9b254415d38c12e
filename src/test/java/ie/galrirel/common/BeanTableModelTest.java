/*
 * Tests BeanTableModel over Example.columns(). It covers reading values through nested paths,
 * column types, edits allowed by an editor manager, and following an ObservableCollection, also
 * after setValues swaps in another one. JUnit makes a new instance for each test, so the two
 * players built in the constructor start unchanged in every test.
 */
package ie.galrirel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ie.galrirel.common.collection.ObservableCollection;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.example.Example;
import ie.galrirel.example.Example.Player;
import ie.galrirel.example.Example.Team;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class BeanTableModelTest
{
	private Team rovers = new Team( "Rovers" );
	private ObservableCollection<Player> players = new ObservableCollection<Player>();
	private BeanTableModel<Player> model;

	public BeanTableModelTest()
	{
		players.add( new Player( "Ann", 3, rovers ) );
		// Bob has no team, so his 'team.name' must read as null rather than fail.
		players.add( new Player( "Bob", 1, null ) );
		model = new BeanTableModel<Player>( players, Example.columns() );
	}

	@Test
	public void showsBeans()
	{
		assertEquals( 2, model.getRowCount() );
		assertEquals( "Team", model.getColumnName( 1 ) );
		assertEquals( "Ann", model.getValueAt( 0, 0 ) );
		assertEquals( "Rovers", model.getValueAt( 0, 1 ) );
		assertNull( model.getValueAt( 1, 1 ) );
		// With rows present, column types follow the getters' return types, with int goals
		// reported as Integer.
		assertEquals( String.class, model.getColumnClass( 1 ) );
		assertEquals( Integer.class, model.getColumnClass( 2 ) );

		LinkedMap goals = new LinkedMap();
		goals.put( "Team", "team.name" );
		goals.put( "Goals", "goals" );
		// With no rows and a sample bean given, the test expects the primitive int.class for the
		// Goals column.
		assertEquals( int.class, new BeanTableModel<Player>( new ArrayList(), goals, players.get( 0 ) ).getColumnClass( 1 ) );

		LinkedMap wrong = new LinkedMap();
		wrong.put( "Age", "team.age" );
		try
		{
			// 'team.age' has no getter, so typing the column must throw IllegalArgumentException.
			new BeanTableModel<Player>( players, wrong ).getColumnClass( 0 );
			fail( "a path with no getter was typed" );
		}
		catch (IllegalArgumentException e)
		{
			assertTrue( e.getMessage().startsWith( "Could not find a method defined by team.age" ) );
		}
	}

	@Test
	public void editsWriteThroughWhenAllowed()
	{
		// With no editor manager set, no cell is editable.
		assertFalse( model.isCellEditable( 0, 1 ) );
		model.setEditorManager( (row, column, source) -> column > 0 );
		assertTrue( model.isCellEditable( 0, 1 ) );
		// The write goes through 'team.name' into the shared Team, so rovers itself is renamed.
		model.setValueAt( "City", 0, 1 );
		model.setValueAt( 7, 0, 2 );
		assertEquals( "City", rovers.getName() );
		assertEquals( 7, players.get( 0 ).getGoals() );
	}

	@Test
	public void followsItsCollection() throws Exception
	{
		players.add( new Player( "Cara", 0, rovers ) );
		// Waits for events already queued on the event thread, where the model's updates are
		// expected to run, before checking.
		SwingUtilities.invokeAndWait( () -> {} );
		assertEquals( "Cara", model.getValueAt( 2, 0 ) );
		players.remove( 0 );
		SwingUtilities.invokeAndWait( () -> {} );
		assertEquals( 2, model.getRowCount() );
		assertEquals( "Bob", model.getValueAt( 0, 0 ) );

		ObservableCollection<Player> others = new ObservableCollection<Player>();
		// After setValues, additions to the old list are ignored, so only Eve shows and the row
		// count is 1.
		model.setValues( others );
		others.add( new Player( "Eve", 4, rovers ) );
		players.add( new Player( "Dan", 2, rovers ) );
		SwingUtilities.invokeAndWait( () -> {} );
		assertEquals( 1, model.getRowCount() );
		assertEquals( "Eve", model.getValueAt( 0, 0 ) );
		assertSame( others, model.getData() );
	}
}
