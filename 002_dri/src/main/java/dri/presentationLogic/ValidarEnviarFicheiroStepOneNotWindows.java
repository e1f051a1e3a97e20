/*
 * Empty null-layout panel that offers no options and always answers as if validate-and-store were
 * chosen: that query returns true, the other two false.
 */
package dri.presentationLogic;

public class ValidarEnviarFicheiroStepOneNotWindows extends ValidarEnviarFicheiroStepOneGeneric {

    public ValidarEnviarFicheiroStepOneNotWindows() {
        initComponents();
    }

    private void initComponents() {
        setLayout(null);

    }

    public boolean isRadSendFileSelected() {
        return false;
    }

    public boolean isRadValidateSendFileSelected() {
        return false;
    }

    public boolean isRadValidateSToreFileSelected() {
        return true;
    }
}
