/*
 * Persists the application's data in the "data" directory with Java serialization. load reads the
 * entity list from principal.data and passes it through checkAndValidateBenefs, which repairs
 * beneficiary ids, declaration months and forms, then deletes every F*.data form file no kept form
 * refers to. save writes the sorted list back and then rewrites config.data. Each form lives in
 * its own F<10 digits>.data file, named from the formularioIdentity counter, which loadProperties
 * seeds from the highest file number already on disk. Configuration is held in public static
 * fields shared by the whole application and read and written as Properties. reloadTaxas groups
 * the rates file by tax id, and the getTaxModel overloads pick the rates valid at a given instant.
 */
package dri.businessLogic;

import dri.util.PostFile;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import pt.valvibex.dri.models.TaxModel;


/**
 * Every member is static except the accessor pair for ficheiroCorrompido, and that pair also works
 * on the static field, so all instances share one flag.
 */
public class FileOps
{
    /**
     * Path relative to the working directory; loadProperties moves a rates file stored anywhere
     * else to this path and points ficheiroTaxas at it.
     */
    public static final String RATES_FILE_NAME        = "taxas/Taxas.data";
    public static final String RATES_FILE_NAME_BACKUP = "taxas/Taxas.data.bak";
    public static final String PROXY_ENABLED_REG_VALUE= "ProxyEnable";
    public static final String PROXY_SERVER_REG_VALUE = "ProxyServer";
    public static final String PROXY_SERVER_REG_KEY = "Software\\Microsoft\\Windows\\CurrentVersion\\Internet Settings";
    /**
     * Next number to use in a form file name; it stays null until loadProperties runs, which
     * newFormularioFileName triggers on demand. saveProperties calls toString on it, so it must be
     * set before any save.
     */
    public static BigInteger formularioIdentity              = null;
    public static boolean showHelperCriarFormulario          = false;
    public static boolean showHelperCriarEntidade            = false;
    public static boolean showHelperVerificarFicheiro        = false;
    public static boolean showHelperEnviarFicheiro           = false;
    public static boolean showBoasVindas                     = false;
    public static boolean foundProxy                         = false;
    public static boolean showHelpImportExport               = false;
    public static boolean isChanged2Euro                     = false;
    /**
     * versaoTaxas and dataTaxas are filled by reloadTaxas from the header of the rates file, which
     * holds a float followed by a long.
     */
    public static float  versaoTaxas                         = 0;
    public static long   dataTaxas                            = 0;
    /**
     * Path opened by reloadTaxas; loadProperties sets it from config.data or to RATES_FILE_NAME.
     */
    public static String ficheiroTaxas                       = null;
    public static boolean requiresAuth                       = false;
    /**
     * saveProperties stores these with Properties.setProperty, which rejects null values with a
     * NullPointerException, so port (null here) must be set by loadProperties before any save.
     */
    public static String username                            = "";
    public static String passwd                              = "";
    public static String host                                = "";
    public static String port                                = null;
    public static String urlTaxas                            = null;
    public static String urlAutoUpdate                      = null;
    public static String urlUpdateNiss                      = null;
    public static String autenticationMode                   = null;
    public static String urlEnviarFicheiro                  = null;
    /**
     * Set when checkAndValidateBenefs drops a null form; nothing in this class resets it.
     */
    public static boolean missingData                       = false;
    /**
     * Counter for internal ids of beneficiaries without a NISS. It counts downward, and
     * checkAndValidateBenefs treats any id of -1 or above as not yet assigned.
     */
    private static long idBeneficiario;
    /**
     * Set by load when principal.data deserializes to null.
     */
    public static boolean ficheiroCorrompido=false;

    /**
     * Returns an empty list when principal.data does not exist. When backup is true and
     * Utils.validateNeedToUpdateEntidades flags the stored list, every file in data except
     * config.data is moved to data/old and an empty list is returned. Otherwise the list is
     * sorted. A corrupt file raises IOException or ClassNotFoundException.
     */
    public static ArrayList load(boolean backup) throws IOException, ClassNotFoundException
    {
        ArrayList root = null;
        boolean needToUpdateEntidades = false;
        File fl = new File("data/principal.data");
        FileInputStream istream = null;
        ObjectInputStream in = null;

        if (fl.exists())
        {
            try
            {
                istream = new FileInputStream(fl);
                in = new ObjectInputStream(istream);
                // The stored object must be an ArrayList; any other type throws
                // ClassCastException, which is not caught here.
                root = (ArrayList)in.readObject();

                System.out.println("Loading principal.data");

                if(root==null){

                  root = new ArrayList();//no caso em q o ficheiro vem vazio,temos um arraylist devido ao sort mais abaixo
                  ficheiroCorrompido =true;

                }else{

                needToUpdateEntidades = Utils.validateNeedToUpdateEntidades(root);
                if (needToUpdateEntidades && backup)
                {
                    // The streams are closed before the backup because backupUnupdatedEntitys
                    // renames principal.data itself along with the other files.
                    istream.close();
                    in.close();

                    backupUnupdatedEntitys("data");

                    // The deserialized entities are discarded. checkAndValidateBenefs then
                    // collects no form names, and removeUnusedFiles scans a data directory from
                    // which the form files have just been moved.
                    root.clear();
                }
                else
                    Collections.sort(root);

                // Repairs ids, dates and forms every time a list is loaded, including the empty
                // list after a backup. A file holding null is left out, so the forms it no longer
                // lists are not deleted as unused.
                checkAndValidateBenefs(root);
                }
            }
            catch(IOException ex)
            {
                // Qualquer corrupcao de ficheiros devera ser mostrado ao utilizador
                throw ex;
            }
            catch(ClassNotFoundException ex)
            {
                // Qualquer corrupcao de ficheiros devera ser mostrado ao utilizador
                throw ex;
            }
            finally
            {
                if (istream != null)
                    istream.close();

                if (in != null)
                    in.close();
            }
        }
        else
        {
            root = new ArrayList();
        }

        return root;
    }

