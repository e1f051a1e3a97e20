package com.nb.gui.util.value;

/** 
	@class ValorEvent
*/
public class ValorEvent {
	protected Object source;
	protected Object oldValue;
	protected Object newValue;
	/**
	 * Defaults to allowing the change; a listener must explicitly veto.
	 */
	protected boolean allowChange = true;
	
	public ValorEvent(Object source,Object oldValue,Object newValue) {
		this.source = source;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	/** 
	 * 	@method public boolean getAllowChange() 
	 */
	public boolean getAllowChange() { return allowChange; }
	
	/** 
	 * 	@method public Object getNewValue() 
	 */
	public Object getNewValue() { return newValue; }
	
	/** 
	 * 	@method public Object getOldValue() 
	 */
	public Object getOldValue() { return oldValue; }
	
	/** 
	 * 	@method public Object getSource() 
	 */
	public Object getSource() { return source; }

	/** 
	 * 	@method public void setAllowChange(boolean allowChange) 
	 *
	 * 	@param allowChange boolean
	 *
	 */
	public void setAllowChange(boolean allowChange) { 
		this.allowChange = allowChange; 
	}

	/** 
	 * 	@method public void setNewValue(Object newValue) 
	 *
	 * 	@param newValue Object
	 *
	 */
	public void setNewValue(Object newValue) { 
		// Lets a valueChanging listener substitute the value that will be stored and reported to
		// valueChanged.
		this.newValue = newValue; 
	}
}
