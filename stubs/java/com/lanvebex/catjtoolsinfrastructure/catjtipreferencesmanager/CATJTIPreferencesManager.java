/*
 * Stand-in for the maker's infrastructure library (catjtipreferencesmanager), which can't be had:
 * a small working replacement written from this program's calls.
 */
package com.lanvebex.catjtoolsinfrastructure.catjtipreferencesmanager;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * Keeps the public static fields of a subclass (colours, colour arrays, booleans, numbers and
 * strings) in a properties file named by getFileName(), in $ADL_USER_PATH, else in the user's home
 * folder. Entries missing or unreadable in the file keep the fields' values.
 */
public abstract class CATJTIPreferencesManager
{
	protected static CATJTIPreferencesManager CATJTIPreferencesManagerInstance;

	public abstract String getToolName();

	public abstract String getFileName();

	/** Sets every preference to its default value. */
	public abstract void initializeValues();

	/** The preferences file. */
	public File getFile()
	{
		String dir = System.getenv("ADL_USER_PATH");
		return new File(dir != null ? dir : System.getProperty("user.home"), getFileName());
	}

	public void loadPreferences()
	{
		File file = getFile();
		if (!file.exists())
			return;
		Properties values = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			values.load(in);
		}
		catch (IOException e)
		{
			System.err.println("Preferences " + file + " not read: " + e);
			return;
		}
		for (Field field : getClass().getFields())
		{
			String value = values.getProperty(field.getName());
			if (value == null || !isPreference(field))
				continue;
			try
			{
				field.set(null, parse(field.getType(), value));
			}
			catch (Exception e)
			{
				System.err.println("Preference " + field.getName() + "=" + value + " ignored: " + e);
			}
		}
	}

	public void savePreferences() throws IOException
	{
		Properties values = new Properties();
		for (Field field : getClass().getFields())
		{
			if (!isPreference(field))
				continue;
			try
			{
				Object value = field.get(null);
				if (value != null)
					values.setProperty(field.getName(), format(value));
			}
			catch (IllegalAccessException e)
			{
				// only public fields are listed
			}
		}
		try (OutputStream out = new FileOutputStream(getFile()))
		{
			values.store(out, getToolName() + " preferences");
		}
	}

	private static boolean isPreference(Field field)
	{
		int mod = field.getModifiers();
		Class<?> type = field.getType();
		return Modifier.isStatic(mod) && !Modifier.isFinal(mod)
				&& (type == Color.class || type == Color[].class || type == boolean.class || type == int.class
						|| type == double.class || type == String.class);
	}

	/** A colour is written r,g,b; a colour array as colours separated by ';'. */
	private static String format(Object value)
	{
		if (value instanceof Color)
		{
			Color c = (Color) value;
			return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
		}
		if (value instanceof Color[])
		{
			StringBuilder text = new StringBuilder();
			for (Color c : (Color[]) value)
				text.append(text.length() > 0 ? ";" : "").append(c == null ? "" : format(c));
			return text.toString();
		}
		return value.toString();
	}

	private static Object parse(Class<?> type, String value)
	{
		if (type == Color.class)
		{
			String[] rgb = value.split(",");
			return new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
		}
		if (type == Color[].class)
		{
			String[] items = value.split(";", -1);
			Color[] colors = new Color[items.length];
			for (int i = 0; i < items.length; i++)
				colors[i] = items[i].length() == 0 ? null : (Color) parse(Color.class, items[i]);
			return colors;
		}
		if (type == boolean.class)
			return Boolean.valueOf(value.trim());
		if (type == int.class)
			return Integer.valueOf(value.trim());
		if (type == double.class)
			return Double.valueOf(value.trim());
		return value;
	}
}
