package ie.galrirel.common.map;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * A bean seen as a map from property paths to values. A path may lead through nested beans,
 * such as 'game.resultCode.resultCode'; a null bean on the way reads as <CODE>null</CODE>.
 */
public class BeanMap extends org.apache.commons.beanutils.BeanMap
{
	public BeanMap( Object bean )
	{
		super( bean );
	}

	@Override
	public Object get( Object path )
	{
		try
		{
			return PropertyUtils.getNestedProperty( getBean(), (String)path );
		}
		catch (NestedNullException e)
		{
			return null;
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException( "Cannot read " + path + " of " + getBean().getClass(), e );
		}
	}

	@Override
	public Object put( Object path, Object value )
	{
		Object old = get( path );
		try
		{
			PropertyUtils.setNestedProperty( getBean(), (String)path, value );
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException( "Cannot write " + path + " of " + getBean().getClass(), e );
		}
		return old;
	}

	/**
	 * Follows the path through the types of the getters, so a null bean on the way does not matter.
	 * 
	 * @param path The property path
	 * @return The getter at the end of the path, or <CODE>null</CODE> if there is none
	 */
	@Override
	public Method getReadMethod( String path )
	{
		Class type = getBean().getClass();
		Method getter = null;
		for (String name : path.split( "\\." ))
		{
			getter = null;
			for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors( type ))
			{
				if (descriptor.getName().equals( name ))
					getter = descriptor.getReadMethod();
			}
			if (getter == null)
				return null;
			type = getter.getReturnType();
		}
		return getter;
	}
}
