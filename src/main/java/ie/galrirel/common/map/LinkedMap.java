package ie.galrirel.common.map;

/**
 * A map that keeps its keys in the order they were put; <CODE>get(int)</CODE> gives the key
 * at an index and <CODE>getValue(int)</CODE> its value.
 */
public class LinkedMap extends org.apache.commons.collections.map.LinkedMap
{
}
