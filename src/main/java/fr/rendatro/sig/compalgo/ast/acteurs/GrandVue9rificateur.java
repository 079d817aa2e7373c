/*
 * Walks a parsed program tree and applies scope and type checks node by node. Each public method
 * named after a node operator, such as InsAffectation or DeclType, receives that node, reports
 * problems through Messages, and returns a Direction (Fini, Erreur or Saut). Declarations are
 * found by the ChercheurDeDecl searchers and types by SolveurDeType, all run against the static
 * tree ParsAlgo.ab. The ParsAlgo given at construction supplies the current file name, the import
 * flag and the import action. Several checks also rewrite the tree: ambiguous identifiers and
 * undeclared VRAI/FAUX constants get a new operator, string and character literals lose their
 * delimiters, and a subprogram body is grafted onto its earlier header.
 */
package fr.rendatro.sig.compalgo.ast.acteurs;

import fr.rendatro.sig.compalgo.ast.ActeurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.Origine;
import fr.rendatro.sig.compalgo.ast.TypeLogique;
import fr.rendatro.sig.compalgo.ast.TypeNoeud;
import fr.rendatro.sig.compalgo.message.Messages;
import fr.rendatro.sig.compalgo.parser.ParsAlgo;

import java.io.File;

/** D'une part, ce vérificateur contient les tests syntaxiques et sémantiques
 * de base qui doivent être appliqués à tout programme. D'autre part, il
 * déclenche d'autres vérificateurs et chercheurs de déclarations sur les
 * nœuds qu'il visite.
 */
public class GrandVue9rificateur extends ActeurAst {

    /** Permet les échanges avec le Parsalgo. */
    private ParsAlgo contexte;

    /** Conserve le contexte du parseur.
     * @param contexte
     */
    public GrandVue9rificateur(ParsAlgo contexte) {
        // Kept so that Import, Programme and BlocDInstructions can reach importerTout, dansImport
        // and fichier. The searchers and solvers are handed the static tree ParsAlgo.ab rather
        // than this field.
        this.contexte = contexte;
    }

    @Override
    public Origine début() {
        return Origine.Noeud;
    }

    /**
     * A node kind without a dedicated method in this class is accepted as it is: the default
     * answer is Fini and no message is emitted.
     */
    @Override
    public Direction parDéfaut(final Ast noeud) {
        return Direction.Fini;
    }

    /** Importer tout ce que désigne le nœud.
     * @param noeud
     * @return
     */
    public Direction Import(final Ast noeud) {
        // The whole import is delegated to the parser context. Returning Fini right after means
        // this verifier adds no checks of its own on the import node.
        contexte.importerTout(noeud);
        return Direction.Fini;
    }

    /** Désambiguïser l'identifiant : variable ou appel de sous-programme. */
    public Direction IdAmbiguë(final Ast noeud) {
        // The identifier name is the leaf two levels down, under the first child. It is kept as a
        // string because it is needed to build the synthetic call below.
        final String sym = noeud.get(0).get(0).getOp();
        // The name is looked up as a variable first and then as a subprogram, so both answers are
        // known before deciding. Both lookups pass false as the last argument, unlike
        // InsAffectation and varVersDecl, which pass true.
        Ast déclVar
            = new ChercheurDeDeclVar(
                  ParsAlgo.ab,
                  noeud.get(0),
                  false)
              .valeur();
        // ChercheurDeDeclSP takes a call node, so a synthetic InsAppel(Id(sym)) with no arguments
        // is built solely as a search key. It is never inserted into the tree.
        Ast insAppel
            = Ast.nouvelOp(TypeNoeud.InsAppel.name())
              .ajoute(Ast.nouvelOp(TypeNoeud.Id.name())
                      .ajoute(Ast.nouvelleFeuille(sym)));
        Ast déclFonc
            = new ChercheurDeDeclSP(
                  ParsAlgo.ab,
                  insAppel,
                  false)
              .valeur();
        // Exactly one of the two lookups must succeed. Finding neither and finding both are each
        // rejected with their own message. In those cases the node keeps its original operator,
        // because setOp is only reached below.
        if (déclVar == Ast.Néant && déclFonc == Ast.Néant) {
            Messages.Erreur(noeud,
                      "L'identifiant ne correspond "
                      + "ni à un sous-programme ni à une variable.");
            return Direction.Erreur;
        }
        if (déclVar != Ast.Néant && déclFonc != Ast.Néant) {
            Messages.Erreur(noeud,
                      "L'identifiant correspond "
                      + "à la fois à un sous-programme et à une variable.");
            return Direction.Erreur;
        }
        // The operator is rewritten in place, turning the node into an ordinary UtilVariable or
        // InsAppel, while its children are kept as they are. Later visits of the tree therefore
        // see the resolved kind instead of the ambiguous one.
        if (déclVar != Ast.Néant) {
            noeud.setOp(TypeNoeud.UtilVariable.name());
        } else {
            noeud.setOp(TypeNoeud.InsAppel.name());
        }
        return Direction.Fini;
    }

