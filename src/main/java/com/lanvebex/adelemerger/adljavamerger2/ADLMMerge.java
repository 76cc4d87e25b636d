package com.lanvebex.adelemerger.adljavamerger2;

import com.lanvebex.catjtoolsinfrastructure.catjtibase.CATJTINLS;

import java.beans.PropertyVetoException;
import java.util.Vector;

public class ADLMMerge
{
  private ADLMDebug D = new ADLMDebug("ADLMMerge", true);

  private ADLMContentsMerger _cm;

  /**
   * 0 common ancestor, 1 previous, 2 diff2. Other values get no parts, titles or view.
   */
  private int _mode;

  public int _resultVersion;

  // version en conflit;
  public int _conflictingVersion;

  int _previousFileIndex;

  public ADLMTextPart[] _parts1;

  public ADLMTextPart[] _parts2;

  public ADLMTextPart[] _parts3;

  public ADLMTextPartArray[] _parts;

  public static ADLMTextPart[] _partsDiff2;

  private static boolean partDiff2IsCompute = false;

  /**
   * Indexed by part position in the first-named array; each entry lists indices into the second.
   * Filled only in mode previous.
   */
  public ADLMCorrespondingParts[] _parts1ToParts2Tab;

  public ADLMCorrespondingParts[] _parts2ToParts1Tab;

  public ADLMCorrespondingParts[] _parts1ToParts3Tab;

  public ADLMCorrespondingParts[] _parts3ToParts1Tab;

  public ADLMCorrespondingParts[] _parts2ToParts3Tab;

  public ADLMCorrespondingParts[] _parts3ToParts2Tab;

  public ADLMCorrespondingPartsArray[] _partsToParts;

  public ADLMRecommend[] _recom;

  public ADLMRecommend[] _recomDiff2;

  private ADLMViewMerge _viewMerge = null;

  private String _mergeTitle;

  private String _mergeShortTitle;

  private boolean _computeDiffsDone = false;

  //--------------------------------------------------------------------------------------------------

  public ADLMMerge(ADLMContentsMerger cm, int mode, int resultVersion, int previousFileIndex)
  {
    _cm = cm;
    _mode = mode;
    _resultVersion = resultVersion;
    _previousFileIndex = previousFileIndex;
  }

  //--------------------------------------------------------------------------------------------------

  /**
   * A appeler avant de lancer la resolution d'un ensemble de merge
   * (Pour relancer la resolution partie_diff2)
   *
   */
  public static void initialize()
  {
    partDiff2IsCompute = false;
  }

  //--------------------------------------------------------------------------------------------------

