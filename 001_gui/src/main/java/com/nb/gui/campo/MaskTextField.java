package com.nb.gui.campo;

import com.nb.gui.campo.validate.Validacao;
import com.nb.gui.util.value.ValorListener;
import com.nb.gui.util.value.ValorModelo;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;

public class MaskTextField extends JTextField implements MaskFieldComponent
{
  // internal Field class
  protected Field field;

  // Nota: Required não deveria estar associado ao componente
  protected boolean required = true;

	/**
	 * This is a plain string literal, not the result of a method call.
	 */
	public static final String version = "Version.getVersionString()";

  // construtores especiais para o campo
  
  /**
  * * Construtor padrão.
   *
   */
  public MaskTextField()
  {
    // Every constructor ends in (String, int), the only one that calls createField, so field is
    // set once construction finishes.
    this( (String) null, 0 );
  }

  /**
   * Constrói o campo com determinadas colunas. A string inicial é nula.
   *
   */
  public MaskTextField( int columns )
  {
    this( (String) null, columns );
  }

  /**
   * Constrói o campo especificando modelo de valor
   *
   */
  public MaskTextField( ValorModelo valueModel )
  {
    // this() must run first so that field exists before the value model is set.
    this();

    // set the ValueModel normally
    field.setValueModel( valueModel );
  }

  /**
   * Constrói um campo especificando modelo de valor e Validator. 
   *
   */
  public MaskTextField( ValorModelo valueModel, Validacao validator )
  {
    this();

    // set the Validator normally
    field.setValidator( validator );

    // set the ValueModel normally
    field.setValueModel( valueModel );
  }

  /**
   * Cria o campo com o tipo especificado.
   * Ex. - new MaskTextField(Integer.class) 
   */
  public MaskTextField( Class theClass )
  {
    this();

    // set the class normally
    field.setClass( theClass );
  }

  /**
   * Cria o campo com tipo e Validator espeficidicados
   *
   */
  public MaskTextField( Class theClass, Validacao validator )
  {
    // The validator is given to Field before the class, the same order LabelField uses.
    this();

    // set the validator then the class normally
    field.setValidator( validator );
    field.setClass( theClass );
  }

  /**
   * Constroi um campo com a string inicial.
   *
   */
  public MaskTextField( String initialString )
  {
    this( initialString, 0 );
  }

  /**
   * Constrói um campo com a string inicial especificada e quantidade de colunas, delegando a construção para a super classe
   *
   */
  public MaskTextField( String initialString, int columns )
  {
    // While super runs, field is still null; the overrides below check for that.
    super( initialString, columns );

    // create Field
    createField( null );
  }

  /**
   * Os listener são estandardizadamente repassados do componente.
   *
   **/
  public void addNotify()
  {
    super.addNotify();
    // Field is notified only after the text field is attached.
    field.addNotify();
  }

  /**
   * Os listeners de propriedades são registrados no componente e repassados para o campo.
   *
   */
  public void addPropertyChangeListener( PropertyChangeListener listener )
  {
    super.addPropertyChangeListener( listener );

    // Listeners added during the JTextField constructor, before field exists, reach only the
    // component.
    if ( field != null )
      field.addPropertyChangeListener( listener );
  }

  /**
   * Atribua o ValorListener dado para ser notificado de mudanças no ValueModel deste MaskTextField. 
   *
   */
  public void addValueListener( ValorListener listener )
  {
    field.addValueListener( listener );
  }

  /**
   * Faz o campo confirmar a edição corrente.
   *
   */
  public void commitEdit()
  {
    // Unlike LabelField, this passes the commit to Field.
    field.commitEdit();
  }

  /**
   * Cria o Field interno para esta classe do campo.
   *
   */
  protected void createField( Validacao validator )
  {
    // Field receives this component; the validator parameter is not passed on.
    field = new Field( this, null );
  }


  /** Retorna informação sobre esta classe. */
  public String getAbout()
  {
    return "Version.getVersionString()";
  }

