/*
 * Evaluates one expression node of the interpreted language and leaves its single result on the
 * interpreter's shared stack. The constructor has an ArpenteurAst walk the node with this actor,
 * and each handler named after a node kind pushes exactly one value. Operators evaluate their
 * operands through fresh nested evaluators, each of which pushes its value and has it popped
 * straight back, so the stack stays balanced. The caller then takes the result with valeur(),
 * which pops it once. Result types come from SolveurDeType, and integers are widened to reals when
 * the resolved type is real.
 */
package fr.rendatro.sig.compalgo.interprue9teur;

import static fr.rendatro.sig.compalgo.ast.TypeLogique.tBooléen;
import static fr.rendatro.sig.compalgo.ast.TypeLogique.tEntier;
import static fr.rendatro.sig.compalgo.ast.TypeLogique.tRéel;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.ast.TypeLogique.TypeBase;
import fr.rendatro.sig.compalgo.ast.acteurs.SolveurDeType;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Constante;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;

/**
 * Réalise l'évaluation d'une expression. Le résultat est ensuite mis sur la
 * pile.
 */
public class Interprue9teurExpression extends ActeurAst implements EvaluateurAst<Donnue9e<?>> {

    /**
     * Taken from Interprue9teur.contexte at construction and passed to SolveurDeType to resolve
     * operand types.
     */
    AstBuilder contexte;
    /**
     * Holds the popped result so that repeated valeur() calls do not pop the stack again.
     */
    private Donnue9e<?> cacheRésultat = null;

    // Types locaux d'objets intermédiaires
    private Integer iA, iB;
    /**
     * Scratch operands shared by the handlers and overwritten on every use. Operands are evaluated
     * by new instances, so values stored here survive while the other operand is being evaluated.
     */
    private Boolean bA, bB;
    private Float fA, fB;
    private Character cA, cB;
    private String sA, sB;
    /**
     * Comparison type chosen by initComp and read by eq() and sup(); it has to be set before
     * either is called.
     */
    private TypeBase typeCourant;

    /**
     * The cast assumes the operand was typed as an integer; another runtime type makes the cast
     * throw ClassCastException.
     */
    private Integer évalEntier(Ast noeud) {
        return (Integer) new Interprue9teurExpression(noeud).valeur().récupère();
    }

    /**
     * Converts by the operand's static type: an integer-typed 3 gives 3.0f, and a real-typed value
     * is returned as a Float or widened if it arrived as an Integer. Any other type gives 0.
     */
    private Float évalRéel(Ast noeud) {
        Object ev = new Interprue9teurExpression(noeud).valeur().récupère();
        TypeBase type = new SolveurDeType(contexte, noeud).valeur().type;
        switch (type) {
            case TEntier:
                return new Float((int) ev);
            case TRéel:
                if (ev instanceof Float)
                    return (Float) ev;
                if (ev instanceof Integer)
                    return new Float((int) ev);
            default:
                break;
        }
        return (float) 0;
    }

    private Character évalCaractère(Ast noeud) {
        return (Character) new Interprue9teurExpression(noeud).valeur().récupère();
    }

    private String évalChaîne(Ast noeud) {
        return (String) new Interprue9teurExpression(noeud).valeur().récupère();
    }

    private Boolean évalBooléen(Ast noeud) {
        return (Boolean) new Interprue9teurExpression(noeud).valeur().récupère();
    }

    // Provoque (soupire) la réévaluation du noeud
    private void évalNombre(Donnue9e<Float> cible, Ast noeud) {
        new Interprue9teurExpression(noeud);
        Donnue9e<?> cast = Interprue9teur.ref().pile.pop();
        // The popped value is assigned if it converts to the target's type. Otherwise, if it is an
        // integer, it is widened to Float before assignment.
        if (cast.estConvertibleEn(cible)) {
            cible.assigne(cast);
        // Si l'expression est de type entier, il a pu être converti au mauvais type au cours de l'évaluation
        } else if (cast.type().type == TypeBase.TEntier) {
            Integer val = (Integer) cast.récupère();
            cible.assigne(new Float(val.intValue()));
        }
    }

    /**
     * Évalue l'expression donnée en paramètre Le résultat final est laissé sur
     * la pile
     *
     * @param noeud
     */
    public Interprue9teurExpression(Ast noeud) {
        // Reads the stack size first so that an error report can show how far the stack moved
        // during the failed walk.
        contexte = Interprue9teur.contexte;
        // deb des vérifs
        int tailleOrig = Interprue9teur.ref().pile.size();
        ArpenteurAst aa = new ArpenteurAst(contexte);
        // The walk starts on the node itself (see début). parDéfaut answers Erreur, which is
        // turned into an exception carrying the file position and the node.
        Direction statut = aa.arpente(this, noeud);
        if (statut == Direction.Erreur) {
            throw new Interprue9teurException(
                noeud.getFichier() + ":" + noeud.getLigne() + ":" + noeud.getColonne()
                    + ": Évaluation foirée. (Statut = " + statut.name()
                    + ", delta taille pile : " + (Interprue9teur.ref().pile.size() - tailleOrig)
                    + ")\n<< " + noeud.toStringWithProps() + " >>\n");
        }
    }