  /**
   * A appeler avant de lancer la resolution de merge, 
   * - caluler les differences
   * -initialiser le tableau de retournant les parties de chaque merge
   * - recuperer les recommandations
   *
   * @return 0 si le calcul a reussi, -1 sinon
   */
  public int computeDiffs()
  {

    int _numDiffResolver = 0;

    int res;

    // The Diffn(v1, v1, v2) result is computed once for all instances and kept in static fields
    // until initialize() resets the flag. It uses the input files of whichever instance computes
    // it first.
    if (!partDiff2IsCompute)
    {
      String _fileDiff2s[] = { _cm.getInputFiles(0), _cm.getInputFiles(1) };

      D.deb("Mode Diff2 simple : Diffn(v1, v1, v2)");

      res = _cm.diffn(_cm.getInputFiles(0), 2, _fileDiff2s, true);
      if (res < 0)
      {
        ADLMContentsMerger.DspError("Diffn(v1, v1, v2) failed");
        return -1;
      }
      // Parts and recommendations are fetched through static accessors, right after the diffn that
      // produced them and before any other diffn call. Each later diffn in this method is followed
      // by its own fetch in the same way.
      _partsDiff2 = ADLMTextParts.getTextParts();
      _recomDiff2 = ADLMRecommends.getRecommends();

      partDiff2IsCompute = true;
    }

    _numDiffResolver = 0;
    switch (_mode)
    {
      case ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR: // mode ancetre commun
        //----------------------------------------------------------------------
        String _fileDiffAncs[] = { _cm.getInputFiles(0), _cm.getInputFiles(1) };

        D.deb("Mode common ancestor : Diffn(anc, v1, v2)");

        res = _cm.diffn(_cm.getAncestorFile(), 2, _fileDiffAncs, true);
        if (res < 0)
        {
          ADLMContentsMerger.DspError("Diffn(anc, v1, v2) failed");
          return -1;
        }
        _parts1 = ADLMTextParts.getTextParts();
        _recom = ADLMRecommends.getRecommends();

        _numDiffResolver = numDiff(_parts1);

        break;
      case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION: // mode previous
        //---------------------------------------------------------------------
        String numPiFile = _previousFileIndex == 0 ? _cm.getAncestorFile() : _cm.getPreviousFiles(_previousFileIndex - 1);

        // _previousFileIndex 0 selects the ancestor file; n selects previous file n-1. Any result
        // version other than 1 is handled as 2, with 1 as the conflicting version.
        _conflictingVersion = _resultVersion == 1 ? 2 : 1;

        if (_resultVersion == 1) // Result sur la 1
          {
          int nbParts = _partsDiff2.length;
          _parts1 = new ADLMTextPart[nbParts];
          // Later steps (simplifyParts, setSolved) change flags on _parts1 entries. Building new
          // parts here keeps those changes off the shared _partsDiff2.
          for (int i = 0; i < nbParts; i++)
          {
            ADLMFilePart file1 =
                new ADLMFilePart(
                    _partsDiff2[i].getFiles()[0].getLineNumber(),
                    _partsDiff2[i].getFiles()[0].getText());
            ADLMFilePart file2 =
                new ADLMFilePart(
                    _partsDiff2[i].getFiles()[1].getLineNumber(),
                    _partsDiff2[i].getFiles()[1].getText());
            ADLMFilePart file3 =
                new ADLMFilePart(
                    _partsDiff2[i].getFiles()[2].getLineNumber(),
                    _partsDiff2[i].getFiles()[2].getText());

            ADLMFilePart[] afiles = new ADLMFilePart[3];
            afiles[0] = file1;
            afiles[1] = file2;
            afiles[2] = file3;
            _parts1[i] =
                new ADLMTextPart(
                    _partsDiff2[i].getDiff(),
                    _partsDiff2[i].getSolved(),
                    afiles);

          }
          _recom = _recomDiff2;
        } // fin if

        else // _resultVersion == 2 // Result sur la 2
          {
          int nbParts = _partsDiff2.length;
          ADLMTextPart _pmerg[] = new ADLMTextPart[nbParts];
          // New file parts, arrays and text parts are built for every entry. The rotation below
          // and later flag changes then act on this instance's parts, not on the static
          // _partsDiff2 that other merges share.
          for (int i = 0; i < nbParts; i++)
          {
            ADLMFilePart file1 =
                new ADLMFilePart(
                    _partsDiff2[i].getFiles()[0].getLineNumber(),
                    _partsDiff2[i].getFiles()[0].getText());
            ADLMFilePart file2 =
                new ADLMFilePart(
                    _partsDiff2[i].getFiles()[1].getLineNumber(),
                    _partsDiff2[i].getFiles()[1].getText());
            ADLMFilePart file3 =
                new ADLMFilePart(
                    _partsDiff2[i].getFiles()[2].getLineNumber(),
                    _partsDiff2[i].getFiles()[2].getText());

            ADLMFilePart[] afiles = new ADLMFilePart[3];
            afiles[0] = file1;
            afiles[1] = file2;
            afiles[2] = file3;

            _pmerg[i] =
                new ADLMTextPart(
                    _partsDiff2[i].getDiff(),
                    _partsDiff2[i].getSolved(),
                    afiles);
          }
          ADLMTextPart[] parts = _pmerg;

          for (int i = 0; i < parts.length; i++)
          {
            // The three assignments rotate in place. Afterwards slots 0 and 1 both hold the former
            // slot 2 part, slot 2 holds the former slot 1 part, and the former slot 0 part is
            // dropped. With Diffn(v1, v1, v2), slot 2 then holds v1, the conflicting version when
            // the result is on 2.
            parts[i].getFiles()[0] = parts[i].getFiles()[2];
            parts[i].getFiles()[2] = parts[i].getFiles()[1];
            parts[i].getFiles()[1] = parts[i].getFiles()[0];

          }

          _parts1 = parts;

          _recom = _recomDiff2;
        }

        // Compares against the conflicting version's input file, index _conflictingVersion - 1:
        // result 1 uses input 1.
        String _pidvEFiles[] = { numPiFile, _cm.getInputFiles(_conflictingVersion - 1)};

        D.deb("Mode previous : diffn(pi, pi, vINC" + _conflictingVersion + ")");

        res = _cm.diffn(numPiFile, 2, _pidvEFiles, true);
        if (res < 0)
        {
          ADLMContentsMerger.DspError("diffn(pi, pi, vINC" + _conflictingVersion + ") failed");
          return -1;
        }
        _parts2 = ADLMTextParts.getTextParts();

        // Initialisation parts1 parts2 parts 3
        // Les attributs _parts1, _parts2 et _parts3 seront modifies
        initSpecificToPreviousMode();

        // In mode previous the count comes from _parts3.
        _numDiffResolver = numDiff(_parts3);

        break;

      case ADLMConstantVariables.DIFF2_MERGE: // mode diff2
        // Mode 2 uses the static array itself. Diff and solved flags changed through one mode-2
        // merge are seen by every instance holding that array.
        _parts1 = _partsDiff2;
        _recom = _recomDiff2;

        _numDiffResolver = numDiff(_parts1);
        break;
      default:
        break;
    }

    switch (_mode)
    {
      case ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR:
        /* entry 100 */
        _mergeTitle = CATJTINLS.getText("contentsMerger", "100", new String[] { String.valueOf(_numDiffResolver)});
        /* entry 110 */
        _mergeShortTitle = CATJTINLS.getText("contentsMerger", "110");
        break;

      case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION:
        // With at most one previous file, entry 101 is used; otherwise 103, which also shows
        // _previousFileIndex. Every mode-1 text passes the conflicting version label before the
        // result version label.
        if (_cm.numberOfPreviousFiles <= 1)
        {
          /* entry 101 */
          _mergeTitle =
              CATJTINLS.getText("contentsMerger", "101",
                  new String[] {
                                _resultVersion == 1
                                    ? CATJTINLS.getText("contentsMerger", "VERSION2_LABEL")
                                    : CATJTINLS.getText("contentsMerger", "VERSION1_LABEL"),
                                _resultVersion == 1
                                    ? CATJTINLS.getText("contentsMerger", "VERSION1_LABEL")
                                    : CATJTINLS.getText("contentsMerger", "VERSION2_LABEL"),
                                    String.valueOf(_numDiffResolver)
                                  });

        }
        else
        {
          /* entry 103 */
          _mergeTitle =
              CATJTINLS.getText("contentsMerger", "103",
                  new String[] {
                                 _resultVersion == 1
                                     ? CATJTINLS.getText("contentsMerger", "VERSION2_LABEL")
                                              : CATJTINLS.getText("contentsMerger", "VERSION1_LABEL"),
                                              _resultVersion == 1
                                                  ? CATJTINLS.getText("contentsMerger", "VERSION1_LABEL")
                                                  : CATJTINLS.getText("contentsMerger", "VERSION2_LABEL"),
                                                  String.valueOf(_numDiffResolver),
                                                  String.valueOf(_previousFileIndex)
                               });
        }
        /* entry 111 */
        _mergeShortTitle =
            CATJTINLS.getText("contentsMerger", "111",
                new String[] {
                               _resultVersion == 1
                                   ? CATJTINLS.getText("contentsMerger", "VERSION2_LABEL")
                                   : CATJTINLS.getText("contentsMerger", "VERSION1_LABEL"),
                                   _resultVersion == 1
                                       ? CATJTINLS.getText("contentsMerger", "VERSION1_LABEL")
                                       : CATJTINLS.getText("contentsMerger", "VERSION2_LABEL")
                            });
        break;

      case ADLMConstantVariables.DIFF2_MERGE:
        /* entry 102 */
        _mergeTitle = CATJTINLS.getText("contentsMerger", "102", new String[] { String.valueOf(_numDiffResolver)});
        /* entry 112 */
        _mergeShortTitle = CATJTINLS.getText("contentsMerger", "112");
        break;

    }

    // Modes 0 and 2 fill only _parts1; the other slots wrap fields this method leaves unassigned
    // there. _partsToParts exposes only the 1-to-2 and 2-to-1 tables.
    _parts = new ADLMTextPartArray[3];
    _parts[0] = new ADLMTextPartArray(_parts1);
    _parts[1] = new ADLMTextPartArray(_parts2);
    _parts[2] = new ADLMTextPartArray(_parts3);

    _partsToParts = new ADLMCorrespondingPartsArray[2];
    _partsToParts[0] =
        new ADLMCorrespondingPartsArray(_parts1ToParts2Tab);
    _partsToParts[1] =
        new ADLMCorrespondingPartsArray(_parts2ToParts1Tab);

    // Set only on success. After a -1 return each lazy caller retries, and since they ignore the
    // return value they may read fields still unset.
    _computeDiffsDone = true;

    return 0;
  }

