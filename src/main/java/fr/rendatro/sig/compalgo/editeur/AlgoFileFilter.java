package fr.rendatro.sig.compalgo.editeur;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Classe pour filtrer les fichiers se terminant par l'extension .algo ou .spec */
final class AlgoFileFilter extends FileFilter {

    // Accepted file extension 
    protected String[] extensions = { "algo", "spec" };
    
    // The description of this filter
    protected String description = "*.algo ; *.spec";

    public AlgoFileFilter() {
    }

    /** Return true if this extension is accepted by this filter. */
    public boolean appartient(String suffixe)
    {
        // This test is case-sensitive and expects the suffix without its dot, unlike accept.
        if(suffixe.equals("algo") || suffixe.equals("spec")) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean accept(File f) {
        // Directories are always accepted so the chooser can browse into them. Extensions are
        // compared in lower case, so "X.ALGO" is accepted.
        if (f.isDirectory() || f.getName().toLowerCase().endsWith(".algo") || f.getName().toLowerCase().endsWith(".spec")) {
            return true;
        }
        return false;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
}
