/*
 * Runs the statements of an instruction block by walking its AST with ArpenteurAst, starting
 * inside the given node. Each statement handler returns a Direction that tells the walker to move
 * to the next sibling, enter the node or jump to another node. The branches of Si and the body of
 * Tantque are run by new nested instances. Expression results pass through the interpreter's
 * operand stack. Retourner and Déclencher leave the walk as Java exceptions, which unwind every
 * nested sequence up to the sub-program executor.
 */
package fr.rendatro.sig.compalgo.interprue9teur;

import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Due9clenchementDException;
import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.RetourDeValeur;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Donnue9e;
import fr.rendatro.sig.compalgo.interprue9teur.runtime.Variable;
import fr.rendatro.sig.compalgo.util.Debug;

/** Jeu d'instructions */
public class Interprue9teurSue9quence extends ActeurAstExue9cutable
{
    public Interprue9teurSue9quence(Ast noeud)
    {   super(Interprue9teur.ref());
        // The whole block runs inside the constructor, so building an instance is what executes
        // it.
        ArpenteurAst aa = new ArpenteurAst(Interprue9teur.contexte);
        aa.arpente(this, noeud);
    }

    public Origine début() {
        return Origine.DansNoeud;
    }

    /**
     * Any node kind without its own handler makes the walk report an error.
     */
    public Direction parDéfaut(Ast noeud) {
        return Direction.Erreur;
    }

    public Direction Id(Ast noeud) {
        return Direction.Suivant;
    }

    public Direction Exception(Ast noeud) {
        return Direction.Suivant;
    }
    
    /** instruction retourner (ret) */
    public Direction InsRetourner (Ast noeud)
    {   Interprue9teurExpression ie= new Interprue9teurExpression(noeud.get(0));
        Donnue9e<?> d= ie.valeur();
        // The exception carries the value out through every enclosing sequence to the sub-program,
        // which pushes it on the stack.
        throw new RetourDeValeur(d);
    }

    /** instruction de déclenchement d'exception */
    public Direction InsDéclencher (Ast noeud) {
        // Only the anomaly's name, read from the first child's first child, is carried; handlers
        // compare it by string equality.
        throw new Due9clenchementDException(noeud.get(0).get(0).toString());
    }
    
    /** Affectation */
    public Direction InsAffectation (Ast noeud)
    {   // Temporairement rend le débogage visible
        // The flag is saved here so the finally block can restore it on every exit path.
        boolean hidden= Debug.hide;
        Debug.hide= false;
        try {
            // The target variable is resolved before the right-hand side is evaluated, so side
            // effects of the expression come after the lookup.
            SolveurDeVariable sv= new SolveurDeVariable(noeud.get(0));
            Variable<?> v= sv.valeur();
            
            Interprue9teurExpression ie= new Interprue9teurExpression(noeud.get(1));
            Donnue9e<?> d= ie.valeur();
            v.assigne(d);
        } finally {
            // Restaure l'état du débogage, même quand le membre droit déclenche une exception
            Debug.hide= hidden;
        }
        return Direction.Suivant;
    }
    
    /** appel de sous-programme */
    public Direction InsAppel  (Ast noeud)
    {   Interprue9teur.ref().appel(noeud);   
        return Direction.Suivant;
    }

    /** conditionnelle Si */
    public Direction InsSi (Ast noeud)
    {   Donnue9e<Boolean> cond= 
                new Donnue9e<Boolean>(noeud.propsToString(), TypeLogique.tBooléen, false);
        // The expression evaluator leaves its result on the stack, and it is popped into a boolean
        // datum to be tested.
        new Interprue9teurExpression(noeud.get(0));
        cond.assigne(Interprue9teur.ref().pile.pop());
        if (cond.récupère())
            new Interprue9teurSue9quence(noeud.get(1)); 
        else
            if (noeud.arité() == 3)
                new Interprue9teurSue9quence(noeud.get(2)); 
        return Direction.Suivant;
    }

    /** Boucle Tant que */
    public Direction InsTantque (Ast noeud)
    {   Donnue9e<Boolean> cond= 
                new Donnue9e<Boolean>(noeud.propsToString(), TypeLogique.tBooléen, false);
        new Interprue9teurExpression(noeud.get(0));
        cond.assigne(Interprue9teur.ref().pile.pop());
        if (cond.récupère())
        {   new Interprue9teurSue9quence(noeud.get(1));
            // Saut is a single enum constant, so its destination is shared and must be set just
            // before returning. Pointing it back at this loop makes the walker revisit the node
            // and evaluate the condition again after each pass of the body.
            Direction.Saut.destination= noeud;
            return Direction.Saut;
        }
        else
            return Direction.Suivant;
    }

    /**
     * A nested block is entered so that its statements are walked in turn by this same instance.
     */
    public Direction BlocDInstructions (Ast noeud) {
        return Direction.Dedans;
    }

    public Direction LorsqueException (Ast noeud) {
        return Direction.Dedans;
    }
}
