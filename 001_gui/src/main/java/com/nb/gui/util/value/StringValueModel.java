package com.nb.gui.util.value;

/** 
	@class StringValueModel
	Modelo de valor para String. Ao contrário de ModeloMutableValue, regista os
	ValorListeners, para que o campo valide e redesenhe o texto a cada mudança.
*/
public class StringValueModel extends ModeloMutableValue {

	public StringValueModel() {
		// StringValidacao supports only String.class, which matches this value class.
		valueClass = String.class;
	}

	/** 
	 * 	@method public void addValueListener(ValorListener listener) 
	 *
	 * 	@param listener ValorListener
	 *
	 */
	public void addValueListener(ValorListener listener) {
		// Delegates to addValorListener.
		addValorListener(listener);
	}

	public void removeValueListener(ValorListener listener) {
		removeValorListener(listener);
	}
}