    /**
     * Sorts root in place, so its elements must be mutually Comparable. It overwrites
     * principal.data, then rewrites config.data so the stored form counter matches the form files
     * already written. Form contents are not written here; updateFormularios does that.
     */
    public static void save(ArrayList root) throws IOException
    {
        FileOutputStream ostream = null;
        ObjectOutputStream p = null;

        try
        {
            ostream = new FileOutputStream("data/principal.data");
            p = new ObjectOutputStream(ostream);
            Collections.sort(root);
            p.writeObject(root);
            p.flush();
            // Because this call is inside the try, an IOException from writing config.data also
            // propagates, after the streams are closed.
            saveProperties();
        }
        catch(IOException ex)
        {
            throw ex;
        }
        finally
        {
            if (p != null)
                p.close();

            if (ostream != null)
                ostream.close();
        }
    }

    public static void loadForm(PreFormulario preForm) throws IOException, ClassNotFoundException
    {
        String fileName = preForm.getFicheiro();
        FileInputStream istream = null;
        ObjectInputStream in = null;

        try
        {
            istream = new FileInputStream("data/" + fileName);
            in = new ObjectInputStream(istream);
            Formulario f = (Formulario)in.readObject();

            preForm.setFormulario(f);
            preForm.setEstado(1);
        }
        catch(ClassNotFoundException ex)
        {
            throw ex;
        }
        catch(IOException ex)
        {
            throw ex;
        }
        finally
        {
            if (istream != null)
                istream.close();

            if (in != null)
                in.close();
        }
    }

    /**
     * The estado value decides the write. States 0 and 1 write nothing. State 2 first gets a fresh
     * file name, so a counter of 42 gives F0000000042.data and leaves the counter at 43. Any other
     * state rewrites the file the pre-form already names. After a successful write the state
     * becomes 1, so a repeat call does nothing.
     */
    public static void saveForm(PreFormulario preForm) throws IOException
    {
        int estado = preForm.getEstado();

        switch(estado)
        {
            case 0:
            case 1:
                return;

            case 2:
                // The counter is advanced only in memory. It reaches config.data the next time
                // saveProperties runs, for example from save.
                preForm.setFicheiro(newFormularioFileName());
                break;

            default:
                break;
        }

        FileOutputStream ostream = null;
        ObjectOutputStream p = null;

        try
        {
            ostream = new FileOutputStream("data/" + preForm.getFicheiro());
            p = new ObjectOutputStream(ostream);
            p.writeObject(preForm.getFormulario());
        }
        catch(IOException ex)
        {
            throw ex;
        }
        finally
        {
            if (p != null)
            {
                p.flush();
                p.close();
            }

            if (ostream != null)
                ostream.close();
        }

        // Reached only when writing succeeded, since every IOException above is rethrown.
        preForm.setEstado(1);

        //debugging stuff
        System.out.println("Saving " + preForm.getFicheiro());
        Log.writeMessage("Guarda ficheiro:" + preForm.getFicheiro());
    }

    /**
     * Pads the counter to at least ten digits by prefixing fourteen zeros and keeping the last ten
     * characters. For 42 the padded text is "0000000000000042", which yields "F0000000042.data". A
     * counter above ten digits keeps only its low ten digits. Each call consumes a number even if
     * the file is never written.
     */
    public static String newFormularioFileName() throws IOException
    {
        if (formularioIdentity == null)
            loadProperties();

        String fileName = formularioIdentity.toString();

        fileName = "00000000000000" + fileName;

        int l = fileName.length();

        fileName = fileName.substring(l-10, l);
        fileName = "F" + fileName + ".data";
        formularioIdentity = formularioIdentity.add(BigInteger.ONE);

        return fileName;
    }

    //*************************************************** Propriedades ***************************************************

