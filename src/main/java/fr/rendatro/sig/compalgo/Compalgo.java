package fr.rendatro.sig.compalgo;

import fr.rendatro.sig.compalgo.ast.ArpenteurAst;
import fr.rendatro.sig.compalgo.ast.Ast;
import fr.rendatro.sig.compalgo.ast.Direction;
import fr.rendatro.sig.compalgo.ast.acteurs.GrandVue9rificateur;
import fr.rendatro.sig.compalgo.message.Messages;
import fr.rendatro.sig.compalgo.message.UnMessage;
import fr.rendatro.sig.compalgo.parser.ParsAlgo;
import fr.rendatro.sig.compalgo.parser.Parser;
import fr.rendatro.sig.compalgo.parser.Scanner;
import fr.rendatro.sig.compalgo.util.Cantonnier;

import java.io.InputStream;
import java.util.TreeSet;

/**
 * Classe de compilation d'un fichier en algo
 */
public class Compalgo extends Parser
{
	/** Liste des chemins d'importation */
	public static TreeSet<String> cheminsImport = new TreeSet<String>();

	/** Le vérificateur utilisé pour valider les noeuds */
	public GrandVue9rificateur gv;

	/** Une liste contenant tous les fichiers importés */
	public static TreeSet<String> ficImp = new TreeSet<String>();

	/** Constructeur conventionnel. Instancie selon System.in */
	public Compalgo()
	{
		super(new Scanner(System.in));
		fichier = "(entr\u00e9e standard)";
		new Messages();
	}

	/**
	 * Replaces the static import set so imports recorded by an earlier compilation are not skipped
	 * by importerTout, and clears the import and function flags.
	 */
	private void resetCompilo()
	{
		pa.fichier = fichier;
		pa.reset();
		ficImp = new TreeSet<String>();
		new Messages();
		dansImport=false;
		dansFonction=false;
	}

	/**
	 * Constructeur rapide pour les fichiers importés. N'effectue pas de
	 * ParsAlgo.reset(), ni ne peuple Messages. Cf. le constructeur conventionnel
	 */
	private Compalgo(String s)
	{
		super(new Scanner(s));
		fichier = s;
	}

	/** Instancie ts les attributs accessibles publiquement. */
	public Compalgo(InputStream is)
	{
		super(new Scanner(is));
		fichier = "(ind\u00e9fini)";
		resetCompilo();
	}

	/** Instancie ts les attributs accessibles publiquement. */
	public Compalgo(String fichier, boolean dansImport)
	{
		// Imported files share the running state; only a top-level compilation (dansImport false)
		// resets it.
		this(fichier);
		this.dansImport = pa.dansImport = dansImport;
		pa.fichier = fichier;

		if (!dansImport)
		{
			resetCompilo();
			new Messages();
		}
	}
	
	@Override
	public boolean noeudEstLégal(Ast noeud)
	{
		// A new checker is built on each call, so gv always holds the one used for the last node
		// checked.
		gv = new GrandVue9rificateur(pa);
		ArpenteurAst aa = new ArpenteurAst(ParsAlgo.ab);
		Direction statut = aa.arpente(gv, noeud);
		// The node is legal only when the walk ends with Direction.Fini; any other status rejects
		// it.
		if (statut == Direction.Fini) return true;
		return false;
	}
	
	/**
	 * @param ficDecl le fichier où est apparue la déclaration d'import
	 * @param l la ligne de déclaration
	 * @param c la colonne de la déclaration
	 * @param fichier le nom de {@link fr.rendatro.sig.compalgo.ast.TypeNoeud#DeclImport DeclImport}
	 * @param extension extension du fichier à traiter
	 * @param doitExister <code>false</code> si l'importation est fictive (utilisé
	 *        pour la recherche du véritable fichier impliqué par une
	 *        déclaration de bibliothèque : par exemple, quand on importe
	 *        une bibliothèque, on essaie d'importer implicitement
	 *        <code>ficImp.spec</code> et <code>ficImp.algo</code>).
	 */
	@Override
	public Parser importer(String ficDecl, int l, int c, String fichier, String extension, boolean doitExister)
	{
		try
		{
			String nfic = Cantonnier.trouve(ficDecl, cheminsImport, fichier, extension);
			// Only a missing spec is an error. A file that imports itself returns at once, which
			// stops endless recursion.
			if (nfic == null && extension.equals("spec"))
			{
				Messages.Erreur(ficDecl, l, c, "La biblioth\u00e8que " + fichier + " est introuvable.");
				return this;
			}
			else if (ficDecl.equals(nfic)) return this;
			
			// The nested compiler is built with dansImport true so it keeps the shared state. Its
			// parse may import further files.
			Compalgo sous = new Compalgo(nfic, true);
			sous.Parse();
			
			// The nested constructor overwrites pa.fichier, so it is set back here and later
			// errors point at the declaring file.
			pa.fichier = ficDecl;
			
			// A library is imported as a pair. After the spec comes the matching algo, with
			// doitExister false, so a missing body is not reported.
			if (extension.equals("spec"))
				importer(ficDecl, l, c, fichier, "algo", false);
		}
		catch (RuntimeException e)
		{
			// Any runtime failure while importing is reported only for imports that must exist.
			if (doitExister) pa.Erreur(ficDecl, l, c, "Impossible d'importer le fichier " + fichier + "." + extension);
		}
		return this;
	}
	
	@Override
	public void importerTout(Ast imports)
	{
		// ficImp records a name before importing it, so each file is imported once per
		// compilation, even when imports repeat or loop back.
		for (int i = 0; i < imports.arité(); i++)
		{
			Ast imp = imports.get(i);
			String fic = imp.get(0).getOp();
			if (!ficImp.contains(fic))
			{
				ficImp.add(fic);
				importer(imp.getFichier(), imp.getLigne(), imp.getColonne(), fic, "spec", true);
			}
		}
	}

	/** Compile chaque fichier nommé et affiche ses messages, comme Exue9cute. */
	public static void main(String[] args)
	{
		for (String fic : args)
		{
			new Compalgo(fic, false).Parse();
			for (UnMessage m : Messages.liste())
				System.out.println(m.catégorie + "\t" + m.fichier + ":" + m.ligne + ":" + m.colonne + ": " + m.message);
		}
	}
}
