/*
 * Checks the PostgreSQL dialect against a live connection, which is opened before each test and
 * closed after it. The tests insert rows into a temporary table using the dialect's SQL and check
 * serial keys and the failure on a duplicate key. They also read a formatted Period back as a
 * date, and use the year expression inside arithmetic.
 */
package ie.galrirel.JData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ie.galrirel.common.Period;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the PostgreSQL server named by the db.url, db.user and db.password settings.
 */
public class DBPostgresTest
{
	private DBHelper db = new DBPostgres();
	private Connection conn;

	@Before
	public void connect() throws SQLException
	{
		conn = DriverManager.getConnection( System.getProperty( "db.url", "jdbc:postgresql://localhost:5432/galrirel" ),
				System.getProperty( "db.user", "galrirel" ), System.getProperty( "db.password", "galrirel" ) );
	}

	@After
	public void close() throws SQLException
	{
		conn.close();
	}

	private ResultSet query( String sql ) throws SQLException
	{
		// Moves to the first row, so callers read the columns of a single-row result straight
		// away.
		ResultSet rs = conn.createStatement().executeQuery( sql );
		rs.next();
		return rs;
	}

	@Test
	public void insertReturnsSerialKeys() throws SQLException
	{
		// The column is named order, an SQL reserved word, so the inserts below only work if the
		// dialect's statement quotes it.
		conn.createStatement().execute( db.createTemporarySyntax() + " item (id serial primary key, \"order\" int)" );
		// With "id" as the serial column, performInsert(..., true) returns the generated key, and
		// two inserts give consecutive keys, such as 1 and 2 on a fresh table.
		String sql = db.buildSQLInsertStatement( "item", new StringBuffer( "order" ), new StringBuffer( "5" ), "id" );
		int first = db.performInsert( conn.prepareStatement( sql ), true );
		assertEquals( first + 1, db.performInsert( conn.prepareStatement( sql ), true ) );

		// Here id is given explicitly as 100 and there is no serial column, so performInsert with
		// false must return 0.
		sql = db.buildSQLInsertStatement( "item", new StringBuffer( "id,order" ), new StringBuffer( "100,6" ), null );
		assertEquals( 0, db.performInsert( conn.prepareStatement( sql ), false ) );
		ResultSet rs = query( "select count(*), sum(\"order\") from item" );
		// Three rows: two with order 5 and one with 6, for a sum of 16.
		assertEquals( 3, rs.getInt( 1 ) );
		assertEquals( 16, rs.getInt( 2 ) );
		try
		{
			// Inserting id 100 again breaks the primary key, and the dialect must report it as a
			// JDataRuntimeException that wraps the SQLException.
			db.performInsert( conn.prepareStatement( sql ), false );
			fail( "a duplicate key was inserted" );
		}
		catch (JDataRuntimeException e)
		{
			assertTrue( e.getCause() instanceof SQLException );
		}
	}

	@Test
	public void initialisedConnectionReadsPeriodsAsFirstOfMonth() throws SQLException
	{
		// initDB runs first so that the session reads the formatted period as a date; Period(2026,
		// 3) must come back as 2026-03-01.
		db.initDB( conn );
		PreparedStatement stmt = conn.prepareStatement( "select cast(? as date)" );
		stmt.setString( 1, db.convertDBPeriods( new Period( 2026, 3 ) ) );
		ResultSet rs = stmt.executeQuery();
		rs.next();
		assertEquals( Date.valueOf( "2026-03-01" ), rs.getDate( 1 ) );
	}

	@Test
	public void yearFunctionGivesTheYearAsNumber() throws SQLException
	{
		// Adding 1 checks that the expression is numeric: the year of 2024-05-06 plus 1 gives
		// 2025.
		ResultSet rs = query( "select " + db.yearFunction( "d" ) + " + 1 from (select date '2024-05-06' as d) t" );
		assertEquals( 2025, rs.getInt( 1 ) );
	}
}
