package com.nb.gui.campo;

import com.nb.gui.campo.validate.Validacao;
import com.nb.gui.util.value.ValorListener;
import com.nb.gui.util.value.ValorModelo;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;


/**
 * LabelField extends JLabel with a Field Engine to constrain input. This class can
 * be used like a standard JLabel, with additional methods to constrain input.
 *
 */
public class LabelField extends JLabel implements MaskFieldComponent
{
  // internal LabelField Engine
  protected Field field;

  // new extensions to JLabel
  protected boolean required = true;

	/**
	 * This is a plain string literal; the text inside the quotes is not evaluated.
	 */
	public static final String version = "JCVersion.getVersionString()";

  /**
   * Construct LabelField using default settings.
   *
   */
  public LabelField()
  {
    super();
 
    // create Field Engine
    createField( null );

    // JLabel is not opaque by default. Without this, background colours, including the invalid
    // background set through Field, would not be painted.
    setOpaque(true);
  }

  /**
   * Constrói a label com o modelo de valor especificado.
   *
   */
  public LabelField( ValorModelo valueModel )
  {
    // this() creates the Field first, since field must exist before the value model is handed to
    // it.
    this();

    // set the ValueModel normally
    field.setValueModel( valueModel );
  }

  /**
   * Construct LabelField using the specified ValueModel and Validator.
   *
   **/
  public LabelField( ValorModelo valueModel, Validacao validator )
  {
    // The validator is set before the value model. MaskTextField keeps the same order.
    this();

    // set the Validator normally
    field.setValidator( validator );

    // set the ValueModel normally
    field.setValueModel( valueModel );
  }

  /**
   * Constrói a label com o tipo especificado, utilizando o Validator padrão
   * Um exemplo esta linha para construir LabelField que pode receber um dado do tipo
  Java.util.Calendar:
  new LabelField(java.util.Calendar.class)
   *
   */
  public LabelField( Class theClass )
  {
    this();

    // set the class normally
    field.setClass( theClass );
  }

  /**
   * Constrói a label com o tipo especificado, utilizando o Validator dado
   * Um exemplo esta linha para construir LabelField que pode receber um dado do tipo
  Java.util.Calendar:
  new LabelField(java.util.Calendar.class, new JCDateTimeValidator())
   *
   */
  public LabelField( Class theClass, Validacao validator )
  {
    // The explicit validator is given to Field before the class, the same order MaskTextField
    // uses.
    this();

    // set the validator then the class normally
    field.setValidator( validator );
    field.setClass( theClass );
  }


  /**
   * Os Listeners são repassados para o componente interno do campo
   *
   **/
  public void addNotify()
  {
    super.addNotify();
    // The component is attached by super.addNotify() before Field is notified.
    field.addNotify();
  }


  /**
   * Os listeners são registrados no componente e repassados ao campo interno.
   *
   */
  public void addPropertyChangeListener( PropertyChangeListener listener )
  {
    super.addPropertyChangeListener( listener );

    // field is null while the JLabel constructor runs. Listeners added then reach only the
    // component.
    if ( field != null )
      field.addPropertyChangeListener( listener );
  }

  /**
   * Acrescente o ValorListener dado para ser notificado de mudanças no ValueModel deste LabelField.
   */
  public void addValueListener( ValorListener listener )
  {
    field.addValueListener( listener );
  }

  /**
   * Não implementado para LabelField
   *
   */
  public void commitEdit() { /* nop */ };

  /**
   * Create the internal Field for this LabelField. Subclasses can override
   * to create a Field that fits their specific needs.
   *
   */
  protected void createField( Validacao validator )
  {
    // Field receives this component; the validator parameter is not passed on.
    field = new Field( this, null );
  }


  /** Retorna a informação sobre a copia. */
  public String getAbout()
  {
    return "JCVersion.getVersionString()";
  }

  /**
   * Retorna o DataProperties do campo interno.
   *
   */
  public DataProperties getDataProperties()
  {
    return field.getDataProperties();
  }

  /**
   * Returns the InvalidInfo specific to this LabelField.
   */
  public InvalidInfo getInvalidInfo()
  {
    return field.getInvalidInfo();
  }

  /**
   * Not implemented for LabelField
   */
  public boolean getSelectOnEnter()
  {
    // This always returns false for a label.
    return false;
  };