    /**
     * Must be called at most once per evaluation to consume the pushed value; later calls return
     * the cached result.
     */
    public Donnue9e<?> valeur() {
        if (cacheRésultat == null) {
            cacheRésultat = Interprue9teur.ref().pile.pop();
        }
        return cacheRésultat;
    }

    @Override
    public Origine début() {
        return Origine.Noeud;
    }

    @Override
    public Direction parDéfaut(Ast noeud) {
        // Any node kind without a handler makes the evaluation fail.
        return Direction.Erreur;
    }

    public Direction InsAppel(Ast noeud) {
        // Pushes whatever value the call produces, so a call used inside an expression contributes
        // its result like a literal.
        Donnue9e<?> d = Interprue9teur.ref().appel(noeud);
        Interprue9teur.ref().pile.push(d);
        return Direction.Suivant;
    }

    // Types primitifs

    public Direction Entier(Ast noeud) {
        // The literal text is parsed with Integer.parseInt, so text outside the int range throws
        // NumberFormatException.
        Interprue9teur.ref().pile
                .push(new Donnue9e<Integer>(noeud.propsToString(),
                        TypeLogique.tEntier,
                        Integer.parseInt(noeud.get(0).toString())));
        return Direction.Fini;
    }

    public Direction Réel(Ast noeud) {
        Interprue9teur.ref().pile
                .push(new Donnue9e<Float>(noeud.propsToString(),
                        TypeLogique.tRéel,
                        Float.parseFloat(noeud.get(0).toString())));
        return Direction.Fini;
    }

    /**
     * Only the exact text VRAI gives true; any other text gives false.
     */
    public Direction Booléen(Ast noeud) {
        Interprue9teur.ref().pile
                .push(new Donnue9e<Boolean>(noeud.propsToString(),
                        TypeLogique.tBooléen,
                        (noeud.get(0).toString().equals("VRAI"))));
        return Direction.Fini;
    }

    /**
     * Takes the first character of the literal text; empty text makes charAt throw.
     */
    public Direction Caractère(Ast noeud) {
        Interprue9teur.ref().pile
                .push(new Donnue9e<Character>(noeud.propsToString(),
                        TypeLogique.tCaractère,
                        noeud.get(0).toString().charAt(0)));
        return Direction.Fini;
    }

    public Direction Chaîne(Ast noeud) {
        Interprue9teur.ref().pile
                .push(new Donnue9e<String>(noeud.propsToString(),
                        TypeLogique.tChaîne,
                        noeud.get(0).toString()));
        return Direction.Fini;
    }

    // Interprétations sémantique lva (déréférençage variable sémantique)
    public Direction UtilVariable(Ast noeud) {
        // Pushes the Variable found by SolveurDeVariable itself, so field and array accesses below
        // resolve through the same path.
        Variable<?> v = new SolveurDeVariable(noeud).valeur();
        Interprue9teur.ref().pile.push(v);
        return Direction.Fini;
    }

    public Direction AccèsChamp(Ast noeud) {
        return UtilVariable(noeud);
    }

    public Direction AccèsTableau(Ast noeud) {
        return UtilVariable(noeud);
    }

    // Utilisation d'une constante
    public Direction UtilConstante(Ast noeud) {
        // The constant is looked up by the operator of the node's first child and cast to
        // Constante.
        Constante<?> c = (Constante<?>) Interprue9teur.ref().constantes().valeur(noeud.get(0).getOp());
        Interprue9teur.ref().pile.push(c);
        return Direction.Fini;
    }

    public Direction OpAritUnMoins(Ast noeud) {
        // The result type of the whole node decides the branch. For 2 - 1.5 it is real, so both
        // sides go through évalRéel and give 0.5f; int results wrap on overflow.
        TypeLogique tRes = new SolveurDeType(Interprue9teur.contexte, noeud).valeur();
        switch (tRes.type) {
            case TEntier:
                iA = évalEntier(noeud.get(0));
                Interprue9teur.ref().pile.push(
                        new Donnue9e<Integer>(tRes, -iA.intValue()));
                break;
            case TRéel:
                fA = évalRéel(noeud.get(0));
                Interprue9teur.ref().pile.push(
                        new Donnue9e<Float>(tRes, -fA.floatValue()));
                break;
            default:
                return Direction.Erreur;
        }
        return Direction.Fini;
    }