    /** Vérification de portée : les paramètres en entrée
     * ne sont pas assignables.
     * Vérification de concordance entre les types de la l-value
     * et de la r-value. <code>t.Entier</code> à droite est compatible
     * avec <code>t.Réel</code> à gauche.
     * @param noeud
     * @return
     */
    public Direction InsAffectation(final Ast noeud) {
        // The left side may be nested, for example an array or field access around its base
        // variable. Following first children down reaches the Id that names the variable. The loop
        // also stops on Ast.Néant, so a left side with no Id leaves id equal to Néant.
        Ast id = noeud.get(0);
        while (id != Ast.Néant && !id.getOp().equals(TypeNoeud.Id.name())) {
            id = id.get(0);
        }

        // When no declaration is found, the method stops at once with Erreur and emits no message
        // of its own. The scope and type checks below are then skipped.
        Ast décl = new ChercheurDeDeclVar(
            ParsAlgo.ab,
            id,
            true).valeur();
        if (décl == Ast.Néant) {
            return Direction.Erreur;
        }

        // vérif des portées
        if (décl.getOp().equals(TypeNoeud.DeclParamètre.name())) {
            // A DeclParamètre holds its mode as the leaf under child 0 and its name under child 1,
            // which the message quotes. Only the mode entrée is refused as an assignment target;
            // sortie and màj pass.
            final String mode = décl.get(0).get(0).getOp();
            if (mode.equals("entrée")) {
                Messages.Erreur(
                    noeud.get(0),
                    "Le paramètre "
                    + décl.get(1).get(0).getOp()
                    + " n'est pas assignable.");
            }
        }

        // Types are computed for the whole left and right subtrees, not for the Id found above. A
        // field or array access on the left is therefore resolved as the full access expression.
        final TypeLogique tLValue
            = new SolveurDeType(
                ParsAlgo.ab,
                noeud.get(0)).valeur();
        final TypeLogique tRValue
            = new SolveurDeType(
                ParsAlgo.ab,
                noeud.get(1)).valeur();
        // A null or TErreur type on either side ends the check with Erreur and no new message. An
        // operand that already failed to resolve thus does not also produce a mismatch message
        // here.
        if (tLValue == null
        || tRValue == null
        || tLValue.type == TypeLogique.TypeBase.TErreur
        || tRValue.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        }

        // && binds tighter than ||, so the test reads (left Réel and right Entier) or (equal
        // types). Réel := Entier passes, while Entier := Réel does not. Equality compares only the
        // TypeBase, so two TTableau sides pass whatever their element types.
        if (tLValue.type == TypeLogique.TypeBase.TRéel
        && tRValue.type == TypeLogique.TypeBase.TEntier
        || tLValue.type == tRValue.type) {
            return Direction.Fini;
        }
        // name().substring(1) drops the leading T of the TypeBase constant, so TEntier is printed
        // as Entier and TRéel as Réel.
        Messages.Erreur(
            noeud,
            "Affectation impossible ; "
            + "le type à gauche est "
            + tLValue.type.name().substring(1)
            + " et le type à droite est "
            + tRValue.type.name().substring(1));
        return Direction.Erreur;
    }

    /** Vérification de portée : l'instruction <code>Retourner()</code> n'est
     * permise que dans une fonction.
     * @param noeud
     * @return
     */
    public Direction InsRetourner(final Ast noeud) {
        // SolveurDeTypeSP answers with the TypeNoeud kind of the unit containing the instruction.
        // Only DeclFonction allows retourner().
        final TypeNoeud tSP = new SolveurDeTypeSP(
            ParsAlgo.ab,
            noeud).valeur();
        if (tSP == TypeNoeud.DeclFonction) {
            return Direction.Fini;
        }
        final String err;
        // Any answer other than Programme, including null, is worded as a procedure in the
        // message.
        if (tSP == TypeNoeud.Programme) {
            err = "le programme principal";
        } else {
            err = "une procédure";
        }
        Messages.Erreur(
            noeud,
            "L'instruction retourner() est interdite dans " + err);
        return Direction.Erreur;
    }

    /** Chercher la déclaration dans la portée d'une variable utilisée.
     * @param noeud doit être un {@code noeud} de n'importe quelle variable,
     *        assignable ou utilisée.
     * @return la déclaration, ou <code>Ast.Néant</code> si non trouvé.
     */
    Ast varVersDecl(final Ast noeud) {
        // Only the three variable-shaped operators are accepted. Any other effective argument,
        // such as an arithmetic expression, yields Ast.Néant, which InsAppel reports as not a
        // variable.
        if (!noeud.getOp().equals(TypeNoeud.UtilVariable.name())
        && !noeud.getOp().equals(TypeNoeud.AccèsChamp.name())
        && !noeud.getOp().equals(TypeNoeud.AccèsTableau.name())) {
            return Ast.Néant;
        }
        // Descends through first children to the Id, for example from AccèsTableau through
        // UtilVariable to Id. Unlike the loop in InsAffectation, this one has no Néant guard, so
        // it depends on each accepted shape ending in an Id.
        Ast ret = noeud.get(0);
        while (!ret.getOp().equals(TypeNoeud.Id.name())) {
            ret = ret.get(0);
        }

        // Passes true, the same value InsAffectation uses when looking up an assignment target.
        return new ChercheurDeDeclVar(
            ParsAlgo.ab,
            ret,
            true).valeur();
    }

    /** Vérification de portée : les paramètres effectifs modifiables
     * (donc en sortie ou mis à jour) sont bel et bien des variables
     * assignables.
     * @param noeud
     * @return
     */
    public Direction InsAppel(final Ast noeud) {
        // The result starts at Fini and is only ever lowered to Erreur. Every faulty argument
        // therefore gets its own message before the method returns.
        Direction ret = Direction.Fini;

        // The call node itself is the search key here, whereas IdAmbiguë builds a synthetic call;
        // true is passed where IdAmbiguë passes false.
        final Ast décl = new ChercheurDeDeclSP(
            ParsAlgo.ab,
            noeud,
            true).valeur();
        if (décl != Ast.Néant) {
            // Formal parameters sit at children 1, 2 and so on of the declaration, after the name
            // at child 0. The loop stops at the first child that is not a DeclParamètre. The
            // effective argument at the same index in the call is read, so décl.get(2) is matched
            // with noeud.get(2).
            for (int i = 1; décl.get(i).getOp().equals(
                     TypeNoeud.DeclParamètre.name()); i++) {
                final Ast param = décl.get(i);
                final String mode = param.get(0).get(0).getOp();
                // Only sortie and màj parameters are checked. Arguments passed to entrée
                // parameters are not examined by this method.
                if (mode.equals("sortie") || mode.equals("màj")) {
                    // The argument is traced back to its declaration. If it is a parameter of the
                    // enclosing subprogram declared entrée, it cannot be handed on for
                    // modification; if it has no declaration, it is not a variable. A local
                    // variable, or a parameter in sortie or màj mode, passes.
                    final Ast déclVar = varVersDecl(noeud.get(i));
                    if (déclVar.getOp().equals(
                        TypeNoeud.DeclParamètre.name())) {
                        if (déclVar.get(0).get(0).getOp().equals("entrée")) {
                            // This message is attached to the formal parameter in the declaration,
                            // whereas the not-a-variable message below is attached to the argument
                            // in the call.
                            Messages.Erreur(
                                param,
                                "Le paramètre effectif #"
                                + i
                                + " n'est pas modifiable, "
                                + "or le sous-programme "
                                + décl.get(0).get(0).getOp()
                                + " s'apprête à le modifier.");
                            ret = Direction.Erreur;
                        }
                    } else if (déclVar == Ast.Néant) {
                        Messages.Erreur(
                            noeud.get(i),
                            "Le paramètre #"
                            + i
                            + " n'est pas une variable.");
                        ret = Direction.Erreur;
                    }
                }
            }
            return ret;
        }

        // When the declaration cannot be found, the call is rejected, but no message is emitted by
        // this method.
        ret = Direction.Erreur;
        // on ne réussit pas à retrouver la déclaration précédente
        // mais elle est obligatoire tout de même
        return ret;
    }

