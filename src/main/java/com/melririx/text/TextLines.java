/*
 * Joins lines with CRLF between them, and splits text into trimmed pieces.
 */
package com.melririx.text;

import com.melririx.util2.Checks;

import java.util.ArrayList;
import java.util.List;

public class TextLines {
	
	public static String join(List<String> lines) {
		Checks.requireNotNull(lines);
		
		StringBuffer result = new StringBuffer();
		int i = 0;
		for (String line : lines) {
			result.append(line);
			if (i + 1 < lines.size()) {
				result.append("\r\n");
			}
			
			i++;
		}
		
		return result.toString();
	}
	
	/**
	 * seq is a regular expression, so a literal dot must be escaped, and trailing empty pieces are
	 * dropped by split.
	 */
	public static List<String> splitTrimmed(String textLines, String seq) {
		Checks.requireNotNull(textLines);
		
		List<String> lines = new ArrayList<String>();
		
		String[] temp = textLines.split(seq);
		for (String s : temp) {
			lines.add(s.trim());
		}
		return lines;
	}
}
