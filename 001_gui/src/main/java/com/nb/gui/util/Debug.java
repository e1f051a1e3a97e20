/*
 * Switchable, process-wide debug output and assertions, all driven by static settings that every
 * caller shares. Each print passes a priority check, then a tag check, before it is written to the
 * shared stream. Debugging starts disabled, so nothing prints and assertions pass until
 * setEnabled(true) is called.
 */
package com.nb.gui.util;

import java.io.PrintStream;

/******************************************************************************
*	Class for debug formatted printing
******************************************************************************/	

public class Debug {
	/***************************
	*	public Methods
	***************************/	

	public static final void assertTrue(boolean condition) {
		// The condition is ignored while debugging is disabled, so a false condition throws only
		// when enabled.
		if (enabled && !condition)
			throw new RuntimeException();
	}

	public static final void assertTrue(boolean condition,String message) {
		if (enabled && !condition)
			throw new RuntimeException(message);
	}
	
	public static int getLevel() { return(level); }
	public static PrintStream getPrintStream() { return(stream); }
	public static String[] getTags() { return(tags); }
	public static boolean isEnabled() { return(enabled); }

	protected static boolean isPrintableLevel(int l) {
		if (!enabled)
			return false; // return immediately
		// Smaller numbers pass more easily: with the default Integer.MAX_VALUE every priority
		// prints, while after setLevel(2) priority 3 is dropped and 0 prints.
		return(l <= level);
	}
	
	protected static boolean isPrintableTag(String t) {
		if (!enabled)
			return false; // return immediately
		if (t == null)
			return true; // everything always printed
		if (tags == null)
			return false; // nothing printed (default)
		// Matching is exact and case-sensitive: with tags {"valuemodel"}, the tag "valuemodel"
		// prints and "ValueModel" does not.
		for (int i=0; i<tags.length; i++)
			if (t != null && t.equals(tags[i]))
				return true;
		return false; // nothing else printed
	}
	
	public static void print(String tag,String message) {
		// Tagged calls without a priority use 0, which passes any level of 0 or more.
		print(0,tag,message);
	}

	public static void print(int pri, String message) {
		print(pri,null,message);
	}

	public static void print(int pri, String tag, String message) {
		// Both filters must pass, and each one returns false at once when debugging is disabled.
		if (!isPrintableLevel(pri))
			return; // this priority is too low
		if (!isPrintableTag(tag))
			return; // not printing these tags
		stream.print(message);
	}
	
	public static void print(String message) {
		print(0,null,message);
	}

	/**
	 * The exception is thrown and caught only to capture the current call stack; it is printed
	 * even when disabled, ignoring level and tags.
	 */
	public static void printStackTrace() {
		try {
			throw new NullPointerException("Forced Stack Trace");
		} catch (NullPointerException npex) {
			npex.printStackTrace(stream);
		}
	}
	
	public static void printStackTrace(String tag) {
		try {
			// The tag only becomes the exception message and filters nothing.
			throw new NullPointerException(tag);
		} catch (NullPointerException e) {
			e.printStackTrace(stream);
		}
	}
	
	public static void printStackTrace(String tag,Throwable e) {
		// Filtered by tag only; the level is not checked.
		if (!isPrintableTag(tag))
			return;
		e.printStackTrace(stream);
	}
	
	public static void println(String tag,String message) {
		println(0,tag,message);
	}
	
	public static void println(int pri, String message) {
		println(pri,null,message);
	}
	
	public static void println(int pri, String tag, String message) {
		if (!isPrintableLevel(pri))
			return; // this priority is too low
		if (!isPrintableTag(tag))
			return; // not printing these tags
		stream.println(message);
	}
	
	public static void println(String message) {
		println(0,null,message);
	}

	public static void setEnabled(boolean b) {
		enabled = b;
	}
	
	public static void setLevel(int newLevel) {
		level = newLevel;
	}

	public static void setPrintStream(PrintStream printstream) {
		stream = printstream;
	}

	public static void setTag(String tag) {
		// Null clears the tag set, after which only untagged messages print.
		if (tag == null)
			setTags(null);
		else {
			String[] tags = { tag };
			setTags(tags);
		}
	}

	public static void setTags(String[] tags) {
		Debug.tags = tags;
	}

	protected static boolean enabled = false;
	protected static String[] tags = null;
	protected static int level = Integer.MAX_VALUE; // every level printable
	protected static PrintStream stream = System.out;
}