    public Direction OpAritMoins(Ast noeud) {
        TypeLogique tRes = new SolveurDeType(Interprue9teur.contexte, noeud)
                .valeur();
        switch (tRes.type) {
            case TEntier:
                iA = évalEntier(noeud.get(0));
                iB = évalEntier(noeud.get(1));
                Interprue9teur.ref().pile.push(
                        new Donnue9e<Integer>(tRes, iA - iB));
                break;
            case TRéel:
                fA = évalRéel(noeud.get(0));
                fB = évalRéel(noeud.get(1));
                Interprue9teur.ref().pile.push(
                        new Donnue9e<Float>(tRes, fA - fB));
                break;
            default:
                return Direction.Erreur;
        }
        return Direction.Fini;
    }

    public Direction OpAritPlus(Ast noeud) {
        TypeLogique tRes = new SolveurDeType(Interprue9teur.contexte, noeud)
                .valeur();
        switch (tRes.type) {
            case TEntier:
                iA = évalEntier(noeud.get(0));
                iB = évalEntier(noeud.get(1));
                Interprue9teur.ref().pile.push(
                        new Donnue9e<Integer>(tRes, iA + iB));
                break;
            case TRéel:
                fA = évalRéel(noeud.get(0));
                fB = évalRéel(noeud.get(1));
                Interprue9teur.ref().pile.push(
                        new Donnue9e<Float>(tRes, fA + fB));
                break;
            default:
                return Direction.Erreur;
        }
        return Direction.Fini;
    }

    public Direction OpAritMult(Ast noeud) {
        TypeLogique tRes = new SolveurDeType(Interprue9teur.contexte, noeud)
                .valeur();
        switch (tRes.type) {
            case TEntier:
                iA = évalEntier(noeud.get(0));
                iB = évalEntier(noeud.get(1));
                Interprue9teur.ref().pile.push(
                        new Donnue9e<Integer>(tRes, iA * iB));
                break;
            case TRéel:
                fA = évalRéel(noeud.get(0));
                fB = évalRéel(noeud.get(1));
                Interprue9teur.ref().pile.push(
                        new Donnue9e<Float>(tRes, fA * fB));
                break;
            default:
                return Direction.Erreur;
        }
        return Direction.Fini;
    }

    public Direction OpAritDiv(Ast noeud) {
        // Always a real division: 7 / 2 gives 3.5. A divisor within _TOL of zero, such as 1e-8,
        // counts as zero.
        fA = évalRéel(noeud.get(0));
        fB = évalRéel(noeud.get(1));
        if (eq(fB, (float) 0))
            throw new Interprue9teurException(
                "Division par zéro à la ligne " + noeud.getLigne()
                    + " dans le fichier " + noeud.getFichier() + ".");
        Interprue9teur.ref().pile.push(
                new Donnue9e<Float>(tRéel, fA / fB));
        return Direction.Fini;
    }

    public Direction OpAritDivEnt(Ast noeud) {
        // Java integer division truncates toward zero: -7 and 2 give -3.
        iA = évalEntier(noeud.get(0));
        iB = évalEntier(noeud.get(1));
        if (iB == 0)
            throw new Interprue9teurException(
                "Division par zéro à la ligne " + noeud.getLigne()
                    + " dans le fichier " + noeud.getFichier() + ".");
        Interprue9teur.ref().pile.push(
                new Donnue9e<Integer>(tEntier, iA / iB));
        return Direction.Fini;
    }

    /**
     * Java's % takes the sign of the dividend: -7 mod 3 gives -1, and 7 mod -3 gives 1 after the
     * warning is printed.
     */
    public Direction OpAritModulo(Ast noeud) {
        iA = évalEntier(noeud.get(0));
        iB = évalEntier(noeud.get(1));
        if (iB == 0)
            throw new Interprue9teurException("Le reste d'une division par zéro n'est pas défini.");
        if (iB < 0)
            System.out.println(" * MESSAGE SYSTÈME\n * Avertissement : modulo par un nombre négatif.");
        Interprue9teur.ref().pile.push(
                new Donnue9e<Integer>(tEntier, iA % iB));
        return Direction.Fini;
    }

    /**
     * Tolerance for real comparisons. Differences smaller than this count as equal.
     */
    static final float _TOL = (float) 1e-07;

    /**
     * Equal when the difference is strictly below _TOL: 1.0f and 1.00000005f compare equal.
     */
    private boolean eq(Float a, Float b) {
        if (Math.abs(a - b) < _TOL)
            return true;
        return false;
    }

    /**
     * Greater only by at least _TOL, which keeps sup false whenever eq is true, so the two never
     * hold together.
     */
    private boolean sup(Float a, Float b) {
        if (a - b >= _TOL)
            return true;
        return false;
    }

