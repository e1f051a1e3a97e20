package com.nb.gui.campo;

import com.nb.gui.campo.validate.Validacao;
import com.nb.gui.util.value.ModeloMutableValue;
import com.nb.gui.util.value.ValorModelo;

import java.util.HashMap;

/**
 * DataPropertiesRegistry is used to map class types to Entity properties (Validator and ValueModel).
 * Entries are registered with addEntry().
 *
 */
public class DataPropertiesRegistry
{
  /**
   * Info holds class names as strings, not classes. A wrong name is only detected when
   * createValidator or createValueModel resolves it, not when it is registered.
   */
  public static class Info
  {
    protected String validator;
    protected String value_model;
    
    /**
     * Retorna o nome da class Validação. O valor esperado
     * é o nome completo da classe.
     */
    public String getValidator()
    {
      return validator;
    }
    
    /**
     * Retorna o nome da classe implementadora do ValueModel. O valor esperado
     * é o nome completo da classe. um valor null implicará que a classe padrão
     *  está sendo utilizada
     */
    public String getValueModel()
    {
      return value_model;
    }
    
    /**
     * Cria uma nova instancia Info para uma entrada na tabela de propriedades.
     * Chame addEntry para adicionar esta entrada da tabela.
     * @see #addEntry
     */
    public Info( String validator, String value_model )
    {
      this.validator = validator;
      this.value_model = value_model;
    }
  }
  
  // table of Entries - key is class name, value is Info object
  protected static HashMap propertiesTable;
  
  
  /**
   * Adiciona uma simples entrada na tabela de Entrada de propriedades. Se o nome da classe  associaod para class já está 
   * registrada na tabela o valor será substituido
   *
   * @param className Nome da classe para registrar
   * @param validator nome da classe do validator para a classe acima
   * @param value_model nome da classe do modelo de valor para a classe acima. Um valor nulo fará com que o valor padrão seja utilizado.
   * 
   */
  public static void addEntry( String className, String validator, String value_model )
  {
    // Any existing entry for className is dropped first, so the last registration for a name
    // always wins.
    propertiesTable.remove( className );
    
    propertiesTable.put( className, new Info( validator, value_model ) );
  }
  
  /**
   * Retorna uma nova instância do Validator registrado para a class, ou null se ela
   * não está na tabela.
   *
   */
  public static Validacao createValidator( Class classType )
  {
    // check to see if it's already in the registry
    Info info = getEntry( classType.getName() );  
    
    // An unregistered type yields null rather than an exception, so callers must check the result.
    if ( info == null )
      return null; // not in registry, so let's not create a Validator for it
    
    
    // get class name so we can instantiate
    String className = info.getValidator();
    
    // create the class (load class, get default constructor, create object)
    Validacao validator = null;
    
    // Reflection needs a public no-argument constructor. Each call returns a new instance, so two
    // fields of the same type never share a validator.
    try
    {
      Class loadedClass = Class.forName( className );
      validator = (Validacao)loadedClass.newInstance();
    }
    catch ( ClassNotFoundException e )
    {
      // Load and instantiation failures become the unchecked IllegalArgumentException, so callers
      // need no throws clause.
      throw new IllegalArgumentException( "Cannot find class \"" + className + "\"" );
    }
    catch ( InstantiationException e )
    {
      throw new IllegalArgumentException( "Cannot instantiate validator class \"" + className + "\"" );
    }
    catch ( IllegalAccessException e )
    {
      throw new IllegalArgumentException( "Cannot instantiate validator class \"" + className + "\"" );
    }
    
    return validator;
  }

