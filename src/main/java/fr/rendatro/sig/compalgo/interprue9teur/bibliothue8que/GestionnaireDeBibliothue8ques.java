package fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que;

import fr.rendatro.sig.compalgo.util.invocation.Invocateur;
import fr.rendatro.sig.compalgo.util.invocation.Invocation;

import java.util.HashMap;

/**
 * Cette classe offre un service de gestion des classes de bibliothèque.
 * 
 * Le problème central est de savoir où trouver les classes de bibliothèque (par
 * exemple lors de l'appel de 'graphique il faut charger 'graphique depuis le
 * paquetage 'fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.
 * 
 * Les instances chargées sont conservées pour être réutilisées.
 */
public final class GestionnaireDeBibliothue8ques {
	static final String paquetageBiblio = GestionnaireDeBibliothue8ques.class
			.getPackage().getName();
	/**
	 * Loaded instances are cached by the requested name. Each library class is therefore
	 * instantiated once, and its state is shared by all later calls.
	 */
	static HashMap<String, Object> bibli = new HashMap<String, Object>();

	public GestionnaireDeBibliothue8ques() {
		super();
		bibli = new HashMap<String, Object>();
	}

	/**
	 * Charge une classe présente dans le classPath à l'aide de son nom, on
	 * renvoie l'instance de la classe chargée, si elle a été correctement
	 * chargée. La classe doit posséder un constructeur vide. Si elle n'est pas
	 * trouvée sous son nom, elle est cherchée dans le paquetage des
	 * bibliothèques. Si la classe ne peut être chargée ou instanciée, la
	 * routine renvoie 'null'.
	 * 
	 * @param nom
	 *            quelle classe chargée
	 * @return une instance d'objet
	 */
	public static Object charge(String nom) {
		// The name is first tried as given with the system class loader. Only if that fails is it
		// prefixed with this package, e.g. "graphique" becomes paquetageBiblio + ".graphique".
		Object ret = bibli.get(nom);
		if (ret == null) {
			Class<?> c = null;

			try {
				c = ClassLoader.getSystemClassLoader().loadClass(nom);
			} catch (ClassNotFoundException cnfe) {
				try {
					c = GestionnaireDeBibliothue8ques.class.getClassLoader()
							.loadClass(paquetageBiblio + '.' + nom);

				} catch (ClassNotFoundException cnfe2) {
					System.out.println("La classe " + paquetageBiblio + '.' + nom
							+ " n'a pas été trouvée.");
					c = null;
				} catch (Exception ee) {
					System.out.println("Erreur...");
					ee.printStackTrace();
				}
			}

			// If loading or instantiation fails, the error is printed and null is returned.
			// Nothing is cached in that case, so a later call tries again.
			if (c != null) {
				try {
					ret = c.newInstance();
					bibli.put(nom, ret);
				} catch (InstantiationException ie) {
					ie.printStackTrace();
				} catch (IllegalAccessException iae) {
					iae.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Résout un invocation sur une classe de bibliothèque.
	 * 
	 * @param cls
	 * @param méth
	 * @param args
	 * @return l'invocation résolue
	 */
	public static Invocation résouds(String cls, String méth,
			Class<?>... args) {
		// The instance is null when the class could not be loaded, and it is passed to
		// Invocateur.crée as is.
		Object instance = charge(cls);
		Invocation iv = Invocateur.crée(instance, méth, args);
		return iv;
	}
}
