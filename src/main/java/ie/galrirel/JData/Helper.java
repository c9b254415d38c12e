package ie.galrirel.JData;

import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFrame;

/**
 * Helpers shared by the database and user interface classes.
 */
public class Helper
{
	/** The application's main frame, owner of popups and messages */
	private static JFrame masterFrame = null;

	private Helper() {}

	/**
	 * @return The application's main frame, or <CODE>null</CODE> until one is registered
	 */
	public static JFrame getMasterFrame() { return masterFrame; }

	/**
	 * Registers the application's main frame.
	 */
	public static void setMasterFrame( JFrame frame ) { masterFrame = frame; }

	/**
	 * Closes a statement, ignoring any error.
	 * 
	 * @param stmt The statement to close, or <CODE>null</CODE>
	 */
	public static void killStatement( Statement stmt )
	{
		if (stmt == null)
			return;
		try
		{
			stmt.close();
		}
		catch (SQLException e)
		{
			// Nothing more can be done with a statement that will not close.
		}
	}
}
