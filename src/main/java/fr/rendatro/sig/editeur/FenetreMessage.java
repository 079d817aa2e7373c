package fr.rendatro.sig.editeur;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Fenêtre d'affichage de différents messages;
 */
public final class FenetreMessage extends JDialog {

    private String msg;
    private String titre;
    private String type;
    private String reponse;
    private int confirm;


    /**
     * Constructeur de fenêtres de messages.
     * @param msg le message à afficher.
     * @param titre le titre de la fenêtre.
     * @param type le type associé.
     */
    public FenetreMessage(String msg, String titre, String type) {
        this.msg    = msg;
        this.titre  = titre;
        this.type   = type;
    }

    /**
     * Spécification et affichage du message.
     */
    public void afficherMessage() {
        // An unrecognised type such as "question" falls through to a Yes/No/Cancel confirm. A null
        // type throws NullPointerException. The dialog itself is never shown; it only parents the
        // message boxes.
        if ( type.equals("erreur") ){
            JOptionPane.showMessageDialog(this, msg, titre, JOptionPane.ERROR_MESSAGE);
        } else if ( type.equals("warning") ){
            JOptionPane.showMessageDialog(this, msg, titre, JOptionPane.WARNING_MESSAGE);
        } else if ( type.equals("info") ){
            JOptionPane.showMessageDialog(this, msg, titre, JOptionPane.INFORMATION_MESSAGE);
        } else if ( type.equals("saisie") ){
            // The input box has no parent or title. reponse is null when cancelled.
            reponse = JOptionPane.showInputDialog(msg);
        } else {
            // confirm starts at 0, which equals JOptionPane.YES_OPTION, so reading it before any
            // confirm box reads as yes.
            confirm = JOptionPane.showConfirmDialog(null, msg, titre, JOptionPane.YES_NO_CANCEL_OPTION);
        }
    }

    /**
     * Renvoi la réponse entrée dans la boite de saisie.
     * @return la réponse de l'utilisateur.
     */
    public String getReponse(){
        return this.reponse;
    }

    /**
     * Getter associé à la confirmation de la boite de message.
     * @return la confirmation associée à la boite de message.
     */
    public int getConfirm(){
        return this.confirm;
    }
}