    /** Vérification de portée : la constante existe dans la portée courante.
     * Annotation du type : si la constante n'est pas déclarée mais vaut
     * VRAI ou FAUX, le nœud devient un {@code Booléen}.
     * @param noeud
     * @return
     */
    public Direction UtilConstante(final Ast noeud) {
        // The constant is looked up by its name alone, the leaf under child 0, rather than by a
        // node as the other searchers are.
        final Ast décl = new ChercheurDeDeclConst(
            ParsAlgo.ab,
            noeud.get(0).getOp()).valeur();
        if (décl != Ast.Néant) {
            return Direction.Fini;
        }

        // on va traiter le cas des Booléens
        final String op = noeud.get(0).getOp();
        // A declared constant is found first and stays a UtilConstante, even if it is named VRAI
        // or FAUX. Only when nothing is declared are VRAI and FAUX turned into a Booléen node; any
        // other undeclared name is an error.
        if (!op.equals("VRAI") && !op.equals("FAUX")) {
            Messages.Erreur(
                noeud,
                "La constante " + noeud.get(0).getOp()
                + " n'a pas été déclarée.");
            return Direction.Erreur;
        }
        noeud.setOp(TypeNoeud.Booléen.name());
        return Direction.Fini;
    }

    /** Vérification de portée : le nouveau type ne s'appelle pas comme un
     * type déjà déclaré.
     * @param noeud
     * @return
     */
    public Direction DeclType(final Ast noeud) {
        // ChercheurDeDeclType expects a UtilType node, so one is built around the new type's name,
        // the leaf under child 0, solely as a search key.
        final Ast utilType
            = Ast.nouvelOp("UtilType")
              .ajoute(Ast.nouvelleFeuille(noeud.get(0).get(0).getOp()));

        final Ast décl = new ChercheurDeDeclType(
            ParsAlgo.ab,
            utilType,
            false).valeur();
        if (décl == Ast.Néant) {
            return Direction.Fini;
        }
        // The message quotes the file, line and column of the earlier declaration, so both places
        // can be located.
        Messages.Erreur(
            noeud,
            "Le type " + noeud.get(0).get(0).getOp()
            + " a déjà été déclaré dans le fichier "
            + décl.getFichier()
            + " à la ligne "
            + décl.getLigne()
            + ", colonne "
            + décl.getColonne());
        return Direction.Erreur;
    }

    /** Vérification de portée : s'il s'agit d'un type non trivial,
     * alors celui-ci existe dans la portée.
     * @param noeud
     * @return
     */
    public Direction UtilType(final Ast noeud) {
        // The type name is the leaf under child 0. Prefixing T turns it into a TypeBase constant
        // name, so Entier becomes TEntier.
        final String id = noeud.get(0).getOp();

        try {
            // valueOf serves as a membership test. When the name matches a built-in type, the call
            // returns and the method answers Fini without any lookup. For any other name it throws
            // IllegalArgumentException, and the declaration search below runs.
            TypeLogique.TypeBase.valueOf("T" + id);
        } catch (IllegalArgumentException iae) {
            // on sait que ça ne correspond à aucun type de base
            // maintenant voir s'il y a une déclaration préalable
            final Ast décl = new ChercheurDeDeclType(
                ParsAlgo.ab, noeud.get(0), true).valeur();
            if (décl == Ast.Néant) {
                return Direction.Erreur;
            }
        }

        return Direction.Fini;
    }

    /** Vérification de portée : vérifier que la variable n'a pas déjà été
     * déclarée dans la portée courante.
     * @param noeud
     * @return
     */
    public Direction DeclVariable(final Ast noeud) {
        // The variable name sits under child 0 of DeclVariable. It is wrapped in a fresh Id
        // because ChercheurDeDeclVar takes an Id node.
        final Ast id = Ast.nouvelOp("Id")
                 .ajoute(Ast.nouvelleFeuille(noeud.get(0).get(0).getOp()));
        final Ast décl = new ChercheurDeDeclVar(
            ParsAlgo.ab,
            id,
            false).valeur();
        // On success, child 1 is stored in Direction.Saut.destination and Saut is returned. That
        // field belongs to the single Saut value shared by every handler returning Saut, so it is
        // set immediately before the return.
        if (décl == Ast.Néant) {
            Direction.Saut.destination = noeud.get(1);
            return Direction.Saut;
        }
        Messages.Erreur(
            noeud,
            "La variable " + noeud.get(0).get(0).getOp()
            + " a déjà été déclarée dans le fichier "
            + décl.getFichier()
            + " à la ligne "
            + décl.getLigne()
            + ", colonne "
            + décl.getColonne());
        return Direction.Erreur;
    }

    /** Vérifier qu'il n'y ait pas de conflit de noms de paramètres avec une
     * déclaration déjà visible.
     * @param noeud
     * @return
     */
    public Direction DeclParamètre(final Ast noeud) {
        // For a parameter, the name is under child 1 because child 0 holds the mode. The indices
        // are therefore shifted by one compared with DeclVariable, and the Saut destination is
        // child 2.
        final Ast id = Ast.nouvelOp("Id")
                 .ajoute(Ast.nouvelleFeuille(noeud.get(1).get(0).getOp()));
        final Ast décl = new ChercheurDeDeclVar(
            ParsAlgo.ab,
            id,
            false).valeur();
        if (décl == Ast.Néant) {
            Direction.Saut.destination = noeud.get(2);
            return Direction.Saut;
        }
        Messages.Erreur(
            noeud,
            "Le paramètre " + noeud.get(1).get(0).getOp()
            + " a déjà été déclaré dans le fichier "
            + décl.getFichier()
            + " à la ligne "
            + décl.getLigne()
            + ", colonne "
            + décl.getColonne());
        return Direction.Erreur;
    }