    public static void loadProperties() throws IOException
    {
        // fID is computed first from the F*.data files, so formularioIdentity never falls below
        // the next free file number even when config.data is stale. If reading fails, or any key
        // parsed below is missing or malformed, config.data is deleted and the defaults branch at
        // the end rebuilds and saves it.
        File f = new File("data/config.data");
        Properties p = new Properties();
        long fID = getCorrectFormularioID();

        if (f.exists())
        {
            boolean ok = true;
            FileInputStream istream = null;

            try
            {
                istream = new FileInputStream(f);
                p.load(istream);
            }
            catch(IOException ex)
            {
                if (istream != null)
                    istream.close();
                ok =false;
                // Deleting the file leaves ok false so parsing is skipped, and the file-absent
                // branch below supplies the defaults.
                f.delete();
                Log.writeMessage("O ficheiro de propriedades estava corrompido e foi apagado.");
            }
            finally
            {
                if (istream != null)
                    istream.close();
            }

            if (ok)
            {
                try
                {
                    // A missing FormularioIdentity key makes the BigInteger constructor throw, and
                    // the outer catch handles it.
                    formularioIdentity = new BigInteger(p.getProperty("FormularioIdentity"));

                    // Example: stored 40 while F0000000045.data exists gives fID 46, so the
                    // counter is raised to 46. The comparison uses longValue.
                    if (formularioIdentity.longValue() < fID)
                        formularioIdentity = new BigInteger(String.valueOf(fID));

                    // Each flag key must be present: getProperty returns null for a missing key,
                    // and calling equals on it throws NullPointerException, which sends the whole
                    // load to the outer catch.
                    showHelperCriarFormulario = p.getProperty("showHelperCriarFormulario").equals("true");
                    showHelperCriarEntidade = p.getProperty("showHelperCriarEntidade").equals("true");
                    showHelperVerificarFicheiro = p.getProperty("showHelperVerificarFicheiro").equals("true");
                    showHelperEnviarFicheiro = p.getProperty("showHelperEnviarFicheiro").equals("true");
                    showBoasVindas = p.getProperty("showBoasVindas").equals("true");
                    requiresAuth = p.getProperty("requiresAuth").equals("true");
                    showHelpImportExport = p.getProperty("showHelpImportExport").equals("true");
                    isChanged2Euro = p.getProperty("isChanged2Euro").equals("true");
                    ficheiroTaxas = p.getProperty("ficheiroTaxas");
                    File currentRateFile = new File(ficheiroTaxas);
                    File rateFile = new File(RATES_FILE_NAME);
                    
                    if (currentRateFile.exists())
                    {
                        // Paths are compared in absolute form, ignoring case. A rates file stored
                        // elsewhere is moved to the standard path, and the field is repointed so
                        // saveProperties stores that path. A missing file is only logged and
                        // ficheiroTaxas keeps the stored path, so reloadTaxas fails to open it
                        // later.
                        if(!currentRateFile.getAbsolutePath().equalsIgnoreCase(rateFile.getAbsolutePath()))
                        {
                            Utils.renameFile(currentRateFile, rateFile);
                            ficheiroTaxas = RATES_FILE_NAME;
                        }
                    }
                    else
                    {
                        Log.writeMessage("O ficheiro de taxas não existe*:" + currentRateFile.getAbsolutePath());
                    }
                    // This overrides the exact comparison made above, so a value such as "TRUE"
                    // also enables authentication.
                    requiresAuth = (p.getProperty("requiresAuth")).equalsIgnoreCase("true");
                    // These may become null when their keys are absent. Nothing here checks that,
                    // but saveProperties would then throw on them.
                    username = p.getProperty("username");
                    passwd = p.getProperty("password");

                    host = p.getProperty("host");
                    port = p.getProperty("port");
                    urlTaxas = p.getProperty("urlTaxas");
                    urlAutoUpdate = p.getProperty("urlAutoUpdate");
                    urlUpdateNiss = p.getProperty("urlUpdateNiss");

                    // Only this URL gets a fallback here; urlTaxas, urlAutoUpdate and
                    // urlEnviarFicheiro stay null when their keys are absent.
                    if (urlUpdateNiss == null)
                        urlUpdateNiss = "http://dri2.seg-social.pt/NASApp/dri/DownloadOnlineNissStructure";

                    urlEnviarFicheiro = p.getProperty("urlEnviarFicheiro");    // TENTAR SEMPRE CARREGAR A URL DO PROPERTY!!
                    autenticationMode = p.getProperty("authenticationMode");

                    try
                    {
                        // A missing or non-numeric BeneficiarioId starts the counter at -2.
                        // checkAndValidateBenefs, run by load, replaces this value with one
                        // derived from the stored beneficiaries.
                        idBeneficiario = Long.parseLong(p.getProperty("BeneficiarioId"));
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                        idBeneficiario = -2;
                    }

                    Log.writeMessage("Propriedades Carregadas. Ficheiro já existia.");
                }
                catch(Exception ex)
                {
                    // Deleting the file makes the existence check below true, so defaults are
                    // written in place of the bad file.
                    f.delete();
                    Log.writeMessage("O ficheiro de propriedades estava corrompido e foi apagado.");
                }
            }
        }

        // Runs both on first start and after a corrupt file was deleted, then saves, so the next
        // start reads the file above. The helper flags and requiresAuth are not reset here, so
        // values parsed before a failure survive.
        if (!f.exists())
        {
            ficheiroTaxas = RATES_FILE_NAME;
            formularioIdentity = new BigInteger(String.valueOf(fID));
            idBeneficiario = -2;

                // When a map is returned, its "host" and "port" entries must both be present or
                // toString throws. In both branches autenticationMode becomes the empty string, so
                // saveProperties never meets null there.
                Map proxyProps = getProxyProps();

                if (proxyProps != null)
                {
                    host = proxyProps.get("host").toString();
                    port = proxyProps.get("port").toString();
                    autenticationMode = "";
                }
                else
                {
                    port = "";
                    autenticationMode = "";
                }

                showBoasVindas = true;

            urlTaxas = "http://dri2.seg-social.pt/NASApp/dri/DownloadRateContentsFileEncoded";
            urlAutoUpdate = "http://dri2.seg-social.pt/NASApp/dri/DriAutoUpdate";
            urlUpdateNiss = "http://dri2.seg-social.pt/NASApp/dri/DownloadOnlineNissStructure";
            urlEnviarFicheiro = PostFile.URL_ENVIAR_FICHEIRO_DEFAULT;

            Log.writeMessage("Propriedades Carregadas. Ficheiro de propriedades não existia. Valores por omissão *");

            // formularioIdentity is set just above, which saveProperties requires.
            saveProperties();
        }
    }

