/*
 * Draws tree cells with the default renderer's text and colours, replacing the icon with a checked
 * or unchecked image for checkable CheckableNode wrappers and removing it for the rest. The static
 * helpers walk a subtree depth-first, children before their parent and the subtree root last, to
 * set or clear every wrapper's checked flag, test whether any is checked, collect the checked
 * forms, or return the first checked wrapped object. The query helpers answer false or null for a
 * null node and for any exception.
 */
package dri.presentationLogic.tree;

import dri.businessLogic.Constants;
import dri.businessLogic.SimpleFormulario;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Neste momento, esta classe trata a representação dos ícones e da matéria seleccionada.
 */

public class TreeRenderer extends DefaultTreeCellRenderer
{
    /**
    * Método que muda o ícone
    */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The default renderer runs first to set the text from the wrapper's toString and the
        // selection colours; the icon chosen below then replaces its folder or leaf icon.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object obj = node.getUserObject();
        if (obj != null) {
          // Every non-null user object is expected to be a CheckableNode; any other type makes
          // this cast throw.
          CheckableNode no = (CheckableNode) obj;

               if (no.isToCheck()) {
        	   if (no.isChecked())
        		   setIcon(Constants.CHECKED_ICON);
        	   else
        		   setIcon(Constants.NOT_CHECKED_ICON);
               }
               else
        	   setIcon(null);
          }
      return this;
  }

    /**
     * Método estático que permite marcar seleccionar e desseleccionar recursivamente os escalões
     */
    public static void checkChildren(DefaultMutableTreeNode node, boolean checked)
    {
      // The depth-first enumeration visits children before parents and ends with node itself, so
      // node's own flag is set too; user objects of other types are skipped.
      Enumeration children = node.depthFirstEnumeration();
      while(children.hasMoreElements())
      {
          DefaultMutableTreeNode mn = (DefaultMutableTreeNode) children.nextElement();
          if (mn != null && mn.getUserObject() instanceof CheckableNode) {
              CheckableNode no = (CheckableNode) mn.getUserObject();
              no.setChecked(checked);
          }
      }
    }

    /**
     * Tests if a sub-Tree contains selected elements.
     */
    public static boolean isAnyChecked(DefaultMutableTreeNode node)
    {
	try
	{
       if (node == null )
           return false;

       Enumeration children = node.depthFirstEnumeration();
       boolean exit = false;
       while(children.hasMoreElements() && !exit)
       {
          DefaultMutableTreeNode mn = (DefaultMutableTreeNode) children.nextElement();
          if (mn != null && mn.getUserObject() instanceof CheckableNode) {
              CheckableNode no = (CheckableNode) mn.getUserObject();
              // exit takes each wrapper's flag in turn, and the loop stops at the first true one.
              exit = no.isChecked();
           }

       }
       return exit;
	}
	catch(Exception ex)
	{
	    return false;
	}
    }

    /**
     * Returns all selected forms in a sub-tree.
     */
    public static ArrayList getCheckedFormularios(DefaultMutableTreeNode node)
    {
	try
	{
        // A null node gives null, while a subtree with no checked forms gives an empty list.
        if (node == null )
            return null;

        ArrayList objects = new ArrayList();
        Enumeration children = node.depthFirstEnumeration();
        CheckableNode no = null;
        while(children.hasMoreElements())
        {
            DefaultMutableTreeNode mn = (DefaultMutableTreeNode) children.nextElement();
            if (mn != null && mn.getUserObject() instanceof CheckableNode) {
               no = (CheckableNode) mn.getUserObject();
               // Checked entities and declarations are ignored; only checked wrappers around
               // SimpleFormulario objects are collected, in depth-first order.
               if (no != null && no.isChecked() && no.getNo() instanceof SimpleFormulario)
                   objects.add(no.getNo());
            }
        }
        return objects;
	}
	catch(Exception ex)
	{
	    return null;
	}
    }

	/**
    	Returns the first object in sub-tree with a selection
   	**/
  	public static Object getObjectChecked(DefaultMutableTreeNode node)
	{
    	try
	    {
        	if (node == null )
      	 		return null;

       		Enumeration children = node.depthFirstEnumeration();
       		CheckableNode no = null;
       		boolean exit = false;
       		while(children.hasMoreElements() && !exit)
       		{
          		DefaultMutableTreeNode mn = (DefaultMutableTreeNode) children.nextElement();
          		if (mn != null && mn.getUserObject() instanceof CheckableNode) {
              		no = (CheckableNode) mn.getUserObject();
              		exit = no.isChecked();
          		}
       		}
       		// Because the walk is depth-first, a checked form under a checked declaration is
       		// returned before the declaration; when nothing is checked, no may still hold the last
       		// wrapper seen, so exit decides the result.
       		if (!exit)
           		return null;
       		else
           		return no.getNo();
		}
		catch(Exception ex)
		{
		    return null;
		}
	}

	/**
    	Clears the selection of a sub-tree
     **/
  	public static void clearSelection(DefaultMutableTreeNode node)
	{
    	try
	    {
        // Same effect as checkChildren(node, false), except that a null node is ignored and
        // exceptions are swallowed.
        if (node == null )
       	    return;

        Enumeration children = node.depthFirstEnumeration();
        while(children.hasMoreElements())
        {
            DefaultMutableTreeNode mn = (DefaultMutableTreeNode) children.nextElement();
            if (mn != null && mn.getUserObject() instanceof CheckableNode) {
            	CheckableNode no = (CheckableNode) mn.getUserObject();
            	no.setChecked(false);
            }
		}
	    } catch(Exception ex) 	{    }
  }
}
