package com.nb.gui.util.value;

/** 
	@class ModeloMutableValue
*/
public class ModeloMutableValue extends ModeloAbstracto {
	protected Class valueClass = Object.class;

	public ModeloMutableValue() {
	}

	/**
	 * Goes through setValue, so with no listeners yet the value is stored directly unless it is
	 * the same reference as null.
	 */
	public ModeloMutableValue(Class valueClass, Object value) {
		this.valueClass = valueClass;
		setValue(value);
	}

	/** 
	 * 	@method public void addValueListener(ValorListener listener) 
	 *
	 * 	@param listener ValorListener
	 *
	 */
	public void addValueListener(ValorListener listener) {
		// not tracked by this model
	}

	public void removeValueListener(ValorListener listener) {
		// not tracked by this model
	}

	/**
	 * The class is reported only; setValue never checks values against it.
	 */
	public Class getValueClass() { return(valueClass); }
	public void setValueClass(Class valueClass) { 
		this.valueClass = valueClass; 
	}
}
