package ie.galrirel.JData;

import ie.galrirel.common.Period;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * The JDBC dialect of one DBMS: the SQL that differs between them, and how a connection is
 * set up and a row inserted.
 */
public interface DBHelper
{
	/**
	 * @param name  The name of the possible reserved word
	 * @return name wrapped inside " if it is a reserved word, otherwise name
	 */
	public String filterReservedWord(String name);

	/**
	 * Builds the insert statement
	 * 
	 * @param table The table to be inserted into
	 * @param cols  The comma-delimited list of columns
	 * @param values The values
	 * @param serialCol colName the name of any generator, or <CODE>null</CODE>
	 * @return The insert statement
	 */
	public String buildSQLInsertStatement(String table, StringBuffer cols, StringBuffer values, String serialCol);

	/**
	 * @return The value to insert into the Increment Column, or <CODE>null</CODE>
	 */
	public Integer getValueForIncrementColumn();

	/**
	 * Performs the insert and returns the new value of the PK, or 0 when <CODE>serial</CODE> is false.
	 */
	public int performInsert(PreparedStatement stmt, boolean serial);

	/**
	 * @return <CODE>true</CODE> if the Increment Column must be inserted
	 */
	public boolean needsIncColInserted();

	/**
	 * @return The start of a statement that creates a temporary table
	 */
	public String createTemporarySyntax();

	/**
	 * Initialises a given connection.
	 * 
	 * @param conn The connection to initialise
	 */
	public void initDB(Connection conn);

	/**
	 * @return <CODE>true</CODE> if double quotes inside the query have to be replaced with single quotes
	 */
	public boolean replaceDoubleQuotes();

	/**
	 * @param p The period to format
	 * @return The formatted <CODE>p</CODE>
	 */
	public String convertDBPeriods(Period p);

	/**
	 * @param dateCol The column name from which the year is required.
	 * @return A valid SQL expression to get the year from a table/column
	 */
	public String yearFunction(String dateCol);
}
