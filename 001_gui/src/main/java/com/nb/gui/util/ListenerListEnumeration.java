package com.nb.gui.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/******************************************************************************
*	Enumeração dos listeners de uma ListenerList
******************************************************************************/	

public class ListenerListEnumeration implements Enumeration {
	/**
	 * O elo seguinte a devolver; null (a lista vazia) termina a enumeração.
	 */
	ListenerList current;
	
	/**
	 * A null list enumerates nothing.
	 */
	public ListenerListEnumeration(ListenerList list) {
		this.current = list;
	}
	
	public boolean hasMoreElements() {
		return(current != null);
	}
	
	public Object nextElement() {
		if (current == null)
			throw new NoSuchElementException();
		Object listener = current.listener;
		// Follows the next links; after the last one, another call throws NoSuchElementException.
		current = current.next;
		return(listener);
	}
}