  /**
   * Retorna uma nova instância do ValueModel registrado para a class, ou null se ela
   * não está na tabela.
   *
   */
  public static ValorModelo createValueModel( Class classType )
  {
    // check to see if it's already in the registry
    Info info = getEntry( classType.getName() );
    
    if ( info == null )
      return null; // not in registry so don't create it
    
    
    // get class name so we can instantiate
    String className = info.getValueModel();
    // A null value-model name falls back to the default MutableValueModel class.
    if ( className == null )
      className = "com.nb.gui.util.value.MutableValueModel";
      
    // create the class (load class, get default constructor, create object)
    ValorModelo valueModel = null;
    
    try
    {
      Class loadedClass = Class.forName( className );
      valueModel = (ValorModelo)loadedClass.newInstance();
      
      // Only a ModeloMutableValue is told the registered type; any other model class is returned
      // without it.
      if ( valueModel instanceof ModeloMutableValue )
	{
	  ((ModeloMutableValue)valueModel).setValueClass( classType );
	}
    }
    catch ( ClassNotFoundException e )
    {
      throw new IllegalArgumentException( "Cannot find class \"" + className + "\"" );
    }
    catch ( InstantiationException e )
    {
      throw new IllegalArgumentException( "Cannot instantiate validator class \"" + className + "\"" );
    }
    catch ( IllegalAccessException e )
    {
      throw new IllegalArgumentException( "Cannot instantiate validator class \"" + className + "\"" );
    }
    
    return valueModel;
  }
  
  /**
   * Retorna o Info para o nome da classe definida, ou null se este está ausente da tabela
   *
   */
  public static Info getEntry( String className )
  {
    // Lookup is by the exact name from Class.getName(). A subclass of a registered type is not
    // matched, which is why java.sql.Date needs its own row even though it extends java.util.Date.
    return (Info)propertiesTable.get( className );
  }
  
  
  /**
   * Define se a class corrente fo registrada ou não para prover um Validator
   *
   * @param classType A classe para ser procurada no lugar,
   * ou null (false é retorna)
   */
  public static boolean isRegistered( Class classType )
  {
    // null class is automatically not-registered
    if ( classType == null )
      return false;
    
    // A class counts as registered only under its exact name; superclasses are not consulted.
    return propertiesTable.containsKey( classType.getName() );
  }
  
  /**
   * Remove uma entrada previamente adicionada. Talvez ocorra uma remoção por um nome
   * que não é resgistrado
   */
  public static void removeEntry( String className )
  {
    // Removing a name that was never registered leaves the table unchanged.
    propertiesTable.remove( className );
  }
  
  // the default table data
  protected static String[][] default_table =
  {
    { "com.klg.jclass.util.JCIPAddress", "com.nb.gui.campo.validate.JCIPAddressValidator", null },
    { "java.lang.Byte", "com.nb.gui.campo.validate.JCByteValidator", null },
    { "java.lang.Double", "com.nb.gui.campo.validate.JCDoubleValidator", null },
    { "java.lang.Float", "com.nb.gui.campo.validate.JCFloatValidator", null },
    { "java.lang.Integer", "com.nb.gui.campo.validate.JCIntegerValidator", null },
    { "java.lang.Long", "com.nb.gui.campo.validate.JCLongValidator", null },
    { "java.lang.Short", "com.nb.gui.campo.validate.JCShortValidator", null },
    { "java.lang.String", "com.nb.gui.campo.validate.StringValidacao", null },
    { "java.lang.StringBuffer", "com.nb.gui.campo.validate.JCStringValidator", null },
    { "java.math.BigDecimal", "com.nb.gui.campo.validate.JCBigDecimalValidator", null },
    { "java.util.Calendar", "com.nb.gui.campo.validate.JCDateTimeValidator", null },
    { "java.util.GregorianCalendar", "com.nb.gui.campo.validate.JCDateTimeValidator", null },
    { "java.util.Date", "com.nb.gui.campo.validate.JCDateValidator", null },
    { "java.sql.Date", "com.nb.gui.campo.validate.JCDateValidator", null },
    { "java.sql.Time", "com.nb.gui.campo.validate.JCTimeValidator", null },
    { "java.sql.Timestamp", "com.nb.gui.campo.validate.JCDateTimeValidator", null }
  };
  
  // initialize table
  static
  {
    // create table
    propertiesTable = new HashMap( default_table.length );
    
    // add default list of entries
    for ( int i=0; i<default_table.length; i++ )
    {
      // This runs once, when the class is first loaded. Each row is {type, validator, value
      // model}, and the null third column makes every default entry use MutableValueModel. The
      // table is static, so entries added later affect all callers.
      addEntry( default_table[i][0], default_table[i][1], default_table[i][2] );
    }
  }
}
