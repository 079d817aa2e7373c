package fr.rendatro.sig.compalgo.interprue9teur.vm;

/**
 * Handshake between the caller thread and the engine thread, through volatile flags and
 * Thread.yield loops: feuVert lets the engine run, and fini tells the caller that the engine has
 * stopped.
 */
public class Contruf4leur
{
    private volatile Allure allure;
    private volatile Moteur moteur;
    private volatile boolean feuVert;
    private volatile boolean fini;
    volatile int n;
    private volatile int nMoteur;
    private volatile Exue9cutable i;
    private volatile Exue9cutable iMoteur;

    Ecouteur écouteur = null;

    public void attache(Moteur nouveauMoteur)
    {
        moteur = nouveauMoteur;
        allure = Allure.Stop;
        fini = false;
        feuVert = false;
        // With the positions reset, a new engine starts from depth 0 with no last instruction.
        i = iMoteur = null;
        n = nMoteur = 0;
    }

    public void detache()
    {
        if(moteur == null)
            return;
        fini = false;
        allure = Allure.Termine;
        // On tue le moteur pour reclamer le threads et on attend que cela soit réellement effectif:
        moteur.tueThread();
        // This wait ends because tueThread calls aFini while allure is Termine, and that sets
        // fini.
        while(!fini)
            Thread.yield();
        moteur = null;
    }

    public enum Allure
    {
        Stop,
        Pas,
        Trot,
        Galop,
        Erreur,
        Termine;
    }

    public void lance(Allure nouvelleAllure)
    {
        allure = nouvelleAllure;
        // Stop and Erreur do not wait; the engine, still holding feuVert, pauses by itself at its
        // next attenteFeuVert.
        if(allure == Allure.Stop || allure == Allure.Erreur)
            return;
        // Resume from where the engine last stopped, so Trot compares against that depth and
        // instruction.
        n = nMoteur;
        i = iMoteur;
        // Passe le feu au moteur:
        fini = false;
        feuVert = true;
        // Attend sa prévenance que le truc est fini:
        while(!fini)
            Thread.yield();
        feuVert = false;
    }

    /**
     * Unlike lance, this does not return early for Stop or Erreur, and it does not wait; callers
     * poll aFiniAsync.
     */
    public void lanceAsync(Allure nouvelleAllure)
    {
        allure = nouvelleAllure;
        n = nMoteur;
        i = iMoteur;
        // Passe le feu au moteur:
        fini = false;
        feuVert = true;
    }

    public boolean aFiniAsync()
    {
        return fini;
    }

    /**
     * Called on the engine thread before each instruction at depth N; returns whether that
     * instruction may run. The latest position is kept for the next lance.
     */
    boolean attenteFeuVert(int N, Exue9cutable instruction)
    {
        nMoteur = N;
        iMoteur = instruction;

        // Si on est sur un point d'arret, alors il ne faut jamais laisser passer le moteur d'instruction...
        if(estUnPointDArrêt(instruction))
        {
            feuVert = false;
            // Prévient le thread que c'est fini:
            fini = true;
            // Previens: il y a interruption
            balanceInterruption(N, instruction);
            // Attend le feu vert
            attendreFeuVert();
            // Previens: il y a reprise
            balanceReprise(N, instruction);
            // Premet l'execution de l'instruction
            fini = false;
        }

        // Sinon, s'adapte a l'allure...
        else
        {
            switch(allure)
            {
            case Stop:
            case Erreur:
                // Not running yet: no passage
                if(!feuVert)
                    break;
                // Stopped while running: pauses here and says so, as Pas does, until the next lance
                feuVert = false;
                balanceInterruption(N, instruction);
                attendreFeuVert();
                balanceReprise(N, instruction);
                break;
            case Pas:
                // Previens l'attente
                feuVert = false;
                // Previens ca
                balanceInterruption(N, instruction);
                // Et attend l'autorisation de continuer
                attendreFeuVert();
                // Previens: il y a reprise
                balanceReprise(N, instruction);
                break;
            case Trot:
                // Trot only pauses at depth n or shallower. Example: stopped at depth 2,
                // instructions at depth 3 run freely, and the next one at depth 2 pauses.
                if(N > n)
                    break;
                // Previens l'attente
                feuVert = false;
                // Previens ca
                balanceInterruption(N, instruction);
                // Et attend l'autorisation de continuer
                attendreFeuVert();
                // Previens: il y a reprise
                balanceReprise(N, instruction);
                n = N;
                i = instruction;
                break;
            case Galop:
                feuVert = true;
                break;
            case Termine:
                // Unwinds the engine thread out of every nested exec.
                throw new ThreadDeath();
            }
        }
        return feuVert;
    }

    /**
     * Waits on the engine thread for feuVert; a detache meanwhile unwinds the engine thread, as
     * allure Termine does in attenteFeuVert.
     */
    private void attendreFeuVert()
    {
        while(!feuVert)
        {
            if(allure == Allure.Termine)
                throw new ThreadDeath();
            Thread.yield();
        }
    }

    /**
     * Called on the engine thread after an instruction has run, with N already restored to that
     * instruction's depth.
     */
    void aFini(int N, Exue9cutable instruction)
    {
        switch(allure)
        {
        case Stop:
        case Erreur:
            // feuVert is kept, so that the engine pauses at its next attenteFeuVert
            fini = true;
            break;
        case Termine:
            feuVert = false;
            fini = true;
            break;
        case Pas:
            feuVert = false;
            fini = true;
            balanceInterruption(N, instruction);
            break;
        case Galop:
            //(ignore la fin de l'instruction?)
            break;
        case Trot:
            // The end of a nested instruction keeps Trot running; only the end of the instruction
            // where the step began sets fini.
            if((N != n) || (instruction != i))
            { // Pas fini: Interruption de l'instruction et reprise de la recursion après. à voir si il ne faut pas faire;
              // interruption, reprise après, interruption et mise sur stop...
                feuVert = true;
                fini = false;
            }
            else
            {
                feuVert = false;
                fini = true;
                balanceInterruption(N, instruction);
            }
            break;
        }
    }

    /**
     * Called on the engine thread once its run has ended, however it ended.
     */
    void finDuMoteur()
    {
        feuVert = false;
        fini = true;
    }

    Contruf4leur()
    {
    }

    public boolean estAttache()
    {
        // Attaché uniquement si la machine est initialisé:
        if(moteur != null)
            return true;
        return false;
    }

    /**
     * MachineVirtuelle overrides this so that breakpoints come from the machine.
     */
    public boolean estUnPointDArrêt(Exue9cutable instruction) { return false; };

    public void ajouteEcouteur(Ecouteur ecouteur) { écouteur = ecouteur; }

    // Evènements:
    public void balanceDémarrage()
    {
        if(écouteur != null)
            écouteur.àDémarrage();
    }
    public void balanceInterruption(int N, Exue9cutable I)
    {
        // Mémorise l'instruction courante dans la machine et le moteur:
        moteur.vm.décoreInstructionCourante(I);
        // Previens...
        if(écouteur != null)
            écouteur.àInterruption(N, I);
    }
    public void balanceReprise(int N, Exue9cutable I)
    {
        if(écouteur != null)
            écouteur.àReprise(N, I);
    }
    public void balanceTerminaison()
    {
        if(écouteur != null)
            écouteur.àTerminaison();
    }
}
