package com.nb.gui.util.value;

import com.nb.gui.util.Debug;
import com.nb.gui.util.ListenerList;

import java.io.Serializable;
import java.util.Enumeration;

/** 
	@class ModeloAbstracto
*/
public abstract class ModeloAbstracto implements ValorModelo, Serializable {
	protected Object value;
	protected ListenerList listeners;

	/** 
	 * 	@method public void addValorListener(ValorListener listener) 
	 *
	 * 	@param listener ValorListener
	 *
	 */
	public void addValorListener(ValorListener listener) {
		listeners = ListenerList.add(listeners,listener);
	}
	
	/** 
	 * 	@method public Object getValue() 
	 */
	public Object getValue() {
		return(value);
	}
		
	/** 
	 * 	@method public abstract Class getValueClass() 
	 *
	 */
	public abstract Class getValueClass();

	/** 
	 * 	@method public void removeValorListener(ValorListener listener) 
	 *
	 * 	@param listener ValorListener
	 *
	 */
	public void removeValorListener(ValorListener listener) {
		listeners = ListenerList.remove(listeners,listener);
	}
	
	/** 
	 * 	@method public abstract void removeValueListener(ValorListener listener) 
	 *
	 * 	@param listener ValorListener
	 *
	 */
	public abstract void removeValueListener(ValorListener listener);
	
	/** 
	 * 	@method public void setValue(Object newValue) 
	 *
	 * 	@param newValue Object
	 *
	 */
	public void setValue(Object newValue) {
		// Tag "valuemodel" makes this trace print only when that tag is selected.
		Debug.println("valuemodel",""+("setValue("+newValue+")"));
		
		//	build the pre-event and deliver it to all ValorListeners
		ValorEvent event = new ValorEvent(this,value,newValue);
		// Always true; the phase runs for every call.
		if (event != null) {
			Debug.println("valuemodel","\tposting valueChanging() event");
			
			// All listeners are consulted even after one vetoes, and any may replace the new value
			// through the event.
			for (Enumeration list=ListenerList.elements(listeners); 
											list.hasMoreElements();) {
				ValorListener listener = (ValorListener)list.nextElement();
				listener.valueChanging(event);
			}
		}
		
		//	return immediately if disallowed
		if (event.getAllowChange() == false) {
			Debug.println("valuemodel","\tchange DISALLOWED by listener");
			return; 
			}
		
		//	post change to each listener if the value was changed
		if (event.getNewValue() != event.getOldValue()) {
			Debug.println("valuemodel","\tposting valueChanged() event");
			// The field is updated before valueChanged so listeners reading getValue see the new
			// value.
			value = event.getNewValue();
			for (Enumeration list=ListenerList.elements(listeners); 
											list.hasMoreElements();) {
				ValorListener listener = (ValorListener)list.nextElement();
				listener.valueChanged(event);
			}
		}
		return;
	}

	/** 
	 * 	@method public abstract void addValueListener(ValorListener listener) 
	 *
	 * 	@param listener ValorListener
	 *
	 */
	public abstract void addValueListener(ValorListener listener);
}
