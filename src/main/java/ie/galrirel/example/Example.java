/*
 * Builds a small Swing window over a list of Player beans. columns() maps each column title to a
 * property path in a Player, and a BeanTableModel reads the rows of an ObservableCollection
 * through those paths. The toolbar prints the rows through a report built from the same model. The
 * "Add a player..." button opens a BeanWindow over a PickList, and the player the window passes on
 * is added to the collection, which the table follows.
 */
package ie.galrirel.example;

import ie.galrirel.BeanWindow;
import ie.galrirel.JPointBean;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.PrintReportAction;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.collection.ObservableCollection;
import ie.galrirel.common.map.LinkedMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.jfree.report.ElementAlignment;
import org.jfree.report.JFreeReport;
import org.jfree.report.elementfactory.TextFieldElementFactory;
import org.jfree.report.style.FontDefinition;

/**
 * A short program that shows the library in use: a table of players that can be printed, and a
 * popup that adds a player to it.
 */
public class Example
{
	/** A player's team, shown through the nested path 'team.name' */
	public static class Team
	{
		private String name;

		public Team( String name ) { this.name = name; }
		public String getName() { return name; }
		public void setName( String name ) { this.name = name; }
	}

	/** A player, one row of the table */
	public static class Player
	{
		private String name;
		private int goals;
		private Team team;

		public Player( String name, int goals, Team team )
		{
			this.name = name;
			this.goals = goals;
			this.team = team;
		}

		public String getName() { return name; }
		public void setName( String name ) { this.name = name; }
		public int getGoals() { return goals; }
		public void setGoals( int goals ) { this.goals = goals; }
		public Team getTeam() { return team; }
		public void setTeam( Team team ) { this.team = team; }
		/**
		 * Assumes team is set, since a null team makes this throw; JList's default renderer shows
		 * this text for each player in the popup.
		 */
		public String toString() { return name + " (" + team.getName() + ")"; }
	}

	/** A list whose click is a pick */
	public static class PickList extends JList implements JPointBean
	{
		public PickList( Object[] items )
		{
			super( items );
			// Fires only once the selection settles, so a mouse drag across rows gives one pick,
			// not one per row passed. The old value is null, so Component.firePropertyChange fires
			// even when the same item is picked again.
			addListSelectionListener( e ->
			{
				if (!e.getValueIsAdjusting())
					firePropertyChange( getPropertyName(), null, getSelectedValue() );
			} );
		}

		public String getPropertyName() { return "picked"; }
		public Object getSelectedItem() { return getSelectedValue(); }
		public Object getSelectedItems() { return getSelectedValuesList(); }
	}

	/**
	 * @return The table's columns: their names and the paths of their values in a Player
	 */
	public static LinkedMap columns()
	{
		// The LinkedMap keeps put order, so the columns are Player, Team and Goals at indices 0 to
		// 2; the tests rely on index 1 being Team.
		LinkedMap columns = new LinkedMap();
		columns.put( "Player", "name" );
		columns.put( "Team", "team.name" );
		columns.put( "Goals", "goals" );
		return columns;
	}

	/**
	 * @return A report that prints each column of the model, a line for each row
	 */
	public static JFreeReport createReport( TableModel model )
	{
		JFreeReport report = new JFreeReport();
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			// Column i gets a 150-wide, 14-high text field at x = i * 150, so Goals, at index 2,
			// starts at x 300. The field reads the value under the model's column name, and the
			// empty string is printed where that value is null.
			report.getItemBand().addElement( TextFieldElementFactory.createStringElement( null,
					new Rectangle2D.Double( i * 150, 0, 150, 14 ), Color.black, ElementAlignment.LEFT,
					new FontDefinition( "Serif", 10 ), "", model.getColumnName( i ) ) );
		}
		return report;
	}

	public static void main( String[] args )
	{
		SwingUtilities.invokeLater( () ->
		{
			JFrame frame = new JFrame( "Players" );
			// Registered before any popup or message is made, since Messages.info uses this frame
			// as the owner of its dialogs.
			Helper.setMasterFrame( frame );

			Team rovers = new Team( "Rovers" );
			Team united = new Team( "United" );
			ObservableCollection<Player> players = new ObservableCollection<Player>();
			players.add( new Player( "Ann", 3, rovers ) );
			players.add( new Player( "Bob", 1, united ) );
			// The model is built over the same collection that the add button's listener changes,
			// so added players show up as new rows.
			BeanTableModel<Player> model = new BeanTableModel<Player>( players, columns() );

			JToolBar toolbar = new JToolBar();
			// The lambda serves as the Reportable and builds a new report on each call, so a print
			// covers the rows present at that moment.
			toolbar.add( new PrintReportAction( () -> new DCSReportJfree8( createReport( model ), model ) ) );
			JButton add = new JButton( "Add a player..." );
			add.addActionListener( e ->
			{
				PickList list = new PickList( new Player[] { new Player( "Cara", 0, rovers ), new Player( "Dan", 2, united ) } );
				BeanWindow window = new BeanWindow( list, "Pick a player" );
				// In mode 1 the "selection" event carries the single picked item, as
				// BeanWindowTest shows, and the cast on the next line relies on that.
				window.setSelectionMode( 1 );
				// Adding to the collection fires its listeners, which is how the table learns of
				// the new row.
				window.addPropertyChangeListener( "selection", pick -> players.add( (Player)pick.getNewValue() ) );
				window.setVisible( true );
			} );
			toolbar.add( add );

			frame.add( toolbar, BorderLayout.NORTH );
			frame.add( new JScrollPane( new JTable( model ) ) );
			frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
			frame.pack();
			frame.setVisible( true );
		} );
	}
}
