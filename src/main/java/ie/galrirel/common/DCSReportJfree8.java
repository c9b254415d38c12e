package ie.galrirel.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.table.TableModel;

import org.jfree.report.JFreeReport;
import org.jfree.report.JFreeReportBoot;
import org.jfree.report.modules.output.pageable.pdf.PDFReportUtil;

/**
 * A report made with JFreeReport 0.8 over the rows of a table model.
 */
public class DCSReportJfree8
{
	private JFreeReport report;

	/**
	 * c'tor
	 * @param report The report's layout
	 * @param data   The rows of the report
	 */
	public DCSReportJfree8( JFreeReport report, TableModel data )
	{
		this.report = report;
		report.setData( data );
	}

	/**
	 * Writes the report to a PDF file and prints that file.
	 * 
	 * @param showDialog <CODE>true</CODE> to print on the printer the user picks, where a cancel
	 *                   prints nothing; <CODE>false</CODE> to print on the default printer
	 */
	public void printPDF( boolean showDialog ) throws IOException, PrintException
	{
		JFreeReportBoot.getInstance().start();
		File file = File.createTempFile( "report", ".pdf" );
		file.deleteOnExit();
		if (!PDFReportUtil.createPDF( report, file ))
			throw new ApplicationException( "The report could not be written to " + file );

		DocFlavor flavor = DocFlavor.INPUT_STREAM.PDF;
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		PrintService printer = PrintServiceLookup.lookupDefaultPrintService();
		if (showDialog)
		{
			PrintService[] printers = PrintServiceLookup.lookupPrintServices( flavor, null );
			if (printers.length == 0)
				throw new PrintException( "There is no printer" );
			printer = ServiceUI.printDialog( null, 50, 50, printers, printer, flavor, attributes );
			if (printer == null)
				return;
		}
		if (printer == null)
			throw new PrintException( "There is no printer" );

		try (InputStream in = new FileInputStream( file ))
		{
			printer.createPrintJob().print( new SimpleDoc( in, flavor, null ), attributes );
		}
	}
}
