package ie.galrirel.common;

import java.lang.invoke.MethodType;

/**
 * Helpers for working with classes.
 */
public class ClassUtilities
{
	private ClassUtilities() {}

	/**
	 * @param type A primitive type, such as <CODE>int.class</CODE>
	 * @return Its wrapper class, such as <CODE>Integer.class</CODE>
	 */
	public static Class convertPrimitiveToObject( Class type )
	{
		return MethodType.methodType( type ).wrap().returnType();
	}
}
