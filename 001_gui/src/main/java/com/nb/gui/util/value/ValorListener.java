package com.nb.gui.util.value;

/** 
	@interface ValorListener
*/
public interface ValorListener {
	/** 
	 * 	@method public abstract void valueChanged(ValorEvent e) 
	 *
	 * 	@param e ValorEvent
	 *
	 */
	public abstract void valueChanged(ValorEvent e);

	/** 
	 * 	@method public abstract void valueChanging(ValorEvent e) 
	 *
	 * 	@param e ValorEvent
	 *
	 */
	public abstract void valueChanging(ValorEvent e);
}
