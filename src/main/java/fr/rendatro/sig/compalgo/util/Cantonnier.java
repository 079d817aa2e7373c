package fr.rendatro.sig.compalgo.util;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

/**
 * Offre des outils de gestion de chemins de fichiers
 *
 */
public class Cantonnier {
	/**
	 * Returns '/' whenever the path contains one, otherwise '\\', even if the path contains
	 * neither. For example, "a\\b/c" gives '/'.
	 */
	private static char séparateur(final String ficDecl){
		int posSlash=ficDecl.lastIndexOf('/');
		char sep='/';

		if(posSlash==-1){
			posSlash=ficDecl.lastIndexOf('\\');
			sep='\\';
		}
		return sep;
	}

	/**
	 * Étant donné un chemin de fichier, reconstruit le nom d'un autre fichier au même emplacement
	 * 
	 * @param ficDecl chemin de fichier
	 * @param fichier nom du deuxième fichier (sans extension)
	 * @param extension extension de fichier
	 * @return chaîne désignant le chemin de fichier attendu
	 */
	public static final String reconstruit(final String ficDecl,String fichier,String extension){
		char sep=séparateur(ficDecl);
		// Without a separator the bare name is kept: ("prog.alg", "lib", "h") gives "lib.h", while
		// ("src/prog.alg", "lib", "h") gives "src/lib.h".
		if(ficDecl.lastIndexOf(sep)!=-1){
			String chemin=ficDecl.substring(0,ficDecl.lastIndexOf(sep));
			fichier=chemin+sep+fichier;
		}
		return fichier+'.'+extension;
	}

	/**
	 * Étant donné un chemin de fichier, tente de reconstruire le nom d'un autre fichier au voisinage
	 * 
	 * Cette méthode ne se contente pas de reconstruire un chemin en supposant le fichier au même emplacement, mais va rechercher, à
	 * la façon d'une recherche dans le PATH, un fichier équivalent par contexte.
	 * 
	 * @param ficDecl chemin de fichier
	 * @param path répertoires dans lesquels chercher ensuite
	 * @param fic nom du deuxième fichier (sans extension)
	 * @param extension extension de fichier
	 * @return chaîne désignant le chemin de fichier (null si non trouvé)
	 */
	public static final String trouve(final String ficDecl,Set<String> path,String fic,String extension){
		// chemin préférentiel : à côté du fichier déclaré
		final char sep=séparateur(ficDecl);
		String s=reconstruit(ficDecl,fic,extension);
		if(new File(s).exists())
			return s;

		// sinon, dans chacun des répertoires fournis
		for(String p : path){
			s=p+sep+fic+'.'+extension;
			if(new File(s).exists())
				return s;
		}

		// Reached when neither the neighbouring file nor any directory holds it.
		return null;
	}
}
