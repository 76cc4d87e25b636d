package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.adelebase.adljbasic.ADLFileUtilities;
import com.lanvebex.adelemerger.adljavamerger2jni.ADLMContentsMergerJNI;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIEnvironment;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;
import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTIPerformances;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** <em>Classe principale de l'application de comparaison s&eacute;mantique graphique ContentsMerger.</em>
 *  C'est la premi&egrave;re classe instanci&eacute;e. Elle contient une instance de la classe ADLMContentsMergerJNI.
 */
public class ADLMContentsMerger {
	private static ADLMDebug D = new ADLMDebug("ADLMContentsMerger",true);
	/**
	 * This is the process exit status. Values set in this class: 0 for help, success or no result
	 * file; 1 interactive; 2 batch with unknown differences left; 4 batch before solveBatch; 5
	 * usage error or batch failure.
	 */
	public static int _return_code = ADLMConstantVariables.NON_RESOLVED_MERGE_EXIT_CODE;

	/** Le singleton. */
	private static ADLMContentsMerger _contentsMerger;
	/** Le type de la comparaison, correspond au type de l'interface attendue. */
	private int _mergeType = ADLMConstantVariables.M_MODE_MANUAL;
	/** L'instance de la classe ADLMContentsMergerJNI, qui donne acc&egrave;s aux m&eacute;thodes natives
	 *  permettant de solliciter le moteur C++ de comparaison s&eacute;mantique.
	 */
	private ADLMContentsMergerJNI _adlmcJNI = new ADLMContentsMergerJNI();
	/** L'inscance de ViewAppliFrame, la fen&ecirc;tre principale. */
	public ADLMViewAppliFrame _mainFrame;
	public ADLMResolutionModeChooser _resolutionModeChooser;
	/** Le vecteur de la liste des objets ADLMMerge. */
	private Vector _mergeVector;
	/** Le vecteur de la liste des fichiers valides. */
	private Vector _validFileVector;
	/** Le r&eacute;pertoire de copie des fichiers compar&eacute;s. */
	private String _copyDir;

	/** Le tableau de la liste des name.m. */
	private String inputFiles[]; private int numberOfInputFiles = 0; private boolean fileNumberIsCorrect = false; private boolean inputFilesIsDefined = false;
	/** L'ancestor.m. */
	private String ancestorFile; private boolean ancestorFileIsDefined = false; private boolean ancestorOptionIsDefined = false;

	/** Le tableau de la liste des name.m. */
	private String previousFiles[]; public int numberOfPreviousFiles; private boolean previousFilesIsDefined = false; private boolean previousOptionIsDefined = false;
	/** Le noms sous lequel sera stock&eacute; le name.m r&eacute;sultat de la comparaison. */
	private String resultFile; private boolean outFileIsDefined = false; private boolean outOptionIsDefined = false;
	/** Le nom sous lequel sera stock&eacute; le name.o r&eacute;sultat de la comparaison. */
	private String returnCodeFile; private boolean returnCodeFileIsDefined = false; private boolean returnCodeOptionIsDefined = false;
	/** Le name.info &eacute;ventuel de la comparaison. */
	private String infoFile;  private boolean infoFileIsDefined = false; private String infoFileContent[] ;
	/** indique qu'on effectue une comparaison en batch. */
	private boolean batchOptionIsDefined = false;
	/** permet de renseigner la balise d&eacute;but de commentaire pour le mode batch. */
	private String commentBegin;  private boolean begcomOptionIsDefined = false;
	/** permet de renseigner la balise fin de commentaire pour le mode batch. */
	private String commentEnd;  private boolean endcomOptionIsDefined = false;
	/** Les modes que l'on souhaite voir calcul&eacute;s. */
	private int modesToCompute[]; private int numberOfModesToCompute = 0;
	/** indique qu'il ne tiendra pas compte des fichiers ancestors pour les calcul des modes RECOM. */
	private boolean noRecomOptionIsDefined = false;
	/** indique le mode masque ENOVIA. */
	private boolean enoviaMaskOptionIsDefined = false;

	private int firstPreviousIdx = ADLMConstantVariables.M_FIRST_PREVIOUS_INDEX;
	private boolean adlOptionIsDefined = false;
	private boolean oldUsage = false;

	public boolean _replayOdtActivated = false;
	public int _replayOdtChoice = 0;



	/** Constructeur des objets de cette classe.
	 * <br>initialise ErrorReporter de la classe
	 *  ADLMErrorReporter en lui pr&eacute;cisant le nom du fichier d'erreur.
	 */
	public ADLMContentsMerger()	{
		// The singleton is set first because usage and DspError are static and read the merge type
		// through it. getErrorReportFile goes through getCopyDir, which creates the copy directory
		// at this point.
		_contentsMerger = this;

		ADLMErrorReporter.setOutputFilename(getErrorReportFile());


		_validFileVector = new Vector();
		_validFileVector.removeAllElements();
	}

	/** M&eacute;thode d'acc&egrave;s &agrave; l'objet de la classe ADLMContentsMergerJNI
	 *  qui contient les M&eacute;thodes natives.
	 *  @return le lien JNIJADLM.
	 */
	public ADLMContentsMergerJNI getContentsMergerJNI() {
		return _adlmcJNI;
	}

