package ie.galrirel.beans;

import javax.swing.AbstractAction;

/**
 * An action on the report of a {@link Reportable}.
 */
public abstract class ReportAction extends AbstractAction
{
	private Reportable reportable;

	/**
	 * c'tor
	 */
	public ReportAction( Reportable reportable )
	{
		this.reportable = reportable;
	}

	public Reportable getReportable() { return reportable; }
}
