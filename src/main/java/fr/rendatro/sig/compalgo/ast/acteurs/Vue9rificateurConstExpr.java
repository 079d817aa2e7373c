/*
 * Decides whether an AST is a constant expression. The constructor hands this actor to an
 * ArpenteurAst, starting at the given node, and stores true unless the walk ends in
 * Direction.Erreur. Literals and named-constant uses answer Fini. Unary operators answer Dedans,
 * so their operand is judged by the same handlers. Each binary operator checks its two operands
 * with fresh verifiers that share the context. Any other node kind falls to parDéfaut and fails
 * the check.
 */
package fr.rendatro.sig.compalgo.ast.acteurs;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;

/**
 * 
 * Cet acteur est un vérificateur des constantes-expressions. Il vérifie que
 * l'AST fourni en donnée est bien une constante-expression
 */
public class Vue9rificateurConstExpr extends ActeurAst implements EvaluateurAst<Boolean> {

    
    /**
     * Result of the check, set once in the constructor: true when the walk of the given tree did
     * not end in Direction.Erreur.
     */
    Boolean retour;
    AstBuilder contexte;

    
    /**
     * Construit une vue qui est un vérificateur des constantes-expressions. Il vérifie que l'AST fourni en donnée est 
     * bien une constante-expression
     * @param contexte état des symboles pour le calcul de la valeur constante des expressions
     * 
    * @param noeud un Ast quelconque
     */
    public Vue9rificateurConstExpr(AstBuilder contexte, Ast noeud) {
        this.contexte = contexte;
        retour = false;
        ArpenteurAst aa = new ArpenteurAst(contexte);
        retour = aa.arpente(this, noeud) != Direction.Erreur;
    }
    


    @Override
    public Origine début() {
        return Origine.Noeud;
    }

    @Override
    public Direction parDéfaut(Ast noeud) {
        // A node kind with no handler below, such as a variable use or a call, yields Erreur and
        // makes the whole expression non-constant.
        return Direction.Erreur;
    }


    public Boolean valeur() {
        return retour;
    }


    /**
     * Each operand gets its own verifier with the same context, and && skips the right operand
     * once the left fails. Returning Fini keeps the walker from descending into the operands a
     * second time. For a + 1 with a a named constant, both checks give true and the node answers
     * Fini.
     */
    public Direction opBin(Ast noeud) {
        if (new Vue9rificateurConstExpr(contexte, noeud.get(0)).valeur()
                && new Vue9rificateurConstExpr(contexte, noeud.get(1)).valeur())
            return Direction.Fini;
        return Direction.Erreur;
    }


    public Direction opUn(Ast noeud) {
        // Dedans lets the walker go on into the operand with this same actor, so the operand is
        // judged by the handlers of this class.
        return Direction.Dedans;
    }

    public Direction OpCompEq(Ast noeud) {
        return opBin(noeud);
    }

    public Direction OpCompNeq(Ast noeud) {
        return opBin(noeud);
    }

    public Direction OpCompInfEq(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpCompSupEq(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpCompInf(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpCompSup(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpAritDiv(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpAritDivEnt(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpAritModulo(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpAritMult(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpAritMoins(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpAritPlus(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpBoolEt(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpBoolOu(Ast noeud) {

        return opBin(noeud);
    }

    public Direction OpBoolNon(Ast noeud) {

        return opUn(noeud);
    }

    public Direction OpAritUnMoins(Ast noeud) {

        return opUn(noeud);
    }

    /**
     * A use of a named constant counts as constant, as do the literal kinds below, and each of
     * them ends the walk of its branch with Fini.
     */
    public Direction UtilConstante(Ast noeud) {
        return Direction.Fini;
    }

    public Direction Entier(Ast noeud) {
        return Direction.Fini;
    }

    public Direction Réel(Ast noeud) {
        return Direction.Fini;
    }

    public Direction Booléen(Ast noeud) {
        return Direction.Fini;
    }

    public Direction Caractère(Ast noeud) {
        return Direction.Fini;
    }

    public Direction Chaîne(Ast noeud) {
        return Direction.Fini;
    }

    
    public static void main(String[] args) {
        Vue9rificateurConstExpr vce = new Vue9rificateurConstExpr(new AstBuilder(), new Ast());
        vce.bilanDeSanté();
    }
}