	/** Interpr&egrave;te la ligne de commande.
	 *  Si l'analyse de la ligne de commande est incorrecte
	 *  (utilisation de l'ancienne syntaxe non conforme &agrave; la nouvelle),
	 *  alors le programme "ContentsMerger" n'est pas lanc&eacute;,
	 *  son code retour est positionn&eacute; &agrave; 5
	 *  et un message d'erreur explicitant la cause est affich&eacute;.
	 *  @param argv L'argument d'appel
	 *  @return 1 si la ligne de commande est correcte, -1 sinon
	 */
	public int analyseCommandLine(String argv[]) {
		D.deb("analyseCommandLine()");
		int argc = argv.length;
		// argv[0] is skipped, so parsing starts at 1, and argc == 1 means no arguments at all.
		// nbElements counts arguments not yet consumed. An option whose value would lie past the
		// end makes "--nbElements <= 0" true.
		int	nbElements = argc;
		int i = 1;

		// The arrays are sized argc because no list can hold more names than there are arguments.
		inputFiles = new String[argc];
		previousFiles = new String[argc];
		modesToCompute = new int[argc];
		oldUsage = false;
		if(argc == 1) return usage(CATJTINLS.getText("contentsMerger","011"));
		for (i = 1; i  < argc; i++) {
			nbElements--;
			D.deb("args["+i+"]="+argv[i]);

			// Pour l'aide en ligne
			if(argv[i].compareTo("-h") == 0 || argv[i].compareTo("-help") == 0 || argv[i].compareTo("-?") == 0) {
				_return_code = ADLMConstantVariables.USAGE_H_EXIT_CODE;
				return usage(null);
			}
			// Arguments made of a single NUL character are ignored.
			if(argv[i].compareTo("\0") == 0)
				continue;
			// Any argument starting with '-' that is not in this list ends parsing with message
			// 019.
			if( argv[i].startsWith("-") &&
					argv[i].compareTo("-adl") != 0 &&
					argv[i].compareTo("-auto") != 0 &&
					argv[i].compareTo("-batch") != 0 &&
					argv[i].compareTo("-begcom") != 0 &&
					argv[i].compareTo("-endcom") != 0 && 
					argv[i].compareTo("-info") != 0 &&
					argv[i].compareTo("-prev") != 0 &&
					argv[i].compareTo("-previous") != 0 &&					
					argv[i].compareTo("-anc") != 0 &&
					argv[i].compareTo("-ancestor") != 0 &&
					argv[i].compareTo("-norecom") != 0 &&
					argv[i].compareTo("-enovia_mask") != 0 &&
					argv[i].compareTo("-mode") != 0 &&
					argv[i].compareTo("-out") != 0
			) { 
				return usage(CATJTINLS.getText("contentsMerger","019", new String[] {argv[i]}));
			}

			// ADL OPTION  SUSPECT
			if(argv[i].compareTo("-adl") == 0) {
				adlOptionIsDefined = true;
				oldUsage = true;
			}
			else if(argv[i].compareTo("-auto") == 0) {
				_mergeType = ADLMConstantVariables.M_MODE_AUTO;
			}
			else if(argv[i].compareTo("-batch") == 0) {
				// Type 1 is batch: no window, with the result decided by solveBatch. The default
				// type 2 is the interactive interface, and type 3 the ENOVIA mask.
				_mergeType = ADLMConstantVariables.M_MODE_BATCH;
				batchOptionIsDefined = true;
			}
			else if(argv[i].compareTo("-enovia_mask") == 0) {
				_mergeType = ADLMConstantVariables.M_MODE_ENOVIA_MASK;
				enoviaMaskOptionIsDefined = true;
			}
			else if(argv[i].compareTo("-norecom") == 0) {
				noRecomOptionIsDefined = true;
			}
			else if(argv[i].compareTo("-begcom") == 0) {
				if(--nbElements <= 0)  
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-begcom"}));
				i++;
				if(argv[i].startsWith("-")) 
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-begcom"}));
				commentBegin = argv[i];
				begcomOptionIsDefined = true;
			}
			else if(argv[i].compareTo("-endcom") == 0) {
				if(--nbElements <= 0)  
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-endcom"}));
				i++;
				if(argv[i].startsWith("-")) 
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-endcom"}));
				commentEnd = argv[i];
				endcomOptionIsDefined = true;
			}
			else if(argv[i].compareTo("-info") == 0) {
				if(--nbElements <= 0)  
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-info"}));
				i++;
				if(argv[i].startsWith("-")) 
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-info"}));
				D.deb("args["+i+"]="+argv[i]);
				infoFile = argv[i];
				infoFileIsDefined = true;					
			}
			else if(argv[i].compareTo("-mode") == 0) {
				// -mode and -prev take every following argument up to the next one starting with
				// '-'. For example "-mode 1 3 -out r.m" gives modes {1, 3}. Each mode must be 1 to
				// 4; a non-numeric one is refused like any other invalid mode.
				if(nbElements - 1 <= 0 || argv[i+1].startsWith("-"))
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-mode"}));
				while(nbElements - 1 > 0 && !argv[i+1].startsWith("-")) {
					nbElements--;
					i = i + 1;
					int currentMode = -1;
					try { currentMode = Integer.parseInt(argv[i]); } catch(NumberFormatException e) { }
					D.deb("args["+i+"]="+argv[i]);
					if(checkModeValue(currentMode) < 0) {
						return usage(CATJTINLS.getText("contentsMerger","022",new String [] {argv[i]}));
					}
					modesToCompute[numberOfModesToCompute++] = currentMode;
				}
			}
			else if( argv[i].compareTo("-prev") == 0 || argv[i].compareTo("-previous") == 0) {
				if(nbElements - 1 <= 0 || argv[i+1].startsWith("-"))
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-prev|-previous"}));
				while(nbElements - 1 > 0 && !argv[i+1].startsWith("-")) {
					nbElements--;
					previousFiles[numberOfPreviousFiles++]=argv[++i];
					previousOptionIsDefined = true;
					previousFilesIsDefined = true;
					D.deb("args["+i+"]="+argv[i]);
				}
			}
			else if(argv[i].compareTo("-anc") == 0 || argv[i].compareTo("-ancestor") == 0) {
				if(--nbElements <= 0)  
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-anc|-ancestor"}));
				if(argv[++i].startsWith("-")) 
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-anc|-ancestor"}));
				ancestorFile = argv[i];
				D.deb("args["+i+"]="+argv[i]);
				ancestorOptionIsDefined = true;
				ancestorFileIsDefined = true;
			}
			else if(argv[i].compareTo("-out") == 0) {
				if(--nbElements <= 0)  
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-out"}));
				i++;
				if(argv[i].startsWith("-")) 
					return usage(CATJTINLS.getText("contentsMerger","020",new String [] {"-out"}));
				D.deb("args["+i+"]="+argv[i]);
				resultFile = argv[i];
				outOptionIsDefined = true;
				outFileIsDefined = true;
			}

			// RUSTINE POUR CONSERVER L'ANCIENNE  LIGNE DE COMMANDE D'APPEL
			else if(!ancestorFileIsDefined && oldUsage) {
				// The old syntax is positional: ancestor, two inputs, result file, return-code
				// file, then any number of previous files. oldUsage is true only once -adl has
				// been read, so -adl must come before these names. In the new syntax only the
				// first two positional arguments are used, as inputs.
				ancestorFile = argv[i];
				ancestorFileIsDefined = true;
			}
			else if(!inputFilesIsDefined) {
				inputFiles[numberOfInputFiles++] = argv[i];
				if(numberOfInputFiles == ADLMConstantVariables.MAX_NUMBER_OF_INPUT_FILES)
					inputFilesIsDefined = true;
			}
			else if(!outFileIsDefined && oldUsage) {
				resultFile = argv[i];
				outFileIsDefined = true;
			}
			else if(!returnCodeFileIsDefined && oldUsage) {
				returnCodeFile = argv[i];
				returnCodeFileIsDefined = true;
			}
			else if(oldUsage) {
				previousFiles[numberOfPreviousFiles++]=argv[i];
				previousFilesIsDefined = true;
			}
		}

		// These checks run before the *OptionIsDefined flags are synced below. Old-syntax
		// positional files therefore do not count as -anc, -prev or -out here; only mixing -adl
		// with those explicit options is refused.
		if(adlOptionIsDefined &&
				(ancestorOptionIsDefined || previousOptionIsDefined || outOptionIsDefined))
			return usage(CATJTINLS.getText("contentsMerger","013"));
		if(oldUsage && !adlOptionIsDefined)
			return usage(CATJTINLS.getText("contentsMerger","010"));
		if(!batchOptionIsDefined && (begcomOptionIsDefined || endcomOptionIsDefined))
			return usage(CATJTINLS.getText("contentsMerger","014"));
		if(!outFileIsDefined)
			resultFile = null;
		if(numberOfInputFiles < ADLMConstantVariables.MAX_NUMBER_OF_INPUT_FILES)
			return usage(CATJTINLS.getText("contentsMerger","016"));
		if(adlOptionIsDefined && !ancestorFileIsDefined)
			return usage(CATJTINLS.getText("contentsMerger","017"));
		if(adlOptionIsDefined && !returnCodeFileIsDefined)
			return usage(CATJTINLS.getText("contentsMerger","018"));
		// The ENOVIA mask needs -prev and refuses -anc.
		if(enoviaMaskOptionIsDefined &&
				(!previousOptionIsDefined || ancestorOptionIsDefined))
			return usage(CATJTINLS.getText("contentsMerger","013"));

		D.deb("Dumping File ancestorFile");
		if(ancestorFileIsDefined) {
			File file = new File(ancestorFile);
			D.deb("file :" + ancestorFile);
		}
		D.deb("Dumping File Set inputFiles");
		for (int a = 0; a  < numberOfInputFiles; a++) {
			File file = new File(inputFiles[a]);
			D.deb("file :" + inputFiles[a] + " (index = "+a+")");
		}
		D.deb("Dumping File Set PreviousFiles");
		for (int a = 0; a  < numberOfPreviousFiles; a++) {
			File file = new File(previousFiles[a]);
			D.deb("file :" + previousFiles[a] + " (index = "+a+")");
		}
		D.deb("Dumping Modes");
		for (int a = 0; a  < numberOfModesToCompute; a++) {
			D.deb("Mode :" + modesToCompute[a] + " (index = "+a+")");
		}
		// Existence is checked for the inputs, then the previous files, then the ancestor, and
		// _validFileVector receives them in that order. The info file is checked but not added.
		for (int a = 0; a < numberOfInputFiles; a++) {
			File f = new File(inputFiles[a]);
			String[] args = {inputFiles[a]};
			D.deb("Checking file " + inputFiles[a] + " (index = "+a+")");
			if(!f.exists()) return usage(CATJTINLS.getText("contentsMerger","012", args));
			_validFileVector.addElement(inputFiles[a]);
			D.deb("Ok");
		}
		for (int a = 0; a < numberOfPreviousFiles; a++) {
			File f = new File(previousFiles[a]);
			String[] args = {previousFiles[a]};
			D.deb("Checking file " + previousFiles[a] + " (index = "+a+")");
			if(!f.exists()) return usage(CATJTINLS.getText("contentsMerger","012", args));
			_validFileVector.addElement(previousFiles[a]);
			D.deb("Ok");
		}		

		if(ancestorFileIsDefined) {
			File f = new File(ancestorFile);
			String[] args = {ancestorFile};
			D.deb("Checking file " + ancestorFile);
			if(!f.exists()) return usage(CATJTINLS.getText("contentsMerger","012", args));
			_validFileVector.addElement(ancestorFile);
			D.deb("Ok");
		}
		// Batch needs an ancestor and -out. These checks come after the existence checks, so a
		// missing file is reported first.
		if(!ancestorFileIsDefined && batchOptionIsDefined)
			return usage(CATJTINLS.getText("contentsMerger","021"));

		if(!outFileIsDefined && batchOptionIsDefined)
			return usage(CATJTINLS.getText("contentsMerger","023"));			

		if(infoFileIsDefined) {
			File f = new File(infoFile);
			String[] args = {infoFile};
			D.deb("Checking file " + infoFile);
			if(!f.exists()) return usage(CATJTINLS.getText("contentsMerger","012", args));
			D.deb("Ok");
		}
		// This runs even when no info file was given; the content is then generated from the
		// compared files.
		infoFileContent = extractInfoFileContent(infoFile);

		// From here on the *OptionIsDefined flags also cover names taken from old-syntax
		// positions, and initADLMContentsMerger relies on them.
		if(ancestorFileIsDefined)
			ancestorOptionIsDefined = true;
		if(previousFilesIsDefined)
			previousOptionIsDefined = true;
		if(outFileIsDefined)
			outOptionIsDefined = true;
		return 1;
	}

