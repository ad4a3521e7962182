/*
 * Reads a text file line by line into named groups of key/value Properties held in static fields,
 * and answers lookups by group and key. loadFile replaces the group map and passes each line to
 * parseLine. A line matching the header pattern starts a new Properties, stored as currentSection,
 * which later key/value lines fill until the next header. sections stays null until loadFile runs,
 * so getValue needs a prior load; it returns null for an unknown group or key.
 */
package app.storage.init;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

import app.core.lib.strings.codec.Placeholder;
import app.core.lib.strings.codec.StringDecoder;

public class PropertiesLoader {
	public static HashMap<String, Properties> sections;
	public static Properties currentSection;

	public static void loadFile(File f) throws IOException {
		sections = new HashMap<String, Properties>();
		FileInputStream fstream = new FileInputStream(f);
		InputStreamReader isr = new InputStreamReader(fstream);
		BufferedReader br = new BufferedReader(isr);
		String line;
		while ((line = br.readLine()) != null)
			parseLine(line);
		fstream.close();
	    }

	public static String getValue(String key, String section) {
		if (!sections.containsKey(section))
			return null;
		if (!sections.get(section).containsKey(key))
			return null;
		return String.valueOf(sections.get(section).get(key));
	    }

	public static void parseLine(String line) {
		line = line.trim();
		if (line.matches(Placeholder.decode(new byte[]{},223))) {
			String sectionname = line.replaceFirst(StringDecoder.decode(new byte[]{},92), Placeholder.decode(new byte[]{},75));
			currentSection = new Properties();
			sections.put(sectionname, currentSection);
	    } else if (line.matches(Placeholder.decode(new byte[]{},166))) {
		    if (currentSection != null) {
					// The key is the text before the first '=' and the value is everything after
					// it, both trimmed; for example, " a = b=c " gives key "a" and value "b=c".
					int equalsIndex = line.indexOf('=');
					String key = line.substring(0, equalsIndex).trim();
					String value = line.substring(equalsIndex + 1).trim();
					currentSection.put(key, value);
			    }
		    }
		}

	}