    public Direction opAritBin(final Ast noeud) {
        // Both operands must resolve with Entier or Réel allowed. The allowed base types are
        // passed to typeExpr, and only a TErreur answer makes this method fail. No equality test
        // follows, so mixing Entier and Réel is accepted.
        final TypeLogique tG = SolveurDeType.typeExpr(
            ParsAlgo.ab,
            noeud.get(0),
            TypeLogique.TypeBase.TEntier,
            TypeLogique.TypeBase.TRéel);
        final TypeLogique tD = SolveurDeType.typeExpr(
            ParsAlgo.ab,
            noeud.get(1),
            TypeLogique.TypeBase.TEntier,
            TypeLogique.TypeBase.TRéel);
        if (tG.type == TypeLogique.TypeBase.TErreur
        || tD.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        }
        return Direction.Fini;
    }

    public Direction compEqNeq(final Ast noeud) {
        // Each side is resolved by typeCompEqNeq. The pair is accepted when one side is Réel and
        // the other Entier in either order, or when both base types are equal. For example,
        // Booléen = Booléen passes, and Entier = Booléen is refused with a message.
        final TypeLogique tG = SolveurDeType.typeCompEqNeq(
            ParsAlgo.ab, noeud.get(0));
        final TypeLogique tD = SolveurDeType.typeCompEqNeq(
            ParsAlgo.ab, noeud.get(1));
        if (tG.type == TypeLogique.TypeBase.TErreur
        || tD.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        }
        if (tG.type == TypeLogique.TypeBase.TRéel
        && tD.type == TypeLogique.TypeBase.TEntier
        || tD.type == TypeLogique.TypeBase.TRéel
        && tG.type == TypeLogique.TypeBase.TEntier) {
            return Direction.Fini;
        }
        if (tG.type == tD.type) {
            return Direction.Fini;
        }
        Messages.Erreur(
            noeud,
            "Les deux opérandes doivent être de même "
            + "type ou de type numérique dans la comparaison.");
        return Direction.Erreur;
    }

    public Direction compSupInf(final Ast noeud) {
        // Same acceptance rule as compEqNeq, but the operand types come from typeCompSupInf, the
        // solver used for the ordering operators.
        final TypeLogique tG = SolveurDeType.typeCompSupInf(
            ParsAlgo.ab, noeud.get(0));
        final TypeLogique tD = SolveurDeType.typeCompSupInf(
            ParsAlgo.ab, noeud.get(1));
        if (tG.type == TypeLogique.TypeBase.TErreur
        || tD.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        }
        if (tG.type == TypeLogique.TypeBase.TRéel
        && tD.type == TypeLogique.TypeBase.TEntier
        || tD.type == TypeLogique.TypeBase.TRéel
        && tG.type == TypeLogique.TypeBase.TEntier) {
            return Direction.Fini;
        }
        if (tG.type == tD.type) {
            return Direction.Fini;
        }
        Messages.Erreur(
            noeud,
            "Les deux opérandes doivent être de même "
            + "type ou de type numérique dans la comparaison.");
        return Direction.Erreur;
    }

    /** Vérification de type : vérifier que deux {@code noeud} sont de type
     * Entier.
     * @param noeud
     * @return
     */
    public Direction opAritBinEnt(final Ast noeud) {
        // Both sides are resolved with TEntier as the only allowed type. Once neither is TErreur,
        // the final test compares the two base types for equality.
        final TypeLogique tG = SolveurDeType.typeExpr(
            ParsAlgo.ab, noeud.get(0), TypeLogique.TypeBase.TEntier);
        final TypeLogique tD = SolveurDeType.typeExpr(
            ParsAlgo.ab, noeud.get(1), TypeLogique.TypeBase.TEntier);
        if (tG.type == TypeLogique.TypeBase.TErreur
        || tD.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        }
        if (tG.type == tD.type) {
            return Direction.Fini;
        }
        Messages.Erreur(
            noeud,
            "Les opérandes gauche et droit doivent être "
            + "de type Entier.");
        return Direction.Erreur;
    }

    /** Vérification de type : vérifier que deux {@code noeud} sont de type
     * Réel.
     * @param noeud
     * @return
     */
    public Direction opAritBinRéel(final Ast noeud) {
        // Same shape as opAritBinEnt, with TRéel as the only allowed type on each side.
        final TypeLogique tG = SolveurDeType.typeExpr(
            ParsAlgo.ab, noeud.get(0), TypeLogique.TypeBase.TRéel);
        final TypeLogique tD = SolveurDeType.typeExpr(
            ParsAlgo.ab, noeud.get(1), TypeLogique.TypeBase.TRéel);
        if (tG.type == TypeLogique.TypeBase.TErreur
        || tD.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        }
        if (tG.type == tD.type) {
            return Direction.Fini;
        }
        Messages.Erreur(
            noeud,
            "Les opérandes gauche et droit doivent être "
            + "de même type.");
        return Direction.Erreur;
    }

    /** Vérification de type : vérifier que deux {@code noeud} sont de type
     * Booléen.
     * @param noeud
     * @return
     */
    public Direction opBoolBin(final Ast noeud) {
        // Shared by OpBoolOu and OpBoolEt: both children are resolved with TBooléen as the only
        // allowed type.
        final TypeLogique tG = SolveurDeType.typeExpr(
            ParsAlgo.ab, noeud.get(0), TypeLogique.TypeBase.TBooléen);
        final TypeLogique tD = SolveurDeType.typeExpr(
            ParsAlgo.ab, noeud.get(1), TypeLogique.TypeBase.TBooléen);
        if (tG.type == TypeLogique.TypeBase.TErreur
        || tD.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        }
        if (tG.type == tD.type) {
            return Direction.Fini;
        }
        Messages.Erreur(
            noeud,
            "Les opérandes gauche et droit doivent être "
            + "de type Booléen.");
        return Direction.Erreur;
    }

