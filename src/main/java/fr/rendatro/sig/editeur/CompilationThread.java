package fr.rendatro.sig.editeur;

/**
 * CompilationThread
 * <p>
 * Thread de compilation d'un fichier algorithmique.
 */
final class CompilationThread extends Thread {

    private MainFrame mainFrame;

    /**
     * Crée le thread de compilation pour la fenêtre principale donnée.
     */
    public CompilationThread(MainFrame mf){
        this.mainFrame = mf;
    }

    /**
     * Ce qui sera executer lors de l'execution du thread.
     */
    public void run() {
        // The file compiled is that of the editor selected when the thread runs, not when it was
        // created.
        this.mainFrame.compilerProgramme(mainFrame.getEditorsManager().getEditeur(this.mainFrame.getEditorsManager().getSelectedEditorRank()).getCurrentFile());
    }
}
