package ie.galrirel.JData;

import ie.galrirel.common.Period;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This is the DBHelper implementation for the PostGres DB.
 */
public class DBPostgres implements DBHelper
{
	/** A collection of reserved words for PostGres */
	private Collection reservedWords = new ArrayList();
    private static Logger	logger	= Logger.getLogger("JData");	

	/**
	 * The default constructor.
	 */
	public DBPostgres()
	{
		// Matching uses String.equals, so only these exact lowercase spellings are quoted.
		reservedWords.add("order");
		reservedWords.add("except");
	}
	 
	/**
	 * A reserved word is a word which is special to a particular DBMS. For
	 * example in PostGres "order" and "except" are both reserved words, which
	 * if used will cause conflicts. Therefore they need to be wrapped inside
	 * double quotes.
	 * 
	 * @param name  The name of the possible reserved word
	 * @return name wrapped inside " if it is a reserved word, otherwise name
	 */
    public String filterReservedWord(String name) 
    {
        if (reservedWords.contains(name)) 
        {
            return "\"" + name + "\"";
        }

        return name;
    }

    /**
     * Builds the insert statement
     * 
     * @param table The table to be inserted into
     * @param cols  The comma-delimited list of columns
     * @param values The values
     * @param serialCol colName the name of any generator, or <CODE>null</CODE>
     * 
	 * @return The insert statement, followed by a select of the current serial value if <CODE>serialCol</CODE> is given
     */
	public String buildSQLInsertStatement(String table, StringBuffer cols, StringBuffer values, String serialCol)
	{
		// Build SQL statement string
		String sql = "insert into " + table +  " (" ;
		// Names are split on commas only, so surrounding spaces stay and " order" would not be
		// quoted.
		StringTokenizer tokenizer = new StringTokenizer(cols.toString(), ",");
		while ( tokenizer.hasMoreElements() )
		{                    
			sql += filterReservedWord(tokenizer.nextElement().toString()) + ",";
		}
		// Drops the trailing comma. With empty cols there is none, and the opening parenthesis is
		// removed instead.
		sql = sql.substring( 0, sql.length() - 1 );
		// Values go in as given: already formatted and in the same order as cols.
		sql += ") values ("+ values +")";

		if ( serialCol != null )
		{
			// make a selection statement to get current value
			String autoi = "SELECT currval (pg_get_serial_sequence('" + table + "','" + serialCol + "'));";

			// Two statements in one string. With serial set, performInsert expects this order: the
			// INSERT's update count, then the currval row. For example, table "t", cols
			// "id,order", values "1,2", serialCol "id" gives insert into t (id,"order") values
			// (1,2);SELECT currval (pg_get_serial_sequence('t','id'));
			sql += ";" + autoi;
		}

		return sql;		
	}
	
	/**
     * Gets the value for the Increment Column. For Postgres this is 
     * <CODE>null</CODE>.
     * @return <CODE>null</CODE>
     */
	public Integer getValueForIncrementColumn()
	{
		// Postgres fills serial columns itself, in line with needsIncColInserted returning false.
		return null;
	}
	
	/**
     * Performs the insert and returns the new value of the PK.
     */
    public int performInsert(PreparedStatement stmt, boolean serial)
    {
    	try
        {
    		/*
    		 * If a serial generator is used for the primary key, the statement
    		 * built by buildSQLInsertStatement has a select of
    		 * currval( pg_get_serial_sequence(table, column) ) appended to it,
    		 * so the second result holds the inserted serial number.
    		 */
    		if (serial)
    		{
    			// False here means the first result is an update count, as expected.
    			boolean res = stmt.execute();
    			if (res)
    			{
                    // The first result must be the update count of the INSERT statement.
    	    		throw new JDataRuntimeException( "Did not get a count first" );
    			}
    			res = stmt.getMoreResults();
    				// Get the resultset with the auto-gen keys and bug if there is misbehaviour.
    				if (! res)
    					throw new JDataRuntimeException( "Did not get a resultset second" );
    			
    				
    					ResultSet rs = stmt.getResultSet();
    					// Get the generated key
    					if (rs.next())
    					{
    						return rs.getInt(1 );
    					}
    					else
    						throw new JDataRuntimeException( "POSTGRES : No generated keys." );
    		}
    		else
    			stmt.executeUpdate();
        }
        catch (SQLException ex)
        {
        	throw new JDataRuntimeException("SQLINSERT[" + stmt.toString() + "]" , ex);
        }
    	// A plain insert returns 0, so 0 means no key was read.
    	return 0;
    }
        
    /**
     * Returns <CODE>false</CODE> as Postgres does not need to have the column
     * 
     * @return <CODE>false</CODE>
     */
	public boolean needsIncColInserted()
	{
		return false;
	}
	
	/**
     * Returns "create temp table"
     * @return "create temp table"
     */
	public String createTemporarySyntax()
	{
		return "create temp table";
	}

	/**
     * This may be used initialise a given connection. It may for example be used to set a session variable
     * if this is required. It is the responsibility of the database connection to invoke this method.
     *                                  
     * @param conn The connection to initialise
	 */
	public void initDB(Connection conn)
	{
		Statement stmt = null;
		try
		{			  
			String dtstyle		= "set datestyle to iso, european";
			stmt = conn.createStatement();

			// Each setting is tried on its own; a failure is logged and the next is still run.
			// Only a failure to create the statement is thrown.
			try{ stmt.executeUpdate( dtstyle ); }
			catch(Exception e){ logger.warn("Error for [" + dtstyle + "] ** IGNORED **", e);}
			
			try
			{
			   stmt.executeUpdate("SET SESSION CHARACTERISTICS AS TRANSACTION ISOLATION LEVEL READ UNCOMMITTED");
			}
			catch (Exception e)
			{
				logger.warn(e);
			}			
		}
		catch (SQLException ex)
		{
			throw new JDataRuntimeException("SQL Error initialing a Postgres connection", ex);
		}
		finally
		{
			Helper.killStatement( stmt );
		}
	}
		
	/**
	 * Returns a flag indicating if if double quotes inside the query have to be replaced
	 * with single quotes.
	 * 
	 * @return <CODE>true</CODE>
	 */
	public boolean replaceDoubleQuotes()
	{
		return true;
	}
	
	/** A formatter for the periods */
	private SimpleDateFormat formatter = new SimpleDateFormat("01/MM/yyyy");

	/**
	 * Using a given period, will return the formatted string. In Postgres this
	 * will be the format "01/MM/yyyy".
	 * 
	 * @param p The period to format
	 * @return The formatted <CODE>p</CODE>
	 */
	public String convertDBPeriods(Period p)
	{
		return formatter.format(p.getSQLDate() );
	}
	
	/**
	 * Gets the year from the specified column name.
	 * 
	 * @param dateCol The column name from which the year is required.
	 * 
	 * @return A valid SQL statement to get the year from a table/column
	 */
	public String yearFunction(String dateCol)
	{
		// to_char gives the four-digit year as text, and to_number with the text mask '9999' turns
		// it back into a number for numeric comparison.
		return "to_number(to_char("+dateCol+", 'YYYY'), '9999')";
	}
}