    //////////////////////////////////////////////////
    //  Opérateurs arithmétiques unaires
    //////////////////////////////////////////////////
    /** Vérification de type : vérifier que le nœud enfant est
     * de type Entier ou Réel.
     * @param noeud
     * @return
     */
    public Direction OpAritUnMoins(final Ast noeud) {
        // Only the single child is checked, with the same pair of allowed types as binary
        // arithmetic; only a TErreur answer fails.
        final TypeLogique t = SolveurDeType.typeExpr(
            ParsAlgo.ab,
            noeud.get(0),
            TypeLogique.TypeBase.TEntier,
            TypeLogique.TypeBase.TRéel);
        if (t.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        }
        return Direction.Fini;
    }

    /** Vérification de type : vérifier que l'expression de l'enfant est
     * de type Booléen.
     * @param noeud
     * @return
     */
    public Direction OpBoolNon(final Ast noeud) {
        // The negated operand is resolved with TBooléen as the only allowed type, and only a
        // TErreur answer fails.
        final TypeLogique t = SolveurDeType.typeExpr(
            ParsAlgo.ab,
            noeud.get(0),
            TypeLogique.TypeBase.TBooléen);
        if (t.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        }
        return Direction.Fini;
    }

    //////////////////////////////////////////////////
    //  Opérateurs logiques
    //////////////////////////////////////////////////
    /** Vérification de type : vérifier que les deux enfants sont de type
     * Booléen.
     * @param noeud
     * @return
     */
    public Direction OpBoolOu(final Ast noeud) {
        return opBoolBin(noeud);
    }

    /** Vérification de type : vérifier que les deux enfants sont de type
     * Booléen.
     * @param noeud
     * @return
     */
    public Direction OpBoolEt(final Ast noeud) {
        return opBoolBin(noeud);
    }

    //////////////////////////////////////////////////
    //  Opérateurs arithmétiques binaires
    //////////////////////////////////////////////////
    //  + - * / div mod
    //////////////////////////////////////////////////
    //  Opérateurs relationnels classiques
    //////////////////////////////////////////////////
    //  = != < > <= >=
    //////////////////////////////////////////////////
    public Direction OpAritPlus(final Ast noeud) {
        // Plus, minus, multiplication and division accept Entier or Réel through opAritBin.
        // Integer division and modulo go through opAritBinEnt instead.
        return opAritBin(noeud);
    }

    public Direction OpAritMoins(final Ast noeud) {
        return opAritBin(noeud);
    }

    public Direction OpAritMult(final Ast noeud) {
        return opAritBin(noeud);
    }

    public Direction OpAritDiv(final Ast noeud) {
        return opAritBin(noeud);
    }

    public Direction OpAritDivEnt(final Ast noeud) {
        // Integer division and modulo require Entier on both sides.
        return opAritBinEnt(noeud);
    }

    public Direction OpAritModulo(final Ast noeud) {
        return opAritBinEnt(noeud);
    }

    public Direction OpCompEq(final Ast noeud) {
        // = and != share compEqNeq, while the four ordering operators below share compSupInf.
        return compEqNeq(noeud);
    }

    public Direction OpCompNeq(final Ast noeud) {
        return compEqNeq(noeud);
    }

    public Direction OpCompInfEq(final Ast noeud) {
        return compSupInf(noeud);
    }

    public Direction OpCompSupEq(final Ast noeud) {
        return compSupInf(noeud);
    }

    public Direction OpCompInf(final Ast noeud) {
        return compSupInf(noeud);
    }

    public Direction OpCompSup(final Ast noeud) {
        return compSupInf(noeud);
    }

    /** Vérification de type : s'assurer que la condition est de type Booléen
     * et signaler une erreur si ce n'est pas le cas.
     * @param noeud
     * @return
     */
    public Direction InsSi(final Ast noeud) {
        // The condition is child 0. A TErreur answer stops with Erreur. Any other non-Booléen type
        // emits a message on the condition itself and still returns Fini.
        final TypeLogique t = SolveurDeType.typeExpr(
            ParsAlgo.ab, noeud.get(0), TypeLogique.TypeBase.TBooléen);
        if (t.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        } else if (t.type != TypeLogique.TypeBase.TBooléen) {
            Messages.Erreur(
                noeud.get(0),
                "La condition doit être de type Booléen.");
        }
        return Direction.Fini;
    }

    /** Vérification de type : s'assurer que la condition est de type Booléen
     * et signaler une erreur si ce n'est pas le cas.
     * @param noeud
     * @return
     */
    public Direction InsTantque(final Ast noeud) {
        // InsSi reads only child 0, so reusing it here relies on the loop condition also being
        // child 0.
        return InsSi(noeud);
    }

    /** Vérification de portée : vérifier que le programme est déclaré dans le
     * fichier directement compilé et qu'il n'est pas dans une spécification
     * ou une implantation de bibliothèque.
     * @param noeud
     * @return
     */
    public Direction Programme(final Ast noeud) {
        // Three placements are refused, in this order: any file reached through an import, a file
        // whose name ends in .spec, and a file that has a .spec companion, meaning a library
        // implementation.
        if (contexte.dansImport) {
            Messages.Erreur(
                noeud,
                "La déclaration du programme principal "
                + "doit apparaître uniquement dans le fichier directement "
                + "compilé.");
            return Direction.Erreur;
        }
        final String f = noeud.getFichier();
        if (f.endsWith(".spec")) {
            Messages.Erreur(
                noeud,
                "La déclaration du programme principal est interdite "
                + "dans les spécifications de bibliothèques.");
            return Direction.Erreur;
        }
        // The companion name is built by cutting the last five characters and appending .spec, so
        // x.abcd becomes x.spec. The check only asks the file system whether that file exists.
        final File spec = new File(f.substring(0, f.length() - 5) + ".spec");
        if (spec.exists()) {
            Messages.Erreur(
                noeud,
                "La déclaration du programme principal est interdite "
                + "dans les implantations de bibliothèques.");
            return Direction.Erreur;
        }
        // Once the placement checks pass, Vue9rificateurExceptionsSP checks the exception rules
        // for the main program. A false answer returns Erreur without a message here.
        final Boolean exceptionsOK =
            new Vue9rificateurExceptionsSP(
                ParsAlgo.ab,
                noeud).valeur();
        if (!exceptionsOK) {
            return Direction.Erreur;
        }
        return Direction.Fini;
    }