    /**
     * Booleans compare only for equality here; sup() treats them as never greater.
     */
    private boolean eq() {
        switch (typeCourant) {
            case TBooléen:
                return bA.equals(bB);
            case TEntier:
                return iA.equals(iB);
            case TRéel:
                return eq(fA, fB);
            case TChaîne:
                return sA.equals(sB);
            case TCaractère:
                return cA.equals(cB);
            default:
                return false;
        }
    }

    /**
     * Strings and characters are ordered by their char values through compareTo, so B is less than
     * a.
     */
    private boolean sup() {
        switch (typeCourant) {
            case TEntier:
                if (iA.intValue() > iB.intValue())
                    return true;
                return false;
            case TRéel:
                return sup(fA, fB);
            case TChaîne:
                if (sA.compareTo(sB) > 0)
                    return true;
                return false;
            case TCaractère:
                if (cA.compareTo(cB) > 0)
                    return true;
                return false;
            default:
                return false;
        }
    }

    private void initComp(Ast noeud) {
        // When the left operand is an integer, the right one's type decides. Integer against real
        // therefore compares as reals, with the integer widened by évalRéel. A real on the left
        // keeps the real type whatever the right side is.
        typeCourant = new SolveurDeType(contexte, noeud.get(0)).valeur().type;
        if (typeCourant == TypeBase.TEntier)
            typeCourant = new SolveurDeType(contexte, noeud.get(1)).valeur().type;
        switch (typeCourant) {
            case TBooléen:
                bA = évalBooléen(noeud.get(0));
                bB = évalBooléen(noeud.get(1));
                break;
            case TEntier:
                iA = évalEntier(noeud.get(0));
                iB = évalEntier(noeud.get(1));
                break;
            case TRéel:
                fA = évalRéel(noeud.get(0));
                fB = évalRéel(noeud.get(1));
                break;
            case TChaîne:
                sA = évalChaîne(noeud.get(0));
                sB = évalChaîne(noeud.get(1));
                break;
            case TCaractère:
                cA = évalCaractère(noeud.get(0));
                cB = évalCaractère(noeud.get(1));
                break;
            // An unhandled type loads no operands, and eq() and sup() then both answer false.
            default:
                break;
        }
    }

    public Direction OpCompEq(Ast noeud) {
        initComp(noeud);
        Interprue9teur.ref().pile.push(new Donnue9e<Boolean>(tBooléen, eq()));
        return Direction.Fini;
    }

    public Direction OpCompNeq(Ast noeud) {
        initComp(noeud);
        Interprue9teur.ref().pile.push(new Donnue9e<Boolean>(tBooléen, !eq()));
        return Direction.Fini;
    }

    public Direction OpCompSup(Ast noeud) {
        initComp(noeud);
        Interprue9teur.ref().pile.push(new Donnue9e<Boolean>(tBooléen, sup()));
        return Direction.Fini;
    }

    public Direction OpCompInf(Ast noeud) {
        initComp(noeud);
        Interprue9teur.ref().pile.push(new Donnue9e<Boolean>(tBooléen,
                !(eq() || sup())));
        return Direction.Fini;
    }

    public Direction OpCompSupEq(Ast noeud) {
        initComp(noeud);
        Interprue9teur.ref().pile.push(new Donnue9e<Boolean>(tBooléen, eq() || sup()));
        return Direction.Fini;
    }

    public Direction OpCompInfEq(Ast noeud) {
        initComp(noeud);
        // Less-or-equal is the negation of greater, which is consistent with the tolerance rules
        // of eq and sup.
        Interprue9teur.ref().pile.push(new Donnue9e<Boolean>(tBooléen, !sup()));
        return Direction.Fini;
    }

    public Direction OpBoolNon(Ast noeud) {
        Interprue9teur.ref().pile
                .push(new Donnue9e<Boolean>(tBooléen,
                        !évalBooléen(noeud.get(0)).booleanValue()));
        return Direction.Fini;
    }

    public Direction OpBoolEt(Ast noeud) {
        // Short-circuits: the right operand, including any calls in it, is evaluated only when the
        // left one is true.
        bA = évalBooléen(noeud.get(0));
        if (bA)
            Interprue9teur.ref().pile.push(new Donnue9e<Boolean>(tBooléen,
                    évalBooléen(noeud.get(1))));
        else
            Interprue9teur.ref().pile.push(new Donnue9e<Boolean>(tBooléen, bA));
        return Direction.Fini;
    }

    public Direction OpBoolOu(Ast noeud) {
        // Short-circuits the other way: the right operand is evaluated only when the left one is
        // false.
        bA = évalBooléen(noeud.get(0));
        if (bA)
            Interprue9teur.ref().pile.push(new Donnue9e<Boolean>(tBooléen, bA));
        else
            Interprue9teur.ref().pile.push(new Donnue9e<Boolean>(tBooléen,
                    évalBooléen(noeud.get(1))));
        return Direction.Fini;
    }
}
