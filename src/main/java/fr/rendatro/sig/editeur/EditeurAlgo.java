package fr.rendatro.sig.editeur;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * L'éditeur algorithmique
 */
final class EditeurAlgo extends JTextPane implements UndoableEditListener {

    MainFrame mainFrame;
    
    protected File currentFile;
    
    /* 
     * <ul>
     *     <li>Gestionnaire d'édition</li>
     *     <li>Action Undo</li>
     *     <li>Action Redo</li>
     * </ul>
     */
    protected UndoManager  undoMngr   = new UndoManager();
    private   MyUndoAction undoAction = new MyUndoAction();
    private   MyRedoAction redoAction = new MyRedoAction();

    /**
     * Booléen annonçant si le fichier en cours a été modifié.
     */
    protected boolean textModified;
    
    private final AlgoStyledDocument doc;
    
    /**
     * Crée un éditeur lié à la fenêtre principale.
     */
    public EditeurAlgo(MainFrame mf) {    
        super();
        
        // The concrete type is kept because getCaretPos needs its line and column methods.
        doc = new AlgoStyledDocument();
        setFont(new Font("Monospaced", Font.PLAIN, 12));
        
        // mainFrame must be set before the listeners below, since undoableEditHappened and the
        // caret listener dereference it.
        this.mainFrame = mf;
        setStyledDocument(doc);
        doc.addUndoableEditListener(this);
        
        addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
              // Every caret move sends the 1-based position text to the main frame.
              mainFrame.showCaretPosition(getCaretPos());
            }
          });
        
        textModified = false;
    }
     
    /**
     * Renvoi le programme en cours.
     * @return le fichier lié à l'éditeur.
     */
    protected File getCurrentFile() {
        return this.currentFile;
    }

    /**
     * Définit le fichier lié à l'éditeur.
     * @param file le fichier à charger.
     */
    protected void setCurrentFile(File file) {
        this.currentFile = file;
    }
    
    /**
     * Indique si le programme à été modifié.
     * @return TRUE si modifié(e), FALSE sinon.
     */
    protected boolean isModified() {
        return this.textModified;
    }

    /**
     * Setter du boolean modifié.
     * @param mod TRUE si modifié(e), FALSE sinon.
     */
    protected void setModified(boolean mod) {
        this.textModified = mod;
    }

    /**
     * Affiche le code à l'écran.
     * @param file fichier source du code à afficher.
     */
    protected void afficherProgramme(File file) {
        setText("TODO");
        setCaretPosition(0);
        this.mainFrame.setCompilationEnabled(true);
        // reset Undo/Redo manager
        resetUndoManager();
        requestFocus();
    }

    /**
     * Sauvegarde le programme dans le fichier courant.
     */
    protected void saveFile() {
        try {
            FileOutputStream fos = new FileOutputStream(this.currentFile);
            // The file is always written as UTF-8. On IOException, the undo history and the
            // modified flag are left untouched.
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            // Closed on a write error too.
            try {
                osw.write(getText());
            } finally {
                osw.close();
            }
            fos.close();
            // reset Undo/Redo manager
            resetUndoManager();
            if (!isEnabled()) {
                setEnabled(true);
            }
            // When nothing is left to undo, undoAction.update() above has already cleared this
            // flag and removed the "*" from the title.
            if (this.textModified) {
                this.textModified = false;
            }
        } catch (IOException ioe) {
            FenetreMessage fe = new FenetreMessage("Erreur lors de la sauvegarde du programme.\nOpération annulée", "Erreur sauvegarde programme", "erreur");
            fe.afficherMessage();
        }
    }

    /**
     * Sauvegarder sous un autre nom.
     * @param file  le nouveau fichier à créer.
     * @param ext   true si l'extension .algo doit être ajoutée au nom du fichier.
     * @param force TRUE si on écrase un ancien fichier.
     * @param retour ce que l'on souhaite écrire dans le fichier.
     * @throws Exception  lorsque la sauvegarde n'a pas eu lieu.
     * @return le nouveau fichier créé.
     */
    protected File saveFileAs(File file, boolean ext, boolean force, String retour) throws Exception {
        try {
            // ".algo" is appended without checking: "prog" becomes "prog.algo", and "prog.algo"
            // becomes "prog.algo.algo".
            String newFileName = ext ? file.getPath()+".algo" : file.getPath();
            File newFile = new File(newFileName);
            // Without force, an existing target aborts before anything is written. That Exception
            // is not caught below, so no dialog is shown for it.
            if (!force && newFile.exists()) {
                throw new Exception("Le fichier "+newFileName+" existe déjà");
            }
            FileOutputStream fos = new FileOutputStream(newFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            // The content written is retour, not the editor text. Closed on a write error too.
            try {
                osw.write(retour);
            } finally {
                osw.close();
            }
            fos.close();
            newFile.createNewFile();
            // The editor switches to the new file only after a successful write.
            this.currentFile = newFile;
            afficherProgramme(this.currentFile);
            // reset Undo/Redo manager
            resetUndoManager();
            if (!isEnabled()) {
                setEnabled(true);
            }
            if (this.textModified) {
                this.textModified = false;
            }
            return newFile;
        } catch (IOException ioe) {
            FenetreMessage fe = new FenetreMessage("Erreur lors de la sauvegarde du programme.\nOpération annulée", "Erreur sauvegarde programme", "erreur");
            fe.afficherMessage();
            ioe.printStackTrace();
            // After the dialog, the failure is rethrown so the caller knows the file was not
            // saved.
            throw new Exception("Erreur lors de la sauvegarde du fichier "+file.getName());
        }
    }
    
    /**
     * Remet le caret au début.
     */
    protected void setCaretHome() {
        this.setCaretPosition(0);
    }
        
    /**
     * Renvoie la position du curseur.
     * 
     * @return la ligne, la colonne et le caractère du caret ( position dans le document )
     */
    protected String getCaretPos(){
        int pos = getCaretPosition();
        // Line and column are shown 1-based, while pos stays the 0-based offset. After "abc\n",
        // the caret shows "ligne 2, colonne 1, caractère 4".
        int row = 1 + doc.getNumLigne(pos);
        int col = 1 + doc.getNumColonne(pos);
        return "ligne "+row+", colonne "+col+", caractère "+pos;
    }
    
    /**
     * L'éditeur de texte en chaine de caractères.
     */
    public String toString(){
        return "[EditeurAlgo '"+getName()+"' : file='"+(this.currentFile==null?null:this.currentFile.getName())+"' ; modified='"+isModified()+"']";
    }
    
    /**
     * Remise à zéro du mechanisme de Undo/Redo
     */
    protected void resetUndoManager() {
        // The history is cleared first, then both actions are refreshed, so the buttons, menu
        // items and tab title match an empty history.
        undoMngr.discardAllEdits();
        undoAction.update();
        redoAction.update();
        
        mainFrame.setSaveEnabled(false);
        mainFrame.getEditorsManager().setSaveEnabled(false);
    }
    
    /**
     * Interface pour la gestion de modifications apportées au texte de l'éditeur.
     */
    public void undoableEditHappened(UndoableEditEvent e) {
        // This runs for every document edit, including each colouring call, so compile and save
        // are re-enabled even by recolouring alone.
        mainFrame.setCompilationEnabled(true);
        mainFrame.setSaveEnabled(true);
        mainFrame.getEditorsManager().setCompilationEnabled(true);
        mainFrame.getEditorsManager().setSaveEnabled(true);
        
        // Save-all is enabled only when more than two editors exist.
        if (mainFrame.getEditorsManager().getNbEditors() > 2) {
        	mainFrame.setSaveAllEnabled(true);
        }
        // Only edits whose text names InsertUndo or RemoveUndo, meaning content changes, enter the
        // history. The attribute edits fired by colorier are left out, so undo never steps through
        // colour changes.
        String editText = e.getEdit().toString();
        if ( (editText.indexOf("InsertUndo")>-1) || (editText.indexOf("RemoveUndo")>-1) ) {
            undoMngr.addEdit(e.getEdit());
        }
        undoAction.update();
        redoAction.update();
    }
    
    /**
     * Action de "Annulation" du dernier changement effectué.
     */
    class MyUndoAction extends AbstractAction {
        public MyUndoAction() {
            super("Annuler");
            setEnabled(false);
        }

        /**
         * Unlike performUndo, this path does not recolour the text.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                undoMngr.undo();
            } catch (CannotUndoException ex) {
                System.out.println("Annulation impossible : " + ex.getMessage());
                ex.printStackTrace();
            }
            update();
            redoAction.update();
        }

        /**
         * The "*" on the tab follows the undo history: anything undoable means modified. Undoing
         * back to the saved state therefore clears the marker. The tab is found through the
         * component name, and lookup failures are ignored.
         */
        protected void update() {
            if (undoMngr.canUndo()) {
                setEnabled(true);
                mainFrame.setUndoBtEnabled(true);
                mainFrame.getUndoItem().setEnabled(true);
                if (!textModified) {
                    textModified = true;
                    String fileName = getName();
                    try {
                        mainFrame.getEditorsManager().setTitleAt(mainFrame.getEditorsManager().getEditorRank(fileName), fileName+"*");
                    } catch (Exception ex) {}
                }
            } else {
                setEnabled(false);
                mainFrame.setUndoBtEnabled(false);
                mainFrame.getUndoItem().setEnabled(false);
                if (textModified) {
                    textModified = false;
                    String fileName = getName();
                    try {
                        mainFrame.getEditorsManager().setTitleAt(mainFrame.getEditorsManager().getEditorRank(fileName), fileName);
                    } catch (Exception ex) {}
                }
            }
        }
    }
    
    protected void performUndo() {
        try {
            undoMngr.undo();
            // Undo changes the content without going through insertString or remove, so the line
            // at the caret is recoloured here. The broad catch also covers BadLocationException
            // from colorier.
            doc.colorier(this.getCaretPosition());
        } catch (Exception ex) {
            System.out.println("Annulation impossible : " + ex.getMessage());
            ex.printStackTrace();
        }
        undoAction.update();
        redoAction.update();
    }

    /**
     * Action de "Rétablissement" de la dernière annulation
     */
    class MyRedoAction extends AbstractAction {
        public MyRedoAction() {
            super("Rétablir");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            try {
                undoMngr.redo();
            } catch (CannotRedoException ex) {
                System.out.println("Rétablissement impossible : " + ex.getMessage());
                ex.printStackTrace();
            }
            update();
            undoAction.update();
        }

        /**
         * This only toggles enabled state; the modified flag and tab title are handled by the undo
         * action's update, which is why callers refresh both.
         */
        protected void update() {
            if (undoMngr.canRedo()) {
                setEnabled(true);
                mainFrame.setRedoBtEnabled(true);
                mainFrame.getRedoItem().setEnabled(true);
            } else {
                setEnabled(false);
                mainFrame.setRedoBtEnabled(false);
                mainFrame.getRedoItem().setEnabled(false);
            }
        }
    }
    
    protected void performRedo() {
        try {
            undoMngr.redo();
            doc.colorier(getCaretPosition());
        } catch (Exception ex) {
            System.out.println("Rétablissement impossible : " + ex.getMessage());
            ex.printStackTrace();
        }
        undoAction.update();
        redoAction.update();
    }
}