    /**
     * Opening the stream truncates config.data first. If a write then fails, the next
     * loadProperties finds missing keys, deletes the file and falls back to defaults. Every value
     * must be non-null because Properties rejects null values; only urlAutoUpdate and
     * urlUpdateNiss get fallbacks.
     */
    public static void saveProperties() throws IOException
    {
        FileOutputStream ostream = null;

        try
        {
            ostream = new FileOutputStream("data/config.data");
            Properties p = new Properties();

            p.setProperty("FormularioIdentity", formularioIdentity.toString());
            p.setProperty("showBoasVindas", String.valueOf(showBoasVindas));
            p.setProperty("showHelperCriarFormulario", String.valueOf(showHelperCriarFormulario));
            p.setProperty("showHelperCriarEntidade", String.valueOf(showHelperCriarEntidade));
            p.setProperty("showHelperVerificarFicheiro", String.valueOf(showHelperVerificarFicheiro));
            p.setProperty("showHelperEnviarFicheiro", String.valueOf(showHelperEnviarFicheiro));
            p.setProperty("showHelpImportExport", String.valueOf(showHelpImportExport));
            p.setProperty("ficheiroTaxas", ficheiroTaxas);
            p.setProperty("isChanged2Euro", String.valueOf(isChanged2Euro));
            p.setProperty("requiresAuth", String.valueOf(requiresAuth));

            p.setProperty("username",username);
            // The password is stored exactly as held in passwd; encodePassword and decodePassword
            // are not applied in this method.
            p.setProperty("password", passwd);
            p.setProperty("host", host);
            p.setProperty("port", port);
            p.setProperty("urlTaxas", urlTaxas);

            if (urlAutoUpdate != null)
                p.setProperty("urlAutoUpdate", urlAutoUpdate);
            else
                p.setProperty("urlAutoUpdate", "http://dri2.seg-social.pt/NASApp/dri/DriAutoUpdate");

            if (urlUpdateNiss != null)
                p.setProperty("urlUpdateNiss", urlUpdateNiss);
            else
                p.setProperty("urlUpdateNiss", "http://dri2.seg-social.pt/NASApp/dri/DownloadOnlineNissStructure");

            p.setProperty("urlEnviarFicheiro", urlEnviarFicheiro);
            p.setProperty("authenticationMode", autenticationMode);
            p.setProperty("BeneficiarioId", String.valueOf(idBeneficiario));
            // Properties.store writes the comment and a timestamp as '#' lines ahead of the
            // key=value entries.
            p.store(ostream, "DRI off-line (Não alterar este ficheiro)");
        }
        catch(IOException ex)
        {
            throw ex;
        }
        finally
        {
            if (ostream != null)
                ostream.close();
        }

        Log.writeMessage("Propriedades guardadas no ficheiro.");
    }