	/** Pour afficher l'usage de ContentsMerger.
	 *  C'et cette m&eacute;thode qui est appel&eacute;e
	 *  lors de l'analyse de la ligne de commande dans le cas ou elle n'est pas correcte.
	 *  @param err L'erreur li&eacute;e &agrave; un mauvais usage de la commande.
	 *  @return -1 pour une erreur
	 */
	public static int usage(String err) {
		if(err == null)	err = "";
		// Help sets the code to 0 beforehand, and that 0 is kept; any other call sets 5.
		if(_return_code != ADLMConstantVariables.USAGE_H_EXIT_CODE)
			_return_code = ADLMConstantVariables.ERROR_EXIT_CODE;

		String message =  err + "\n" + CATJTINLS.getText("contentsMerger","USAGE");

		// types 0 (auto) et 1 (batch) : pas d'interface graphique
		if(_contentsMerger.getMergeType() != ADLMConstantVariables.M_MODE_AUTO &&
				_contentsMerger.getMergeType() != ADLMConstantVariables.M_MODE_BATCH &&
				CATJTIEnvironment.getVariable("ADL_ODT_TMP") == null)
		{
			// A dialog is shown only for types other than 0 (auto) and 1 (batch), and only when
			// ADL_ODT_TMP is unset; otherwise the text goes to stderr.
			String[] options = {CATJTINLS.getText("contentsMerger","OK")};
			JPanel panel = new JPanel(new BorderLayout());
			JTextArea text = new JTextArea(message);
			text.setFont(new Font("courier", Font.PLAIN, 12));
			text.setEditable(false);
			text.setOpaque(false);
			panel.add(text, BorderLayout.CENTER);
			JOptionPane op = new JOptionPane();
			op.setMessage(panel);
			op.setMessageType(JOptionPane.INFORMATION_MESSAGE);
			op.setOptions(options);
			JDialog dialog = op.createDialog(null,CATJTINLS.getText("contentsMerger","USAGE_TITLE"));
			Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = dialog.getSize();
			// Centres the dialog: a 400x300 dialog on a 1920x1080 screen is placed at (760, 390).
			dialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			dialog.setResizable(false);
			dialog.show();
		}
		else
			System.err.println(message);
		return -1;
	}