    /** Vérification de portée : un corps est interdit dans un fichier de
     * spécifications.
     * @param noeud
     * @return
     */
    public Direction BlocDInstructions(final Ast noeud) {
        // The test uses the parser's current file, contexte.fichier, rather than the node's own
        // file as Programme does. The pattern matches only a name ending in .spec.
        if (contexte.fichier.matches("^.*\\.spec$")) {
            Messages.Erreur(
                noeud, 
                "La déclaration d'un corps est interdite "
                + "dans un fichier de spécifications.");
            return Direction.Erreur;
        }
        return Direction.Fini;
    }

    /** Vérification d'indice : un tableau s'indice en Entier.
     * Vérification de portée : l'{@code Id} représente un tableau.
     * @param noeud
     * @return
     */
    public Direction AccèsTableau(final Ast noeud) {
        // The two checks run independently: a non-array base and a non-Entier index can both be
        // reported in one pass, with ret keeping Erreur from either. Only a null base type returns
        // at once.
        Direction ret = Direction.Fini;
        TypeLogique t;
        t = new SolveurDeType(
            ParsAlgo.ab,
            noeud.get(0)).valeur();
        if (t == null) {
            return Direction.Erreur;
        } else if (t.type != TypeLogique.TypeBase.TErreur
                   && t.type != TypeLogique.TypeBase.TTableau) {
            // A TErreur base is let through without a second message. Any other non-TTableau type
            // is named in the message, for example Entier.
            Messages.Erreur(
                noeud.get(0),
                "Accès à un élément d'autre chose qu'un tableau : "
                + t.type.name().substring(1));
            ret = Direction.Erreur;
        }

        t = new SolveurDeType(
            ParsAlgo.ab,
            noeud.get(1)).valeur();
        if (t == null) {
            ret = Direction.Erreur;
        } else if (t.type != TypeLogique.TypeBase.TEntier) {
            Messages.Erreur(
                noeud.get(1),
                "L'indice d'un tableau doit être de type Entier");
            ret = Direction.Erreur;
        }
        return ret;
    }

    /** Vérification de portée : l'{@code Id} représente un enregistrement,
     * et le champ est déclaré pour cet enregistrement.
     * @param noeud
     * @return
     */
    public Direction AccèsChamp(final Ast noeud) {
        Direction ret = Direction.Fini;
        TypeLogique t;

        // As in AccèsTableau, only a null base type returns at once; the base check and the field
        // check below each report separately.
        t = new SolveurDeType(
            ParsAlgo.ab,
            noeud.get(0)).valeur();
        if (t == null) {
            return Direction.Erreur;
        } else if (t.type != TypeLogique.TypeBase.TErreur
                   && t.type != TypeLogique.TypeBase.TEnregistrement) {
            Messages.Erreur(
                noeud.get(0),
                "Accès à un champ dans autre chose qu'un enregistrement : "
                + t.type.name().substring(1));
            ret = Direction.Erreur;
        }

        // The field, child 1, is looked up in the declaration carried by the resolved type,
        // t.decl. A missing field is reported whether or not the base check above failed.
        final Ast décl = new ChercheurDeDeclChamp(
            ParsAlgo.ab,
            t.decl,
            noeud.get(1)).valeur();
        if (décl == Ast.Néant) {
            Messages.Erreur(
                noeud.get(1),
                "Le champ "
                + noeud.get(1).get(0).getOp()
                + " n'est pas déclaré dans l'enregistrement.");
            ret = Direction.Erreur;
        }
        return ret;
    }

    /** Vérification de type : le type de la variable utilisée peut être
     * résolu.
     * @param noeud
     * @return
     */
    public Direction UtilVariable(final Ast noeud) {
        // The whole UtilVariable node is resolved. A null or TErreur answer returns Erreur with no
        // message here.
        final TypeLogique t = new SolveurDeType(
            ParsAlgo.ab,
            noeud).valeur();
        if (t == null || t.type == TypeLogique.TypeBase.TErreur) {
            return Direction.Erreur;
        }
        return Direction.Fini;
    }

    /** Vérifier si la déclaration de constante est compatible entre la
     * {@code valeur} à t.d. et le {@code type} à t.g..
     * @param noeud
     * @return
     */
    public Direction DeclConstante(final Ast noeud) {
        Direction ret = Direction.Fini;
        // The constant's declared type comes from resolving the DeclConstante node itself, and the
        // value's type from child 2. Each side that cannot be resolved gets its own message.
        final TypeLogique tConst = new SolveurDeType(
            ParsAlgo.ab,
            noeud).valeur();
        if (tConst.type == TypeLogique.TypeBase.TErreur) {
            Messages.Erreur(
                noeud,
                "Impossible d'évaluer le type de la constante.");
            ret = Direction.Erreur;
        }
        final TypeLogique tExpr = new SolveurDeType(
            ParsAlgo.ab,
            noeud.get(2)).valeur();
        if (tExpr.type == TypeLogique.TypeBase.TErreur) {
            Messages.Erreur(
                noeud,
                "Impossible d'évaluer le type de la valeur de la constante.");
            ret = Direction.Erreur;
        }

        // The mismatch message is produced only when both types resolved. Unlike assignment, no
        // Entier-to-Réel widening is allowed here, so a Réel constant with an Entier value is
        // refused.
        if (!(tConst.type == TypeLogique.TypeBase.TErreur
              || tExpr.type == TypeLogique.TypeBase.TErreur)
        && tConst.type != tExpr.type) {
            Messages.Erreur(
                noeud,
                "Type incorrect à droite de la déclaration de constante. "
                + tExpr.type.name().substring(1) 
                + " trouvé, "
                + tConst.type.name().substring(1)
                + " attendu.");
            ret = Direction.Erreur;
        }
        return ret;
    }

