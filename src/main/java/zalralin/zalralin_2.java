/*
 * Runs a phone audio guide to four churches: one Form shows a picture and a caption, and the
 * commands attached to it act as the menu. avviaAudioguida must run first, because it builds that
 * form together with the image item and caption item that later steps replace. commandAction then
 * matches the pressed Command by identity, swaps the command set through the showItem methods,
 * appends an image and caption, and hands a WAV name to audioPlayer. One Player and its
 * InputStream are shared, and stopPlayer releases both before any new clip starts and on exit.
 */
package zalralin;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class zalralin_2 extends MIDlet implements CommandListener {
    /**
     * Set by pauseApp and read by startApp, so a return from pause skips rebuilding the interface.
     */
    private boolean midletPaused=false;
    /**
     * The clip being played, or null when none is loaded; audioPlayer assigns it and stopPlayer
     * closes and clears it.
     */
    Player player;
    /**
     * Stream the player reads the WAV from; stopPlayer closes and clears it together with the
     * player.
     */
    InputStream is;
    private Display disp = Display.getDisplay(this);
    private Command exitCommand;
    private Command startCommand;
    private Command screenCommand;
    private Command stopCommand;
    private Command stop;
    /**
     * The only screen; avviaAudioguida assigns a new Form each time it runs, and commandAction
     * ignores events from any other Displayable.
     */
    private Form form;
    /**
     * Always the most recently appended picture item, since setImageItem and avviaAudioguida
     * replace it with a new ImageItem on every change.
     */
    private ImageItem  imageItem01;
    private Image image1;
    private Ticker ticker;
    private Image image;
    /**
     * The most recently appended caption; setTitle blanks the old one and points this field at a
     * fresh item.
     */
    private StringItem labelTitle;

    private Command home;
    private Command about;
    
    /**
     * Each site has a Home command that opens its submenu from the main menu, a Stop command, and
     * one command per audio clip, all created on first use by their getters.
     */
    private Command dolianovaHome;
    private Command stopDolianova;
    private Command dolianovaStoria;
    private Command dolianovaEsterno_p1;
    private Command dolianovaEsterno_p2;
    private Command dolianovaInterno_p1;
    private Command dolianovaInterno_p2;
    private Command dolianovaCrocifisso;
    private Command dolianovaAbside;
    private Command dolianovaRetablo;
    
    private Command serdianaHome;
    private Command stopSerdiana;
    private Command serdianaStoria;
    private Command serdianaEsterno_p1;
    private Command serdianaEsterno_p2;
    private Command serdianaInterno;
    
    private Command villaSanPietroHome;
    private Command stopVillaSanPietro;
    private Command villaSanPietroStoria;
    private Command villaSanPietroEsterno_p1;
    private Command villaSanPietroEsterno_p2;
    private Command villaSanPietroInterno;
	   
    private Command utaHome;
    private Command stopUta;
    private Command utaStoria;
    private Command utaEsterno_p1;
    private Command utaEsterno_p2;
    private Command utaInterno;

    /**
     * Called by startApp on the first start only, before startMIDlet builds the interface.
     */
    private void initialize() {
    }
    
    /**
     * Performs an action assigned to the MIDlet - starts it.
     */
    public void startMIDlet() {
    	// The first start and the Start command both go through avviaAudioguida, which rebuilds
    	// the form and the home menu.
    	avviaAudioguida();
    }

    /**
     * Performs an action assigned to the MIDlet - resumes it.
     */
    public void resumeMIDlet() {

    }

    /**
     * Switches a display to the given Displayable.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        // With a null alert the next screen is shown directly; exitMIDlet calls this with both
        // arguments null just before the MIDlet is destroyed.
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /**
     * Called by a system to indicated that a command has been invoked.
     */
    public void commandAction(Command command, Displayable displayable) {
        // Branches compare commands with ==, so each works only because the getters return the
        // same Command instance every time they are called.
        if (displayable == form) {
            if (command == exitCommand) {
                exitMIDlet();
            }
            else if (command == startCommand) {
            	avviaAudioguida();
            }    
            else if (command == home) {
            	// Home empties the form and restores the main menu through showItemHome, appends
            	// the home picture and heading, then stops any clip still playing.
            	showItemHome();
            	setImageItem("/zalralin/home.jpg");
				setTitle("Il Romanico accessibile");
				audioPlayer("stop");
            }
            else if (command == about){
            	// About follows the same steps as Home, but with the logo image and the credits
            	// text as the caption.
            	showItemHome();
            	setImageItem("/zalralin/title.png");
				setTitle("iTinerAccess by Studio Esempio\n" +
						 "www.studio-esempio.example\n\n" +
						 "Credits:\n" +
						 "Mario Rossi - translations\n" +
						 "Luca Bianchi - photografy\n" +
						 "Paolo Verdi - accessibility consulting\n" +
						 "Giovanni Neri - historical advice\n ");
				 audioPlayer("stop");
            }        
            
            
	    //dolianova
	    else if (command == stopDolianova) {
	    	// A site's Stop command shows its plan again and halts audio without emptying the
	    	// form, so the plan and caption are appended below what is already shown.
	    	setImageItem("/zalralin/planimetria_Dolianova.png");
	    	setTitle("Dolianova, San Pantaleo");
	    	audioPlayer("stop");
	    }
	    else if (command == dolianovaHome) {
            // Opening a site first empties the form and loads that site's menu, then appends the
            // plan; no audioPlayer call here, so playback is neither started nor stopped.
            showItemDolianova();
            setImageItem("/zalralin/planimetria_Dolianova.png");
        	setTitle("Dolianova, San Pantaleo");
	    }   
	    else if (command == dolianovaStoria) {
	    	// Each clip branch appends a photo and caption and plays the named WAV; audioPlayer
	    	// stops the previous clip first, so only one plays at a time. The two parts of a
	    	// section share one photo, as both Esterno parts here use san_pantaleo_esterno.jpg.
	    	setImageItem("/zalralin/san_pantaleo_storia.jpg");
	    	setTitle("Dolianova, San Pantaleo: la storia");
	    	audioPlayer("san_pantaleo_storia.wav");
	    }    
	    else if (command == dolianovaEsterno_p1) {
	    	setImageItem("/zalralin/san_pantaleo_esterno.jpg");
	    	setTitle("Dolianova, San Pantaleo: l'esterno (parte 1)");
	    	audioPlayer("san_pantaleo_esterno_p1.wav");
	    }             
	    else if (command == dolianovaEsterno_p2) {
	    	setImageItem("/zalralin/san_pantaleo_esterno.jpg");
	    	setTitle("Dolianova, San Pantaleo: l'esterno (parte 2)");
	    	audioPlayer("san_pantaleo_esterno_p2.wav");
	    }
	    else if (command == dolianovaInterno_p1) {
	    	setImageItem("/zalralin/san_pantaleo_interno.jpg");
	    	setTitle("Dolianova, San Pantaleo: l'interno (parte 1)");
	    	audioPlayer("san_pantaleo_interno_p1.wav");
	    }                
	    else if (command == dolianovaInterno_p2) {
	    	setImageItem("/zalralin/san_pantaleo_interno.jpg");
	    	setTitle("Dolianova, San Pantaleo: l'interno (parte 2)");
	    	audioPlayer("san_pantaleo_interno_p2.wav");
	    }    
	    else if (command == dolianovaCrocifisso) {
	    	setImageItem("/zalralin/san_pantaleo_crocifisso.jpg");
	    	setTitle("Dolianova, San Pantaleo: crocifisso ligneo");
	    	audioPlayer("san_pantaleo_crocifisso.wav");
	    }    
	    else if (command == dolianovaRetablo) {
	    	setImageItem("/zalralin/san_pantaleo_retablo.jpg");
	    	setTitle("Dolianova, San Pantaleo: retablo");
	    	audioPlayer("san_pantaleo_retablo.wav");
	    }                                    
	    else if (command == dolianovaAbside) {
	    	// The photo name and the audio name differ for this section, so both must be kept in
	    	// step when renaming resources.
	    	setImageItem("/zalralin/san_pantaleo_affreschi.jpg");
	    	setTitle("Dolianova, San Pantaleo: abside");
	    	audioPlayer("san_pantaleo_abside.wav");
	    }
	    
	    //serdiana
	    else if (command == stopSerdiana) {
	    	// Same stop behaviour as for Dolianova, with Serdiana's plan.
	    	setImageItem("/zalralin/planimetria_Serdiana.png");
	    	setTitle("Serdiana, Santa Maria di Sibiola");
	    	audioPlayer("stop");
	    }
	    else if (command == serdianaHome) {
            showItemSerdiana();
            setImageItem("/zalralin/planimetria_Serdiana.png");
        	setTitle("Serdiana, Santa Maria di Sibiola");
	    }   
	    else if (command == serdianaStoria) {
	    	setImageItem("/zalralin/sibiola_storia.jpg");
	    	setTitle("Serdiana, Santa Maria di Sibiola: la storia");
	    	audioPlayer("sibiola_storia.wav");
	    }
	    else if (command == serdianaEsterno_p1) {
	    	setImageItem("/zalralin/sibiola_esterno.jpg");
	    	setTitle("Serdiana, Santa Maria di Sibiola: l'esterno (parte 1)");
	    	audioPlayer("sibiola_esterno_p1.wav");
	    }                
	    else if (command == serdianaEsterno_p2) {
	    	setImageItem("/zalralin/sibiola_esterno.jpg");
	    	setTitle("Serdiana, Santa Maria di Sibiola: l'esterno (parte 2)");
	    	audioPlayer("sibiola_esterno_p2.wav");
	    }
	    else if (command == serdianaInterno) {
			 setImageItem("/zalralin/sibiola_interno.jpg");
			 setTitle("Serdiana, Santa Maria di Sibiola: l'interno");
			 audioPlayer("sibiola_interno.wav");
        }
	    
	    //uta
	    else if (command == stopUta) {
	    	// Same stop behaviour as for Dolianova, with Uta's plan.
	    	setImageItem("/zalralin/planimetria_Uta.png");
	    	setTitle("Uta, Santa Maria");
	    	audioPlayer("stop");
	    }
	    else if (command == utaHome) {
			 showItemUta();
			 setImageItem("/zalralin/planimetria_Uta.png");
        	setTitle("Uta, Santa Maria");
        }
	    else if (command == utaStoria) {
	    	setImageItem("/zalralin/uta_storia.jpg");
	    	setTitle("Uta, Santa Maria: la storia");
	    	audioPlayer("uta_storia.wav");
	    }
	    else if (command == utaEsterno_p1) {
	    	setImageItem("/zalralin/uta_esterno.jpg");
	    	setTitle("Uta, Santa Maria: l'esterno (parte 1)");
	    	audioPlayer("uta_esterno_p1.wav");
	    }                
	    else if (command == utaEsterno_p2) {
	    	setImageItem("/zalralin/uta_esterno.jpg");
	    	setTitle("Uta, Santa Maria: l'esterno (parte 2)");
	    	audioPlayer("uta_esterno_p2.wav");
	    }
	    else if (command == utaInterno) {
			 setImageItem("/zalralin/uta_interno.jpg");
			 setTitle("Uta, Santa Maria: l'interno");
			 audioPlayer("uta_interno.wav");
	    }  
	    
	    //sanPietro
	    else if (command == stopVillaSanPietro) {
	    	// Same stop behaviour as for Dolianova, with the San Pietro plan.
	    	setImageItem("/zalralin/planimetria_SanPietro.png");
	    	setTitle("Villa San Pietro, San Pietro");
	    	audioPlayer("stop");
	    }
	    else if (command == villaSanPietroHome) {
			 showItemVillaSanPietro();
			 setImageItem("/zalralin/planimetria_SanPietro.png");
			 setTitle("Villa San Pietro, San Pietro");
	    }
	    else if (command == villaSanPietroStoria) {
	    	setImageItem("/zalralin/san_pietro_storia.jpg");
	    	setTitle("Villa San Pietro, San Pietro: la storia");
	    	audioPlayer("san_pietro_storia.wav");
	    }
	    else if (command == villaSanPietroEsterno_p1) {
	    	setImageItem("/zalralin/san_pietro_esterno.jpg");
	    	setTitle("Villa San Pietro, San Pietro: l'esterno (parte 1)");
	    	audioPlayer("san_pietro_esterno_p1.wav");
	    }                
	    else if (command == villaSanPietroEsterno_p2) {
	    	setImageItem("/zalralin/san_pietro_esterno.jpg");
	    	setTitle("Villa San Pietro, San Pietro: l'esterno (parte 2)");
	    	audioPlayer("san_pietro_esterno_p2.wav");
	    }
	    else if (command == villaSanPietroInterno) {
			 setImageItem("/zalralin/san_pietro_interno.jpg");
			 setTitle("Villa San Pietro, San Pietro: l'interno");
			 audioPlayer("san_pietro_interno.wav");
	    }  
	    
	    
        }
    }
    
    /**
     * Strips every site, stop, clip, Home and About command so a showItem method can attach a
     * fresh set; exitCommand and startCommand are not touched here. Removing a command that is not
     * on the form has no effect, so it is fine that only one site's commands are attached at a
     * time.
     */
    public void removeAllCommand(){
    	form.removeCommand(dolianovaHome);
    	form.removeCommand(serdianaHome);
    	form.removeCommand(utaHome);
    	form.removeCommand(villaSanPietroHome);
    	form.removeCommand(stopDolianova);
    	form.removeCommand(stopSerdiana);
    	form.removeCommand(stopUta);
    	form.removeCommand(stopVillaSanPietro);
    	form.removeCommand(home);
    	form.removeCommand(about);
    	
    	form.removeCommand(dolianovaAbside);
        form.removeCommand(dolianovaCrocifisso);
        form.removeCommand(dolianovaEsterno_p1);
        form.removeCommand(dolianovaEsterno_p2);
        form.removeCommand(dolianovaInterno_p1);
        form.removeCommand(dolianovaInterno_p2);
        form.removeCommand(dolianovaRetablo);
        form.removeCommand(dolianovaStoria);
        
        form.removeCommand(serdianaEsterno_p1);
        form.removeCommand(serdianaEsterno_p2);
        form.removeCommand(serdianaInterno);
        form.removeCommand(serdianaStoria);
        
        form.removeCommand(utaEsterno_p1);
        form.removeCommand(utaEsterno_p2);
        form.removeCommand(utaInterno);
        form.removeCommand(utaStoria);
        
        form.removeCommand(villaSanPietroEsterno_p1);
        form.removeCommand(villaSanPietroEsterno_p2);
        form.removeCommand(villaSanPietroInterno);
        form.removeCommand(villaSanPietroStoria);

    }
    
    /**
     * Empties the form, then attaches the main menu: Exit, the four site entries and About. Adding
     * Exit again has no effect if it is already attached, since Displayable compares command
     * references.
     */
    public void showItemHome(){
    	form.deleteAll();
    	removeAllCommand();
    	
    	form.addCommand(getExitCommand());
    	form.setCommandListener(this);
    	
    	form.addCommand(getDolianovaHome());
    	form.addCommand(getSerdianaHome());
    	form.addCommand(getUtaHome());
    	form.addCommand(getVillaSanPietroHome());
    	form.addCommand(getAbout());
    }
    
   /**
    * Attaches Stop, Home and this site's clip commands; Exit is never removed by removeAllCommand,
    * so it stays on the form from the main menu.
    */
   public void showItemDolianova(){
	   form.deleteAll();
	   removeAllCommand();
	   
	   form.addCommand(getStopDolianova());
	   form.addCommand(getHomeCommand());
	   form.addCommand(getDolianovaStoria());
	   form.addCommand(getDolianovaEsterno_p1());
	   form.addCommand(getDolianovaEsterno_p2());
	   form.addCommand(getDolianovaInterno_p1());
	   form.addCommand(getDolianovaInterno_p2());
	   form.addCommand(getDolianovaRetablo());
	   form.addCommand(getDolianovaAbside());
	   form.addCommand(getDolianovaCrocifisso());
   }
   
   /**
    * Same layout as showItemDolianova, with Serdiana's four clips.
    */
   public void showItemSerdiana(){
	   form.deleteAll();
	   removeAllCommand();
	   
	   form.addCommand(getStopSerdiana());
	   form.addCommand(getHomeCommand());
	   form.addCommand(getSerdianaStoria());
	   form.addCommand(getSerdianaEsterno_p1());
	   form.addCommand(getSerdianaEsterno_p2());
	   form.addCommand(getSerdianaInterno());
   }
   
   /**
    * Same layout as showItemDolianova, with Uta's four clips.
    */
   public void showItemUta(){
	   form.deleteAll();
	   removeAllCommand();
	   
	   form.addCommand(getStopUta());
	   form.addCommand(getHomeCommand());
	   form.addCommand(getUtaStoria());
	   form.addCommand(getUtaEsterno_p1());
	   form.addCommand(getUtaEsterno_p2());
	   form.addCommand(getUtaInterno());
   }
   
   
   /**
    * Same layout as showItemDolianova, with the four San Pietro clips.
    */
   public void showItemVillaSanPietro(){
	   form.deleteAll();
	   removeAllCommand();
	   
	   form.addCommand(getStopVillaSanPietro());
	   form.addCommand(getHomeCommand());
	   form.addCommand(getSanPietroStoria());
	   form.addCommand(getSanPietroEsterno_p1());
	   form.addCommand(getSanPietroEsterno_p2());
	   form.addCommand(getSanPietroInterno());
   }
   
   
    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command getExitCommand() {
        // EXIT type lets the device place it as its usual exit key; the single lazily built
        // instance is what commandAction compares against.
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand;
    }
    
    public Command getHomeCommand() {
        if (home == null) {
            // Menu commands all use ITEM type with priority 0, so the device decides their order
            // and placement.
            home = new Command("Home", Command.ITEM, 0);
        }
        return home;
    }

    public Command getAbout() {
        if (about == null) {
            about = new Command("About", Command.ITEM, 0);
        }
        return about;
    }

    
    /**
     * Returns an initiliazed instance of form component.
     * @return the initialized component instance
     */
    public Form getForm() {
        // Builds a form only when none exists; once avviaAudioguida has assigned form, this
        // returns that instance as it is, without attaching Start.
        if (form == null) {
            form = new Form("Le Chiese Romaniche della Provincia di Cagliari");
            startCommand = new Command("Start", Command.OK, 1);
            form.addCommand(startCommand);
            form.addCommand(getExitCommand());
            form.setCommandListener(this);
        }
        return form;
    }
    
    /**
     * Returns an initiliazed instance of imageItem component.
     * @return the initialized component instance
     */
    public ImageItem getImageItem01() {
        if (imageItem01 == null) {
            // The first picture item, laid out vertically centred and shrunk, with BUTTON
            // appearance; its alt text is shown if getImage1 returned null.
            imageItem01 = new ImageItem("", getImage1(), Item.LAYOUT_VCENTER | Item.LAYOUT_SHRINK | Item.LAYOUT_VSHRINK, "<Missing Image>", Item.BUTTON);
            
        }
        return imageItem01;
    }
    
    
    public StringItem getLabelTitle() {
        if (labelTitle == null) {
        	// Heading as the label with an empty body; setTitle later swaps in new items of the
        	// same shape.
        	labelTitle = new StringItem("Il Romanico accessibile", "");
        }
        return labelTitle;
    }    

    /**
     * Returns an initiliazed instance of image component.
     * @return the initialized component instance
     */
    public Image getImage1() {
        if (image1 == null) {
            // If home.jpg cannot be read, the trace is printed and null is returned; image1 stays
            // null, so the next call tries to load again.
            try {
                image1 = Image.createImage("/zalralin/home.jpg");
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return image1;
    }
    
    //*** DOLIANOVA ***//
    public Command getDolianovaHome() {
        if (dolianovaHome == null) {
            dolianovaHome = new Command("Dolianova - San Pantaleo", Command.ITEM, 0);
        }
        return dolianovaHome;
    }
    
    /**
     * The four Stop commands share the label Stop but are separate objects, which lets
     * commandAction tell which site's plan to show.
     */
    public Command getStopDolianova() {
        if (stopDolianova == null) {
            stopDolianova = new Command("Stop", Command.ITEM, 0);
        }
        return stopDolianova;
    }
    
    public Command getDolianovaInterno_p1() {
        if (dolianovaInterno_p1 == null) {
            dolianovaInterno_p1 = new Command("Dolianova: Interno parte 1", Command.ITEM, 0);
        }
        return dolianovaInterno_p1;
    }
    
    public Command getDolianovaInterno_p2() {
        if (dolianovaInterno_p2 == null) {
            dolianovaInterno_p2 = new Command("Dolianova: Interno parte 2", Command.ITEM, 0);
        }
        return dolianovaInterno_p2;
    }
    
    public Command getDolianovaStoria() {
        if (dolianovaStoria == null) {
            dolianovaStoria = new Command("Dolianova: Storia", Command.ITEM, 0);
        }
        return dolianovaStoria;
    }
    
    public Command getDolianovaEsterno_p1() {
        if (dolianovaEsterno_p1 == null) {
            dolianovaEsterno_p1 = new Command("Dolianova: Esterno parte 1", Command.ITEM, 0);
        }
        return dolianovaEsterno_p1;
    }
    
    public Command getDolianovaEsterno_p2() {
        if (dolianovaEsterno_p2 == null) {
            dolianovaEsterno_p2 = new Command("Dolianova: Esterno parte 2", Command.ITEM, 0);
        }
        return dolianovaEsterno_p2;
    }
    
    public Command getDolianovaCrocifisso() {
        if (dolianovaCrocifisso == null) {
            dolianovaCrocifisso = new Command("Dolianova: Crocifisso ligneo", Command.ITEM, 0);
        }
        return dolianovaCrocifisso;
    }
    
    public Command getDolianovaRetablo() {
        if (dolianovaRetablo == null) {
            dolianovaRetablo = new Command("Dolianova: Retablo", Command.ITEM, 0);
        }
        return dolianovaRetablo;
    }
    
    public Command getDolianovaAbside() {
        if (dolianovaAbside == null) {
            dolianovaAbside = new Command("Dolianova: Abside", Command.ITEM, 0);
        }
        return dolianovaAbside;
    }
    
    //*** SERDIANA ***//
    public Command getSerdianaHome() {
        if (serdianaHome == null) {
            serdianaHome = new Command("Serdiana - Santa Maria di Sibiola", Command.ITEM, 0);
        }
        return serdianaHome;
    }
    
    public Command getStopSerdiana() {
        if (stopSerdiana == null) {
            stopSerdiana = new Command("Stop", Command.ITEM, 0);
        }
        return stopSerdiana;
    }
    
    public Command getSerdianaStoria() {
        if (serdianaStoria == null) {
            serdianaStoria = new Command("Serdiana: Storia", Command.ITEM, 0);
        }
        return serdianaStoria;
    }
    
    public Command getSerdianaEsterno_p1() {
        if (serdianaEsterno_p1 == null) {
            serdianaEsterno_p1 = new Command("Serdiana: Esterno parte 1", Command.ITEM, 0);
        }
        return serdianaEsterno_p1;
    }
    
    public Command getSerdianaEsterno_p2() {
        if (serdianaEsterno_p2 == null) {
            serdianaEsterno_p2 = new Command("Serdiana: Esterno parte 2", Command.ITEM, 0);
        }
        return serdianaEsterno_p2;
    }
        
    public Command getSerdianaInterno() {
        if (serdianaInterno == null) {
            serdianaInterno = new Command("Serdiana: Interno", Command.ITEM, 0);
        }
        return serdianaInterno;
    }
    
    //*** UTA ***//
    public Command getUtaHome() {
        if (utaHome == null) {
            utaHome = new Command("Uta - Santa Maria", Command.ITEM, 0);
        }
        return utaHome;
    }
    
    public Command getStopUta() {
        if (stopUta == null) {
            stopUta = new Command("Stop", Command.ITEM, 0);
        }
        return stopUta;
    }
    
    public Command getUtaStoria() {
        if (utaStoria == null) {
            utaStoria = new Command("Uta: Storia", Command.ITEM, 0);
        }
        return utaStoria;
    }
    
    public Command getUtaEsterno_p1() {
        if (utaEsterno_p1 == null) {
            utaEsterno_p1 = new Command("Uta: Esterno parte 1", Command.ITEM, 0);
        }
        return utaEsterno_p1;
    }
    
    public Command getUtaEsterno_p2() {
        if (utaEsterno_p2 == null) {
            utaEsterno_p2 = new Command("Uta: Esterno parte 2", Command.ITEM, 0);
        }
        return utaEsterno_p2;
    }
    
    public Command getUtaInterno() {
        if (utaInterno == null) {
            utaInterno = new Command("Uta: Interno", Command.ITEM, 0);
        }
        return utaInterno;
    }
    
    
    //*** Villa San Pietro ***//
    public Command getVillaSanPietroHome() {
        if (villaSanPietroHome == null) {
            villaSanPietroHome = new Command("Villa San Pietro - San Pietro", Command.ITEM, 0);
        }
        return villaSanPietroHome;
    }
    
    public Command getStopVillaSanPietro() {
        if (stopVillaSanPietro == null) {
            stopVillaSanPietro = new Command("Stop", Command.ITEM, 0);
        }
        return stopVillaSanPietro;
    }
    
    public Command getSanPietroStoria() {
        if (villaSanPietroStoria == null) {
            villaSanPietroStoria = new Command("Villa San Pietro: Storia", Command.ITEM, 0);
        }
        return villaSanPietroStoria;
    }
    
    public Command getSanPietroEsterno_p1() {
        if (villaSanPietroEsterno_p1 == null) {
            villaSanPietroEsterno_p1 = new Command("Villa San Pietro: Esterno parte 1", Command.ITEM, 0);
        }
        return villaSanPietroEsterno_p1;
    }
    
    public Command getSanPietroEsterno_p2() {
        if (villaSanPietroEsterno_p2 == null) {
            villaSanPietroEsterno_p2 = new Command("Villa San Pietro: Esterno parte 2", Command.ITEM, 0);
        }
        return villaSanPietroEsterno_p2;
    }
    
    public Command getSanPietroInterno() {
        if (villaSanPietroInterno == null) {
            villaSanPietroInterno = new Command("Villa San Pietro: Interno", Command.ITEM, 0);
        }
        return villaSanPietroInterno;
    }
    
    /**
     * Returns an initiliazed instance of ticker component.
     * @return the initialized component instance
     */
    public Ticker getTicker() {
        if (ticker == null) {
            // Created with empty text on first call.
            ticker = new Ticker("");
        }
        return ticker;
    }       
    
    /**
     * Returns an initiliazed instance of screenCommand component.
     * @return the initialized component instance
     */
    public Command getScreenCommand() {
        if (screenCommand == null) {
            screenCommand = new Command("Screen", Command.SCREEN, 0);
        }
        return screenCommand;
    }      
    
    
    /**
     * Returns an initialized instance of image component.
     * @return the initialized component instance
     */
    public Image getImage() {
        if (image == null) {
            // Starts as a 1x1 image; setImageItem and avviaAudioguida overwrite this field with
            // each picture they load, so later calls return the last loaded image.
            image = Image.createImage(1, 1);
        }
        return image;
    }   
    
    
    
    
    /**
     * Returns an initiliazed instance of stopCommand component.
     * @return the initialized component instance
     */
    public Command getStopCommand() {
        if (stopCommand == null) {
            stopCommand = new Command("Stop", Command.ITEM, 0);
        }
        return stopCommand;
    }    
    
    
    /**
     * Returns an initiliazed instance of stop component.
     * @return the initialized component instance
     */
    public Command getStop() {
        if (stop == null) {
            stop = new Command("Stop", Command.ITEM, 0);
        }
        return stop;
    }  
    
    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay() {
        // Looks the display up on each call rather than caching it.
        return Display.getDisplay(this);
    }

    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        // A MediaException from stopping audio is swallowed so the exit still completes.
        try{
			stopPlayer();
		}catch(MediaException mex){}  
        switchDisplayable(null, null);
        // destroyApp calls stopPlayer again; with player and is already null that second call only
        // clears the fields.
        destroyApp(true);
        notifyDestroyed();
    }
  
    
    public void startApp() {
		// After a pause resumeMIDlet runs and the form, menu and player are kept as they were; on
		// the first start the whole interface is built. The flag is cleared in both cases.
		if (midletPaused) {
			resumeMIDlet();
		} else {
			initialize();
			startMIDlet();
		}
		midletPaused = false;
    }
    
    public void pauseApp() {
		// Only records the pause; the player is not stopped here.
		midletPaused = true;
    }

    public void destroyApp(boolean unconditional) {
		// Releases audio whatever the value of unconditional; a MediaException is ignored so
		// destruction goes on.
		try{
			stopPlayer();
		}catch(MediaException mex){}
    }
    
    
    //Audio
    public void audioPlayer(String filename) {
    	try{   		
    	// The current clip is stopped first for every call, so passing "stop" just halts playback
    	// and any other name replaces the clip.
    	stopPlayer(); 
        
        if(!filename.equals("stop")){
        	// A name without a leading slash is resolved against this class's package, so
        	// "uta_storia.wav" loads /zalralin/uta_storia.wav.
        	is = this.getClass().getResourceAsStream(filename);
    		// The stream is passed straight to the player with the WAV content type; the player
    		// reads the clip from it.
    		player = Manager.createPlayer(is, "audio/x-wav");
        
        	// start() realizes and prefetches the player as needed and returns without waiting for
        	// the clip to end. If an IOException or MediaException is raised, it is printed, and
        	// any player already assigned stays in the field for the next stopPlayer to release.
        	player.start();
        }	
    	}
    	catch (IOException ex) { ex.printStackTrace();} 
    	catch (MediaException ex){ ex.printStackTrace();}
    }

    //Labels
    public void setTitle(String title) {
    	// The old caption stays in the form with its label blanked until the next deleteAll; the
    	// new StringItem carries the title as its label and an empty body. For example, Home
    	// empties the form before calling this, so only one caption remains.
    	labelTitle.setLabel("");
    	labelTitle = new StringItem(title, "");
    	form.append(labelTitle);
    }
    
    //Images
    public void setImageItem(String imageFileName) {
    	// The old item is emptied so it shows nothing. If loading fails, the exception is
    	// swallowed and image keeps its previous value, so the earlier picture is appended again.
    	imageItem01.setImage(null);
    	imageItem01.setAltText("");
    	try {
			image = Image.createImage(imageFileName);
		} catch (Exception e) {}
		// A new item is created each time with shrink layout and alt text "image", and imageItem01
		// is moved to it.
		imageItem01 = new ImageItem("", image, Item.LAYOUT_SHRINK, "image");
		form.append(imageItem01);
    }
    
    //Stop
    public void stopPlayer() throws MediaException {
    	// Releases the player from whatever state it is in. Each check reads the state left by the
    	// step before, so a started player goes from STARTED to PREFETCHED to REALIZED and is then
    	// closed, all in one call. The clip's stream, which the player may read while it plays, is
    	// closed after it.
    	if (player != null) { 
    	    if (player.getState() == Player.STARTED) {
    	    	player.stop();
    	    }
    	    if (player.getState() == Player.PREFETCHED) {
    	    	player.deallocate();
    	    }
    	    if (player.getState() == Player.REALIZED || player.getState() == Player.UNREALIZED) {
    	    	player.close();
    	    }
    	} 
    	if (is != null) {
    		try { is.close(); } catch (IOException ex) {}
    	}
    	// A MediaException from stop or deallocate leaves by the throws clause before these lines,
    	// and then both fields keep their values.
    	player = null; 
    	is = null;
    } 
     
    public void avviaAudioguida(){
    	// The form is created holding the first image item and the caption, building them on first
    	// use.
    	form = new Form("iTinerAccess", new Item[] {getImageItem01(), getLabelTitle()});
		// showItemHome's deleteAll removes the two items just passed to the constructor, so the
		// form is empty when shown and labelTitle can be appended again below.
		showItemHome();
		// Shown before items are appended; the form updates as each one is added.
		Display.getDisplay(this).setCurrent(form);
		
		// Resets the caption text and empties the first image item, which matters on a rebuild
		// because both objects are reused from the earlier run.
		labelTitle.setLabel("Il Romanico accessibile");
		imageItem01.setImage(null);
		imageItem01.setAltText("");
		try {
			image = Image.createImage("/zalralin/home.jpg");
		} catch (Exception e) {}
		// A new item with the home picture replaces imageItem01; if loading fails, image keeps
		// whatever picture was last loaded.
		imageItem01 = new ImageItem("", image, Item.LAYOUT_SHRINK, "image");
		form.append(imageItem01);
		form.append(labelTitle);

		try{
			// Halts any clip still playing, such as when Start rebuilds the guide during playback.
			stopPlayer();
		}catch(MediaException mex){}
    }

}
