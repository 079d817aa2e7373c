/*
 * Checks that the exceptions in a subprogram header agree with those its body raises and handles.
 * The constructor first walks the declaration and fills three name sets. Exceptions named in the
 * header are added on declaration nodes. Those raised by déclencher statements, or listed in the
 * header of a called subprogram, go into a second set. Those with a lorsque handler go into the
 * third. After the walk, three set comparisons each report an error on the declaration through
 * Messages.Erreur and clear ok. Exceptions that are declared or handled but never raised are
 * reported, as are raised ones that are neither handled nor declared, and ones that are both
 * handled and declared. valeur returns ok.
 */
package fr.rendatro.sig.compalgo.ast.acteurs;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.AstBuilder;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.EvaluateurAst;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;
import fr.rendatro.sig.compalgo.message.Messages;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * Une vue de l'AST pour vérifier cohérence des entêtes de sous-programmes par
 * rapport aux exceptions levées dans le corps de sous-programme.
 *
 */
public class Vue9rificateurExceptionsSP extends ActeurAst implements EvaluateurAst<Boolean> {

    
    
    AstBuilder contexte;
    
    Boolean ok;


    /**
     * Names are gathered during the walk: the first set comes from headers, the second from raises
     * and calls, the third from lorsque handlers. Duplicate names collapse in the sets.
     */
    Set<String> listeDéclarées = new HashSet<>();
    Set<String> listeDéclenchées = new HashSet<>();
    Set<String> listeTraitées = new HashSet<>();


    /**
     * Called only with a non-empty set. Several names give "Les exceptions A, B" plus the plural
     * tail, and one name gives "L'exception A" plus the singular tail. The names appear in HashSet
     * iteration order.
     */
    private String msgErreur(Set<String> res, String queueSing, String queuePlur) {
        StringBuffer msg = new StringBuffer();
        if (res.size() > 1) {
            msg.append("Les exceptions");
            String sep = " ";
            for (String e : res) {
                msg.append(sep);
                msg.append(e);
                sep = ", ";
            }
            msg.append(queuePlur);
        } else {
            msg.append("L'exception ");
            for (String e : res)
                msg.append(e);
            msg.append(queueSing);
        }
        return msg.toString();
    }



    public Vue9rificateurExceptionsSP(AstBuilder contexte, Ast declsp) {
        this.contexte = contexte;
        ok = true;
        new ArpenteurAst(contexte).arpente(this, declsp);

        // Together, declared and handled exceptions are what the subprogram accounts for. For
        // example, declared {A}, handled {B} and raised {A} give {A, B}. B is then reported as
        // never raised, and no raised exception is left unaccounted.
        Set<String> toutesExceptionsTraitées = new HashSet<>(listeDéclarées);
        toutesExceptionsTraitées.addAll(listeTraitées);

        Set<String> tmp = new HashSet<>(toutesExceptionsTraitées);
        tmp.removeAll(listeDéclenchées);
        if (!tmp.isEmpty()) {
            Messages.Erreur(declsp,msgErreur(tmp, " n'est jamais déclenchée.", " ne sont jamais déclenchées."));
            ok = false;
        }

        tmp = new HashSet<>(listeDéclenchées);
        tmp.removeAll(toutesExceptionsTraitées);
        if (!tmp.isEmpty()) {
            Messages.Erreur(declsp,msgErreur(tmp, " n'est ni traitée ni déclarée dans l'entête.",
                    " ne sont ni traitées ni déclarées dans l'entête."));
            ok = false;
        }

        // An exception that is both handled in the body and declared in the header is a separate
        // error, even when it is also raised.
        Set<String> res = new HashSet<>(listeTraitées);
        res.retainAll(listeDéclarées);
        if (!res.isEmpty()) {
            Messages.Erreur(declsp,msgErreur(res, " ne peut pas être à la fois traitée et déclarée dans l'entête.",
                    " ne peuvent pas être à la fois traitées et déclarées dans l'entête."));
            ok = false;
        }


    }


    @Override
    public Origine début() {
        return Origine.Noeud;
    }

    @Override
    public Direction parDéfaut(Ast noeud) {
        // Node kinds without a handler give Suivant, whereas the block and statement handlers
        // below give Dedans.
        return Direction.Suivant;
    }


    public Boolean valeur() {
        return ok;
    }

    /**
     * Scans only the direct children of noeud. Each child of kind Exception adds the op of its own
     * first child, which is taken as the exception name.
     */
    void ajouteExceptions(Set<String> liste, Ast noeud) {
        int i;
        for (i = 0; i < noeud.arité(); i++)
            if (noeud.get(i).getOp().equals(TypeNoeud.Exception.name())) {
                liste.add(noeud.get(i).get(0).getOp());
            }
    }


    public Direction declSP(Ast noeud) {
        ajouteExceptions(listeDéclarées, noeud);

        if (noeud.get(noeud.arité() - 1).getOp().equals(TypeNoeud.BlocDInstructions.name()))
            return Direction.Dedans;// programme ou blocdinstruction
        else
            return Direction.Suivant;// on tombe dans la liste des paramètres
    }




    public Direction DeclProcédure(Ast noeud) {
        return declSP(noeud);
    }

    public Direction DeclFonction(Ast noeud) {
        return declSP(noeud);
    }

    public Direction Programme(Ast noeud) {

        return Direction.Dedans;
    }


    public Direction InsDéclencher(Ast noeud) {
        // The raised exception's name is the op of the first child of the first child.
        listeDéclenchées.add(noeud.get(0).get(0).getOp());
        return Direction.Suivant;
    }

    public Direction LorsqueException(Ast noeud) {
        // Records the handled name, then answers Dedans so that raises inside the handler body are
        // collected too.
        listeTraitées.add(noeud.get(0).get(0).getOp());
        return Direction.Dedans;
    }

    public Direction TraitementException(Ast noeud) {
        return Direction.Dedans;
    }

    public Direction BlocDInstructions(Ast noeud) {
        return Direction.Dedans;
    }

    public Direction InsSi(Ast noeud) {
        return Direction.Dedans;
    }

    public Direction InsTantque(Ast noeud) {
        return Direction.Dedans;
    }

    public Direction InsAffectation(Ast noeud) {
        return Direction.Dedans;
    }

    public Direction InsAppel(Ast noeud) {

        // Exceptions listed in the header of the called subprogram count as raised at this call,
        // so they too must be handled here or declared in this header.
        Ast declsp = new ChercheurDeDeclSP(contexte, noeud, true).valeur();// true
                                                                           // :
                                                                           // échec
                                                                           // si
                                                                           // pas
                                                                           // trouvé
                                                                           // (=
                                                                           // bug)
        if (declsp != Ast.Néant) {
            ajouteExceptions(listeDéclenchées, declsp);
        }

        return Direction.Dedans;
    }
}
