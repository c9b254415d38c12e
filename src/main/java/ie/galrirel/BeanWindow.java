/*
 * Shows a bean's component in a borderless window placed at the mouse pointer, with the title
 * drawn as a border. When the bean's named property changes, the window fires its own "selection"
 * property change carrying either the single selected item or all selected items, depending on
 * selectionMode, and then closes. It also closes when it loses focus, and it hands focus to the
 * component as soon as it opens.
 */
package ie.galrirel;

import ie.galrirel.JData.Helper;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.MouseInfo;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class BeanWindow extends JWindow implements PropertyChangeListener
{
	private JPointBean bean = null;
	private Component component;
	/**
	 * A value of 1 picks getSelectedItem; any other value, including the default 0, picks
	 * getSelectedItems.
	 */
	private int selectionMode = 0;
	/**
	 * c'tor
	 */
	public BeanWindow( JPointBean bean, String title )
	{
		super( Helper.getMasterFrame() );
		this.bean = bean;
		// The bean must also be a Component, or this cast throws ClassCastException.
		this.component = (Component)bean;
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		panel.add( component );
			
		panel.setBorder( BorderFactory.createTitledBorder( title ));
		panel.setOpaque( false );
		this.add(panel);
		
		// The size is taken only after the content and titled border are set, so the border's
		// insets count in the preferred size.
		setSize( panel.getPreferredSize() );

		// Show the window at the mouse pointer
		setLocation( MouseInfo.getPointerInfo().getLocation() );

		WindowAdapter adapter = new Adapter();
		
		this.addWindowListener(adapter);
		this.addWindowFocusListener(adapter);

		this.component.addPropertyChangeListener(bean.getPropertyName(), this);
	}
	
	/**
	 * Fires events.
	 * @param e
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		// Do we just want the selectedItem, or selectedItems?
		Object o = null;
		if (selectionMode == 1)
			o = this.bean.getSelectedItem();
		else
			o = this.bean.getSelectedItems();			
		
		firePropertyChange("selection", null, o);
		this.setVisible(false);
		dispose();
	}
	
	private class Adapter extends WindowAdapter
	{
		/**
		 * set Focus
		 */
		public void windowOpened(WindowEvent e)
		{	
			component.requestFocus();
		}
		
		/**
		 * Closes the window once it loses focus.
		 */
		public void windowLostFocus(WindowEvent e)
		{	
			// Hiding and disposing are queued on the event thread rather than done inside the
			// focus callback itself.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						setVisible(false);
						dispose();
					}
				}
			);
		}
	}

	public int getSelectionMode() { return selectionMode; }
	public void setSelectionMode(int selectionMode) { this.selectionMode = selectionMode; }
}