  //--------------------------------------------------------------------------------------------------

  /**
   * A appeler lorsque l'on veut lancer la resolution de merge
   * Cree ou active une instance de ViewMerge
   */
  public void solveMerge()
  {
    // When computing fails, its error has been shown and no view is built.
    if (!_computeDiffsDone && computeDiffs() < 0)
      return;

    // On regarde si la vue a deja ete creee ou non
    // => creation ou activation.
    D.deb("solveMerge(), _viewMerge=" + _viewMerge);
    // An existing view is reopened and brought forward instead of being rebuilt.
    if (_viewMerge != null)
    {
      // On ne cree pas une nouvelle vue, car deja existante
      try
      {
        _viewMerge.setClosed(false);
        _viewMerge.setSelected(true);

        if (_viewMerge.isIcon() == true)
          _viewMerge.setIcon(false); // sortie de l'iconification
        _viewMerge.moveToFront(); // passage au premier plan
        _viewMerge.setVisible(true);
        _viewMerge.setClosable(true);
      }
      catch (PropertyVetoException e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      // Cursor state 1 stays set while the view is created and solved, and is reset to 0 after.
      ADLMViewAppliFrame.setCursorState(ADLMConstantVariables.WAIT);

      // On cree la vue
      D.deb("_viewMerge =\tnew ADLMXXXXXModeMerge");
      switch (_mode)
      {
        case ADLMConstantVariables.MERGE_WITH_COMMON_ANCESTOR :
          _viewMerge = new ADLMComAncModeMerge(_cm, _cm.getViewAppliFrame().getHandleDesktopPane(), this);
          break;
        case ADLMConstantVariables.MERGE_WITH_PREVIOUS_VERSION :
          _viewMerge = new ADLMPreviousModeMerge(_cm, _cm.getViewAppliFrame().getHandleDesktopPane(), this);
          break;
        case ADLMConstantVariables.DIFF2_MERGE :
          _viewMerge = new ADLMDiff2ModeMerge(_cm, _cm.getViewAppliFrame().getHandleDesktopPane(), this);
          break;
        default :
          System.out.println("createNewMerge UNKNOWN MODE");
          break;
      }

      _viewMerge.solveMerge();

      ADLMViewAppliFrame.setCursorState(ADLMConstantVariables.DEFAULT);
    }

  }

  //------------------------------------------------------

  /**
   * Calcule le nombre de differences d'un merger
   *
   *
   */
  public int numDiff(final ADLMTextPart[] parts)
  {
    int count = 0;
    D.deb("parts =" + parts);
    // Counts parts whose diff flag is set; parts must not be null.
    for (int i = 0; i < parts.length; i++)
      if (parts[i].getDiff() == true)
        count++;

    return count;
  }

  //--------------------------------------------------------------------------------------------------

  /**
   * Methode appelee lorsque _viewMerge se ferme, pour reinitialiser la valeur
   * de _viewMerge
   */
  public void closeViewMerge()
  {
    // on ferme la vue courante, et on supprime les listeners qui ecoute la vue
    _viewMerge.close();
    _viewMerge.removeInternalFrameListener(ADLMViewMerge.internalFrameListener);
    _viewMerge.removeAll();
    // Clearing the field makes the next solveMerge build a new view. Only call while a view
    // exists.
    _viewMerge = null;
    System.gc();
  }

  //--------------------------------------------------------------------------------------------------

  /**
   * Test si au moins un conflit doit etre resolu manuellement
   *
   */
  private boolean oneDiff(final ADLMTextPart[] parts, final ADLMRecommend[] recom)
  {
    int i;

    // On cherche un conflit de type different de 0
    // Le tableaux de recommend est parallele au tableau de conflit
    for (i = 0; i < recom.length; i++)
    {
      // Every recommendation is scanned: in mode previous, splitting makes parts longer than
      // recom, whose entries still cover the whole diff. Any type other than 0 needs manual
      // resolution; an empty array gives false.
      if (recom[i].getType() != ADLMRecommend.EQUAL)
        break;
    }

    // Si on est allee jusqu'au bout, c'est que l'on n'a pas trouve de conflit
    if (i == recom.length)
      return false;

    // Il reste au moins un conflit
    return true;
  }

  //--------------------------------------------------------------------------------------------------

  /**
   * Test si au moins un conflit doit etre resolu manuellement
   * et que ce conflit est de type 2
   */
  private boolean oneUnknownDiff(final ADLMTextPart[] parts, final ADLMRecommend[] recom)
  {
    int i;

    // On cherche un conflit de type 2
    // Le tableaux de recommend est parallele au tableau de conflit
    for (i = 0; i < recom.length; i++)
    {
      // Same scan, but only type 2 counts.
      if (recom[i].getType() == ADLMRecommend.UNKNOWN)
        break;
    }

    // Si on est allee jusqu'au bout, c'est que l'on n'a pas trouve de conflit
    if (i == recom.length)
      return false;

    // Il reste au moins un conflit de type 2
    return true;
  }

  //--------------------------------------------------------------------------------------------------

  public ADLMContentsMerger getContentsMerger()
  {
    return _cm;
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * @return Returns the _mode.
   */
  public int getMode()
  {
    return _mode;
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * @return Returns the _resultVersion.
   */
  public int getResultVersion()
  {
    return _resultVersion;
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * @return Returns the _conflictingVersion.
   */
  public int getConflictingVersion()
  {
    return _conflictingVersion;
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * @return Returns the _previousFileIndex.
   */
  public int getPreviousFileIndex()
  {
    return _previousFileIndex;
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * @return Returns the _mergeTitle.
   */
  public String getTitle()
  {
    if (!_computeDiffsDone)
      computeDiffs();
    return _mergeTitle;
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * @return Returns the _mergeShortTitle.
   */
  public String getShortTitle()
  {
    if (!_computeDiffsDone)
      computeDiffs();
    return _mergeShortTitle;
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * @return Returns the _viewMerge.
   */
  public ADLMViewMerge getViewMerge()
  {
    return _viewMerge;
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * Appelle la methode privee oneDiff de l'objet.
   */
  public boolean hasOneDiff()
  {
    if (!_computeDiffsDone)
      computeDiffs();
    return oneDiff(_parts1, _recom);
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * Appelle la methode privee oneUnkownDiff de l'objet.
   */
  public boolean hasOneUnknownDiff()
  {
    if (!_computeDiffsDone)
      computeDiffs();
    return oneUnknownDiff(_parts1, _recom);
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * Resout le merge en mode batch.
   */
  public int solveBatch()
  {
    if (!_computeDiffsDone)
      computeDiffs();
    // Batch resolution always works on _parts1 and _recom, whatever the mode.
    ADLMBatchMerge batchMerge =
        new ADLMBatchMerge(
            _parts1,
            _recom,
            _cm.getBegCom(),
            _cm.getEndCom(),
            _cm.getResultFile());
    return batchMerge.solveMerge();
  }

  //--------------------------------------------------------------------------------------------------

  /**
   * Initialise _parts1, _parts2 et _parts3 pour le mode previous
   *
   */
  public void initSpecificToPreviousMode()
  {
    D.deb("initSpecificToPreviousMode()");
    _parts2ToParts1Tab = new ADLMCorrespondingParts[_parts2.length];
    D.deb("\n-----------------------_parts2ToParts1Tab--------------------");
    // Split mode may insert parts into _parts1, so the result replaces _parts1. Every table sized
    // from _parts1 must be built after this call.
    _parts1 = computeCorrespondingParts(_parts2, 2, _parts1, 2, _parts2ToParts1Tab, true);

    // Sized after the line above so it includes parts added by splitting. The next call's return
    // is ignored because with split mode off nothing is inserted.
    _parts1ToParts2Tab = new ADLMCorrespondingParts[_parts1.length];
    D.deb("\n-----------------------_parts1ToParts2Tab--------------------");

    computeCorrespondingParts(_parts1, 2, _parts2, 2, _parts1ToParts2Tab, false);

    /*
     * Simplifier les parties DES 2 COTES :
     * si aucune partie correspondante n'a de difference, la difference est supprimee.
     */
    simplifyParts();

    // Must run before createNewTextPartTab, which reads the first and last lines set here in slot
    // 2.
    initializeMembers(_parts1);
    initializeMembers(_parts2);
    D.deb("#### _parts1");
    ADLMTextPartArray.dumpParts(_parts1, 2);
    D.deb("#### _parts2");
    ADLMTextPartArray.dumpParts(_parts2, 2);

    // Création du tableau de partie 3 (en partant des tableaux de partie 1 et 2)
    createNewTextPartTab();
    D.deb("#### _parts3");
    ADLMTextPartArray.dumpParts(_parts3, 0);

    // _parts3 entries carry a single file part, so index 0 is used for them and 2 for _parts1 and
    // _parts2.
    _parts1ToParts3Tab = new ADLMCorrespondingParts[_parts1.length];
    D.deb("\n-----------------------_parts1ToParts3Tab--------------------");
    computeCorrespondingParts(_parts1, 2, _parts3, 0, _parts1ToParts3Tab, false);

    _parts3ToParts1Tab = new ADLMCorrespondingParts[_parts3.length];
    D.deb("\n-----------------------_parts3ToParts1Tab--------------------");
    computeCorrespondingParts(_parts3, 0, _parts1, 2, _parts3ToParts1Tab, false);

    _parts2ToParts3Tab = new ADLMCorrespondingParts[_parts2.length];
    D.deb("\n-----------------------_parts2ToParts3Tab--------------------");
    computeCorrespondingParts(_parts2, 2, _parts3, 0, _parts2ToParts3Tab, false);

    _parts3ToParts2Tab = new ADLMCorrespondingParts[_parts3.length];
    D.deb("\n-----------------------_parts3ToParts2Tab--------------------");
    computeCorrespondingParts(_parts3, 0, _parts2, 2, _parts3ToParts2Tab, false);

  }

  //--------------------------------------------------------------------------------------------------

  /**
   * Renvoie un nouveau tableau de partie contenant les parties de subParts repondant a partie à parts
   * Si parts contient une partie avec zero ligne en file 1 et n lignes en file2
   * et que subParts contient cette partie sous plusieurs parties
   * La methode va creer une nouvelle partie parmis supParts qui concatenera ces parties
   *
   * Chaque partie de supParts a une correspondance dans la table supPartsToSubPartsTab
   */
  public ADLMTextPart[] computeCorrespondingParts(
      final ADLMTextPart[] supParts,
      int indexSupParts,
      final ADLMTextPart[] subParts,
      int indexSubParts,
      ADLMCorrespondingParts[] supPartsToSubPartsTab,
      boolean nbMaxLinesMode)
  {
    int partLastLine = 0;
    int nbNewPartSplit = 0; // Variable qui indique le nombre de partie ayant été coupée en deux
    Vector partEnd;

    partEnd = new Vector(subParts.length, ADLMConstantVariables.VECTOR_CAPACITY_INCREMENT);

    // On boucle sur subParts, le vecteur retourne sera la fusion des deux
    for (int l = 0; l < subParts.length; l++)
      partEnd.insertElementAt(subParts[l], l);

    // On boucle sur supParts, partEnd sera modifie.
    for (int k = 0; k < supParts.length; k++)
    {
      // Indices of matching sub parts. Starts at 10 and doubles through enlargeTab when full.
      int[] correspondingPartsTab = new int[10];
      int nbCorrespondingParts = 0;

      // Lines are 1-based and cumulative over slot indexSupParts. An empty part gets first = last
      // = the line after the previous part: after 5 lines, 6-6.
      int part1FirstLine = partLastLine + 1;
      int part1NbLines = supParts[k].getFiles()[indexSupParts].getLineNumber();
      partLastLine += part1NbLines;
      int part1LastLine = partLastLine;
      if (part1LastLine < part1FirstLine)
        part1LastLine = part1FirstLine;

      int partSupPartialHasDifference = 0;

      int _nbLinesParcouru = 0;
      int part2FirstLine = 1;

      // On boucle sur chaque parties de partEnd
      for (int l = 0; l < partEnd.size(); l++)
      {
        boolean partEndHasDifference = ((ADLMTextPart) partEnd.elementAt(l)).getDiff(); // true si cette partie a une diff
        int nbLines2 = ((ADLMTextPart) partEnd.elementAt(l)).getFiles()[indexSubParts].getLineNumber();
        _nbLinesParcouru += nbLines2;
        int part2LastLine = _nbLinesParcouru;

        if (part2LastLine < part2FirstLine)
          part2LastLine = part2FirstLine;

        // An empty part has no line of its own. When only the sup part is empty, its start moves
        // back one line so it also matches the sub part ending just before it: first 6 becomes 5
        // and matches a sub part on 3-5 as well as one starting at 6. When only the sub part is
        // empty, the sub start moves back so it attaches to the sup part ending before it. Both
        // shifts are undone after the test.
        boolean b1avant2 = part1NbLines == 0 && nbLines2 != 0;
        boolean b2avant1 = part1NbLines != 0 && nbLines2 == 0;


        // Si partie1 vide et partie2 non vide
        // alors partie 1 passe avant partie 2.
        if (b1avant2)
        {
          part1FirstLine--;
        }

        // Si partie1 non vide et partie2 vide
        // alors partie 2 passe avant partie 1.
        if (b2avant1)
        {
          part2FirstLine--;
        }

        if (/* le debut de la partie 2 est dans la partie 1*/
        (part2FirstLine >= part1FirstLine && part2FirstLine <= part1LastLine) ||

        /* la partie 2 encadre le debut de la partie 1 */
        // Ces deux conditions permet de trouver les lignes commune
        (part2FirstLine <= part1FirstLine && part2LastLine >= part1FirstLine))
        {
          // C'est une partie correspondant à la partie de file1
          // inserer dans un tableau


          if (nbCorrespondingParts >= correspondingPartsTab.length)
              correspondingPartsTab = enlargeTab(correspondingPartsTab);

          correspondingPartsTab[nbCorrespondingParts++] = l;

          if (partEndHasDifference)
          {
            partSupPartialHasDifference = 1;
          }
        }

        if (b1avant2)
        {
          part1FirstLine++;
        }

        if (b2avant1)
        {
          part2FirstLine++;
        }

        // la premiere ligne suivante n'avance que si la partie n'est pas vide
        if (nbLines2 != 0)
          part2FirstLine = part2LastLine + 1;


      } // end for (var l in partEnd)

      // Si on est en mode previous
      if (nbMaxLinesMode
          // et la premiere partie est vide
          && part1NbLines == 0
          // et la partie vide en cours ne contient pas de diff
          && partSupPartialHasDifference == 0)
      {
        // On comptabilise que l'on a divise en deux partie le fichier
        nbNewPartSplit++;

        // Split mode: an empty sup part with no diff among its matches gets its own empty sub
        // part. The first matched sub part is cut at the insertion point. Only
        // correspondingPartsTab[0] is cut; more than one match is only logged.
        if (nbCorrespondingParts > 1)
          D.deb("ERREUR ! plus d'un partie correspondante trouv\u00e9e au lieu de 1");

        // On prend la partie que l'on doit diviser:
        int l = correspondingPartsTab[0];

        ADLMTextPart newPartDivisee  = (ADLMTextPart) partEnd.elementAt(l);

        // Calcul du numero de la premiere ligne de la partie a diviser
        int cutPartFirstLine = 1;

        for (int m = 0; m < l; m++)
        {
          cutPartFirstLine += ((ADLMTextPart) partEnd.elementAt(m)).getFiles()[indexSubParts].getLineNumber();
        }

        // offset is the number of lines of the cut part that come before the insertion point.
        // Example: a cut part starting at line 4 with the empty sup part at line 6 gives offset 2.
        int offset = part1FirstLine - cutPartFirstLine;

        String part2 = newPartDivisee.getFiles()[indexSubParts].getText();
        int cutPartNbLines = newPartDivisee.getFiles()[indexSubParts].getLineNumber();

        int newLineIndex = -1;
        for (int m = 0; m < offset; m++)
        {
          newLineIndex = part2.indexOf('\n', newLineIndex + 1);
        }
        // Decoupage de la partie en partie haute et partie basse

        String part2a = part2.substring(0, newLineIndex + 1);
        // part2a ends right after the offset-th newline, so it holds exactly offset lines. With
        // offset 0, part2a is empty and part2b holds the whole text.
        String part2b = part2.substring(newLineIndex + 1);

        // Remplacement par la partie haute

        ADLMFilePart file1 = new ADLMFilePart(offset, part2a);
        ADLMFilePart file2 = new ADLMFilePart(offset, part2a);
        ADLMFilePart file3 = new ADLMFilePart(offset, part2a);
        ADLMFilePart[] afiles = new ADLMFilePart[3];
        afiles[0] = file1;
        afiles[1] = file2;
        afiles[2] = file3;

        // Upper part with diff and solved off; all three slots carry the same text.
        ADLMTextPart p = new ADLMTextPart(false,false, afiles);
        partEnd.setElementAt(p, l);
        // Ajout d'une nouvelle partie de transition vide dans le tableau
        ADLMFilePart part1 = new ADLMFilePart(0, "");
        ADLMFilePart part2_2 = new ADLMFilePart(0, "");
        ADLMFilePart part3 = new ADLMFilePart(0, "");
        ADLMFilePart[] afiles2 = new ADLMFilePart[3];
        afiles2[0] = part1;
        afiles2[1] = part2_2;
        afiles2[2] = part3;

        // Zero-line transition part with the diff flag set. It sits right at the insertion point
        // so the empty sup part has a matching empty sub part.
        ADLMTextPart p2 = new ADLMTextPart(true, false, afiles2);

        partEnd.insertElementAt(p2, l + 1);

        // Ajout d'une nouvelle partie basse dans le tableau
        ADLMFilePart part1_3 = new ADLMFilePart(cutPartNbLines - offset, part2b);
        // The lower part gets cutPartNbLines - offset lines. Upper plus lower keep the original
        // count, and later parts keep their line positions for the remaining sup parts: 5 lines
        // with offset 2 give 2 + 0 + 3.
        ADLMFilePart part2bPCR = new ADLMFilePart(cutPartNbLines - offset, part2b);
        ADLMFilePart part2bUCM = new ADLMFilePart(cutPartNbLines - offset, part2b);
        ADLMFilePart[] afiles3 = new ADLMFilePart[3];
        afiles3[0] = part1_3;
        afiles3[1] = part2bPCR;
        afiles3[2] = part2bUCM;

        ADLMTextPart p3;
        p3 = new ADLMTextPart(false, false, afiles3);
        partEnd.insertElementAt(p3, l + 2);
      }
      else
      {
        int[] correspondingParts = new int[nbCorrespondingParts];

        for (int l = 0; l < nbCorrespondingParts; l++)
          correspondingParts[l] = correspondingPartsTab[l];
        // Indices point into partEnd as it stands now. A later split inserts parts and shifts
        // them, and split sup parts get no entry in this pass.
        supPartsToSubPartsTab[k] = new ADLMCorrespondingParts(k, correspondingParts);
      }
    }

    int partsResultSize = partEnd.size();
    ADLMTextPart[] partsResult = new ADLMTextPart[partsResultSize];
    for (int l = 0; l < partsResultSize; l++)
      partsResult[l] = ((ADLMTextPart)(partEnd.elementAt(l)));
    // After any split the whole table is rebuilt against the final array, without split mode. This
    // second pass always reads slot 2 on both sides; the only caller using split mode also passes
    // 2 and 2.
    if (nbNewPartSplit >= 1)
    {
      computeCorrespondingParts(supParts, 2, partsResult, 2, supPartsToSubPartsTab, false);
    }
    else
    {
      ADLMCorrespondingPartsArray.dumpArray(supPartsToSubPartsTab);
    }

    return partsResult;
  }

  // Fin de la fonction computeCorrespondingParts

  //--------------------------------------------------------------------------------------------------

  /**
   * Initialise firstLines et nbLines des parties du tableau de parts passé en parametre
   * @param parts : tableau que l'on souhaite initialiser
   *
   */
  public void initializeMembers(final ADLMTextPart[] parts)
  {
    // Calcul de current fline pour part2
    int part2CurLine = 0;
    // Sets 1-based first and last lines, counting each slot on its own. Empty parts get first =
    // last = next line and do not advance it: slot line counts 3, 0, 2 give 1-3, 4-4, 4-5.
    int part1CurLine = 0;
    int part3CurLine = 0;

    int part2FirstLine = 1;
    int part1FirstLine = 1;
    int part3FirstLine = 1;

    for (int k = 0; k < parts.length; k++)
    {
      // file 2
      parts[k].getFiles()[2].setFirstLine(part3FirstLine); // offset de debut de ligne
      int partNbLines = parts[k].getFiles()[2].getLineNumber();
      part3CurLine += partNbLines;
      int partLastLine = part3CurLine;
      if (partLastLine < part3FirstLine)
        partLastLine = part3FirstLine;
      parts[k].getFiles()[2].setLastLine(partLastLine);

      if (partNbLines != 0)
        part3FirstLine = partLastLine + 1;

      // file 1
      parts[k].getFiles()[1].setFirstLine(part2FirstLine); // offset de debut de ligne
      partNbLines = parts[k].getFiles()[1].getLineNumber();
      part2CurLine += partNbLines;
      partLastLine = part2CurLine;
      if (partLastLine < part2FirstLine)
        partLastLine = part2FirstLine;
      parts[k].getFiles()[1].setLastLine(partLastLine);

      if (partNbLines != 0)
        part2FirstLine = partLastLine + 1;
      // file 0
      parts[k].getFiles()[0].setFirstLine(part1FirstLine); // offset de debut de ligne
      partNbLines = parts[k].getFiles()[0].getLineNumber();

      part1CurLine += partNbLines;
      partLastLine = part1CurLine;
      if (partLastLine < part1FirstLine)
        partLastLine = part1FirstLine;
      parts[k].getFiles()[0].setLastLine(partLastLine);

      if (partNbLines != 0)
        part1FirstLine = partLastLine + 1;
    } // for
  }

  //--------------------------------------------------------------------------------------------------
  /**
   * Agrandir un tableau de entier en copiant son contenu et en renvoyant son nouveau tableau
   *
   */
  public int[] enlargeTab(final int[] tab)
  {
    int tabSize = tab.length;
    int[] newTab = new int[tabSize * 2];

    for (int j = 0; j < tabSize; j++)
      newTab[j] = tab[j];

    return newTab;
  }

  //--------------------------------------------------------------------------------------------------

  // Simplifie les fichiers lorsque qu'une des versions ne possedent aucune difference
  public void simplifyParts()
  {
    // A diff in _parts1 is cleared when none of its matching _parts2 entries has a diff, or when
    // it has no table entry.
    for (int i = 0; i < _parts1.length; i++)
    {
      boolean move2Diff2 = _parts1[i].getDiff();

      // Si cette partie a une difference
      if (move2Diff2)
      {
        // On doit la metre en diff2 que si tous les subParts (parts de fichier 2)
        // sont en diff = 0.
        move2Diff2 = true;

        // Si une partie correspond à cette partie

        if (_parts1ToParts2Tab[i] != null)
        {
          // On la simplifie que si tout ses enfant sont aussi simplifier
          int[] correspondingParts = _parts1ToParts2Tab[i].getCorrespondingParts();
          for (int l = 0; l < correspondingParts.length; l++)
          {
            // Une partie de file 2 avec une difference
            if (_parts2[correspondingParts[l]].getDiff())
              move2Diff2 = false;
          }
        }
        if (move2Diff2)
        {
          _parts1[i].setDiff(false);
          D.deb("! ! ! ! simplifyParts in part1 DELETING part n°" + i);

        } // fin if moveDiff2
      } // fin if getDiff()
    } // fin for idx 1

    // On boucle sur les parties du fichier parent
    for (int i = 0; i < _parts2.length; i++)
    {
      // This loop reads _parts1 flags already cleared by the loop above, so the two loops depend
      // on their order. Entries with no lines in slot 2 keep their diff.
      boolean move2Diff2 = _parts2[i].getDiff();
      if (move2Diff2)
      {
        move2Diff2 = true;
        if (_parts2ToParts1Tab[i] != null)
        {
          // les enfants correspondent à cette partie
          int[] correspondingParts = _parts2ToParts1Tab[i].getCorrespondingParts();
          //On boucle sur des enfants
          for (int l = 0; l < correspondingParts.length; l++)
          {
            // On verifie si ceux si ont une difference
            if (_parts1[correspondingParts[l]].getDiff())
              move2Diff2 = false;
          }
        }

        // On ne simplifie cote 2 que si la partie possede du texte

        if (move2Diff2 && _parts2[i].getFiles()[2].getLineNumber() != 0)
        {
          _parts2[i].setDiff(false);
          D.deb("! ! ! ! simplifyParts int part2 DELETING part n°" + i);
        } // fin de if_parts[idx].

      } // fin if getDiff()
    } // fin for idx 2

  }

  //--------------------------------------------------------------------------------------------------
  /*
   * Fabrique _parts3 et le remplir en creant de nouvelle partie un rapprochant _parts1 et _parts2
   */
  public void createNewTextPartTab()
  {
    Vector parts3Vector = new Vector(_parts1.length + _parts2.length, _parts1.length);
    for (int i = 0; i < _parts2.length; i++)
    {
      int currentPartIndex = 0;
      // Slot 2 line numbers of _parts1 and _parts2 are compared directly. In mode previous both
      // diffs put the conflicting version in slot 2 (see the rotation in computeDiffs), so they
      // count the same lines.
      int part2FirstLine = _parts2[i].getFiles()[2].getFirstLine();
      int part2LastLine = _parts2[i].getFiles()[2].getLastLine();

      int part2NbLines = _parts2[i].getFiles()[2].getLineNumber();

      D.println("#### _parts2[" + i + "]  part2FirstLine=" + part2FirstLine + " part2LastLine=" + part2LastLine + " part2NbLines=" + part2NbLines + "\n");

      // Empty _parts2 parts are kept as one zero-line part with their own text and flags; they
      // have no slot-2 range to cut _parts1 text against.
      if (part2NbLines == 0) // Partie vide
      {
        D.println("\n=> ON GARDE LA PARTIE TELLE QUELLE (CREATION PARTIE VIDE)");

        ADLMFilePart file =
            new ADLMFilePart(
                0, // nbLignes
                _parts2[i].getFiles()[2].getText() // filetexte de la partie
                );
        ADLMFilePart[] afiles = new ADLMFilePart[1];
        afiles[0] = file;

        ADLMTextPart partEmpty = new ADLMTextPart(_parts2[i].getDiff(), _parts2[i].getSolved(), afiles);

        parts3Vector.addElement(partEmpty);
        continue;
      }

      // Always set for a non-empty _parts2 entry, since computeCorrespondingParts fills one for
      // every non-empty sup part.
      int[] correspondingTab = _parts2ToParts1Tab[i].getCorrespondingParts();

      // On boucle sur les parties de parts1
      for (int j = 0; j < correspondingTab.length; j++)
      {
        D.println("\n########### PARCOURS DES DIFFERENCES DE _PARTS1 CorrespondingParts=" + correspondingTab[j]);

        _parts1[correspondingTab[j]].getFiles()[2].getFirstLine();
        int part1LastLine = _parts1[correspondingTab[j]].getFiles()[2].getLastLine();
        int part1NbLines = _parts1[correspondingTab[j]].getFiles()[2].getLineNumber();

        // Si le bas de partie1 est inferieur ou = au bas de partie2
        if (part1LastLine <= part2LastLine)
        {
          // On ajoute ce morceau de conflit
          D.println("\t part1LastLine =" + part1LastLine + " <= part2LastLine=" + part2LastLine + " \n=> CREATION DE LA PARTIE CORRESPONDANTE");

          String text;
          int partNbLines;
          if (part1NbLines == 0)
          {
            // An empty _parts1 entry yields a zero-line child whose text is a single newline.
            text = "\n";
            partNbLines = 0;
          }
          else
          {
            // Takes the _parts1 lines from where the current _parts2 range resumes up to
            // part1LastLine. Example: a _parts2 part on 4-9 matched by _parts1 parts on 1-5 and
            // 6-12 gives a 2-line child (4-5) here, then a 4-line child (6-9) in the else branch.
            text = _parts1[correspondingTab[j]].getFiles()[2].getText(part2FirstLine, part1LastLine);
            partNbLines = part1LastLine - part2FirstLine + 1;

            D.println("TEXT=" + text);
          }
          ADLMFilePart file = new ADLMFilePart(partNbLines, text);


          ADLMFilePart[] afiles = new ADLMFilePart[1];
          afiles[0] = file;
          // The child is a diff only when both the _parts2 part and the _parts1 part have one. It
          // is marked simplified when either has one.
          ADLMTextPart part1Child =
              new ADLMTextPart(
                  _parts2[i].getDiff() ? _parts1[correspondingTab[j]].getDiff() : false,
                  _parts1[correspondingTab[j]].getSolved(),
                  afiles);

          // On simplifie la partie s'il y a des differences
          if (_parts2[i].getDiff())
            part1Child.setSimplified(true);
          if (_parts1[correspondingTab[j]].getDiff())
            part1Child.setSimplified(true);

          parts3Vector.addElement(part1Child);
          // An empty _parts1 entry consumes no line. Its last line is the clamped insertion
          // position, so the next child starts at that same line.
          part2FirstLine = part1NbLines == 0 ? part1LastLine : part1LastLine + 1;
        }
        else
        {
          // La partie correspondante depasse la partie courante :
          // on ne prend que jusqu'a part2LastLine.

          D.println("\t\tpart1LastLine " + part1LastLine + " > part2LastLine=" + part2LastLine + "\n" + "LA PARTIE CORRESPONDANTE DEPASSE LA PARTIE COURANTE"
              + " => TAKING lines part2FirstLine=" + part2FirstLine + " to part2LastLine=" + part2LastLine + "");

          // Reached only for the piece overrunning the current _parts2 range, so part2FirstLine is
          // not advanced.
          String text;
          int partNbLines;
          if (part1NbLines == 0)
          {
            text = "\n";
            partNbLines = 0;
          }
          else
          {
            text = _parts1[correspondingTab[j]].getFiles()[2].getText(part2FirstLine, part2LastLine);
            partNbLines = part2LastLine - part2FirstLine + 1;
          }
          ADLMFilePart file = new ADLMFilePart(partNbLines, text);


          ADLMFilePart[] afiles = new ADLMFilePart[1];
          afiles[0] = file;
          ADLMTextPart part1Child =
              new ADLMTextPart(
                  _parts2[i].getDiff() ? _parts1[correspondingTab[j]].getDiff() : false,
                  _parts1[correspondingTab[j]].getSolved(),
                  afiles);


          // On simplifie la partie s'il y a des differences
          if (_parts2[i].getDiff())
            part1Child.setSimplified(true);
          if (_parts1[correspondingTab[j]].getDiff())
            part1Child.setSimplified(true);
          parts3Vector.addElement(part1Child);
        }
      }
    }

    int nbParts = parts3Vector.size();

    _parts3 = new ADLMTextPart[nbParts];

    for (int j = 0; j < nbParts; j++)
      _parts3[j] = (ADLMTextPart)(parts3Vector.elementAt(j));
  }

  //--------------------------------------------------------------------------------------------------
  /*
   * Utiliser si le merger avait deja ete resoud, mais que l'on souhaite le desincorporer
   */
  public void resetComputeDiffs()
  {
    // _parts1 must already be set by computeDiffs. In mode 2 this clears solved flags in the
    // shared static array.
    for (int i = 0; i < _parts1.length; i++)
      _parts1[i].setSolved(false);

    if (_parts2 != null)
      for (int i = 0; i < _parts2.length; i++)
        _parts2[i].setSolved(false);

    if (_parts3 != null)
      for (int i = 0; i < _parts3.length; i++)
        _parts3[i].setSolved(false);
  }

  //--------------------------------------------------------------------------------------------------




}
/* fin class */