	/** V&eacute;rifie la coh&eacute;rence du mode saisi.
	 *  @param theValue Le num&eacute;ro du mode (de 1 &agrave; 4).
	 *  @return le numero du mode. (-1 si erreur).
	 */
	int checkModeValue(int theValue){
		// Valid modes are 1 to 4.
		if(theValue >= ADLMConstantVariables.M_MIN_MODE_NUMBER && theValue <= ADLMConstantVariables.M_MAX_MODE_NUMBER) return theValue;
		return -1;
	}
	/** Initialisation du comparateur.
	 *  <br>C'est la m&eacute;thode utilis&eacute;e dans la classe ADLMContentMerger
	 *  pour la cr&eacute;ation du vecteur de tous les modes.
	 *  <br>Elle d&eacute;cide &eacute;galement, selon le mode demand&eacute;, le type de l'interface &agrave; utiliser.
	 *  @return -1 si le mode batch a &eacute;t&eacute; demand&eacute;, sinon retourne 0.
	 */
	public int initADLMContentsMerger() {
		D.deb("initADLMContentsMerger()");

		int ret = 0;
		// analyseCommandLine must have run before this, since checkArgsAnalysis reads
		// infoFileContent.length.
		checkArgsAnalysis();

		_mergeVector = new Vector();
		_mergeVector.removeAllElements();
		ADLMMerge merge = null;
		ADLMMerge previousMerge = null;
		ADLMMerge.initialize();

		boolean enoviaMask  = _mergeType == ADLMConstantVariables.M_MODE_ENOVIA_MASK ? true : false;
		D.deb("skipMode =" + enoviaMask);
		boolean mode1 = false;
		boolean mode2 = false;
		boolean mode3 = false;
		boolean mode4 = false;
		// Modes given by -mode take precedence. Otherwise ADL_MERGER_MODE selects a single mode. A
		// value outside 1-4, or a non-numeric one, selects none. With neither source, all four
		// modes are computed.
		if(numberOfModesToCompute == 0)	{
			String defaultMode = CATJTIEnvironment.getVariable("ADL_MERGER_MODE");
			if(defaultMode != null)	{
				int envMode = -1;
				try { envMode = Integer.parseInt(defaultMode); } catch(NumberFormatException e) { }
				switch(envMode)	{
				case 1:
					mode1 = true;
					break;
				case 2:
					mode2 = true;
					break;
				case 3:
					mode3 = true;
					break;
				case 4:
					mode4 = true;
					break;
				}
			}
			else {
				mode1 = true;
				mode2 = true;
				mode3 = true;
				mode4 = true;
			}
		}
		else
			for (int b = 0; b < numberOfModesToCompute; b++) {
				switch(modesToCompute[b])	{
				case 1:
					mode1 = true;
					break;
				case 2:
					mode2 = true;
					break;
				case 3:
					mode3 = true;
					break;
				case 4:
					mode4 = true;
					break;
				}
			}

		if(previousOptionIsDefined || (ancestorOptionIsDefined && !noRecomOptionIsDefined)) {
			D.deb("Cr\u00e9ation des modes avec pr\u00e9c\u00e9dente commune");
			int initPrevious = 0;
			// With no previous files, ba starts at -1. This gives exactly one pass, with previous
			// index 0: the merge built on the ancestor alone. Otherwise previous indices run from
			// 1 to n. Two previous files with modes 1 and 2 add four merges, indexed 1, 1, 2, 2.
			if(!previousFilesIsDefined) {
				initPrevious = -1;
				numberOfPreviousFiles = 0;
			}
			for (int ba = initPrevious; ba < numberOfPreviousFiles; ba++) {
				if(mode1) {
					previousMerge = new ADLMMerge(_contentsMerger,ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION,1,ba+1);
					_mergeVector.addElement(previousMerge);
				}
				// Under the ENOVIA mask only mode 1 merges are built; modes 2, 3 and 4 are
				// skipped.
				if(!enoviaMask && mode2) {
					previousMerge = new ADLMMerge(_contentsMerger,ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION,2,ba+1);
					_mergeVector.addElement(previousMerge);
				}
			}
		}
		if(!enoviaMask && ancestorOptionIsDefined && !noRecomOptionIsDefined) {
			D.deb("Cr\u00e9ation du mode avec anc\u00eatre commun");
			if(mode3) {
				merge = new ADLMMerge(_contentsMerger,ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR,2,0);
				_mergeVector.addElement(merge);
			}
		}

		if(!enoviaMask && inputFilesIsDefined) {
			D.deb("Cr\u00e9ation du mode diff2");
			if(mode4) {
				ADLMMerge diff2Merge = new ADLMMerge(_contentsMerger,ADLMConstantVariables.DIFF2_MERGE,2,0);
				_mergeVector.addElement(diff2Merge);
			}
		}

		// le mode avec anc\u00eatre commun d\u00e9cide du traitement auto et batch
		// It is built for them even when -norecom or the modes keep it out of the list.
		if(merge == null && (_mergeType == ADLMConstantVariables.M_MODE_AUTO || _mergeType == ADLMConstantVariables.M_MODE_BATCH))
			merge = new ADLMMerge(_contentsMerger,ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR,2,0);
		switch(_mergeType) {
		// In auto mode an unknown difference turns the run interactive, with type 2 and code 1.
		// Otherwise the run continues as batch with code 4, which becomes 0 once solveBatch
		// succeeds.
		case ADLMConstantVariables.M_MODE_AUTO : {
			if(merge.hasOneUnknownDiff()){
				_mergeType = ADLMConstantVariables.M_MODE_MANUAL;
				_return_code = ADLMConstantVariables.NON_RESOLVED_MERGE_EXIT_CODE;
			}
			else
			{
				_mergeType = ADLMConstantVariables.M_MODE_BATCH;
				_return_code = ADLMConstantVariables.BATCH_MERGE_EXIT_CODE;
			}
			break;
		}
		// Batch keeps code 2 when an unknown difference remains, and 4 otherwise.
		case ADLMConstantVariables.M_MODE_BATCH : {
			if(merge.hasOneUnknownDiff()) {
				_return_code = ADLMConstantVariables.NON_RESOLVED_BATCH_MERGE_EXIT_CODE;
			}
			else {
				_return_code = ADLMConstantVariables.BATCH_MERGE_EXIT_CODE;
			}
			break;
		}
		case ADLMConstantVariables.M_MODE_MANUAL : {
			_return_code = ADLMConstantVariables.NON_RESOLVED_MERGE_EXIT_CODE;
			break;
		}
		case ADLMConstantVariables.M_MODE_ENOVIA_MASK : {
			_return_code = ADLMConstantVariables.NON_RESOLVED_MERGE_EXIT_CODE;
			break;
		}
		}

		// A negative solveBatch result gives code 5, and code 2 is kept as is. Returning -1 tells
		// the caller that no window is to be shown.
		if(_mergeType == ADLMConstantVariables.M_MODE_BATCH) {
			if(merge.solveBatch() < 0)
				_return_code = ADLMConstantVariables.ERROR_EXIT_CODE;
			else if(_return_code == ADLMConstantVariables.BATCH_MERGE_EXIT_CODE)
				_return_code = ADLMConstantVariables.SUCCEED_EXIT_CODE;
			return -1;
		}

		// With no result file the code is reset to 0 at this point.
		if(resultFile == null) 
			_return_code = ADLMConstantVariables.SUCCEED_EXIT_CODE;
		
		getViewAppliFrame().updateMenuExternalOpen();
		_resolutionModeChooser = new ADLMResolutionModeChooser(this,getViewAppliFrame());

		CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMMerger # Calcul des 4 modes de r\u00e9solution ### BEGIN   ### ");
		_resolutionModeChooser.initializeChooser(_mergeVector);
		CATJTIPerformances.ADL_PRINT_GLOBAL_ELAPSED_TIME("### ADLMMerger # Calcul des 4 modes de r\u00e9solution ### END     ### ");
		
		ADLMViewAppliFrame.setCursorState(Cursor.DEFAULT_CURSOR);

		D.deb("initADLMContentsMerger() ...Done");
		return ret;
	}

