/*
 * Common contract for the mask field components, implemented by MaskTextField and LabelField. Both
 * forward most of these calls to an internal Field that holds the validator, value model and
 * state.
 */
package com.nb.gui.campo;

import com.nb.gui.campo.validate.Validacao;
import com.nb.gui.util.value.ValorListener;
import com.nb.gui.util.value.ValorModelo;

public interface MaskFieldComponent
{
  // static class values for state of field
  public final static int VALID = 1;
  public final static int UNDEREDIT = 2;
  public final static int INVALID = 3;
  
  public void addValueListener( ValorListener listener );
  
  public void commitEdit();
  
  public DataProperties getDataProperties();
  
  public InvalidInfo getInvalidInfo();
  
  public boolean getSelectOnEnter();
  
  /**
   * Returns VALID, UNDEREDIT or INVALID. The implementing components' color setters skip applying
   * a color while this is INVALID.
   */
  public int getState();

  public Validacao getValidator();
  
  public Object getValue();
  
  public ValorModelo getValueModel();
 
  public boolean isRequired();
  
  public void removeValueListener( ValorListener listener );
  
  public void setDataProperties( DataProperties dataProperties );
  
  public void setInvalidInfo( InvalidInfo invalidInfo );
  
  public void setRequired( boolean isRequired );
  
  /**
   * LabelField ignores this call, and its getter always returns false.
   */
  public void setSelectOnEnter( boolean selectOnEnter );
  
  public void setValidator( Validacao validator );
  
  public void setValue( Object value );
  
  public void setValueModel( ValorModelo valueModel );
}