  /**
   * Get DataProperties for this MaskTextField.
   */
  public DataProperties getDataProperties()
  {
    return field.getDataProperties();
  }

  /**
   * Returns o InvalidInfo especialmente para este MaskTextField.
   */
  public InvalidInfo getInvalidInfo()
  {
    return field.getInvalidInfo();
  }

  /**
   * Indica se o texto é selecionado ao entrar no campo.
   *
   */
  public boolean getSelectOnEnter()
  {
    return field.getSelectOnEnter();
  }

  /**
   * Indica o estado completado neste campo. O valor Possível são VÁLIDO, UNDEREDIT, ou INVÁLIDO.
   */
  public int getState()
  {
    return field.getState();
  }

  /**
   * Returns campo Validator para este MaskTextField,ou null se no campo Validator
   */
  public Validacao getValidator()
  {
    return field.getValidator();
  }

  /**
   * Retorna campo atual do valor para este Componente. 
   */
  public Object getValue()
  {
    return field.getValue();
  }

  /**
   * Return the value model of this MaskTextField. Se no value model é definido, retorna nulo.
   */
  public ValorModelo getValueModel()
  {
    return field.getValueModel();
  }

  /**
   * Indica se o campo esta marcado com 'campo requerido'.
   */
  public boolean isRequired()
  {
    return required;
  }

  /**
   * Os property listeners são removidos do componente e do campo.
   */
  public void removePropertyChangeListener( PropertyChangeListener listener )
  {
    super.removePropertyChangeListener( listener );

    if ( field != null )
      field.removePropertyChangeListener( listener );
  }

  /**
   * Remove o dado ValorListener, se ele está presente, dos listeners do ValueModel deste campo.
   */
  public void removeValueListener( ValorListener listener )
  {
    field.removeValueListener( listener );
  }

  /**
   * The argument is ignored; getAbout always returns fixed text.
   */
  public synchronized void setAbout( String about )
  {

  }

  /**
   * Guarda a cor como <code>validBackground</code> e só a aplica quando o campo
   * não está INVALID. Mudanças internas do campo vão direto para
   * JComponent.setBackground()
   *
   */
  public void setBackground( Color color )
  {
    // An external colour becomes validBackground and shows only while the state is not INVALID.
    // Field's own changes (internalBackgroundChange) and calls made while field is null go
    // straight to the component.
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
   * Define o DataProperties do campo.
   *
   */
  public void setDataProperties( DataProperties dataProperties )
  {
    field.setDataProperties( dataProperties );
  }

  /**
   * Guarda a cor como <code>validForeground</code> e só a aplica quando o campo
   * não está INVALID. Mudanças internas do campo vão direto para
   * JComponent.setForeground()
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
   * Atribua campo InvalidInfo especialmente para este MaskTextField.
   *
   * @param invalidInfo O InvalidInfo atribuido especial para este Campo
   */
  public void setInvalidInfo( InvalidInfo invalidInfo )
  {
    field.setInvalidInfo( invalidInfo );
  }

  /**
   * Marque este MaskTextField como um requerido campo
   *
   **/
  public void setRequired( boolean isRequired )
  {
    // The flag is only stored here and is not passed to Field.
    this.required = isRequired;
  }

  public void setSelectOnEnter( boolean selectOnEnter )
  {
    // The setting is kept in Field here, whereas LabelField always reports false.
    field.setSelectOnEnter( selectOnEnter );
  }

  /**
   * Explicitamente atribuir campo Validator para este MaskTextField.
   */
  public void setValidator( Validacao validator )
  {
    field.setValidator( validator );
  }

  /**
   * Setando o valor determinado dentro do ValueModel.
   *
   */
  public void setValue( Object value )
  {
    field.setValue( value );
  }

  /**
   * Atribui o ValueModel para este MaskTextField.
   * @see #getValueModel
   */
  public void setValueModel( ValorModelo valueModel )
  {
    field.setValueModel( valueModel );
  }
}
