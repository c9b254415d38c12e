package ie.galrirel.beans;

import ie.galrirel.common.DCSReportJfree8;

/**
 * Something that has a report.
 */
public interface Reportable
{
	public DCSReportJfree8 getReport();
}