	/** Charge le mode par d&eacute;faut.
	 *  <br> Si une pr&eacute;f&eacute;rence de mode par d&eacute;faut a &eacute;t&eacute; pr&eacute;alablement renseign&eacute;e dans ADLMPreferences, 
	 *  charge le mode demand&eacute;. La valeur 4 affiche le chooser des modes de r&eacute;solution.
	 */
	public void openDefaultMode() {
		// startMode 4 opens the chooser. Any other value is used as an index into _mergeVector,
		// not as a mode number, so what it opens depends on which merges were built.
		int defaultMode = ADLMPreferencesManager.startMode;
		D.deb("defaultMode="+defaultMode);
		if( defaultMode == 4)
			showResolutionModeChooser();
		else
			getMerge(defaultMode).solveMerge();
	}

	/** M&eacute;thode de retour du mode n du vecteur.
	 *  @param n L'index du mode vis&eacute;, du vecteur global.
	 *  @return Le mode demand&eacute;.
	 */
	public ADLMMerge getMerge(int n){
		// For an index out of range a message is printed, and elementAt then throws
		// ArrayIndexOutOfBoundsException.
		if(n >= _mergeVector.size())
			System.out.println("asking for an invalid merge in vector");
		return (ADLMMerge) _mergeVector.elementAt(n);
	}

	/** M&eacute;thode d'acc&egrave;s au vecteur contenant les 4 modes de comparaisons.
	 *  @return Le vecteur du contenu des modes calcul&eacute;s.
	 */
	public Vector getMergeVector() {
		return _mergeVector;
	}

	/** M&eacute;thode d'acc&egrave;s &agrave; la vue principale de l'interface.
	 *  S'il n'y a pas (plus) de vue principal cr&eacute;e (mainFrame de ContentsMerger),
	 *  alors la cr&eacute;e.
	 *  @return La vue de l'application.
	 */
	public ADLMViewAppliFrame getViewAppliFrame() {
		// The frame is created lazily; endSet clears it.
		if(_mainFrame == null) {
			D.deb("_mainFrame = new ADLMViewAppliFrame(this)");
			_mainFrame = new ADLMViewAppliFrame(this);
		}
		return _mainFrame;
	}

