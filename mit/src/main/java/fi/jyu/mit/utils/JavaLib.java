package fi.jyu.mit.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Java-kielen reflektioon liittyviä apuvälineitä.
 */
public class JavaLib
{
/**
 * Palauttaa olion o niiden kenttien arvot (myös yliluokista), joiden tyyppi
 * on c tai sen aliluokka. Null-arvoiset kentät ohitetaan.
 */
public static <T> List<T> getAllAssignableFields(Object o, Class<T> c)
{
	List<T> result = new ArrayList<T>();
	for (Class k = o.getClass(); k != null; k = k.getSuperclass()) {
		for (Field f : k.getDeclaredFields()) {
			if (!c.isAssignableFrom(f.getType())) continue;
			try {
				f.setAccessible(true);
				Object value = f.get(o);
				if (value != null) result.add(c.cast(value));
			} catch (IllegalAccessException e) {
				ErrorLib.errorReport(e);
			}
		}
	}
	return result;
}
}
