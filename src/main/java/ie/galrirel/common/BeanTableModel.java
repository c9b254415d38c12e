package ie.galrirel.common;

import ie.galrirel.common.collection.CollectionEvent;
import ie.galrirel.common.collection.CollectionListener;
import ie.galrirel.common.collection.ObservableCollection;
import ie.galrirel.common.map.BeanMap;
import ie.galrirel.common.map.LinkedMap;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A simple class for creating Generic <CODE>JTable</CODE> Models. Basically, this class
 * is used to easily configure a JData table model, from the values of the collection of
 * objects, and the "paths" may be from the root attribute of the object to the required
 * attribute in the column
 * <p/>Example: if you have a collection of type 
 * <code>Collection</code> &lt;<code>Game</code>&gt;, and you wanted to display the gameResult
 * in <CODE>ResultCode</CODE>, which is an Entity , then you would need the path to be 
 * 'game.resultCode.resultCode'.
 * <p/>
 * Note, this should not be confused with an AttributeModel, which is used to update the UI
 */
public class BeanTableModel<T> extends AbstractTableModel 
                     implements    CollectionListener
{
	/**
     * The objects 
     */
	protected List				mapValues	= new ArrayList();

	/** 
	 * The collection of column information
	 */ 
    private LinkedMap   		columnInfo 	= new LinkedMap();
    
    /**
     * Represents individual editing within a {@link TableModel}. The appropriate
     * editor is found by finding the column that the editing is occuring on
     */
    protected TableModelEditorManager editorManager;
    
    /**
     * Getters taken from the prototype object, used only to type columns while the model has no
     * rows.
     */
    private transient LinkedMap readMethods = new LinkedMap();

    private ObservableCollection obs;

    public BeanTableModel()
    {
        this( new ArrayList() );
    }
    
    @Override    
    protected void finalize() throws Throwable {
    	super.finalize();
    	this.mapValues = null;
    	this.columnInfo = null;
    	this.editorManager = null;
    }
    
    public BeanTableModel( Collection values )
    {
    	this( values, new LinkedMap() );
    }


    public BeanTableModel( Collection values, LinkedMap columnInfo )
    {
    	initializeValues( values );

		// Only observable collections update the model by themselves; others need setValues.
		if ( values instanceof ObservableCollection )
    	{
    		((ObservableCollection)values).addCollectionListener(this);
    		// getData stays null unless the model was given an ObservableCollection.
    		this.obs = (ObservableCollection)values;
    	}
        this.columnInfo = columnInfo;
        setEditorManager(createDefaultTableEditorManager());
    }
    
    /**
     * Create a new BeanTableModel
     * @param values
     * @param columnInfo
     * @param object an instance of the type of this model, used to find the column types when there are no values
     */
	public BeanTableModel( Collection values, LinkedMap columnInfo, T object )
    {
		this( values, columnInfo );
    					
    	for(int i=0;i<columnInfo.size();i++){
	    	PropertyDescriptor propertyDescriptor = null;
			try {
				// The column value is used as a property name of the prototype's class. If
				// introspection fails, the trace is printed and the column is skipped.
				propertyDescriptor = new PropertyDescriptor((String)columnInfo.getValue(i),object.getClass());
			} catch (IntrospectionException io) {
				io.printStackTrace();
			}
			
			if (propertyDescriptor!=null){
				String name = propertyDescriptor.getName();
		    	Method readMethod = propertyDescriptor.getReadMethod();
		    	// Stored by property name. getColumnClass looks them up by the column's value, and
		    	// types a column that yielded no read method as String.
		    	if (readMethod!=null)
		    		readMethods.put(name, readMethod);
	    	}
    	}
    
        setEditorManager(createDefaultTableEditorManager());
    }
    
    protected void initializeValues(Collection values)
    {
    	// Works on a copy of the collection. Each element gets its own BeanMap row, so duplicates
    	// show as separate rows.
    	List listValues = new ArrayList( values );
    	
    	this.mapValues.clear();

    	Iterator i = listValues.iterator();
    	while ( i.hasNext() )
    	{
    		mapValues.add( new BeanMap( i.next() ) );
    	}
    }

	/**
	 * Gets the data being held in this model.
	 * @return A modifiable version.
	 */
	public ObservableCollection getData() { return obs; }
    
    public void addColumn( Object columnName, Object columnField )
    {
        columnInfo.put( columnName, columnField );
        // A structure change makes the table rebuild its columns.
        super.fireTableStructureChanged();
    }

    public void setValues( Collection values )
    {
    	initializeValues( values );

		if ( obs != null )
			obs.removeCollectionListener(this);
		obs = null;
		if ( values instanceof ObservableCollection )
    	{
    		((ObservableCollection)values).addCollectionListener(this);
    		this.obs = (ObservableCollection)values;
    	}
        super.fireTableDataChanged();
    }

    public void setColumnInfo( LinkedMap columnInfo )
    {
        this.columnInfo = columnInfo;
        super.fireTableStructureChanged();
    }

	@Override
    public int getRowCount() { return mapValues.size(); }
    public int getColumnCount() { return columnInfo.size(); }
    public String getColumnName( int col ) { return columnInfo.get(col).toString(); }
    
    @SuppressWarnings("unchecked")
	public Class getColumnClass(int col)
    {
    	// With no rows the read method's type is returned as it is, primitives included.
    	if (mapValues.size()==0)
    	{
    		// Without values, fall back on the read methods found in the constructor
    		if (readMethods.size()==0){
    		return String.class;
    		}else{
    		Method method = (Method)readMethods.get(columnInfo.getValue(col));
    		return method == null ? String.class : method.getReturnType();
        	
    		}
    	}
    	else
    	{
    		// Types come from the first row's bean only, so all rows are taken to have the same
    		// class.
    		BeanMap map = (BeanMap)mapValues.get( 0 );
    		
    		String methodName = (String)columnInfo.getValue(col);
    		Method getter = map.getReadMethod(methodName);
    		if (getter == null)
    			throw new IllegalArgumentException("Could not find a method defined by " + methodName + " in " + map.getBean().getClass() + ". Please ensure the LinkedMap for this model has the correct values in it.");
    		
    		Class t = getter.getReturnType();
    		
    		if (t == null)
    			throw new RuntimeException("Method " + methodName + " has no return type!");
    		
    		// Primitives are handed to ClassUtilities instead of being returned directly.
    		if (t.isPrimitive())
    			return ClassUtilities.convertPrimitiveToObject(t);
    		else
    			return t;
    		
    	}
    }

	@Override
    public boolean isCellEditable(int row, int col)
    {
        return editorManager.isCellEditable(row, col, this);
    }
    
    public Object getBean(int row)
    {
    	BeanMap map = (BeanMap)mapValues.get( row );
    	return map.getBean();
    }

	@Override
    public Object getValueAt( int row, int col)
    {
    	BeanMap map = (BeanMap)mapValues.get( row );
    	return map.get( columnInfo.getValue(col) );
    }

	@Override
    public void setValueAt(Object value, int row, int col)
    {
    	BeanMap map = (BeanMap)mapValues.get( row );
        map.put(columnInfo.getValue(col), value);
        // Only the edited row is repainted. The value is written through BeanMap.put on the row's
        // bean.
        super.fireTableRowsUpdated(row, row);
    }

    /** Fired by the observable collection */
	public void collectionChanged(CollectionEvent e)
	{
		/*
		 * Since events may be fired from outside of the EDT, we need to make
		 * sure that the change occurs in EDT. So we invoke later.
		 */
   		SwingUtilities.invokeLater(
   			new Runnable()
   			{
   				public void run()
   				{
   				    // Rebuilds every row from the event source, so the source must be the whole
   				    // collection. New BeanMaps replace the old ones.
   				    initializeValues((Collection)e.getSource());
   					// The qualified super calls AbstractTableModel's version even if a subclass
   					// overrides fireTableDataChanged.
   					BeanTableModel.super.fireTableDataChanged();
   				}
   			}
   		);
	}
    
    protected TableModelEditorManager createDefaultTableEditorManager()
    {
    	return new TableModelEditorManager()
    	{
            public boolean isCellEditable(int row, int column, TableModel source)
            {
                // By default every cell is read-only.
                return false;
            }
    	};
    }
    
    /**
     * Retrieve the map used for assoicating keys and editors for table cells.
     * To associate a new editor for a particular table cell you must obtain this
     * map and modifiy it either by adding a new association or replacing
     * and existing one.
     * @return the TableEditorManager for this class
     */
    public TableModelEditorManager getEditorManager()
    {
        return editorManager;
    }

    /**
     * Sets your own TableEditorManager manager
     * @param editorManager the new TableEditorManager
     */
    public void setEditorManager(TableModelEditorManager editorManager)
    {
    	// Rejecting null keeps isCellEditable from dereferencing a missing manager.
    	if (editorManager == null)
    		throw new IllegalArgumentException("Cannot set EditorManager to null on a BeanTableModel");
    			
        this.editorManager = editorManager;
    }
    
    public LinkedMap getColumnInfo() 
    {
    	return columnInfo;
    }
}