	/** M&eacute;thode appel&eacute;e pour la cessation du processus de comparaison.
	 *  @param retour Le code retour de la comparaison.
	 */
	public void endSet(int retour) {
		D.deb("endSet(" + retour + ")");
		_mainFrame = null;
		_return_code = retour;

		// The error report lives inside the copy directory, so it is mailed before that directory
		// is deleted. The copies are deleted only for codes up to 2, so they stay on disk after a
		// failure.
		if(ADLMPreferencesManager.sendErrorReport)
			sendErrorReportToAdministrator();
		if(_return_code <= 2 && !deleteSavedInputFiles())
			System.out.println(CATJTINLS.getText("contentsMerger","DELETE_ERROR"));
		try
		{
			ADLMPreferencesManager.getInstance().savePreferences();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Only the old -adl syntax defines a return-code file (name.o).
		if(oldUsage)
			saveReturnCodeFile(_return_code);

		int theRetour = _return_code;

		_contentsMerger = null;
		D.deb("The end...!");
		// System.exit ends the JVM here; nothing placed after endSet runs.
		System.exit(theRetour);
	}

	/** &Eacute;crit le code de retour dans le fichier de retour name.o, s'il est d&eacute;fini.
	 *  @param the_exit_code Le code de retour &agrave; &eacute;crire
	 */

	public void saveReturnCodeFile(int the_exit_code) {
		// Nothing is written when no return-code file was given, which is always the case outside
		// the old syntax.
		if(returnCodeFile == null) return;
		D.deb("ADLFileUtilities.WriteInFile("+String.valueOf(the_exit_code)+" , "+returnCodeFile+")");
		ADLFileUtilities.WriteInFile(String.valueOf(the_exit_code), returnCodeFile);
	}

	/** Affichage des arguments de l'analyse de la ligne de commande.
	 */
	public void checkArgsAnalysis() {
		D.deb("### checkArgsAnalysis() ###############");
		D.deb("### NumberOfInputFiles = "+numberOfInputFiles);
		for(int e=0; e < numberOfInputFiles; e++)
			D.deb("inputFiles["+e+"]="+inputFiles[e]);
		D.deb("### AncestorFile = "+ancestorFile);
		D.deb("### NumberOfPreviousFiles = "+numberOfPreviousFiles);

		for(int b=0; b < numberOfPreviousFiles; b++)
			D.deb("previousFiles["+b+"]="+previousFiles[b]);
		D.deb("### ResultFile = "+resultFile);
		D.deb("### ReturnCodeFile ="+returnCodeFile);
		D.deb("### infoFile = "+infoFile);
		for(int b=0; b < infoFileContent.length; b++)
			D.deb("infoFileContent["+b+"]="+infoFileContent[b]);
		D.deb("#######################################");
	}

	/** Affichage d'une erreur.
	 *  D&eacute;tecte le mode contenant la comparaison 
	 *  et r&eacute;oriente l'erreur vers l'interface ou vers la console.
	 *  @param msg Le message d'erreur.
	 */
	public static void DspError(String msg) {
		if( _contentsMerger.getMergeType() == ADLMConstantVariables.M_MODE_AUTO ||
				_contentsMerger.getMergeType() == ADLMConstantVariables.M_MODE_BATCH) {
			System.err.println(msg);
		}
		else  {
			JOptionPane.showMessageDialog(null, msg,CATJTINLS.getText("contentsMerger","ERROR"),
					JOptionPane.ERROR_MESSAGE, null);
		}
	}

	/** M&eacute;thode d'acc&egrave;s au fichier contenant les messages d'avertissement.
	 *  @return Le chemin d'acc&egrave;s au fichier de rapport d'erreurs
	 */
	public String getErrorReportFile() {
		// The report file sits inside the copy directory, so calling this creates that directory.
		return getCopyDir() + ADLMConstantVariables.getFileSeparator() + ADLMPreferencesManager.errorReportFileName;
	}

	/** Copie les fichiers compar&eacute;s dans le r&eacute;pertoire de copie
	 *  ($ADL_TMP/&lt;ADL_TMP_DEBUG_DIR&gt;_&lt;profil&gt;&lt;indice&gt;)
	 *  @return 0
	 */
	public int saveInputFiles() {
		String theDirName = getCopyDir();
		File theDir = new File(theDirName);
		theDir.mkdirs();
		for(int b = 0; b < numberOfInputFiles; b++) {
			File origin = new File(inputFiles[b]);
			// The copy name is the text after the last '/' or '\\' of the absolute path, so
			// "/w/src/x.m" is copied as "x.m". Two compared files with the same base name end up
			// in one copy, and the later one wins.
			String fileName = origin.getAbsolutePath().substring((Math.max(origin.getAbsolutePath().lastIndexOf("/"), origin.getAbsolutePath().lastIndexOf("\\")))+1);
			File copy = new File(theDir, fileName);
			D.deb("Saving file " + origin.getAbsolutePath() + " To " + copy.getAbsolutePath());
			ADLFileUtilities.copyFile(origin, copy);
			D.deb("Done");
		}
		for(int b = 0; b < numberOfPreviousFiles; b++) {
			File origin = new File(previousFiles[b]);
			String fileName = origin.getAbsolutePath().substring((Math.max(origin.getAbsolutePath().lastIndexOf("/"), origin.getAbsolutePath().lastIndexOf("\\")))+1);
			File copy = new File(theDir, fileName);
			D.deb("Saving file " + origin.getAbsolutePath() + " To " + copy.getAbsolutePath());
			ADLFileUtilities.copyFile(origin, copy);
			D.deb("Done");
		}
		if(ancestorFileIsDefined) {
			File origin = new File(ancestorFile);
			String fileName = origin.getAbsolutePath().substring((Math.max(origin.getAbsolutePath().lastIndexOf("/"), origin.getAbsolutePath().lastIndexOf("\\")))+1);
			File copy = new File(theDir, fileName);
			D.deb("Saving file " + origin.getAbsolutePath() + " To " + copy.getAbsolutePath());
			ADLFileUtilities.copyFile(origin, copy);
			D.deb("Done");
		}
		if(infoFileIsDefined) {
			File origin = new File(infoFile);
			String fileName = origin.getAbsolutePath().substring((Math.max(origin.getAbsolutePath().lastIndexOf("/"), origin.getAbsolutePath().lastIndexOf("\\")))+1);
			File copy = new File(theDir, fileName);
			D.deb("Saving file " + origin.getAbsolutePath() + " To " + copy.getAbsolutePath());
			ADLFileUtilities.copyFile(origin, copy);
			D.deb("Done");
		}
		return 0;
	}

	/** Efface tous les fichiers du r&eacute;pertoire de copie, puis le r&eacute;pertoire lui-m&ecirc;me.
	 * @return true si le r&eacute;pertoire a &eacute;t&eacute; supprim&eacute;, sinon false. 
	 */
	public boolean deleteSavedInputFiles() {
		// getCopyDir creates the directory if needed, so list() returns null only when it is not a
		// readable directory. Only top-level entries are deleted. File.delete cannot remove a
		// subdirectory that is not empty, and then the final delete returns false too.
		File theDir = new File(getCopyDir());
		if(theDir == null) return false;
		String[] files = theDir.list();
		if(files == null) return false;
		for(int a = 0; a < files.length; a++) {
			D.deb("Deletion of "+files[a]);
			File fic = new File(theDir, files[a]);
			if(fic == null)
				System.out.println(CATJTINLS.getText("contentsMerger","0920") + theDir + " " + files[a]);
			if(!fic.delete())
				System.out.println(CATJTINLS.getText("contentsMerger","0921")+fic.getAbsolutePath());
		}
		D.deb("Deletion of "+theDir.getPath());
		return theDir.delete();
	}

	/** M&eacute;thode d'acc&egrave;s au r&eacute;pertoire de warnings en lecture/&eacute;criture.
	 *  @return Le nom du dossier, avec son chemin d'acc&egrave;s.
	 */
	public String getCopyDir() {
		// The name is computed once and cached. The base is ADL_TMP/<ADL_TMP_DEBUG_DIR>_<profile>.
		// If it is taken, base0, base1 and so on are tried until a free name is found: with base
		// and base0 already present, the result is base1. The chosen directory is created right
		// away.
		if(_copyDir == null)
		{
			_copyDir = ADLMConstantVariables.ADL_TMP+File.separator+ADLMConstantVariables.ADL_TMP_DEBUG_DIR+"_"+ADLMConstantVariables.USER_PROFILE_NAME;

			long oldestDate = 0;
			int oldestIdx = 0;

			String rootPath = _copyDir;
			File theDir;
			// cherche le premier nom de r\u00e9pertoire libre en suffixant un indice
			for(int a = 0; (theDir = new File(_copyDir)).exists(); a++)
			{
				if(oldestDate == 0)
					oldestDate = theDir.lastModified();
				else if(theDir.lastModified() < oldestDate)
				{
					oldestDate = theDir.lastModified();
					oldestIdx = a;
				}

				_copyDir = rootPath + a;
			}

			theDir = new File(_copyDir);
			theDir.mkdirs();
		}
		return _copyDir;
	}

	/** M&eacute;thode retournant le type de la comparaison.
	 *  @return Le type de l'interface &agrave; utiliser.
	 */
	public int getMergeType() {
		return _mergeType;
	}

	/** M&eacute;thode d'acc&egrave;s au fichier d'entr&eacute;e &agrave; comparer.
	 *  @param idx L'index du fichier s&eacute;lectionn&eacute; dans la liste.
	 *  @return Le nom du fichier s&eacute;lectionn&eacute;, avec son chemin d'acc&egrave;s.
	 */
	public String getInputFiles(int idx) {
		return inputFiles[idx];
	}

	/** M&eacute;thode d'acc&egrave;s au fichier ancestor.
	 *  @return Le nom du fichier ancestor, avec son chemin d'acc&egrave;s.
	 */
	public String getAncestorFile() {
		return ancestorFile;
	}

	/** M&eacute;thode d'acc&egrave;s au fichier de retour contenant le r&eacute;sultat de la comparaison.
	 *  @return Le nom du  fichier de retour, avec son chemin d'acc&egrave;s.
	 */
	public String getResultFile() {
		return resultFile;
	}

	/** M&eacute;thode d'acc&egrave;s aux noms des fichiers comparer se trouvant dans le name.info.
	 *  @return Le tableau contenant les noms des fichiers comparer.
	 */
	public String[] getInfoFileContent() {
		return infoFileContent;
	}

	/** M&eacute;thode d'acc&egrave;s aux fichiers pr&eacute;d&eacute;cesseurs.
	 *  @param idx L'index du fichier pr&eacute;d&eacute;cesseur.
	 *  @return Le nom du fichier s&eacute;lectionn&eacute;, avec son chemin d'acc&egrave;s.
	 */
	public String getPreviousFiles(int idx) {
		return previousFiles[idx];
	}

	/** M&eacute;thode d'acc&egrave;s au vecteur des fichiers valides.
	 *  @return Le vecteur des fichiers valides.
	 */
	public Vector getValidFileVector() {
		return _validFileVector;
	}

	/** M&eacute;thode d'acc&egrave;s &agrave; la balise de d&eacute;but de commentaire.
	 *  Ne sert que lors d'une comparaison en batch.
	 *  @return La balise de d&eacute;but de commentaire.
	 */
	public String getBegCom() {
		return commentBegin;
	}

	/** M&eacute;thode d'acc&egrave;s &agrave; la balise de fin de commentaire.
	 *  Ne sert que lors d'une comparaison en batch.
	 *  @return La balise de fin de commentaire.
	 */
	public String getEndCom() {
		return commentEnd;
	}

	/** Affiche le chooser des modes de r&eacute;solution.
	 */
	public void showResolutionModeChooser() {
		D.deb("showResolutionModeChooser");
		if( _resolutionModeChooser != null )
			_resolutionModeChooser.Show(true);
	}

	/** M&eacute;thode d'acc&egrave;s au singleton de ContentsMerger.
	 *  @return le singleton
	 */
	public static ADLMContentsMerger getContentsMerger() {
		return _contentsMerger;
	}

	/** Lit le fichier info et le ram&egrave;ne au format courant selon son niveau,
	 *  ou le g&eacute;n&egrave;re &agrave; partir des fichiers compar&eacute;s s'il est absent ou endommag&eacute;.
	 *  @param infoFile Le nom du fichier info, ou null.
	 *  @return Le contenu du fichier info.
	 */
	private String[] extractInfoFileContent(String infoFile) {
		if(infoFile != null) {
			//lecture du fichier info
			String[] infoFileContentArray = ADLFileUtilities.readFic(infoFile);
			// A current-level info file has one header line, whose text goes into the window
			// title, then two lines per compared file: two for the ancestor, kept even when none is
			// given, two per input and two per previous file. With 2 inputs and 1 previous file
			// that is 2+4+2+1 = 9 lines. There are always at least two inputs, so a 2-line file
			// can never match the other layouts.
			D.deb("# infoFileContentArray.length =" + infoFileContentArray.length);
			//test du niveau de compilation du fichier info : !!!!!!!!!! SI non intermédiaire et CXR11 !!!!!!!!!
			if(infoFileContentArray.length == 2*numberOfInputFiles + 2*numberOfPreviousFiles + 2 +1) {
				//fichier info niveau > CXR11
				D.deb("Fichier info niveau > CXR11");

				//MISE A JOUR DU TITRE DE LA FENETRE
				getViewAppliFrame().setTitle(CATJTINLS.getText("contentsMerger","000")+" ["+infoFileContentArray[0]+"]");

				return infoFileContentArray;
			}
			else if(infoFileContentArray.length == 2*numberOfInputFiles + 2*numberOfPreviousFiles + 2) {
				//fichier info niveau > CXR11 mais INTERMEDIAIRE ! ! ! ! ! ! 
				D.deb("Fichier info niveau > CXR11 mais INTERMEDIAIRE ! ! ! ! ! ! ");
				// The intermediate level has no header line and is widened to the current layout.
				// Source lines 0, 2, 4... land at indices 1, 3, 5..., and the odd source lines are
				// not kept. The header and every even slot are left empty.
				String[] fileContentArray = new String[2*numberOfInputFiles + 2*numberOfPreviousFiles + 2 +1];
				fileContentArray[0] = "";
				for(int a=1; a < fileContentArray.length; a+=2) {
					fileContentArray[a] = infoFileContentArray[a-1];
					fileContentArray[a+1] = "";
				}
				return fileContentArray;
			}
			else if(infoFileContentArray.length == 2) {
				//fichier info niveau < CXR11
				D.deb("Fichier info niveau < CXR11");
				// The oldest level holds only two names. They go to indices 3 and 5, the slots of
				// the two inputs in the generated layout. The array is sized as if there were
				// exactly two inputs: one previous file plus an ancestor gives 6+2+2+1 = 11 slots.
				String[] fileContentArray = new String[6+2*numberOfPreviousFiles + (ancestorFileIsDefined?2:0) +1];
				for(int a=0; a < fileContentArray.length; a++)
					fileContentArray[a] = "";
				fileContentArray[3] = infoFileContentArray[0];
				fileContentArray[5] = infoFileContentArray[1];
				return fileContentArray;
			}
			// A length matching none of the three layouts falls through to generation, just as
			// when no info file is given.
			D.deb("Fichier info ENDOMMAGE => Pas de fichier info");
		}

		//Generation
		D.deb("Pas de fichier info => Generation");
		// The generated layout always reserves the ancestor pair, even without an ancestor, so
		// slot 1 holds ancestorFile (null when absent). The inputs follow, then the previous
		// files, each at an odd index with an empty even slot after it. With 2 inputs and 1
		// previous file: length 9, ancestor at 1, inputs at 3 and 5, previous at 7.
		String[] fileContentArray = new String[2*numberOfInputFiles + 2*numberOfPreviousFiles + 2 +1];
		for(int a=0; a < fileContentArray.length; a++)
			fileContentArray[a] = "";
		int c=0;
		fileContentArray[2*c+1] = ancestorFile; c++;
		for(int b=0; b < numberOfInputFiles; b++ ) {
			fileContentArray[2*c+1] = inputFiles[b];
			c++;
		}
		for(int b=0; b < numberOfPreviousFiles; b++ ) {
			fileContentArray[2*c+1] = previousFiles[b];
			c++;
		}

		return fileContentArray;
	}

	/** Envoie un rapport complet sur les erreurs possibles survenues lors de l'ex&eacute;cution
	 *  &agrave; l'adresse de l'administrateur sp&eacute;cifi&eacute;e dans ADLMPreferencesManager.
	 */
	public void sendErrorReportToAdministrator() {
		String	subject = "MERGER2 : (rc= " + _return_code;
		String mailbox = ADLMPreferencesManager.ERROR_MAIL_BOX;
		String errorReportFile = _contentsMerger.getErrorReportFile();
		boolean SHOULD_WE_SEND = true;

		File errorReportFileFile = new File(errorReportFile);
		// Code 5 (usage error or failed batch) is handled like success here: a report is mailed
		// only if error traces exist. For other codes above 2, a placeholder report is written
		// when none exists, so the mail always has a body. For code 3 the subject reads "MERGER2 :
		// (rc= 3) Execution FAILED !".
		if(_return_code > 2 && _return_code != ADLMConstantVariables.ERROR_EXIT_CODE) {
			D.deb("_contentsMerger._return_code > 2 && _contentsMerger._return_code !=255");
			subject += ") Execution FAILED !";

			if(!errorReportFileFile.exists()) {
				ADLFileUtilities.WriteInFile("No error reported, see folder " + _contentsMerger.getCopyDir() + "\n\n", errorReportFile);
			}
		}
		else if(errorReportFileFile.exists()) {
			D.deb("_contentsMerger.getErrorReportFile()).exists()");
			subject += ") Execution succeed but error traces found !";
		}
		else 
			SHOULD_WE_SEND = false;

		if(SHOULD_WE_SEND) {
			D.deb("sendErrorReportToAdministrator()");
			ADLMEmailer aMailMan = new ADLMEmailer();
			aMailMan.send(subject, mailbox, errorReportFile);
		}
	}

	/** M&eacute;thode de lancement de la comparaison s&eacute;mantique.
	 *	elle fait appel aux m&eacute;thodes natives de ADLMContentsMergerJNI.
	 *	@param base Le chemin du fichier de base.
	 *  @param nb Le nombre de fichiers.
	 *  @param files Les fichiers &agrave; comparer.
	 *  @param updateLogical Indicateur transmis au moteur.
	 *  @return Le r&eacute;sultat de la m&eacute;thode native.
	 */

	public int diffn(String base, int nb, String [] files, boolean updateLogical) {
		char [] chars;
		int idx = 0;

		// Ignored characters are used only by the interactive type 2; with both preferences on
		// they are {' ', '\t'}. Other types get an empty array, and type 3 goes to enoviadiffn.
		chars = new char[(ADLMPreferencesManager.ignoreBlanks ? 1 : 0) + (ADLMPreferencesManager.ignoreTabs ? 1 : 0)];
		if(ADLMPreferencesManager.ignoreBlanks)
			chars[idx++] = ' ';
		if(ADLMPreferencesManager.ignoreTabs)
			chars[idx++] = '\t';
		if(_mergeType != ADLMConstantVariables.M_MODE_MANUAL)
			chars = new char[0];
		if(_mergeType == ADLMConstantVariables.M_MODE_ENOVIA_MASK)
			return _adlmcJNI.enoviadiffn(base, nb, files, updateLogical, chars);
		else
			return _adlmcJNI.diffn(base, nb, files, updateLogical, chars);
	}
}
