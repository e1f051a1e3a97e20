/*
 * Builds Swing trees of CheckableNode wrappers up to three levels deep: entities, their
 * declarations, and each declaration's forms. Each level's method adds one child per item under
 * the given father and, while length is above 1, calls the next level with length and selectNivel
 * both reduced by one. So length sets how many levels are built and selectNivel picks the level
 * whose nodes are checkable, 0 meaning the current one, while allSelectable applies the checkable
 * setting at every built level. The shorter overloads create an empty root or default
 * allSelectable to false and canSelectEntity to true; the father is filled in place and returned.
 */
package dri.presentationLogic.tree;

import dri.businessLogic.Declaracao;
import dri.businessLogic.Entidade;
import dri.businessLogic.SimpleFormulario;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Esta classe faz a construção recursiva de árvores a partir das raízes.
 *
 * levels: 0 - empty
           1 - entities
           2 - declaracoes
           3 - formularios
 */


public class TreeMaker {

    /** Constrói a árvore a partir de uma lista de entidades. */
    public static DefaultMutableTreeNode entidadesTreeMaker(ArrayList list,int length, int selectNivel, boolean multiSelection)
    {
        return entidadesTreeMaker(new DefaultMutableTreeNode(), list, length, selectNivel, multiSelection);
    }

    public static DefaultMutableTreeNode entidadesTreeMaker(ArrayList list,int length, int selectNivel, boolean multiSelection, boolean allSelectable)
    {
        return entidadesTreeMaker(new DefaultMutableTreeNode(), list, length, selectNivel, multiSelection, allSelectable, true);
    }

    public static DefaultMutableTreeNode entidadesTreeMaker(ArrayList list,int length, int selectNivel, boolean multiSelection, boolean allSelectable, boolean canSelectEntity)
    {
        return entidadesTreeMaker(new DefaultMutableTreeNode(), list, length, selectNivel, multiSelection, allSelectable, canSelectEntity);
    }

    public static DefaultMutableTreeNode entidadesTreeMaker(DefaultMutableTreeNode father, ArrayList list,int length, int selectNivel, boolean multiSelection)
    {
        return entidadesTreeMaker(father, list, length, selectNivel, multiSelection, false, true);
    }

    public static DefaultMutableTreeNode entidadesTreeMaker(DefaultMutableTreeNode father, ArrayList list, int length, int selectNivel, boolean multiSelection, boolean allSelectable, boolean canSelectEntity)
    {
        // A length of 0 builds nothing and returns father unchanged; the other two levels stop the
        // same way.
        if (length == 0)
            return father;
        int i;
        CheckableNode node;
        DefaultMutableTreeNode child;
        Entidade entity;
        for (i=0; i<list.size(); i++) {
            entity = (Entidade) list.get(i);

            // nos casos de pesquisa aparecem só as entidades que efectivamente têm declarações
            if ((selectNivel != 0) && (entity.getDeclaracoes().isEmpty()))
              continue;

            if (multiSelection && (entity.getDeclaracoes().isEmpty()))
              continue;

            node = new CheckableNode(entity);

            // canSelectEntity only decides the entity's own checkbox; with selectNivel 0 and
            // canSelectEntity false the entity still gets the multi-selection flag but stays
            // uncheckable.
            if ((selectNivel == 0) || allSelectable) {
                node.setToCheck(canSelectEntity);
                node.setMultiSelection(multiSelection);
            }
            child = new DefaultMutableTreeNode(node);
            if (length > 1)
                declaracoesTreeMaker(child, entity.getDeclaracoes(), length - 1, selectNivel - 1, multiSelection, allSelectable);
            father.add(child);
        }

        return father;

    }

    public static DefaultMutableTreeNode declaracoesTreeMaker(ArrayList list,int length, int selectNivel, boolean multiSelection)
    {
        return declaracoesTreeMaker(new DefaultMutableTreeNode(), list, length, selectNivel, multiSelection, false);
    }

    public static DefaultMutableTreeNode declaracoesTreeMaker(DefaultMutableTreeNode father, ArrayList list, int length, int selectNivel, boolean multiSelection)
    {
        return declaracoesTreeMaker(father, list, length, selectNivel, multiSelection, false);
    }

    public static DefaultMutableTreeNode declaracoesTreeMaker(DefaultMutableTreeNode father, ArrayList list, int length, int selectNivel, boolean multiSelection, boolean allSelectable)
    {
        if (length == 0)
            return father;
        int i;
        CheckableNode node;
        DefaultMutableTreeNode child;
        Declaracao declaration;
        for (i=0; i<list.size(); i++) {
            declaration = (Declaracao) list.get(i);
            node = new CheckableNode(declaration);

            if ((selectNivel == 0) || allSelectable) {
                node.setToCheck(true);
                node.setMultiSelection(multiSelection);
            }

            child = new DefaultMutableTreeNode(node);
            if (length > 1)
              formulariosTreeMaker(child, declaration, length - 1, selectNivel - 1, multiSelection, allSelectable);
            father.add(child);
        }
        return father;
    }

    public static DefaultMutableTreeNode formulariosTreeMaker(Declaracao dec, int length, int selectNivel, boolean multiSelection)
    {
        return formulariosTreeMaker(new DefaultMutableTreeNode(), dec, length, selectNivel, multiSelection);
    }

    public static DefaultMutableTreeNode formulariosTreeMaker(DefaultMutableTreeNode father, Declaracao dec, int length, int selectNivel, boolean multiSelection)
    {
        return formulariosTreeMaker(father, dec, length, selectNivel, multiSelection, false);
    }

    public static DefaultMutableTreeNode formulariosTreeMaker(DefaultMutableTreeNode father, Declaracao dec, int length, int selectNivel, boolean multiSelection, boolean allSelectable)
    {
        if (length == 0)
            return father;
        int i;
        CheckableNode node;
        DefaultMutableTreeNode child;
        SimpleFormulario form;
        for (i=0; i<dec.getFormulariosListSize(); i++) {
            // Forms are not stored in a list: each one is a new SimpleFormulario built from the
            // declaration's rate, via and position i, so every build yields fresh objects.
            form = new SimpleFormulario(dec, dec.getTaxa(i), i, dec.getVia(i));
            node = new CheckableNode(form);

            if ((selectNivel == 0) || allSelectable) {
                node.setToCheck(true);
                node.setMultiSelection(multiSelection);
            }

            child = new DefaultMutableTreeNode(node);
            // Forms are the last level, so length must be 1 here; a larger length throws as soon
            // as a declaration has a form, which means a build starting from entities takes a
            // length of at most 3.
            if (length > 1)
                throw new NullPointerException("Formul\u00e1rios \u00e9 o \u00faltimo n\u00edvel");
            father.add(child);
        }
        return father;
    }

  }
