package dri.presentationLogic;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Filtro baseado na extensão para o JFileChooser.
*/
public  class ExtensionBasedFileFilter extends FileFilter {
    private String extension;
    private String description;

    public ExtensionBasedFileFilter(String extension, String description){
        this.extension=extension;
        this.description=description;
    }
    
    /** Aceita qualquer directorio ou ficheiro; se a extensão for <> de null, o ficheiro tem de ter a extensão correcta.
     */
    public boolean accept(File file){
        // With no extension set, every file and directory passes. Otherwise directories always
        // pass so the user can still browse into them. The match is a plain case-sensitive suffix
        // test, with no dot added, so "txt" also accepts "foo.mytxt".
        if (extension==null)
            return true;
        else
            return file.isDirectory() || file.getName().endsWith(extension);
    }
    
    /** Devolve a descrição ou, na falta desta, o padrão da extensão do ficheiro.
     */
    public String getDescription(){
        // An explicit description wins. For extension "xml" and no description the result is
        // "*.xml", and with neither set it is "*".
        if (description!=null)
            return description;
        else if (extension!=null)
            return new StringBuffer("*.").append(extension).toString();
        else
            return "*";
    }
}
