/*
 * Wraps any object as the user object of a tree node, adding a checked flag, a flag saying whether
 * the node may be checked at all, and a multi-selection flag; the tree builder sets these and the
 * renderer reads them. toString builds the label the tree shows from the wrapped object's type:
 * entities show an identifier and name, declarations their reference month and description, forms
 * their rate and complementary number, and anything else its own text. createNodes fills a tree
 * with fixed sample data for testing.
 */
package dri.presentationLogic.tree;

import dri.businessLogic.Declaracao;
import dri.businessLogic.Entidade;
import dri.businessLogic.SimpleFormulario;

import java.text.SimpleDateFormat;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents a node with check mark
 */
public class CheckableNode {

    // Nó que está associado a este objecto
    private Object no = null;

    // Estado de checked
    private boolean checked = false;

    // Indica se esta opçao pode ser seleccionada
    private boolean toCheck = false;

    // Indica se podemos seleccionar vários elementos
    private boolean multiSelection = false;

    /**
     * Only this constructor marks the node as checkable; the other two leave toCheck false, so the
     * renderer draws no box until setToCheck(true) is called.
     */
    public CheckableNode(Object no, boolean isChecked) {
    this.checked = isChecked;
        this.toCheck = true;
        this.no = no;
    }

    public CheckableNode(Object no) {
        this.toCheck = false;
        this.no = no;
    }

    public CheckableNode() {
        this.no = null;
        this.toCheck = false;
    }

    public Object getNo() {
        return no;
    }

    public void setNo(Object newNo) {
        this.no = newNo;
    }

    public boolean isChecked() {
    return checked;
    }

    public void setChecked(boolean isChecked) {
    this.checked = isChecked;
    }

    public boolean isToCheck() {
      return this.toCheck;
    }

    public void setToCheck(boolean isToChecked)
    {
      this.toCheck = isToChecked;
    }

    public boolean isMultiSelection() {
      return this.multiSelection;
    }

   public void setMultiSelection(boolean isMultiSelection)
    {
      this.multiSelection = isMultiSelection;
    }

  public String toString() {
     if (no instanceof Entidade) {
        // The NISS is preferred when it is present; otherwise the NIF labels the entity, in the
        // form identifier, ' - ', name.
        if (((Entidade) no).getNissEE() != null)
          return (((Entidade) no).getNissEE().toString() + " - " + ((Entidade) no).getNome());
        else
          return (((Entidade) no).getNif().toString() + " - " + ((Entidade) no).getNome());
      }
      else {
        if (no instanceof Declaracao) {

          // A four-digit year, a slash and a two-digit month, followed by ' - ' and the
          // declaration's description.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
          String data = sdf.format(((Declaracao) no).getMesReferencia().getTime());

          return (data + " - " + ((Declaracao) no).getDescricao());
          }
          else
          {
            if (no instanceof SimpleFormulario) {

              SimpleFormulario sf = (SimpleFormulario) no;
              String descDR = "";

              // via 0 mostra só a taxa; as complementares mostram a taxa - via
              // (ex taxa 17, 4ª Compl. diz 17% - 4ª Complementar)

              int via = ((SimpleFormulario) no).getVia();

              if (via == 0) {
                descDR = "";
              }
              else {
                descDR = " - " + via + "\u00aa Complementar";
              }

              // The rate's own text is followed by '%' and, for a complementary via, the suffix
              // built above.
              return ((SimpleFormulario) no).getTaxa().toString() + "%" + descDR;
            }
            else {
              // Any other wrapped object, such as the plain strings used by createNodes, shows its
              // own text.
              return no.toString();
            }
          }
      }
  }

    /**
     * Método que cria a estrutura da árvore (para testes).
     */
    public static void createNodes(DefaultMutableTreeNode top) {
      // Adds two entities under top, each with two months holding two sheets, all built with the
      // one-argument constructor so none is checkable; top keeps any children it already had.
      DefaultMutableTreeNode entidade = null;
      DefaultMutableTreeNode declaracao = null;
      DefaultMutableTreeNode folha = null;

      entidade = new DefaultMutableTreeNode(
      new CheckableNode( "Empresa Alfa"));
      top.add (entidade);

      declaracao = new DefaultMutableTreeNode(
        new CheckableNode( "M\u00eas Janeiro"));
      // Each variable is reassigned once its node is attached, so it then names the next node to
      // fill while the earlier ones stay in the tree.
      entidade.add(declaracao);

      folha = new DefaultMutableTreeNode(
        new CheckableNode( "Folha 1"));
      declaracao.add(folha);

      folha = new DefaultMutableTreeNode(
        new CheckableNode( "Folha 2"));
      declaracao.add(folha);

      declaracao = new DefaultMutableTreeNode(
        new CheckableNode( "M\u00eas Fevereiro"));
      entidade.add(declaracao);

      folha = new DefaultMutableTreeNode(
        new CheckableNode( "Folha 3"));
      declaracao.add(folha);

      folha = new DefaultMutableTreeNode(
        new CheckableNode( "Folha 5"));
      declaracao.add(folha);

      entidade = new DefaultMutableTreeNode(
        new CheckableNode( "Empresa Beta"));
      top.add (entidade);

      declaracao = new DefaultMutableTreeNode(
        new CheckableNode( "M\u00eas Mar\u00e7o"));
      entidade.add(declaracao);

      folha = new DefaultMutableTreeNode(
        new CheckableNode( "Folha 987"));
      declaracao.add(folha);

      folha = new DefaultMutableTreeNode(
        new CheckableNode( "Folha 221"));
      declaracao.add(folha);

      declaracao = new DefaultMutableTreeNode(
        new CheckableNode( "M\u00eas Dezembro"));
      entidade.add(declaracao);

      folha = new DefaultMutableTreeNode(
        new CheckableNode( "Folha 7"));
      declaracao.add(folha);

      folha = new DefaultMutableTreeNode(
        new CheckableNode( "Folha 99"));
      declaracao.add(folha);


    }
}
