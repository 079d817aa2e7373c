package fr.rendatro.sig.editeur;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * AlgoFileFilter
 * <p>
 * Filtre de fichiers SAE (fichiers algo).
 */
final class AlgoFileFilter extends FileFilter {
    protected String[] extensions = {"algo"};
    protected String description = "*.algo";

    /**
     * Créé un nouveau AlgoFileFilter.
     */
    public AlgoFileFilter() {
    }

    /**
     * Retourne vrai si l'extension passée en paramètre est reconnue.
     */
    public boolean appartient(String suffixe) {
        // Exact, case-sensitive match on a suffix given without its dot, unlike accept, which
        // ignores case. A null suffix throws NullPointerException.
        return suffixe.equals("algo");
    }

    /**
     * Retourne vrai si le fichier passé en paramètre est reconnu.
     */
    public boolean accept(File file) {
        // Directories are accepted so the chooser can still browse into them. The extension test
        // ignores case, so "prog.ALGO" is also accepted.
        if (file.isDirectory() || file.getName().toLowerCase().endsWith(".algo")) {
            return true;
        }
        return false;
    }

    /**
     * Retourne la description du type de fichiers.
     */
    public String getDescription() {
        return description;
    }
}