    /**
     * Saves every pre-form first (states 0 and 1 are skipped inside saveForm), then removes the
     * file of each name in deletedFormularios. An IOException while saving stops the method before
     * any deletion and leaves deletedFormularios untouched.
     */
    public static void updateFormularios(ArrayList preFormularios, ArrayList deletedFormularios)
            throws IOException
    {
        int i;
        for(i = 0; i < preFormularios.size(); i++)
            saveForm((PreFormulario)preFormularios.get(i));

        for(i = 0; i < deletedFormularios.size(); i++)
        {
            try
            {
                // Each entry must be a String file name relative to data. Any exception is printed
                // and the loop moves on to the next name.
                String f = "data/" + (String)deletedFormularios.get(i);
                (new File(f)).delete();
                System.out.println("deleting " + (String)deletedFormularios.get(i));
                Log.writeMessage("Ficheiro Apagado:" + f);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // The caller's list is emptied so the same names are not processed again on the next call.
        deletedFormularios.clear();
    }

    /**
     * The file holds a float version, a long date and an ArrayList of TaxModel objects, some
     * possibly of the older class, which are converted with toTaxModel.
     * OfflineApplication.taxasByDate receives every model in file order. The result maps each
     * Integer tax id to an Object[] of its models in file order. Any element of another type makes
     * the method return null, with taxasByDate already holding the elements before it.
     */
    public static HashMap reloadTaxas() throws IOException, ClassNotFoundException
    {
        ArrayList t = null;
        FileInputStream istream = null;
        ObjectInputStream in = null;

        try
        {
            istream = new FileInputStream(ficheiroTaxas);
            in = new ObjectInputStream(istream);
            versaoTaxas = in.readFloat();
            dataTaxas = in.readLong();
            t = (ArrayList)in.readObject(); // lista de TaxModel (modelo actual ou antigo)
        }
        catch(IOException ex)
        {
            throw ex;
        }
        catch(ClassNotFoundException ex)
        {
            throw ex;
        }
        finally
        {
            if (istream != null)
                istream.close();

            if (in != null)
                in.close();
        }


        // A stored null list would throw NullPointerException here; a failed read never gets this
        // far, because every exception above is rethrown.
        int size = t.size();

        // The shared list is replaced on every call, not appended to.
        OfflineApplication.taxasByDate = new ArrayList();
        HashMap hm = new HashMap();
        for(int i = 0; i < size; i++)
        {
            Object tmObj = t.get(i);
            TaxModel tm = null;

            if(tmObj instanceof TaxModel)
            {
                tm = (TaxModel)tmObj;
            }
            else if(tmObj instanceof pt.valvibex.dri.data.models.TaxModel)
            {
                tm = ((pt.valvibex.dri.data.models.TaxModel)tmObj).toTaxModel();
            }
            else
            {
                return null;
            }

            Integer id = new Integer(tm.getId());
            ArrayList l;
            if(!hm.containsKey(id))
            {
                l = new ArrayList();
                hm.put(id, l);
            }
            else
            {
                l = (ArrayList)hm.get(id);
            }

            OfflineApplication.taxasByDate.add(tm);
            l.add(tm);
        }

        // A second pass turns each group into an array keyed by the id of its first element, which
        // is the group's id. For ids read in the order 7, 3, 7 the result is {7: [first, third],
        // 3: [second]}.
        Object l[] = hm.values().toArray();
        HashMap result = new HashMap();

        for(int i = 0; i < l.length; i++)
        {
            Object objs[] = ((ArrayList)l[i]).toArray();
            result.put(new Integer(((TaxModel)((ArrayList)l[i]).get(0)).getId()), objs);
        }

        Log.writeMessage("Ficheiro de taxas Carregado:" + versaoTaxas);

        return result;
    }

    /**
     * Returns the models of codTax that are valid at mili, or null when the code is unknown or
     * none match. A model is valid when its start is at most one day (86,400,000 ms) after mili
     * and its end date is null or not before mili. With a start time S, mili = S - 3,600,000 still
     * matches, because S - 3,600,000 + 86,400,000 >= S.
     */
    public static ArrayList getTaxModel(HashMap hm, int codTax, long mili)
    {
        Object objs[] = (Object[])hm.get(new Integer(codTax));

        if(objs == null)
            return null;

        ArrayList result = null;
        for(int i = 0; i < objs.length; i++)
        {
            if (mili + 86400000L >= ((TaxModel)objs[i]).getInitial_Date().getTime() &&
                (((TaxModel)objs[i]).getFinal_Date() == null ||
                mili <= ((TaxModel)objs[i]).getFinal_Date().getTime()))
            {
                if(result == null)
                    result = new ArrayList();
                result.add(objs[i]);
            }
        }

        return result;
    }

    /**
     * Uses the same validity window as the overload above, but never returns null; the list is
     * empty when nothing matches. The TreeMap keeps the first model seen for each value and orders
     * the result by ascending value: values 0.5, 0.3, 0.5 give [the 0.3 model, the first 0.5
     * model].
     */
    public static ArrayList getTaxModel(ArrayList al, long mili)
    {
        ArrayList result = new ArrayList();

        TreeMap treeList = new TreeMap();

        for(int i = 0;i < al.size(); i++)
        {
            if (mili + 86400000L >= ((TaxModel)al.get(i)).getInitial_Date().getTime() &&
                (((TaxModel)al.get(i)).getFinal_Date() == null ||
                mili <= ((TaxModel)al.get(i)).getFinal_Date().getTime()))
            {
                Float f = new Float(((TaxModel)al.get(i)).getValue());

                if(!treeList.containsKey(f))
                    treeList.put(f, al.get(i));
            }
        }

        Iterator it = treeList.keySet().iterator();

        while(it.hasNext())
        {
            result.add(treeList.get(it.next()));
        }

        return result;
    }

    /**
     * Entries of root must be Entidade and their declarations Declaracao, or the casts throw.
     */
    public static void dumpForm(ArrayList root)
    {
        for (int i = 0; i < root.size(); i++)
        {
            Entidade ent = (Entidade) root.get(i);

            for (int j = 0; j < ent.getDeclaracoes().size(); j++)
            {
                Declaracao dec = (Declaracao) ent.getDeclaracoes().get(j);
                dec.dumpPreForms();
            }
        }
    }

    /**
     * Post-decrement: with idBeneficiario at -5 this returns -5 and leaves -6, so successive ids
     * keep going down.
     */
    public static long getNextIdBeneficiario()
    {
        return idBeneficiario--;        
    }

    /**
     * Scans data for F<number>.data files and returns the highest number plus one, or 1 when there
     * are none. F0000000045.data gives 45, so the result is 46. Names whose middle part does not
     * parse as an int, such as F.data or numbers above Integer.MAX_VALUE, are ignored. The data
     * directory must exist, since listFiles returns null otherwise.
     */
    private static long getCorrectFormularioID()
    {
        long max = 0;
        File dir = new File("data");
        File lista[] = dir.listFiles();
        int size = lista.length;
        String nome = null;
        long idAux = 0;

        for (int i = 0; i < size; i++)
        {
            nome = lista[i].getName();

            if (!lista[i].isDirectory() && nome.startsWith("F") &&
                    nome.endsWith(".data") &&
                    nome.length() >= 6)
            {
                String nomeAux = nome.substring(1, nome.length() - 5);

                try
                {
                    idAux = (new Integer(nomeAux)).longValue();
                }
                catch(NumberFormatException ex)
                {
                    idAux = max;
                }

                if (idAux > max)
                    max = idAux;
            }
        }

        return max + 1;
    }

    /**
     * Finds the lowest id among beneficiaries with a zero NISS, capped at -2, and returns one
     * below it. Ids -2, -7 and 5 give -8; when there are no such beneficiaries the result is -3.
     */
    private static long getCorrectIdBeneficiario(ArrayList root)
    {
        long idBenef = -2;

        for (int i = 0; i < root.size(); i++)
        {
            Entidade ent = (Entidade) root.get(i);
            ArrayList benefs = ent.getBeneficiarios();

            for (int j = 0; j < benefs.size(); j++)
            {
                Beneficiario ben = (Beneficiario) benefs.get(j);

                if ((ben.getNissPS().equals(BigInteger.ZERO)) && (ben.getId() < idBenef))
                    idBenef = ben.getId();
            }
        }

        return idBenef - 1;
    }

    /**
     * The steps run in a fixed order: fill missing NISS values, reset the id counter from the
     * data, give new ids to unassigned beneficiaries, correct declaration months, check every form
     * sheet against its entity and month, and finally delete form files no kept form referred to.
     */
    private static void checkAndValidateBenefs(ArrayList root)
    {
        System.out.println("Actualização de beneficiarios");

        ArrayList usedFilesNames = new ArrayList();
        
        // This must run first, because the comparisons below call equals on getNissPS, which would
        // fail on null.
        updateBenefsToNiss(root);
        idBeneficiario = getCorrectIdBeneficiario(root);

        // beneficiarios sem NISS recebem um novo id interno
        for (int i = 0; i < root.size(); i++)
        {
            Entidade ent = (Entidade) root.get(i);
            ArrayList benefs = ent.getBeneficiarios();

            for (int j = 0; j < benefs.size(); j++)
            {
                Beneficiario ben = (Beneficiario) benefs.get(j);

                // Names are normalised before the matching in updateBenefsId, which compares each
                // normalised name with this already normalised one.
                ben.setNome(SearchDataModel.normalise(ben.getNome()));

                // An id of -1 or above counts as unassigned. updateBenefsId gives the same new id
                // to every zero-NISS entry in any entity with the same name and birth date.
                if ((ben.getNissPS().equals(BigInteger.ZERO)) && (ben.getId() >= -1))
                {                    
                    long newId = getNextIdBeneficiario();
                    updateBenefsId(root, newId, ben);
                }
            }
        }

        for (int i = 0; i < root.size(); i++)
        {
            Entidade ent = (Entidade) root.get(i);
            ArrayList decs = ent.getDeclaracoes();

            for (int j = 0; j < decs.size(); j++)
            {
                Declaracao dec = (Declaracao) decs.get(j);

                // The description must end with the reference month as yyyy/MM. When it does not,
                // the month is taken from the last seven characters of the description, so the
                // description must be at least seven characters long.
                String data = Utils.dateToString(dec.getMesReferencia(), "yyyy/MM");

                if (!dec.getDescricao().endsWith(data))
                {
                    // Corrigir data da declaração a partir da descrição
                    data = dec.getDescricao().substring(dec.getDescricao().length() - 7);
                    dec.setMesReferencia(Utils.stringToDate(data, "yyyy/MM"));
                    Log.writeMessage("Mês de Referência da declaração corrigido *");
                }

                 // The removal branches below step k back, so the same index is checked again
                 // after the form list shifts.
                 for (int k = 0; k < dec.getFormulariosListSize(); k++)
                {
                    Formulario formul = dec.getFormulario(1, k);

                    if(formul != null)
                    {
                        ArrayList folhas = formul.getFolhas();
                        R1 r1;
                        R3 r3;
                        boolean sameMonth, sameNif;

                        for (int l = 0; l < folhas.size(); l++)
                        {
                            Folha folha = (Folha) folhas.get(l);
                            boolean upadateContrib = false;
                            BigInteger codEstab = null;

                            // Both checks use the sheet header: its NIF text must equal the
                            // entity's NIF, and its DatRem must equal the declaration month
                            // converted by Utils.toSimpleDate.
                            sameNif = ent.getNif().toString().equals(folha.getHeader().getNif());
                            sameMonth = folha.getHeader().getDatRem().equals(Utils.toSimpleDate(data, 1));

                            if (sameNif && sameMonth)
                            {
                                // Only forms with a matching sheet add their file name. A form
                                // that fails on its first sheet adds none, so removeUnusedFiles
                                // deletes its file unless another form listed the same name.
                                String fName = dec.getFileName(k);

                                if (!usedFilesNames.contains(fName))                            
                                    usedFilesNames.add(fName);

                                        // Actualizar/Corrigir Cabeçalho do Formulario
                                        r1 = folha.getHeader();
                                        r3 = folha.getTrailer();

                                        if (upadateContrib)
                                        {
                                            r1.setCodEstab(codEstab.toString());
                                            r3.setEstabEE(codEstab.toString());
                                        }

                                        // CHECK FOR MISSING NIF
                                        if (r1.getNif() == null ||
                                            r1.getNif().trim().length() == 0)
                                        {
                                          r1.setNif(ent.getNif().toString());
                                        }
                                        // END - CHECK FOR MISSING NIF

                                        ArrayList r2s = folha.getLinhas();

                                        for (int m = 0; m < r2s.size(); m++)
                                        {
                                            R2 r2 = (R2) r2s.get(m);
                                            if (upadateContrib)
                                                r2.setEstabEE(codEstab.toString());

                                            long id = 0;
                                            Beneficiario ben = null;

                                            // Lines holding only the older 9-digit number get a
                                            // NISS converted by Utils.updateBeneficiarioFrom9To11.
                                            if(r2.getNissPS() == null)
                                                r2.setNissPS(Utils.updateBeneficiarioFrom9To11(r2.getNumBen()));

                                            // Lines whose internal id is already below -1 are left
                                            // alone. Otherwise a line whose NISS is all zeros is
                                            // matched to a stored beneficiary by name and birth
                                            // date; any other NISS becomes the id.
                                            if ( !(r2.getIdBenef() < -1))
                                            {
                                                // vamos ver se dá para actualizar o nome do beneficiario na linha ***

                                                if (r2.getNissPS().equals("00000000000"))
                                                {
                                                    // Versão antiga do DRI
                                                    id = SearchDataModel.
                                                            getIdBeneficiario(root,
                                                                    r2.getNomBen(),
                                                                    Utils.
                                                                    toValidDate(r2.
                                                        getDatNasc(), 3));
                                                    ArrayList bns = SearchDataModel.SelectBeneficiarioPorId(root, id);

                                                    if(bns.size() > 0)
                                                        ben = (Beneficiario) bns.get(0);
                                                }
                                                else
                                                {
                                                    // A NISS such as "12345678901" becomes id
                                                    // 12345678901; non-digit text throws
                                                    // NumberFormatException, which is not caught and
                                                    // escapes load.
                                                    id = Long.parseLong(r2.getNissPS());
                                                }

                                                r2.setIdBenef(id);

                                                if(ben != null)
                                                {
                                                    // The stored name replaces the line's name, padded
                                                    // with spaces to
                                                    // Constants.TAMANHO_NOME_BENEFICIARIO.
                                                    r2.setNomBen(Utils.stringPadd(ben.getNome(),
                                                            Constants.TAMANHO_NOME_BENEFICIARIO, ' ', Constants.LEFT_ALIGN));
                                                    System.out.println("Corrigido Beneficiario no formulário: " + id);
                                                }

                                            }

                                        }
                            }
                            else
                            {
                                // A mismatch removes the whole form, not just the sheet, after
                                // logging which check failed.
                                if (!sameNif)
                                {
                                    Log.writeMessage("* Erro, A Declaração(" +
                                        dec.getDescricao() + " " +
                                        dec.getFileName(k) + ") está associada à Entidade:" +
                                        dec.getEntidade().getNif() +
                                        " mas deveria estar associada a Entidade:" +
                                        folha.getHeader().getNif());
                                }

                                if (!sameMonth)
                                {
                                    Log.writeMessage("* Erro, A Declaração(" +
                                            dec.getDescricao() + " " +
                                            dec.getFileName(k) + ") associada à Entidade:" +
                                            dec.getEntidade().getNif() +
                                            " tem dados referentes ao mês:" +
                                            folha.getHeader().getDatRem());
                                }

                                // When this is the declaration's only form, the declaration itself
                                // is removed from its entity's list and j steps back so the next
                                // declaration is not skipped.
                                if (dec.getFormulariosListSize() == 1)
                                {
                                    dec.getEntidade().getDeclaracoes().remove(dec);
                                    dec.removeFormularioExcludingFile(k);
                                    Log.writeMessage("A Declaração foi removida para que a aplicação esteja coerente.");
                                    j--;
                                }
                                else
                                {
                                    dec.removeFormularioExcludingFile(k);
                                    Log.writeMessage("A Declaração não foi removida, apenas o formulário.");
                                }

                                k--; // temos de repetir para verificar o outro formulario
                                break;
                            }
                        }
                    }
                    else // formulario a null
                    {
                      // A null form is logged and removed in the same way, except that a sole form
                      // takes the declaration with it through deleteCascade.
                      Log.writeMessage("Erro, Formulário a null: * Entidade:" +
                                       dec.getEntidade().getNif() + " Descricao:" +
                                       dec.getDescricao());

                      if (dec.getFormulariosListSize() == 1)
                      {
                          dec.deleteCascade();
                          dec.getEntidade().getDeclaracoes().remove(dec);
                          Log.writeMessage("A Declaração foi removida para que a aplicação esteja coerente.");
                          j--;
                      }
                      else
                      {
                          dec.removeFormulario(k);
                          Log.writeMessage("A Declaração não foi removida, apenas o formulário.");
                      }

                      missingData = true;
                      k--; // temos de repetir para verificar o outro formulario
                    }
                }
                 // Called once per declaration after all its forms have been checked.
                 dec.correctVias();
            }
        }

        removeUnusedFiles(usedFilesNames); // remover ficheiros não utilizados
    }

    /**
     * Deletes each regular file in data whose name starts with F and ends with .data and is not in
     * usedFiles (exact, case-sensitive match). Nothing happens when data cannot be listed. Run on
     * an empty list, it deletes every such form file.
     */
    private static void removeUnusedFiles(ArrayList usedFiles)
    {
        File dir = new File("data");
        File fichs[] = dir.listFiles();

        if(fichs != null)
        {
            Log.writeMessage("Verificação de ficheiros não utilizados...");

            for (int i = 0; i < fichs.length; i++)
            {
                String name = fichs[i].getName();

                if (fichs[i].isFile() && name.startsWith("F") && name.endsWith(".data") && (!usedFiles.contains(name)))
                {
                    if (fichs[i].delete())
                        Log.writeMessage("Apagado o ficheiro:" + name);
                    else
                        Log.writeMessage("Não foi possível apagar o ficheiro:" + name);
                }
            }

            Log.writeMessage("Verificação concluida!");
        }
    }

    // actualiza o ID em todas as ocorrencias do beneficiario sem NISS com o mesmo nome e data de nascimento
    private static void updateBenefsId(ArrayList root, long id, Beneficiario ben)
    {
        // The ben passed in matches itself and also gets the id. Birth dates are compared at day
        // precision through "yyyy/MM/dd" strings, and names ignore case.
        for (int i = 0; i < root.size(); i++)
        {
            Entidade ent = (Entidade) root.get(i);
            ArrayList benefs = ent.getBeneficiarios();

            for (int j = 0; j < benefs.size(); j++)
            {
                Beneficiario benef = (Beneficiario) benefs.get(j);

                if ((benef.getNissPS().equals(BigInteger.ZERO)) &&
                    (benef.getId() >= -1) && ((SearchDataModel.normalise(benef.getNome())).equalsIgnoreCase(ben.getNome())) &&
                    (Utils.dateToString(benef.getDataNascimento(), "yyyy/MM/dd").equals(Utils.dateToString(ben.getDataNascimento(),
                            "yyyy/MM/dd"))))
                {
                    benef.setIdInterno(id);

                    System.out.print("ID: " + id);
                    System.out.println(" NOME: " + benef.getNome());
                }
            }
        }
    }

    /**
     * Beneficiaries with no NISS get one converted from their 9-digit number, so later equals
     * calls on getNissPS do not fail.
     */
    private static void updateBenefsToNiss(ArrayList root)
    {
        for (int i = 0; i < root.size(); i++)
        {
            Entidade ent = (Entidade) root.get(i);
            ArrayList benefs = ent.getBeneficiarios();

            for (int j = 0; j < benefs.size(); j++)
            {
                Beneficiario benef = (Beneficiario) benefs.get(j);

                if(benef.getNissPS() == null)
                    benef.setNissPS(Utils.updateBeneficiarioFrom9To11(benef.getNumBenef()));
            }
        }
    }

    /**
     * Instance methods over a static field: a change through any instance is seen everywhere.
     */
    public void setFicheiroCorrompido(boolean ficheiroCorrompidoArg)
    {
       ficheiroCorrompido =ficheiroCorrompidoArg;
    }

    public boolean isFicheiroCorrompido()
    {
       return ficheiroCorrompido;
    }

    /**
     * Moves every regular file in toRestore except config.data into toRestore/old. Files already
     * there are deleted first, except a config.data. Subdirectories, including old itself, are not
     * moved, and a file whose rename fails stays where it was.
     */
    private static void backupUnupdatedEntitys(String toRestore)
    {
        File dir = new File(toRestore);
        File lista[] = dir.listFiles();
        File backDir = new File(toRestore + "/old");

        // SE JÁ HOUVER UM BACKUP GUARDADO SUBSTITUI-O!
        if (backDir.exists())
        {
            File[] l = backDir.listFiles();
            for (int i = 0; i < l.length; i++)
            {
                if (l[i].isFile() && !l[i].getName().equalsIgnoreCase("config.data"))
                    l[i].delete();
            }
        }
        else
            backDir.mkdir();

        for (int i = 0; i < lista.length; i++)
        {
            if (lista[i].isFile() && !lista[i].getName().equalsIgnoreCase("config.data"))
                lista[i].renameTo(new File(toRestore + "/old/" +
                                           lista[i].getName()));
        }
    }

    public static Map getProxyProps()
    {
        return null;
    }

    /**
     * Uses the MIME decoder, which skips line breaks in the encoded text. The bytes are read back
     * with the platform default charset and only the first line is returned. Malformed Base64 is
     * logged and gives null; a null argument throws NullPointerException, which is not caught.
     */
    public static String decodePassword(String encodedPass)
    {
        try
        {
            ByteArrayInputStream in = new ByteArrayInputStream(
                      Base64.getMimeDecoder().decode(encodedPass));
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            return reader.readLine();
           } catch (IOException | IllegalArgumentException e)
           {
             Log.writeMessage("Erro ao tentar descodificar a password guardada! ");
             Log.writeMessage(e.getMessage());
           }

           return null;
    }

    public static String encodePassword(String pass)
    {
       // The basic encoder emits no line breaks, and getBytes uses the platform default charset,
       // so decodePassword returns the same text on the same platform as long as it holds no line
       // break.
       return Base64.getEncoder().encodeToString(new String(pass).getBytes());
    }
}
