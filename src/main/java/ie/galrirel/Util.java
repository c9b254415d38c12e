package ie.galrirel;

import ie.galrirel.common.ApplicationException;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * A utility class that allows operating to the generic environment with which this user interface is being run
 *
 */
public class Util 
{
	/**
	 * The constructor is private so that it cannot be instantiated
	 */
	private Util() {}
	
	/**
	 * Gets the value of an environmental variable
	 * @param name   The name of the environmental variable (For example: ORACLE_HOME)
	 * 
	 * @return  The value of the variable
	 */
	public static String getEnvironmentVariable( String name )
	{
		// Null when the variable is not defined.
		return System.getenv(name);
	}
	
	/**
	 * This would simply fire up the application associated with the file so the user can view it,
	 * for example a report in a PDF document.
	 * 
	 * @param file  The file to open
	 */
	public static void open( File file )
	{
		try 
		{ 
			Desktop.getDesktop().open(file); 
		}
		catch (IOException ex) 
		{ 
			throw new ApplicationException("There was a problem opening the document!\n" + ex.getLocalizedMessage());
		}
		catch(IllegalArgumentException ill)
		{
			// Desktop.open raises this when the file does not exist, which here means no report
			// was written.
			throw new ApplicationException("There is no data in the report!");		
		}
	}
}
