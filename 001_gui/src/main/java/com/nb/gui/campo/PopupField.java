package com.nb.gui.campo;

import com.nb.gui.campo.validate.PopupEvent;
import com.nb.gui.campo.validate.PopupFieldEditor;
import com.nb.gui.campo.validate.PopupListener;
import com.nb.gui.campo.validate.Validacao;
import com.nb.gui.util.value.ValorEvent;
import com.nb.gui.util.value.ValorListener;
import com.nb.gui.util.value.ValorModelo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;

/**
 * Popup é a classe dos campos que fornecem um pop-up, um sub-componente para seleção
 * de informação mais fácil.
 *
 *
 */
public class PopupField implements PopupListener, ValorListener
{
  // PopupField editor
  protected PopupFieldEditor popupEditor;


  /**
   * Constrói um sub-componente (Popup) vazio.
   *
   */
  public PopupField()
  {
    // The editor starts as null; the ValorModelo constructors leave it null by default too.
    popupEditor = null;
  }

  /**
   * Constrói um sub-componente (Popup) com um ValueModel.
   *
   */
  public PopupField( ValorModelo valueModel )
  {
  }

  /**
   * Constrói um sub-componente (Popup) com ValueModel e Validator especificados.
   *
   */
  public PopupField( ValorModelo valueModel, Validacao validator )
  {
  }

  /**
   * Constrói um sub-componente (Popup) capaz de lidar com um objeto tipo Class.
   *
   */
  public PopupField( Class theClass )
  {
    popupEditor = null;
  }

  /**
   * Constrói um sub-componente (Popup) capaz de lidar com um objeto tipo Class, especificando um Validator.
   *
   */
  public PopupField( Class theClass, Validacao validator )
  {
    popupEditor = null;
  }

  /**
   * This is filled lazily by inferLookAndFeelUI the first time it is needed.
   */
  static Class popupFieldEditorClass;

  /**
   * Carregando tipos de codigos
   */
  static Class loadClass(String type) {
    try {
      return Class.forName(type);
    } catch (ClassNotFoundException cnfe) {
      // The checked exception is turned into an Error, so callers need no catch.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * Does nothing.
   *
   */
  public void commit( PopupEvent e )
  {
  }

  /**
   * Return the popup editor.
   *
   */
  public PopupFieldEditor getPopupEditor()
  {
    return popupEditor;
  }

  /**
   * Returns the selected item. Sempre retorna null.
   *
   */
  public Object getSelectedItem()
  {
    return null;
  }

  /**
   * Dependendo do <code>Look-and-Feel's ID</code>, retorna a combo box UI aplicável,
   * ou null se ela não puder ser criada.
   */
  protected ComboBoxUI inferLookAndFeelUI()
  {
    ComboBoxUI aUI = null;

    // We'll need to install a different UI for the different
    // look & feels


    String look = UIManager.getLookAndFeel().getID();
    String name = null;

    // We know about motif and windows, everything else is gonna get metal
    if (look.equals("Windows")) {
      name = "com.nb.gui.campo.plaf.WindowsPopupFieldUI";
    }
    else if (look.equals("Motif")) {
      name = "com.nb.gui.campo.plaf.MotifPopupFieldUI";
    }
    else {
      name = "com.nb.gui.campo.plaf.MetalPopupFieldUI";
    }

    try
    {
      Class cls = Class.forName(name);
      // The UI class must have a public constructor taking a single PopupFieldEditor. The current
      // popupEditor, possibly null, is passed to it.
      Class[] types = { (popupFieldEditorClass == null ? popupFieldEditorClass = loadClass("com.nb.gui.campo.validate.PopupFieldEditor") : popupFieldEditorClass) };
      Object[] args = { popupEditor };
      Constructor constructor = cls.getConstructor(types);
      aUI = (ComboBoxUI)constructor.newInstance(args);
    }
    catch (ExceptionInInitializerError e2) {
    } catch (LinkageError e2) {
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e1) {
		} catch (NoSuchMethodException e1) {
		} catch (SecurityException e1) {
		}

   
		// Every reflection or linkage failure above is silently caught, so callers must handle a
		// null result.
		return aUI;
    
  }

  /**
   * Set a changed popup editor.
   *
   */
  public void setPopupEditor( PopupFieldEditor editor )
  {
    // Setting the same editor again is a no-op, so this listener is never added twice.
    if ( popupEditor == editor ) return; //do nothing

    // The old editor is detached first, so it no longer notifies this field.
    if ( popupEditor != null )
      popupEditor.removePopupListener( this );

    popupEditor = editor;

    if ( popupEditor != null )
      popupEditor.addPopupListener( this );

    UIManager.getLookAndFeel().getID();
  }

  /**
   * Provide for Look-and-Feel changes. Does nothing.
   *
   */
  public void setUI( ComboBoxUI ui )
  {
  }

  /**
   * Provide for theme changes.
   *
   */
  public void updateUI()
  {
    // A null UI is passed to setUI.
    setUI( null );
  }

  /**
   * Does nothing.
   *
   */
  public void valueChanged( ValorEvent e )
  {
  }

  /**
   * Does nothing.
   *
   */
  public void valueChanging( ValorEvent e )
  {
  }
}
