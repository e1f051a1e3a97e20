/*
 * Abstract panel whose three methods report which first-step option is chosen; both step-one
 * panels implement it.
 */
package dri.presentationLogic;

import javax.swing.JPanel;

public abstract class ValidarEnviarFicheiroStepOneGeneric extends JPanel {

    public abstract boolean isRadSendFileSelected();

    public abstract boolean isRadValidateSendFileSelected();

    public abstract boolean isRadValidateSToreFileSelected();
}