  /**
   * Retorna o estado do campo: VALID, UNDEREDIT ou INVALID.
   */
  public int getState()
  {
    return field.getState();
  }

  /**
   * Returns the Validator for this LabelField, or null if no Validator currently specified.
   */
  public Validacao getValidator()
  {
    return field.getValidator();
  }

  /**
   * Get the current value of this Component. A simple convenience method that
   * really just returns the underlying value of the ValueModel set for the Field.
   */
  public Object getValue()
  {
    return field.getValue();
  }

  /**
   * Return the current value model of this LabelField. If no ValueModel is set, returns null.
   */
  public ValorModelo getValueModel()
  {
    return field.getValueModel();
  }

  /**
   * Indica se esta label está marcada como requerida.
   */
  public boolean isRequired()
  {
    return required;
  }

  /**
   * Os Listeners são repassados para o componente interno do campo.
   *
   **/
  public void removePropertyChangeListener( PropertyChangeListener listener )
  {
    super.removePropertyChangeListener( listener );

    if ( field != null )
      field.removePropertyChangeListener( listener );
  }

  /**
   * Remove o ValorListener dado, se está presente, dos listeners do ValueModel deste campo.
   */
  public void removeValueListener( ValorListener listener )
  {
    field.removeValueListener( listener );
  }

    /**
     * The argument is ignored; getAbout always returns fixed text.
     */
    public synchronized void setAbout( String about ) { }

  /**
   * Guarda a cor como validBackground e só a aplica quando o campo não está
   * INVALID. Mudanças internas do campo vão direto para JComponent.setBackground()
   *
   */
  public void setBackground( Color color )
  {
    // A colour set from outside is stored as validBackground and painted only while the state is
    // not INVALID, so the colour is remembered while the invalid one shows. Field's own changes
    // set internalBackgroundChange and go straight to the component. During the JLabel constructor
    // field is null, so colours pass through.
    if ( field != null && field.internalBackgroundChange == false )
    {
      field.validBackground = color;
      if ( field.getState() != INVALID )
	super.setBackground( color );
    }
    else
    {
      super.setBackground( color );
    }
  }

  /**
   * Define o DataProperties do campo interno.
   */
  public void setDataProperties( DataProperties dataProperties )
  {
    field.setDataProperties( dataProperties );
  }

  /**
   * Guarda a cor como validForeground e só a aplica quando o campo não está
   * INVALID. Mudanças internas do campo vão direto para JComponent.setForeground()
   *
   */
  public void setForeground( Color color )
  {
    // The same rule as setBackground applies, using validForeground and internalForegroundChange.
    if ( field != null && field.internalForegroundChange == false )
    {
      field.validForeground = color;
      if ( field.getState() != INVALID )
	super.setForeground( color );
    }
    else
    {
      super.setForeground( color );
    }
  }

  /**
   * Atribua o InvalidInfo específico a esta Label.
   *
   * @param invalidInfo Specifies how to present fields when invalid.
   */
  public void setInvalidInfo( InvalidInfo invalidInfo )
  {
    field.setInvalidInfo( invalidInfo );
  }

  /**
   * Marca esta Label como requerida
   *
   **/
  public void setRequired( boolean isRequired )
  {
    // The flag is only stored here; nothing in this class reads it except isRequired.
    this.required = isRequired;
  }

  /**
   * Not implemented for LabelField
   */
  public void setSelectOnEnter( boolean selectOnEnter ) { /* nop */ };

  /**
   * Override para JLabel.setText(): só altera o texto quando o campo permite a mudança.
   *
   */
  public void setText( String value )
  {
    // While field is null, as during the JLabel constructor, the text is discarded. After that,
    // text changes only when Field allows it.
    if ( field != null && field.getAllowTextChange() )
    {
    super.setText( value );
    }
  }

  /**
   * Explicitly set the Validator for this LabelField.
   *
   */
  public void setValidator( Validacao validator )
  {
    field.setValidator( validator );
  }

  /**
   * Simply set the specified value into the ValueModel.
   *
   */
  public void setValue( Object value )
  {
    field.setValue( value );
  }

  /**
   * Define o <code>modelo de valor</code> deste campo.
   *
   */
  public void setValueModel( ValorModelo valueModel )
  {
    field.setValueModel( valueModel );
  }
}
