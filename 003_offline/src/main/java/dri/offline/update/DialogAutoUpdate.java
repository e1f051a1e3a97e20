/*
 * A modal Swing dialog that asks an HTTP update server whether newer versions exist and, if so,
 * downloads a replacement application jar and a rates data file, checks them, and moves them into
 * place. Pressing the start button runs the work on a new thread through run(), and run() also
 * serves as the progress-bar animation loop: startBar spawns another thread on this object that
 * cycles the bar until stopBar clears the shared flag. searchForUpdates must precede update(),
 * which compares against versions that the check left in static fields of HTTPSendReceive. Closing
 * the dialog after an update relaunches the application and exits.
 */
package dri.offline.update;

import dri.offline.util.HTTPSendReceive;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DialogAutoUpdate extends JDialog implements Runnable {

    public static final String ALREADY_UPDATED = "Já tem a versão mais actual";
    public static final String SUCCESSFULL_UPDATE = "Aplicação actualizada com sucesso";
    public static final String CONNECTING_TO_SERVER = "A ligar ao servidor...";

    /**
     * Query pieces: searchForUpdates joins them as
     * urlAutoUpdate?option=1&version=V&build=B&taxasVersion=T, while update() requests ?option=2
     * for the jar and ?option=3 for the rates file.
     */
    public static final String REQUEST_OPTION = "?option=";
    public static final String OPTION_CHECK_UPDATE = "1";
    public static final String OPTION_GET_UPDATE_JAR = "2";
    public static final String OPTION_GET_UPDATE_TAXAS = "3";
    public static final String OPTION_BUILD = "&build=";
    public static final String OPTION_VERSION = "&version=";
    public static final String OPTION_TAXAS_VERSION = "&taxasVersion=";
    public static final String MSG_ERROR_ON_CONNECT = "Não foi possível contactar o servidor.\nVerifique se tem ligação à internet.";
    public static final String MSG_ERROR_ABORT = "Processo de Actualização Abortado";
    public static final String MSG_FINISHED_UPDATE = "Processo de Actualização Concluído";
    public static final String MSG_TITLE_ERROR_ON_CONNECT = "Erro na ligação";
    public static final String MSG_FOUND_UPDATES = "Actualizações encontradas";
    public static final String URL_AUTO_UPDATE_DEFAULT = "http://updates.example/NASApp/dri/DriAutoUpdate";


    JPanel panel1 = new JPanel();
    private JLabel lblUpdate = new JLabel();
    private JProgressBar jProgressBar1 = new JProgressBar();
    private boolean cancel = false;
    private boolean firstTime = true;
    private JButton cmdCancelar = new JButton();
    /**
     * Optional host hook, called with a null event just before update() in the prompted flow;
     * while it is null, closing the dialog also ends the JVM.
     */
    private ActionListener doUpdateListener;
    private JButton cmdIniciar = new JButton();
    private String urlAutoUpdate;
    private long build;
    /**
     * Set by main for the "update" argument; start() then skips every confirmation prompt and the
     * start button stays disabled after one run.
     */
    private static boolean doOnlyUpdate = false;
    private static boolean doOnlyCheck = false;
    /**
     * Read by two threads: true makes run() animate the bar, and clearing it in stopBar ends that
     * loop.
     */
    private boolean workingProgressBar;
    private JLabel lblImage = new JLabel();
    private String actualAppVersion;
    /**
     * Set as soon as update() begins; closeDialog then relaunches the application and exits.
     */
    private boolean madeUpdate;
    private String taxasVersion;
    private String version;
    private String actualTaxasVersion;

    /**
     * The private constructor builds and positions the UI first, then the version fields are
     * stored, and loadProperties resolves the server URL.
     */
    public DialogAutoUpdate(Frame frame, String title, boolean modal, String version, long build, String taxasVersion) {
        this(frame, title, modal);
        this.version = version;
        this.build = build;
        this.taxasVersion = taxasVersion;
        loadProperties();
    }

    private DialogAutoUpdate(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            UIManager.put("OptionPane.yesButtonText", "Sim");
            UIManager.put("OptionPane.cancelButtonText", "Cancelar");
            UIManager.put("OptionPane.noButtonText", "Não");
            // If this look and feel cannot be loaded, the exception is caught and the dialog keeps
            // the default one.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            // Components were already created by jbInit, so their UI delegates must be refreshed
            // to pick up the new look.
            SwingUtilities.updateComponentTreeUI(getRootPane());
        } catch (Exception e) {
            System.out.println("Cannot set look and feel");
        }
        setSize(500, 375);
        // Without an owner the dialog sits at (250, 250); with one it is offset 50 px from the
        // owner's corner, e.g. owner at (100, 80) gives (150, 130).
        double x = 250, y = 250;
        if (frame != null) {
            x = frame.getLocationOnScreen().getX() + 50;
            y = frame.getLocationOnScreen().getY() + 50;
        }

        setLocation((int) x, (int) y);
    }

    /**
     * Reads data/config.data as Java properties, using the key urlAutoUpdate for the server
     * address.
     */
    private void loadProperties() {
        File f = new File("data/config.data");
        Properties p = new Properties();
        if (f.exists()) {

            // lê o URL de actualização a partir do ficheiro de configuração
            boolean ok = true;
            FileInputStream istream = null;
            try {
                istream = new FileInputStream(f);
                p.load(istream);
                try {
                    urlAutoUpdate = p.getProperty("urlAutoUpdate");
                } catch (Exception ex) {
                    urlAutoUpdate = URL_AUTO_UPDATE_DEFAULT;
                }
            } catch (IOException ex) {
                ok = false;
            } finally {
                if (istream != null) {
                    try {
                        istream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // getProperty returns null for a missing key, so this fallback also covers an absent key,
        // a missing file and a failed read.
        if (urlAutoUpdate == null) {
            urlAutoUpdate = URL_AUTO_UPDATE_DEFAULT;
        }
    }

    private DialogAutoUpdate() {
        this(null, "", false);
    }

    private void jbInit() throws Exception {
        // Null layouts mean every component is placed by the fixed pixel bounds below.
        panel1.setLayout(null);
        getContentPane().setLayout(null);
        panel1.setBounds(new Rectangle(12, 11, 535, 326));
        lblUpdate.setText("Auto Actualização");
        lblUpdate.setBounds(new Rectangle(15, 158, 445, 30));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        jProgressBar1.setStringPainted(true);
        jProgressBar1.setBounds(new Rectangle(17, 193, 446, 32));
        setResizable(false);
        cmdCancelar.setBounds(new Rectangle(347, 246, 114, 37));
        cmdCancelar.setText("Terminar");
        cmdCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdCancelar_actionPerformed(e);
            }
        });
        cmdIniciar.setText("Iniciar");
        cmdIniciar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdIniciar_actionPerformed(e);
            }
        });
        cmdIniciar.setBounds(new Rectangle(224, 246, 114, 37));
        lblImage.setBounds(new Rectangle(12, 40, 453, 101));
        lblImage.setHorizontalAlignment(JLabel.CENTER);
        // Relative path, resolved against the working directory.
        lblImage.setIcon(new ImageIcon("images/crsslvt.gif"));
        panel1.add(cmdCancelar, null);
        panel1.add(cmdIniciar, null);
        panel1.add(jProgressBar1, null);
        panel1.add(lblUpdate, null);
        panel1.add(lblImage, null);
        getContentPane().add(panel1, null);
    }

    /**
     * After an update, the application executable in the working directory is started and the JVM
     * exits so the new jar and rates are loaded; when standalone (no listener), it exits anyway;
     * with a listener, only the dialog goes away.
     */
    final void closeDialog(WindowEvent evt) {
        dispose();
        hide();
        if (madeUpdate) {
            try {
                Runtime.getRuntime().exec("\"Gestão de Ficheiros DRI.exe\"");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            System.exit(0);
        }
        if (doUpdateListener == null) {
            System.exit(0);
        }
    }

    /**
     * startBar sets the flag before starting its thread, so that thread animates; the thread from
     * cmdIniciar_actionPerformed starts with the flag false and runs the update flow.
     */
    public void run() {
        if (workingProgressBar) {
            int value = 0;
            while (workingProgressBar) {
                jProgressBar1.setValue(value);
                // Steps 0, 10, ..., 90, then wraps to 0; at 300 ms per step a full sweep takes 3
                // seconds.
                value += 10;
                if (value >= 100) {
                    value = 0;
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
            }
        } else {
            start();
        }
    }

    /**
     * Runs off the event thread, so the blocking HTTP calls and modal prompts do not freeze the
     * animation.
     */
    private void start() {
        // Update-only mode: check, then update directly with no prompts; a failed check or no
        // updates ends in the connection error message.
        if (doOnlyUpdate) {
            boolean hasUpdates = false;
            startBar(CONNECTING_TO_SERVER);
            try {
                hasUpdates = searchForUpdates(version, build, taxasVersion);
            } catch (IOException ex) {
                stopBar(MSG_ERROR_ABORT);
                showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, MSG_ERROR_ON_CONNECT);
            }
            if (hasUpdates) {
                update();
            } else {
                stopBar(MSG_ERROR_ABORT);
                showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, MSG_ERROR_ON_CONNECT);
            }

        } else if (showYesNoDialog("Verificação de actualizações", "Deseja que o sistema verifique se existem actualizações \nda aplicação de Gestão de Ficheiros DRI?")) {
            boolean hasUpdates = false;
            startBar(CONNECTING_TO_SERVER);
            try {
                hasUpdates = searchForUpdates(version, build, taxasVersion);
                if (hasUpdates) {
                    stopBar(MSG_FOUND_UPDATES);
                    if (showYesNoDialog("Proceder a actualização", "Foram encontradas actualizações da aplicação de Gestão de Ficheiros DRI.\nDeseja efectuar a actualização agora?")) {
                        startBar(CONNECTING_TO_SERVER);
                        if (doUpdateListener != null) {
                            doUpdateListener.actionPerformed(null);
                        }
                        update();
                    } else {
                        // User declined: the bar is reset to empty rather than showing a final
                        // message.
                        jProgressBar1.setValue(0);
                        jProgressBar1.setString("");
                    }
                } else {
                    stopBar(MSG_FINISHED_UPDATE);
                    showInfoMessage("Verificação de Actualização", "Não existem actualizações para a Aplicação de Gestão de Ficheiros DRI");
                }
            } catch (Exception ex) {
                stopBar(MSG_ERROR_ABORT);
                showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, MSG_ERROR_ON_CONNECT);
            }
        }

        // stopBar acts only while animating, so this final message appears only if no earlier
        // stopBar already ran.
        stopBar(MSG_FINISHED_UPDATE);
        // In update-only mode the start button stays disabled, leaving only Terminar.
        cmdIniciar.setEnabled(!doOnlyUpdate);
        cmdCancelar.setEnabled(true);
    }

    private boolean showYesNoDialog(String title, String message) {
        return JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    private boolean showYesNoDialogError(String title, String message) {
        return JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
    }

    private void showErrorMessage(String title, String message) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
    }

    private void showInfoMessage(String title, String message) {
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Example: URL "U", version "1.0", build 5, rates "2.0" gives
     * "U?option=1&version=1.0&build=5&taxasVersion=2.0". The server's versions are copied from
     * HTTPSendReceive after the call and shown in the label only when updates exist.
     */
    public boolean searchForUpdates(String version, long build, String taxasVersion) throws IOException {
        boolean hasUpdates = false;
        URL url = new URL(new StringBuffer(String.valueOf(urlAutoUpdate)).append(REQUEST_OPTION).append(OPTION_CHECK_UPDATE).append(OPTION_VERSION).append(version).append(OPTION_BUILD).append(build).append(OPTION_TAXAS_VERSION).append(taxasVersion).toString());
        hasUpdates = HTTPSendReceive.getURLBytes(url);
        actualAppVersion = HTTPSendReceive.appVersion;
        actualTaxasVersion = HTTPSendReceive.taxasVersion;
        if (hasUpdates) {
            lblUpdate.setText(new StringBuffer("Versão da Aplicação: ").append(actualAppVersion).append("    Versão das taxas: ").append(actualTaxasVersion).toString());
        }
        return hasUpdates;
    }


    /**
     * The jar and rates parts are independent, so a failure in the first does not stop the second;
     * each step's message is written to the bar as it starts.
     */
    private void update() {
        madeUpdate = true;
        // The local version is "version.build", e.g. "1.0" and 5 give "1.0.5"; the jar is fetched
        // only when the server's appVersion differs.
        if (!HTTPSendReceive.appVersion.equals(new StringBuffer(String.valueOf(version)).append(".").append(build).toString())) {
            try {
                URL url = new URL(new StringBuffer(String.valueOf(urlAutoUpdate)).append(REQUEST_OPTION).append(OPTION_GET_UPDATE_JAR).toString());
                // The temporary file lives in libs, the same directory as the target, so renameTo
                // only has to move it within that directory.
                File tempfile = File.createTempFile("driautoupdate", null, new File("libs"));
                jProgressBar1.setString("Efectuando o download da aplicação...");
                HTTPSendReceive.getSaveURLFile(url, tempfile);
                jProgressBar1.setString("Verificando integridade...");
                if (checkFileIntegrity(tempfile)) {
                    try {
                        // The old jar is deleted first because renameTo onto an existing file can
                        // fail on some platforms.
                        new File("libs/dri.jar").delete();
                        if (!tempfile.renameTo(new File("libs/dri.jar"))) {
                            // A failed rename becomes an IOException so the inner catch reports it
                            // like any other failure.
                            throw new IOException("libs/dri.jar");
                        }
                        madeUpdate = true;
                    } catch (Exception ex) {
                        stopBar(MSG_ERROR_ABORT);
                        showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, "Não foi possível efectuar a actualição com sucesso.");
                    }
                } else {
                    stopBar(MSG_ERROR_ABORT);
                    showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, "Não foi possível efectuar a actualição com sucesso.");
                }
            } catch (IOException ex) {
                stopBar(MSG_ERROR_ABORT);
                showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, MSG_ERROR_ON_CONNECT);
                ex.printStackTrace();
            } catch (Exception ex) {
                stopBar(MSG_ERROR_ABORT);
                showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, MSG_ERROR_ON_CONNECT);
                ex.printStackTrace();
            }
        }
        // Compared against the rates version passed in, independently of whether the jar part
        // succeeded.
        if (!HTTPSendReceive.taxasVersion.equals(taxasVersion)) {
            try {
                URL url = new URL(new StringBuffer(String.valueOf(urlAutoUpdate)).append(REQUEST_OPTION).append(OPTION_GET_UPDATE_TAXAS).toString());
                // Created inside taxas so the rename below stays within that directory.
                File tempfile = File.createTempFile("driTaxas", null, new File("taxas"));
                jProgressBar1.setString("Efectuando o download do ficheiro de taxas...");
                HTTPSendReceive.getSaveURLFile(url, tempfile);
                jProgressBar1.setString("Verificando integridade...");
                if (checkFileIntegrityTaxas(tempfile)) {
                    try {
                        new File("taxas/Taxas.data").delete();
                        if (!tempfile.renameTo(new File("taxas/Taxas.data"))) {
                            throw new IOException("taxas/Taxas.data");
                        }
                        madeUpdate = true;
                    } catch (Exception ex) {
                        stopBar(MSG_ERROR_ABORT);
                        showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, "Não foi possível efectuar a actualição com sucesso.");
                    }
                } else {
                    stopBar(MSG_ERROR_ABORT);
                    showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, "Não foi possível efectuar a actualição com sucesso.");
                }
                stopBar(MSG_FINISHED_UPDATE);
            } catch (IOException ex) {
                stopBar(MSG_ERROR_ABORT);
                showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, MSG_ERROR_ON_CONNECT);
                ex.printStackTrace();
            } catch (Exception ex) {
                stopBar(MSG_ERROR_ABORT);
                showErrorMessage(MSG_TITLE_ERROR_ON_CONNECT, MSG_ERROR_ON_CONNECT);
                ex.printStackTrace();
            }
        }
    }

    // o jar é válido se tiver o tamanho anunciado pelo servidor e pelo menos uma entrada
    private boolean checkFileIntegrity(File file) {
        boolean result = false;
        // A truncated or oversized download is rejected here before the zip is opened.
        if (file.length() != HTTPSendReceive.jarBytes) {
            return false;
        }
        ZipInputStream zf = null;
        try {
            zf = new ZipInputStream(new FileInputStream(file));
            // Only the first entry is read; a file with no readable entry yields null or throws,
            // and both leave result false.
            result = (zf.getNextEntry() != null);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Checks only that the downloaded size equals taxasBytes; the content is not inspected.
     */
    private boolean checkFileIntegrityTaxas(File file) {
        boolean result = false;
        if (file.length() != HTTPSendReceive.taxasBytes) {
            return false;
        }
        return true;
    }

    /**
     * Takes the same path as closing the window.
     */
    void cmdCancelar_actionPerformed(ActionEvent e) {
        closeDialog(null);
    }

    public void setBuild(long build) {
        this.build = build;
    }

    /**
     * A host application registers here to be notified before an update and to keep its JVM
     * running when the dialog closes.
     */
    public void setDoUpdateListener(ActionListener doUpdateListener) {
        this.doUpdateListener = doUpdateListener;
    }

    /**
     * Expects version, build, rates version and mode; with fewer than four arguments it prints the
     * syntax and does nothing.
     */
    public static void main(String[] args) {
        if (args != null) {
            if (args.length < 4) {
                System.out.println("Sintaxe: DriAutoUpdate versão_aplicaçao build versao_taxas [update|check]");
            } else {
                String appVersion = args[0];
                // A non-numeric build makes Long.parseLong throw NumberFormatException, ending
                // main before any dialog appears.
                long appBuild = Long.parseLong(args[1]);
                String taxasVersion = args[2];
                String option = args[3];
                DialogAutoUpdate autoUpdate;
                // Compared ignoring case; any other fourth argument, such as "check", gives the
                // prompted mode.
                if (option.equalsIgnoreCase("update")) {
                    doOnlyUpdate = true;
                    autoUpdate = new DialogAutoUpdate(null, "Aplicação de Gestão de Ficheiros de Declarações - AutoUpdate", true, appVersion, appBuild, taxasVersion);
                    autoUpdate.cmdIniciar.setText("Continuar");
                    // The dialog is modal, so show() blocks here and nothing starts until the user
                    // presses the button.
                    autoUpdate.show();
                } else {
                    autoUpdate = new DialogAutoUpdate(null, "Aplicação de Gestão de Ficheiros de Declarações - AutoUpdate", true, appVersion, appBuild, taxasVersion);
                    autoUpdate.show();
                }
            }
        } else {
            // Fallback values version "1.0", build 1 and rates "1.0".
            DialogAutoUpdate autoUpdate = new DialogAutoUpdate(null, "Aplicação de Gestão de Ficheiros de Declarações - AutoUpdate", true, "1.0", 1, "1.0");
            autoUpdate.show();
        }
    }

    void cmdIniciar_actionPerformed(ActionEvent e) {
        // Both buttons are disabled while the worker thread runs; start() enables them again at
        // its end.
        cmdIniciar.setEnabled(false);
        cmdCancelar.setEnabled(false);
        jProgressBar1.setValue(0);
        lblUpdate.setText("Auto Actualização");
        // The flag is false at this point, so run() goes to start() rather than animating.
        new Thread(this).start();
    }

    private void startBar(String msg) {
        // The flag must be set before the thread starts, or run() would launch start() instead of
        // animating.
        workingProgressBar = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (msg != null) {
            jProgressBar1.setString(msg);
        }
        new Thread(this).start();
    }

    private void stopBar(String msg) {
        // Repeated calls keep the first message: after MSG_ERROR_ABORT, the later
        // MSG_FINISHED_UPDATE from start() is ignored.
        if (workingProgressBar) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            workingProgressBar = false;
            jProgressBar1.setString(msg);
            jProgressBar1.setValue(100);
        }
    }

    /**
     * Null until searchForUpdates has run; afterwards holds the version the server reported.
     */
    public String getActualAppVersion() {
        return actualAppVersion;
    }

    public String getActualTaxasVersion() {
        return actualTaxasVersion;
    }
}
