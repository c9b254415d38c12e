/*
 * Tests Util.open and Util.getEnvironmentVariable. The first test expects the viewer under
 * XDG_DATA_HOME to write the opened file's path into a file named "opened" there, and polls for
 * that file. The second test checks the messages of the ApplicationException thrown for a missing
 * file and for a file that no viewer takes.
 */
package ie.galrirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ie.galrirel.common.ApplicationException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Opens files through the viewer stand-in, which XDG_DATA_HOME points at.
 */
public class UtilTest
{
	private File write( String suffix, String content ) throws Exception
	{
		File file = File.createTempFile( "report", suffix );
		file.deleteOnExit();
		Files.writeString( file.toPath(), content );
		return file;
	}

	@Test
	public void opensAFileInItsViewer() throws Exception
	{
		File opened = new File( Util.getEnvironmentVariable( "XDG_DATA_HOME" ), "opened" );
		// Removes a leftover file from an earlier run, so the poll below waits for this open only.
		opened.delete();
		File report = write( ".pdf", "%PDF-1.4\n" );
		Util.open( report );
		// The open is not waited for, so this polls up to 100 times, 100 ms apart.
		for (int i = 0; i < 100 && !opened.exists(); i++)
			Thread.sleep( 100 );
		assertEquals( report.getPath(), Files.readString( opened.toPath() ).trim() );
	}

	@Test
	public void failsToOpenWithNoFileOrNoViewer() throws Exception
	{
		try
		{
			// A file that does not exist is reported as a report with no data.
			Util.open( new File( "no-such-report.pdf" ) );
			fail( "a missing file was opened" );
		}
		catch (ApplicationException e)
		{
			assertEquals( "There is no data in the report!", e.getMessage() );
		}
		try
		{
			// The suffix is one the test expects no viewer to handle, so the message must start
			// with the opening-problem text.
			Util.open( write( ".galrirel", "\0\1\2" ) );
			fail( "a file with no viewer was opened" );
		}
		catch (ApplicationException e)
		{
			assertTrue( e.getMessage(), e.getMessage().startsWith( "There was a problem opening the document!\nFailed" ) );
		}
	}

	@Test
	public void readsEnvironmentVariables()
	{
		assertTrue( Util.getEnvironmentVariable( "XDG_DATA_HOME" ).endsWith( "viewer" ) );
		// An unset variable gives null, not an empty string.
		assertNull( Util.getEnvironmentVariable( "GALRIREL_NOT_SET" ) );
	}
}
