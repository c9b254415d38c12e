package ie.galrirel.common;

import java.sql.Date;
import java.time.LocalDate;

/**
 * A month of a year.
 */
public class Period
{
	private int year;
	private int month;

	/**
	 * @param year  The year, for example 2026
	 * @param month The month, 1 for January to 12 for December
	 */
	public Period( int year, int month )
	{
		this.year = year;
		this.month = month;
	}

	/**
	 * @return The first day of the period
	 */
	public Date getSQLDate()
	{
		return Date.valueOf( LocalDate.of( year, month, 1 ) );
	}
}
