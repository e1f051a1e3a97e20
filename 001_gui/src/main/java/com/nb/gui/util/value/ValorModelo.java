package com.nb.gui.util.value;

/** 
	@interface ValorModelo
*/
public interface ValorModelo {
	/** 
	 * 	@method public abstract void addValueListener(ValorListener listener) 
	 *
	 * 	@param listener ValorListener
	 *
	 */
	public abstract void addValueListener(ValorListener listener);

	/** 
	 * 	@method public abstract Object getValue() 
	 *
	 */
	public abstract Object getValue();

	/** 
	 * 	@method public abstract Class getValueClass() 
	 *
	 */
	public abstract Class getValueClass();

	/** 
	 * 	@method public abstract void removeValueListener(ValorListener listener) 
	 *
	 * 	@param listener ValorListener
	 *
	 */
	public abstract void removeValueListener(ValorListener listener);

	/** 
	 * 	@method public abstract void setValue(Object value) 
	 *
	 * 	@param value Object
	 *
	 */
	public abstract void setValue(Object value);
}
