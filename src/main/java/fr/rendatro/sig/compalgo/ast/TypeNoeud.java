/*
 * Acts as a grammar table for AST node kinds. Each constant's fils(index, précédent) lists the
 * kinds allowed as its child at a given position or after a given previous sibling, and arite()
 * gives the expected child count, with -1 meaning variable. filsOK tests one candidate child
 * against that list. The shared static arrays expression and instruction group the kinds accepted
 * wherever any expression or instruction may appear. Constants such as Programme and Compalgo
 * ignore the index and dispatch only on précédent, so callers must pass the previous sibling's
 * kind, with Néant before the first child. Any invalid position yields a one-element array holding
 * Erreur.
 */
package fr.rendatro.sig.compalgo.ast;

/**
 * Dit si une chaîne peut apparaître comme un fils derrière une autre (peut
 * prendre en compte la place dans la suites d'enfants).
 *
 * Attention, il n'y a actuellement pas de vérification de typage, d'arité
 * dans d'autres arbres.
 *
 */
public enum TypeNoeud implements Noeud {
    // Ces types là peuvent apparaître en feuilles dans les AST.
    Néant,
    /**
     * Néant and Feuille keep the default fils and arite, so every child index yields {Erreur} and
     * the arity is 0. Feuille is the kind that literal and identifier nodes accept as their only
     * child.
     */
    Feuille,
    /**
     * Entier takes exactly one Feuille child at index 0. Réel, Chaîne, Caractère, Booléen, Id,
     * UtilType, UtilConstante and Exception repeat this pattern with identical bodies.
     */
    Entier {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            // précédent is ignored here. For example, fils(0, Néant) returns {Feuille} and fils(1,
            // Feuille) returns {Erreur}.
            return index == 0 ? new TypeNoeud[]{Feuille} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    Réel {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Feuille} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    Chaîne {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Feuille} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    Caractère {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Feuille} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    Booléen {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Feuille} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    Id {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Feuille} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },

    /**
     * IdAmbiguë has the same one-child shape as Id, but its single child must be an Id node rather
     * than a Feuille.
     */
    IdAmbiguë {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Id} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    UtilType {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Feuille} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    /**
     * AccèsTableau's child 0 is the accessed value and child 1 is an index expression; any further
     * index gives Erreur.
     */
    AccèsTableau {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch ( index ) {
                case 0:
                    // Child 0 may itself be an access, so an expression like t[i][j] nests one
                    // AccèsTableau inside another as child 0, and mixed chains with AccèsChamp are
                    // accepted the same way.
                    return new TypeNoeud[]{UtilVariable, AccèsTableau, AccèsChamp};
                case 1:
                    return expression;
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    /**
     * AccèsChamp's child 0 is the accessed value, from the same three kinds as AccèsTableau, and
     * child 1 is an Id.
     */
    AccèsChamp {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            // @todo Ambiguité pour un tableau de tableau.
            switch ( index ) {
                case 0:
                    return new TypeNoeud[]{UtilVariable, AccèsTableau, AccèsChamp};
                case 1:
                    return new TypeNoeud[]{Id};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    /**
     * UtilVariable accepts a bare Id or an access node, while those access nodes accept
     * UtilVariable as their target, so both wrapping orders pass the check.
     */
    UtilVariable {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch ( index ) {
                case 0:
                    return new TypeNoeud[]{Id, AccèsTableau, AccèsChamp};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    /**
     * Programme never reads index. The sequence Néant→Id, Id→DeclVariable,
     * DeclVariable→DeclVariable, DeclVariable→BlocDInstructions is accepted. After a
     * BlocDInstructions child the default case returns {Erreur}, so the block must be the last
     * child.
     */
    Programme {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch (précédent) {
                case Néant:
                    return new TypeNoeud[]{Id};
                case Id: case DeclVariable:
                    return new TypeNoeud[]{DeclVariable, BlocDInstructions};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return -1;
        }
    },
    /**
     * Compalgo accepts any mix and order of declarations. Once an Exception or Programme child has
     * been placed, précédent matches no case, so any further child gets Erreur.
     */
    Compalgo {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch ( précédent ) {
                case Néant:
                case Import:
                case DeclConstante:
                case DeclException:
                case DeclType:
                case DeclProcédure:
                case DeclFonction:
                    return new TypeNoeud[]{Import, DeclType, DeclConstante, DeclException, DeclProcédure, DeclFonction, Exception, Programme};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return -1;
        }
    },
    /**
     * Import accepts an Id at every index and ignores précédent, so this method never rejects a
     * child. The number of names is left open by arite returning -1.
     */
    Import {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return new TypeNoeud[]{Id};
        }

        @Override
        public int arite() {
            return -1;
        }
    },
    /**
     * DeclConstante has three fixed slots: a name Id, a UtilType, and any expression from the
     * shared list at index 2.
     */
    DeclConstante {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch ( index ) {
                case 0:
                    return new TypeNoeud[]{Id};
                case 1:
                    return new TypeNoeud[]{UtilType};
                case 2:
                    return expression;
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return 3;
        }
    },
    UtilConstante {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            // @todo Constante ambiguë.
            return index == 0 ? new TypeNoeud[]{Feuille} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    /**
     * DeclException has a single child, an Id.
     */
    DeclException {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Id} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    /**
     * DeclType's child 1 is either a new array type, a new record type, or a UtilType that refers
     * to an existing type.
     */
    DeclType {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch ( index ) {
                case 0:
                    return new TypeNoeud[]{Id};
                case 1:
                    return new TypeNoeud[]{DeclTypeTableau, DeclTypeEnregistrement, UtilType};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    /**
     * DeclTypeTableau's indices 0 and 1 both accept any expression and index 2 accepts a UtilType;
     * index 3 and beyond give Erreur.
     */
    DeclTypeTableau {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch ( index ) {
                case 0:
                case 1:
                    return expression;
                case 2:
                    return new TypeNoeud[]{UtilType};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return 3;
        }
    },
    /**
     * DeclTypeEnregistrement accepts only DeclVariable, at every index, so it never returns
     * Erreur. The number of children is bounded by nothing but arite, which returns -1.
     */
    DeclTypeEnregistrement {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return new TypeNoeud[]{DeclVariable};
        }

        @Override
        public int arite() {
            return -1;
        }
    },
    /**
     * DeclParamètre's indices 0 and 1 both take an Id and index 2 takes a UtilType, matching arite
     * 3.
     */
    DeclParamètre {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch ( index ) {
                case 0:
                case 1:
                    return new TypeNoeud[]{Id};
                case 2:
                    return new TypeNoeud[]{UtilType};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return 3;
        }
    },
    /**
     * DeclVariable holds a name Id followed by a UtilType.
     */
    DeclVariable {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch ( index ) {
                case 0:
                    return new TypeNoeud[]{Id};
                case 1:
                    return new TypeNoeud[]{UtilType};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    /**
     * BlocDInstructions accepts any instruction kind at any index. For example, after the children
     * InsSi, InsAffectation, TraitementException, the next child gets Erreur because précédent is
     * TraitementException.
     */
    BlocDInstructions {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            // Un traitement d'exception final termine le bloc.
            if ( précédent == TypeNoeud.TraitementException ) {
                return new TypeNoeud[]{TypeNoeud.Erreur};
            }
            return TypeNoeud.instruction;
        }

        @Override
        public int arite() {
            return -1;
        }
    },
    /**
     * InsAffectation's target must be a UtilVariable; a raw Id or access node is accepted only
     * when wrapped in one.
     */
    InsAffectation {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch ( index ) {
                case 0:
                    return new TypeNoeud[]{UtilVariable};
                case 1:
                    return expression;
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    /**
     * InsAppel takes an Id at index 0 and then any number of argument expressions; it never
     * returns Erreur. InsAppel appears in both the expression and instruction lists, so a call can
     * serve either role.
     */
    InsAppel {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Id} : expression;
        }

        @Override
        public int arite() {
            return -1;
        }
    },
    /**
     * InsSi takes a condition at index 0 and a BlocDInstructions at index 1 and again at index 2.
     * Index 3 onward gives Erreur, so it has two or three children, which is why arite returns -1.
     */
    InsSi {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch ( index ) {
                case 0:
                    return expression;
                case 1: case 2:
                    return new TypeNoeud[]{BlocDInstructions};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return -1;
        }
    },
    /**
     * InsTantque takes a condition expression and then one body block.
     */
    InsTantque {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            switch (index) {
                case 0:
                    return expression;
                case 1:
                    return new TypeNoeud[]{BlocDInstructions};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    /**
     * fils returns the expression list for every index, so limiting the return to a single child
     * rests on arite alone.
     */
    InsRetourner {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return expression;
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    /**
     * InsDéclencher takes exactly one child, an Exception node.
     */
    InsDéclencher {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Exception} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    // @todo Préférer un type Bloc, avec les traitements d'exceptions imbriqués,
    // à contraster avec la forme déclarative d'une fonction ou procédure.
    TraitementException {
        // TraitementException accepts only LorsqueException children, at any index, with their
        // count open.
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return new TypeNoeud[]{LorsqueException};
        }

        @Override
        public int arite() {
            return -1;
        }
    },
    /**
     * LorsqueException takes an Exception at index 0, then instruction kinds at every later index,
     * although arite reports 2.
     */
    LorsqueException {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Exception} : instruction;
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    /**
     * DeclProcédure accepts its children as ordered groups: name, parameters, exceptions, local
     * variables, then the block. Each state lists only the current and later groups, so any group
     * may be skipped but none reopened. For example,
     * Id→DeclParamètre→Exception→DeclVariable→BlocDInstructions is accepted, and a child after the
     * block falls to the default case and gets Erreur.
     */
    DeclProcédure {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            // index is tested before précédent because at index 0 précédent would be Néant, which
            // the switch below sends to Erreur.
            if ( index == 0 ) {
                return new TypeNoeud[]{Id}; // Pour le nom de la procédure.
            }
            switch ( précédent ) {
                case Id: case DeclParamètre:
                    return new TypeNoeud[]{DeclParamètre, Exception, DeclVariable, BlocDInstructions};
                case Exception:
                    return new TypeNoeud[]{Exception, DeclVariable, BlocDInstructions};
                // @todo différencier une varible d'un bloc afin de déguiser les
                // grammaires.
                case DeclVariable:
                    return new TypeNoeud[]{DeclVariable, BlocDInstructions};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return -1;
        }
    },
    /**
     * DeclFonction follows the same grouping as DeclProcédure, except that from Id or
     * DeclParamètre only a DeclParamètre or a UtilType may follow. The return type is therefore
     * required before exceptions, variables or the block: Id→UtilType→BlocDInstructions passes,
     * but Id→BlocDInstructions does not.
     */
    DeclFonction {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            if ( index == 0 ) {
                return new TypeNoeud[]{Id}; // Pour le nom de la fonction.
            }
            switch ( précédent ) {
                case Id: case DeclParamètre:
                    return new TypeNoeud[]{DeclParamètre, UtilType};
                case UtilType: case Exception:
                    return new TypeNoeud[]{Exception, DeclVariable, BlocDInstructions};
                case DeclVariable:
                    return new TypeNoeud[]{DeclVariable, BlocDInstructions};
                default:
                    return new TypeNoeud[]{Erreur};
            }
        }

        @Override
        public int arite() {
            return -1;
        }
    },
    /**
     * OpAritUnMoins is a unary operator: one expression at index 0 and Erreur at every other
     * index. OpBoolNon has the same shape.
     */
    OpAritUnMoins {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    /**
     * Binary operators accept any expression at indices 0 and 1 and Erreur beyond. Every
     * arithmetic, boolean and comparison constant below with two children shares this exact body.
     */
    OpAritMoins {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpAritPlus {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpAritMult {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpAritDivEnt {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpAritDiv {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpAritModulo {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpBoolEt {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpBoolOu {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpBoolNon {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },
    OpCompSup {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpCompInf {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpCompEq {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpCompNeq {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpCompSupEq {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    OpCompInfEq {
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 || index == 1 ? expression : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 2;
        }
    },
    /**
     * Exception is a single-Feuille leaf. It is the child kind expected by InsDéclencher and
     * LorsqueException, and it appears as a listed child in Compalgo, procedure and function
     * declarations.
     */
    Exception {
        // Les exceptions sont gérées à l'intérieur d'un bloc *ou* les
        // exception arrivent en bloc pour un fonction.
        @Override
        public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
            return index == 0 ? new TypeNoeud[]{Feuille} : new TypeNoeud[]{Erreur};
        }

        @Override
        public int arite() {
            return 1;
        }
    },

    // Le fils ici indiqué n'est pas valide.
    Erreur;

    /**
     * expression and instruction are initialized after every constant exists, so the fils bodies
     * can use them safely at call time. fils returns these same arrays rather than copies, so a
     * caller must not write into a returned array, or the grammar changes for every later call.
     */
    private static final TypeNoeud[] expression = new TypeNoeud[]{AccèsChamp, AccèsTableau, UtilVariable, UtilConstante, InsAppel, IdAmbiguë, Booléen, Caractère, Chaîne, Entier, Réel, OpAritDiv, OpAritDivEnt, OpAritModulo, OpAritMult, OpAritUnMoins, OpAritMoins, OpAritPlus, OpBoolNon, OpBoolEt, OpBoolOu, OpCompSup, OpCompInf, OpCompEq, OpCompNeq, OpCompSupEq, OpCompInfEq};
    /**
     * instruction includes TraitementException, which is how a handler section is placed inside a
     * BlocDInstructions.
     */
    private static final TypeNoeud[] instruction = new TypeNoeud[]{InsAffectation, InsDéclencher, InsAppel, InsSi, InsTantque, InsRetourner, TraitementException};

    /**
     * This default is used by the constants that have no body (Néant, Feuille and Erreur), so they
     * reject a child at any position.
     */
    public TypeNoeud[] fils( int index, TypeNoeud précédent ) {
        return new TypeNoeud[]{TypeNoeud.Erreur};
    }
    
    /**
     * La place du fils.
     * Vaut -1 si dynamiquement peut contenir le nombre qu'il souhaite.
     */
    public int arite() {
        // 0 matches those childless constants; every constant that has a body overrides arite.
        return 0;
    }

    /**
     * filsOK passes dernier as précédent and compares candidates by identity. For example,
     * filsOK(DeclVariable, 1, Id, UtilType) is true, while filsOK(DeclVariable, 2, UtilType, Id)
     * is false because that slot's list is {Erreur}. Passing Erreur as futur returns true at
     * exactly those invalid positions.
     */
    public static boolean filsOK( TypeNoeud père, int index, TypeNoeud dernier, TypeNoeud futur ) {
        for ( TypeNoeud t : père.fils( index, dernier ) ) {
            if ( t == futur ) {
                return true;
            }
        }
        return false;
    }
}