    /** Vérification de type : s'assurer que les bornes inférieure et
     * supérieure sont des expressions constantes de type Entier.
     * @param noeud
     * @return
     */
    public Direction DeclTypeTableau(final Ast noeud) {
        // Child 0 is the lower bound and child 1 the upper bound; borne[z] labels them in the
        // messages, and z takes only the values 0 and 1.
        final String[] borne = {"inférieure", "supérieure"};
        Direction ret = Direction.Fini;
        for (int z = 0; z < 2; z++) {
            // Each bound must first be a constant expression, as checked by
            // Vue9rificateurConstExpr, and then resolve to Entier. The two checks report
            // separately, so one bound can produce two messages.
            if (!new Vue9rificateurConstExpr(ParsAlgo.ab,
                  noeud.get(z)).valeur()) {
                Messages.Erreur(
                    noeud.get(z),
                    "La borne "
                    + borne[z]
                    + " d'un intervalle doit être une expression constante.");
                ret = Direction.Erreur;
            }
            TypeLogique t = new SolveurDeType(
                ParsAlgo.ab,
                noeud.get(z)).valeur();
            if (t == null) {
                ret = Direction.Erreur;
            } else {
                TypeLogique.TypeBase type = t.type;
                if (type != TypeLogique.TypeBase.TErreur
                && type != TypeLogique.TypeBase.TEntier) {
                    Messages.Erreur(
                        noeud.get(z), 
                        "La borne "
                        + borne[z]
                        + " d'un intervalle "
                        + "doit être de type Entier, "
                        + "et non pas "
                        + type.name().substring(1));
                    ret = Direction.Erreur;
                }

                // On each pass the type at child 2 is also resolved. Only a null or TErreur answer
                // lowers ret, and no message is emitted for it.
                t = new SolveurDeType(
                    ParsAlgo.ab,
                    noeud.get(2)).valeur();
                if (t == null) {
                    ret = Direction.Erreur;
                } else {
                    type = t.type;
                    if (type == TypeLogique.TypeBase.TErreur) {
                        ret = Direction.Erreur;
                    }
                }
            }
        }
        return ret;
    }

    /** Vérifier que la déclaration courante concorde avec la déclaration
     * préalable : modes et noms des paramètres, type de retour et
     * exceptions déclenchables.
     * @param décl
     * @param noeud
     * @return
     */
    private boolean vérifConcordanceDéclSP(final Ast décl, final Ast noeud) {
        // The earlier declaration décl and the current one noeud are compared position by
        // position. Every mismatch is reported before false is returned.
        boolean ret = true;
        int i;
        // Parameters occupy indices 1 upward in décl, and noeud.get(i) is read at the same index.
        // The current declaration therefore has to list at least as many children there.
        for (i = 1; décl.get(i).getOp().equals(
            TypeNoeud.DeclParamètre.name()); i++) {
            // Child 0 of a parameter holds its mode, and a differing mode is an error.
            if (!décl.get(i).get(0).get(0).getOp().equals(noeud.get(i).get(0).get(0).getOp())) {
                Messages.Erreur(
                    noeud.get(i),
                    "Le paramètre #"
                    + i
                    + " a déjà été déclaré en mode "
                    + décl.get(i).get(0).get(0).getOp()
                    + " dans le fichier "
                    + décl.getFichier()
                    + " à la ligne "
                    + décl.getLigne()
                    + ", colonne "
                    + décl.getColonne()
                    + " et est maintenant redéclaré en mode "
                    + noeud.get(i).get(0).get(0).getOp());
                ret = false;
            }
            // A differing parameter name is only a warning, yet it still makes the result false.
            // vérifsCommunesSP then treats it like any other mismatch.
            if (!décl.get(i).get(1).get(0).getOp().equals(noeud.get(i).get(1).get(0).getOp())) {
                Messages.Avertissement(
                    noeud.get(i).get(1),
                    "Le paramètre #" + i
                    + " a été déclaré préalablement sous le nom "
                    + décl.get(i).get(1).get(0).getOp()
                    + " dans le fichier "
                    + décl.getFichier()
                    + " à la ligne "
                    + décl.getLigne()
                    + ", colonne "
                    + décl.getColonne());
                ret = false;
            }
        }
        // type de retour
        if (décl.get(i).getOp().equals(TypeNoeud.UtilType.name())
        && !décl.get(i).get(0).getOp().equals(noeud.get(i).get(0).getOp())) {
            Messages.Erreur(
                noeud.get(i),
                "Le type de retour "
                + noeud.get(i).get(0).getOp()
                + " ne correspond pas au type "
                + décl.get(i).get(0).getOp()
                + " déclaré préalablement"
                + " dans le fichier "
                + décl.getFichier()
                + " à la ligne "
                + décl.getLigne()
                + ", colonne "
                + décl.getColonne());
            ret = false;
        }
        // i is moved one child on, past the return-type position, before the exceptions are
        // compared.
        i++;
        // exceptions
        for (; i < décl.arité()
        && décl.get(i).getOp().equals(
        TypeNoeud.DeclException.name()); i++) {
            if (i < noeud.arité() && noeud.get(i).getOp().equals(TypeNoeud.DeclException.name())) {
                if (!noeud.get(i).get(0).getOp().equals(décl.get(i).get(0).getOp())) {
                    Messages.Erreur(
                        noeud,
                        "Les déclarations "
                        + "d'exceptions ne correspondent pas entre la "
                        + "déclaration préalable "
                        + " dans le fichier "
                        + décl.getFichier()
                        + " à la ligne "
                        + décl.getLigne()
                        + ", colonne "
                        + décl.getColonne()
                        + " et la déclaration courante.");
                    ret = false;
                }
            } else {
                Messages.Erreur(
                    noeud,
                    "La déclaration préalable mentionne plus d'exceptions "
                    + "déclenchables que la présente déclaration.");
                ret = false;
            }
        }
        return ret;
    }

    /** Rechercher la déclaration préalable de ce sous-programme.
     * @param noeud
     * @return
     */
    private Ast rechercheDéclPréalable(final Ast noeud) {
        // The subprogram is searched as if it were being called. A synthetic InsAppel receives the
        // name at child 0 and then the DeclParamètre nodes, up to the first child of another kind.
        final Ast fauxAppel = Ast.nouvelOp(TypeNoeud.InsAppel.name());
        fauxAppel.ajoute(noeud.get(0));
        for (int i = 1; i < noeud.arité()
        && noeud.get(i).getOp().equals(
        TypeNoeud.DeclParamètre.name()); i++) {
            fauxAppel.ajoute(noeud.get(i));
        }
        return new ChercheurDeDeclSP(ParsAlgo.ab,
            fauxAppel, false).valeur();
    }

