/*
 * Keeps listeners in a singly linked list whose head is the list itself, with null meaning empty.
 * add prepends a new node and returns the new head, so callers must store the result. remove
 * builds a fresh list without every node holding that same object (==), which reverses the order
 * of the remaining nodes.
 */
package com.nb.gui.util;

import java.io.Serializable;
import java.util.Enumeration;

/******************************************************************************
*	Class for listener lists
******************************************************************************/	

public class ListenerList implements Serializable {
	ListenerList next = null;
	Object listener = null;
	
	private ListenerList(ListenerList listeners,Object listener) {
		this.next = listeners;
		this.listener = listener;
	}
	
	public static ListenerList add(ListenerList list, Object listener) {
		return(new ListenerList(list,listener));
	}
	
	public static Enumeration elements(ListenerList list) {
		return(new ListenerListEnumeration(list));
	}
	
	public static ListenerList remove(ListenerList list,Object listener) {
		if (list == null) return(null); // quick return
		//	rebuild the list with object missing!
		ListenerList cur = list, new_list = null;
		while (cur != null) {
			if (cur.listener != listener)
				new_list = ListenerList.add(new_list,cur.listener);
			cur = cur.next;
		}
		return(new_list);
	}
}
