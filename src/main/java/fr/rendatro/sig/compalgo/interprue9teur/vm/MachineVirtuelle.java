/*
 * Runs a program of Exue9cutable steps on its own Moteur thread, paced by a Contruf4leur. attache
 * must come first, since it creates the controller and engine, replacing any earlier pair, and
 * starts the engine thread, which then waits for a go-ahead. démarrage, pasAPas and pasAPasDetail
 * block until the controller reports fini; halte and the Async methods only set the pace, and
 * aFiniAsync is polled to learn when a run has stopped. Every step goes through exec, which the
 * engine holds until the controller lets it pass.
 */
package fr.rendatro.sig.compalgo.interprue9teur.vm;

import fr.rendatro.sig.compalgo.interprue9teur.bibliothue8que.Interprue9teurException;

public class MachineVirtuelle
{
    private Contruf4leur contrôleur;
    private Moteur moteur;
    private volatile boolean programmeTermine;

    public Exue9cutable programme;
    public Exue9cutable instructionCourante;

    public MachineVirtuelle()
    {
        bootstrap();
        // No program is attached yet, so exécutionEnCours reports false until attache.
        programmeTermine = true;
    }

    protected void bootstrap()
    {
    }

    public boolean estUnPointDArrêt(Exue9cutable instruction) { return false; }

    public final void attache(Exue9cutable prog)
    {
        programme = prog;
        bootstrap();

        // detache spins until the old engine thread reports fini, so two engines never run at
        // once.
        if((contrôleur != null) && (contrôleur.estAttache()))
            contrôleur.detache();
        // Breakpoint checks are routed to this machine's estUnPointDArrêt, so subclasses override
        // that method.
        contrôleur = new Contruf4leur()
        {
            @Override
            public boolean estUnPointDArrêt(Exue9cutable instruction)
            {
                return MachineVirtuelle.this.estUnPointDArrêt(instruction);
            }
        };
        moteur = new Moteur(this);

        contrôleur.attache(moteur);
        // Set before the engine thread starts, so its later notifieTerminaison cannot be
        // overwritten here.
        programmeTermine = false;
        moteur.attache(contrôleur, programme);
    }

    public void démarrage()
    {
        contrôleur.lance(Contruf4leur.Allure.Galop);
    }

    public void lanceAsync()
    {
        contrôleur.lanceAsync(Contruf4leur.Allure.Galop);
    }

    public void pasParDessusAsync()
    {
        contrôleur.lanceAsync(Contruf4leur.Allure.Trot);
    }

    public void pasEnDedansAsync()
    {
        contrôleur.lanceAsync(Contruf4leur.Allure.Pas);
    }

    public final boolean aFiniAsync()
    {
        return contrôleur.aFiniAsync();
    }

    public final void halte()
    {
        contrôleur.lance(Contruf4leur.Allure.Stop);
    }

    public final void terminer()
    {
        contrôleur.detache();
    }

    public final void pasAPas()
    {
        // Trot pauses at the next step whose depth is no greater than the current one: paused at
        // depth 2, steps at depth 3 run through and the next depth-2 step pauses.
        if(exécutionEnCours())
            contrôleur.lance(Contruf4leur.Allure.Trot);
    }

    public final void pasAPasDetail()
    {
        // Skipped once the program has ended, as pasAPas is.
        if(exécutionEnCours())
            contrôleur.lance(Contruf4leur.Allure.Pas);
    }

    public void décoreInstructionCourante(Exue9cutable instruction) {};

    public final void exec(Exue9cutable instruction) throws ThreadDeath
    {
        // Recorded before the engine may pause on this step, so it is current while waiting.
        instructionCourante = instruction;
        moteur.exec(instruction);
    }

    public final void notifieTerminaison()
    {
        programmeTermine = true;
        contrôleur.balanceTerminaison();
    }

    public final boolean exécutionEnCours()
    {
        return !programmeTermine;
    }

    public final void incRec()
    {
        // Raises the depth N that Trot compares, so steps run meanwhile count as nested.
        moteur.nRec++;
    }

    public final void decRec()
    {
        moteur.nRec--;
    }

    public void ajouteEcouteur(Ecouteur ecouteur) { contrôleur.ajouteEcouteur(ecouteur); }

    public void notifieException(Interprue9teurException ie)
    {
        // défaut: une bete affichage d'exception...
        ie.printStackTrace();
    }
}