    /** Vérifications communes aux déclarations de sous-programmes.
     * @param noeud
     * @return
     */
    private Direction vérifsCommunesSP(final Ast noeud) {
        Direction ret = Direction.Fini;
        // The earlier declaration is searched first. Whether noeud has a body is decided by its
        // last child being a BlocDInstructions.
        final Ast décl = rechercheDéclPréalable(noeud);
        final boolean aUnCorps = noeud.get(noeud.arité() - 1).getOp().equals(TypeNoeud.BlocDInstructions.name());
        // With a body, four outcomes follow: a failed exception check gives Erreur; no earlier
        // declaration gives Fini; an earlier declaration that already has a body is a redefinition
        // error; an earlier header alone is reconciled below. A header without a body is an error
        // only when an earlier declaration exists.
        if (aUnCorps) {
            final Boolean exceptionsOK =
                new Vue9rificateurExceptionsSP(
                    ParsAlgo.ab,
                    noeud).valeur();
            if (exceptionsOK) {
                if (décl != Ast.Néant) {
                    if (décl.get(décl.arité() - 1).getOp().equals(TypeNoeud.BlocDInstructions.name())) {
                        Messages.Erreur(
                            noeud,
                            "Le sous-programme a déjà été "
                            + "entièrement déclaré dans le fichier "
                            + décl.getFichier()
                            + " à la ligne "
                            + décl.getLigne()
                            + ", colonne "
                            + décl.getColonne());
                        ret = Direction.Erreur;
                    } else {
                        // c'était une déclaration externe,
                        // on doit réconcilier les deux
                        if (vérifConcordanceDéclSP(décl, noeud)) {
                            // Starting from the child before the body, the loop walks back over
                            // DeclVariable nodes, and i++ then points at the first local or at the
                            // body. With arity 7, locals at 4 and 5 and the body at 6, i goes 5,
                            // 4, 3, then becomes 4.
                            int i = noeud.arité() - 2;
                            while (noeud.get(i).getOp().equals(
                                TypeNoeud.DeclVariable.name())) {
                                i--;
                            }
                            i++;
                            // The locals and the body are appended to the earlier declaration,
                            // which then holds the complete subprogram. Its start and end
                            // positions are moved to the current node, so later messages point at
                            // the definition.
                            while (i < noeud.arité()) {
                                décl.ajoute(noeud.get(i));
                                i++;
                            }
                            décl.setProps(
                                noeud.getLigne(),
                                noeud.getColonne(),
                                noeud.getFichier());
                            décl.setEnd(
                                noeud.getLigneFin(),
                                noeud.getColonneFin());
                            // After grafting, the method returns Erreur, the same value returned
                            // below when the declarations disagree.
                            ret = Direction.Erreur;
                            return ret;
                        }
                        ret = Direction.Erreur;
                    }
                }
            } else { // gestion d'exceptions ratée
                ret = Direction.Erreur;
            }
        } else {
            if (décl != Ast.Néant) {
                Messages.Erreur(
                    noeud,
                    "L'en-tête du sous-programme "
                    + noeud.get(0).get(0).getOp()
                    + " a déjà été déclaré"
                    + " dans le fichier "
                    + décl.getFichier()
                    + " à la ligne "
                    + décl.getLigne()
                    + ", colonne "
                    + décl.getColonne());
                ret = Direction.Erreur;
            }
        }
        return ret;
    }

    /** Vérification que tous les paramètres sont en mode entrée.
     * @param noeud
     * @return
     */
    public Direction DeclFonction(final Ast noeud) {
        Direction ret = Direction.Fini;
        // Every parameter of a function must be in mode entrée, and each offender gets a message.
        // The shared subprogram checks run only when no offender was found.
        for (int i = 1; noeud.get(i).getOp().equals(
        TypeNoeud.DeclParamètre.name()); i++) {
            if (!noeud.get(i).get(0).get(0).getOp().equals("entrée")) {
                Messages.Erreur(
                    noeud.get(i),
                    "Les paramètres d'une fonction doivent être "
                    + "passés en mode entrée.");
                ret = Direction.Erreur;
            }
        }
        if (ret == Direction.Fini) {
            return vérifsCommunesSP(noeud);
        }
        return ret;
    }

    /** Rien de plus que les autres déclarations de sous-programmes.
     * @param noeud
     * @return
     */
    public Direction DeclProcédure(final Ast noeud) {
        // Procedures have no mode restriction on parameters and go straight to the shared checks.
        return vérifsCommunesSP(noeud);
    }

    /** Enlever les délimiteurs du littéral.
     * @param littéral
     */
    private void trim(final Ast littéral) {
        // Drops the first and last character of the operator text, so a five-character text keeps
        // its middle three. The node is changed in place, so a second visit would strip two more
        // characters. Text shorter than two characters makes substring throw.
        littéral.setOp(
            littéral.getOp().substring(1, littéral.getOp().length() - 1));
    }

    public Direction Chaîne(final Ast noeud) {
        // The literal text is the leaf under child 0, for both Chaîne and Caractère.
        trim(noeud.get(0));
        return Direction.Fini;
    }

    public Direction Caractère(final Ast noeud) {
        trim(noeud.get(0));
        return Direction.Fini;
    }

    //////////////////////////////////////////////////
    //  Main
    //////////////////////////////////////////////////
    public static void main(final String[] args) {
        // Entry point that builds the verifier with an anonymous ParsAlgo whose overrides do
        // nothing, noeudEstLégal answering false. No real parser state is needed just to print the
        // report.
        GrandVue9rificateur g = new GrandVue9rificateur(new ParsAlgo() {
            public boolean noeudEstLégal(Ast noeud) { return false; }
            public void Avertissement(final String fic, final int ligne,
                final int col, final String msg) { }
            public void Erreur(final String fic, final int ligne,
                final int col, final String msg) { }
            @Override
            public void importerTout(Ast imports) { }
        });

        System.out.println("Bilan du Grand Vérificateur");
        // Prints the report produced by the inherited bilanDeSanté after the heading above.
        g.bilanDeSanté();
    }
}
